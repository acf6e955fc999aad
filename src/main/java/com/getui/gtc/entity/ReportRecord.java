/*
 * Parcelable record of a report that holds a code, ids, timing fields and a status. Equality and
 * hashing use only code, so records with the same code count as one in sets and maps whatever
 * their other fields hold. In memory the times are boxed and may be null.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ReportRecordCreator;

public final class ReportRecord implements Parcelable {
  public static final Creator<ReportRecord> CREATOR = new ReportRecordCreator();

  public int code;
  public String clientId;
  public String sessionId;
  public Long startTime;
  public String packageName;
  public String appId;
  public String deviceId;
  public Long endTime;
  public Long duration;
  public int status;
  public Long sendTime;
  public Long ackTime;
  public Long expireTime;

  public ReportRecord() {

  }

  /**
   * Every Long field read here comes back non-null because it was written as a primitive long.
   * After a trip through a parcel, an unset time cannot be told apart from 0.
   */
  public ReportRecord(Parcel parcel) {
    code = parcel.readInt();
    clientId = parcel.readString();
    sessionId = parcel.readString();
    startTime = parcel.readLong();
    packageName = parcel.readString();
    appId = parcel.readString();
    deviceId = parcel.readString();
    endTime = parcel.readLong();
    duration = parcel.readLong();
    status = parcel.readInt();
    sendTime = parcel.readLong();
    ackTime = parcel.readLong();
    expireTime = parcel.readLong();
  }

  public final Long getStartTime() {
    // Gives 0 for an unset start time, so callers can do arithmetic without a null check.
    return startTime != null ? startTime : 0L;
  }

  public final boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    // Exact class comparison; the class is final, so subclasses never arise.
    if (ReportRecord.class != obj.getClass()) {
      return false;
    }
    return code == ((ReportRecord) obj).code;
  }

  public final int hashCode() {
    return code;
  }

  public final int describeContents() {
    return 0;
  }

  /**
   * The write order must match the Parcel constructor field for field. A null time is written,
   * and so read back, as 0.
   */
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(code);
    parcel.writeString(clientId);
    parcel.writeString(sessionId);
    parcel.writeLong(startTime != null ? startTime : 0L);
    parcel.writeString(packageName);
    parcel.writeString(appId);
    parcel.writeString(deviceId);
    parcel.writeLong(endTime != null ? endTime : 0L);
    parcel.writeLong(duration != null ? duration : 0L);
    parcel.writeInt(status);
    parcel.writeLong(sendTime != null ? sendTime : 0L);
    parcel.writeLong(ackTime != null ? ackTime : 0L);
    parcel.writeLong(expireTime != null ? expireTime : 0L);
  }
}
