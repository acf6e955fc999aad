// Stand-in for the China Unicom pre-login listener of the Getui one-key login SDK (com.g.gysdk,
// renamed here): resultCode 0 with resultData.mobile, else resultMsg.
package com.g.bratanix.carrier;

import com.g.bratanix.ResultWrapper;
import com.unicom.xiaowo.account.shield.ResultListener;

import org.json.JSONObject;

public class CuPreLoginListener implements ResultListener {
    public final PreLoginManager manager;
    public final ResultWrapper callback;

    public CuPreLoginListener(PreLoginManager manager, ResultWrapper callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        JSONObject json = PreLoginManager.parse(result);
        JSONObject data = json.optJSONObject("resultData");
        manager.onResult(json.optInt("resultCode", -1) == 0 && data != null, data == null ? null : data.optString("mobile"),
                String.valueOf(json.optInt("resultCode", -1)), json.optString("resultMsg"), callback);
    }
}
