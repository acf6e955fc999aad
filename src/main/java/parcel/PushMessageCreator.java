/*
 * Lets Android rebuild PushMessage objects from a Parcel through the PushMessage(Parcel)
 * constructor, and create arrays of the requested size, when unmarshalling.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.getui.gtc.entity.PushMessage;

/**
 * Parcelable.Creator for PushMessage.
 */
public class PushMessageCreator implements Parcelable.Creator<PushMessage> {
    @Override
    public PushMessage createFromParcel(Parcel source) {
        return new PushMessage(source);
    }

    @Override
    public PushMessage[] newArray(int size) {
        return new PushMessage[size];
    }
}
