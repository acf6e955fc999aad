/*
 * Lets Android rebuild ReportRecord objects from a Parcel through the ReportRecord(Parcel)
 * constructor, and create arrays of the requested size, when unmarshalling.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.getui.gtc.entity.ReportRecord;

/**
 * Parcelable.Creator for ReportRecord.
 */
public class ReportRecordCreator implements Parcelable.Creator<ReportRecord> {
    @Override
    public ReportRecord createFromParcel(Parcel source) {
        return new ReportRecord(source);
    }

    @Override
    public ReportRecord[] newArray(int size) {
        return new ReportRecord[size];
    }
}
