// Stand-in for the pre-login state of the Getui one-key login SDK (com.g.gysdk, renamed here):
// the timeout and start of the running carrier pre-login, and the masked number a carrier gave.
package com.g.bratanix.carrier;

import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.ResultWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.chinatelecom.account.api.ResultListener;

public class PreLoginManager {
    /**
     * How long a pre-login result may be used for a login, in ms.
     */
    public static final long VALIDITY = 120000;

    public int timeout;
    public long startTime;
    public String number;
    public long resultTime;

    public boolean isResultValid() {
        return number != null && System.currentTimeMillis() - resultTime < VALIDITY;
    }

    /**
     * A carrier's answer: number (masked) on success, else errorCode and its message.
     */
    public void onResult(boolean success, String number, String errorCode, String message, ResultWrapper callback) {
        LogReporter.logPreLogin(success, errorCode, "", message);
        if (!success) {
            AuthController.reportError(callback, timeout, errorCode, message);
            return;
        }
        this.number = number;
        this.resultTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject().put("number", number)
                    .put("operatorType", CarrierUtils.toCarrierCode(AuthController.getInstance().operatorType));
            String msg = new JSONObject().put("errorCode", "30000").put("data", data).toString();
            callback.onSuccess(new GYResponse(GYManager.getInstance().getGyuid(), AuthConfig.SUCCESS, msg));
        } catch (JSONException e) {
            callback.onError(30004, e.toString());
        }
    }

    public static class Holder {
        public static final PreLoginManager instance = new PreLoginManager();

        public static PreLoginManager getInstance() {
            return instance;
        }
    }

    /**
     * China Telecom's pre-login answer: result 0 with data.number, else msg.
     */
    public class CtPreLoginListener implements ResultListener {
        public final ResultWrapper callback;

        public CtPreLoginListener(ResultWrapper callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(String result) {
            JSONObject json = parse(result);
            JSONObject data = json.optJSONObject("data");
            PreLoginManager.this.onResult(json.optInt("result", -1) == 0 && data != null, data == null ? null : data.optString("number"),
                    String.valueOf(json.optInt("result", -1)), json.optString("msg"), callback);
        }
    }

    static JSONObject parse(String result) {
        try {
            return new JSONObject(result);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
