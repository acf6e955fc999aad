/*
 * Writes a PushMessage and a ReportRecord to a Parcel and reads each back through its CREATOR. It
 * checks that the fields survive, that the copy equals the original and hashes the same, and that
 * times left unset come back as 0.
 */
package com.getui.gtc.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    /**
     * The position must be rewound to 0 after writing, or createFromParcel would start reading at
     * the end of the data.
     */
    static <T> T copy(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void pushMessageAndReportRecordRoundTrip() {
        PushMessage message = new PushMessage();
        message.taskId = "t1";
        message.messageId = "m1";
        message.title = "Hi";
        message.body = "Body";
        PushMessage messageCopy = copy(message, PushMessage.CREATOR);
        assertEquals("Body", messageCopy.getBody());
        // The copy must be equal to the original, not only have the same body.
        assertEquals(message, messageCopy);

        ReportRecord record = new ReportRecord();
        record.code = 7;
        record.appId = "app";
        record.startTime = 1L;
        record.endTime = 2L;
        record.duration = 1L;
        record.sendTime = 3L;
        record.ackTime = 4L;
        record.expireTime = 5L;
        ReportRecord recordCopy = copy(record, ReportRecord.CREATOR);
        assertEquals("app", recordCopy.appId);
        assertEquals(Long.valueOf(5L), recordCopy.expireTime);
        // Adding both the original and its copy gives a set of size 1 only if equals and hashCode
        // agree for the copy.
        Set<ReportRecord> set = new HashSet<>();
        set.add(record);
        set.add(recordCopy);
        assertEquals(1, set.size());
    }

    /**
     * A record whose times were never set is written with them as 0.
     */
    @Test
    public void aRecordWithoutTimesIsParcelled() {
        ReportRecord record = new ReportRecord();
        record.code = 8;
        ReportRecord recordCopy = copy(record, ReportRecord.CREATOR);
        assertEquals(8, recordCopy.code);
        // Unset Long times are read back as 0 instead of null, through the getter as well as
        // through the field.
        assertEquals(Long.valueOf(0L), recordCopy.getStartTime());
        assertEquals(Long.valueOf(0L), recordCopy.expireTime);
    }
}
