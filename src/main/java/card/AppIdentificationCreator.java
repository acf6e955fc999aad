/*
 * Rebuilds an AppIdentification from a Parcel by reading two strings and passing each to a static
 * AppIdentification method; newArray gives typed arrays of the requested size.
 */
package card;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.mobile.android.pboctransaction.AppIdentification;

public final class AppIdentificationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        AppIdentification appIdentification = new AppIdentification((byte) 0);
        // The reads must follow the order in which the two strings were written to the parcel.
        AppIdentification.mj(appIdentification, source.readString());
        AppIdentification.ej(appIdentification, source.readString());
        return appIdentification;
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppIdentification[size];
    }
}
