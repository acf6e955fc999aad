// Stand-in for UnionPay's AppIdentification (its card plug-in's model of one application on a
// card): an application id and a second value, parcelled in that order. Only the members that
// the card package calls.
package com.unionpay.mobile.android.pboctransaction;

import android.os.Parcel;
import android.os.Parcelable;

import card.AppIdentificationCreator;

public class AppIdentification implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AppIdentificationCreator();

    private String aid;
    private String version;

    public AppIdentification(byte unused) {
    }

    public AppIdentification(String aid, String version) {
        this.aid = aid;
        this.version = version;
    }

    public static void mj(AppIdentification identification, String aid) {
        identification.aid = aid;
    }

    public static void ej(AppIdentification identification, String version) {
        identification.version = version;
    }

    public String md() {
        return aid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeString(version);
    }
}
