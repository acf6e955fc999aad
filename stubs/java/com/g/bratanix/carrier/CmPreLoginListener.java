// Stand-in for the China Mobile pre-login listener of the Getui one-key login SDK (com.g.gysdk,
// renamed here): resultCode "103000" with securityphone, else desc.
package com.g.bratanix.carrier;

import android.content.Context;

import com.cmic.sso.sdk.auth.TokenListener;
import com.g.bratanix.ResultWrapper;

import org.json.JSONObject;

public class CmPreLoginListener implements TokenListener {
    public static final String OK = "103000";

    public final PreLoginManager manager;
    public final Context context;
    public final ResultWrapper callback;

    public CmPreLoginListener(PreLoginManager manager, Context context, ResultWrapper callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onGetTokenComplete(int requestCode, JSONObject result) {
        String code = result == null ? "" : result.optString("resultCode");
        manager.onResult(OK.equals(code), result == null ? null : result.optString("securityphone"), code,
                result == null ? "" : result.optString("desc"), callback);
    }
}
