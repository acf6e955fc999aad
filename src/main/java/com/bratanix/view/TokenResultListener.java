/*
 * Receives the carrier token result and turns it into the app's result. When a token is present,
 * it wraps it in JSON holding verifyType 0 and a data object of token and expiry. It sends that
 * through the controller's config with code 30000, logs the elapsed time and then sends a verify
 * request. A missing result or token reports a token failure with -40102; an error on the success
 * path reports a data format failure with the same code.
 */
package com.bratanix.view;

import com.cmic.sso.sdk.auth.TokenListener;
import com.g.bratanix.ResultWrapper;
import com.g.bratanix.carrier.AuthController;
import com.g.bratanix.carrier.CarrierUtils;
import com.g.bratanix.carrier.LogReporter;
import com.g.bratanix.http.RequestDispatcher;

import org.json.JSONObject;

final class TokenResultListener implements TokenListener {
    public final ELoginActivity activity;

    public TokenResultListener(ELoginActivity activity) {
        this.activity = activity;
    }

    public final void onGetTokenComplete(int i, JSONObject result) {
        String code;
        if (result == null || !result.has("token")) {
            code = "-40102";
        } else {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                String token = result.getString("token");
                JSONObject response = new JSONObject();
                response.put("verifyType", 0);
                JSONObject data = new JSONObject();
                data.put("token", ELoginActivity.buildToken(token, "", String.valueOf(AuthController.getInstance().operatorType), AuthController.getInstance().operatorType + ""));
                /* 两分钟后过期 */
                long expiredTime = currentTimeMillis + 120000;
                // Example: a current time of 1000 ms gives an expiredTime of 121000.
                data.put("expiredTime", expiredTime);
                response.put("data", data);
                AuthController.getInstance().config.sendResult(30000, response.toString());
                // The elapsed time runs from the activity's start time to the moment this result
                // arrived.
                LogReporter.logWithStatus(true, result.opt("resultCode"), ELoginActivity.logid(this.activity), CarrierUtils.buildElapsedJson(currentTimeMillis - ELoginActivity.startMillis(this.activity)).put("action", "GetTokenComplete").toString());
                JSONObject params = ELoginActivity.buildVerifyParams(ELoginActivity.logid(this.activity), token, expiredTime);
                // Request type 1 carries the log id, token and expiry, and its outcome goes to
                // TokenCallback.
                RequestDispatcher.getInstance().request(1, params, new ResultWrapper(new TokenCallback(this)));
                return;
            } catch (Throwable e) {
                e.toString();
                ELoginActivity.notifyFailure(this.activity, "-40102", "数据格式异常", e);
                return;
            }
        }
        ELoginActivity.notifyTokenFailure(this.activity, code, result);
    }
}
