// Stand-in for one auth page session of the Getui one-key login SDK (com.g.gysdk, renamed here):
// its theme and the callback of eAccountLogin, which gets the page's one result.
package com.g.bratanix.carrier;

import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;

public class AuthConfig {
    /**
     * The code of a login that got its token.
     */
    public static final int SUCCESS = 30000;

    public final ELoginThemeConfig theme;
    public GyCallBack callback;

    public AuthConfig(ELoginThemeConfig theme, GyCallBack callback) {
        this.theme = theme;
        this.callback = callback;
    }

    /**
     * Hands the result (JSON) to the callback, once: SUCCESS as success, any other code as failure.
     */
    public void sendResult(int code, String result) {
        GyCallBack target = callback;
        callback = null;
        if (target == null) {
            return;
        }
        GYResponse response = new GYResponse(GYManager.getInstance().getGyuid(), code, result);
        if (code == SUCCESS) {
            target.onSuccess(response);
        } else {
            target.onFailed(response);
        }
    }
}
