/*
 * Parcelable push message made of four strings. The Parcel constructor reads them in the same
 * order writeToParcel writes them, and the two must stay in step. Equality and hash code use only
 * taskId, so two messages with the same task id but different text are equal.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.PushMessageCreator;

public class PushMessage implements Parcelable {
  public static final Creator<PushMessage> CREATOR = new PushMessageCreator();

  public String taskId;
  public String messageId;
  public String title;
  public String body;

  public PushMessage() {
  }

  public PushMessage(Parcel parcel) {
    this.taskId = parcel.readString();
    this.messageId = parcel.readString();
    this.title = parcel.readString();
    this.body = parcel.readString();
  }

  public String getTitle() {
    return this.title;
  }

  public String getBody() {
    return this.body;
  }

  public String getMessageId() {
    return this.messageId;
  }

  public String getTaskId() {
    return this.taskId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    String str = this.taskId;
    String str2 = ((PushMessage) obj).taskId;
    if (str != null) {
      return str.equals(str2);
    }
    // Two messages that both have a null task id count as equal, which matches hashCode returning
    // 0 for a null id.
    if (str2 == null) {
      return true;
    }
    return false;
  }

  public int hashCode() {
    String str = this.taskId;
    if (str != null) {
      return str.hashCode();
    }
    return 0;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.taskId);
    parcel.writeString(this.messageId);
    parcel.writeString(this.title);
    parcel.writeString(this.body);
  }
}
