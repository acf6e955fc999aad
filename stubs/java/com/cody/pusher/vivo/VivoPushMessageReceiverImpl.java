// Stand-in for the vivo push receiver of the push library: holds the callback that a
// registration id would be handed to; the vivo stand-in never gives one.
package com.cody.pusher.vivo;

import callback.PushTokenCallback;

public class VivoPushMessageReceiverImpl {
    public static PushTokenCallback tokenCallback;

    public static void setTokenCallback(PushTokenCallback callback) {
        tokenCallback = callback;
    }
}
