// Stand-in for the vivo push SDK's client. vivo's push service needs a vivo phone and vivo's
// servers; on this host it is not supported: turning push on reports a failed state and no
// registration id is ever given.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    public static final int STATE_NOT_SUPPORTED = -1;

    public static final PushClient instance = new PushClient();

    public static PushClient getInstance(Context context) {
        return instance;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    public String getRegId() {
        return null;
    }
}
