/*
 * Continues a login flow once a preceding GyCallBack request succeeds, starting the pre-login of
 * the operator SDK that matches AuthController's operatorType. The shared PreLoginManager records
 * the timeout and start time, and an operator-specific listener receives the result through a new
 * ResultWrapper around the caller's one. Any exception from starting a pre-login is reported as
 * 10015 to the caller and logged through logPreLogin. A failed preceding request is passed
 * straight to the caller and logged with 30004.
 */
package com.g.bratanix.carrier;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.ResultWrapper;
import com.g.bratanix.base.SdkContext;
import app.log.Logger;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

public final class PreLoginCallback implements GyCallBack {
    public final AuthController authManager;
    public final int requestCode;
    public final ResultWrapper callback;

    public PreLoginCallback(AuthController controller, int requestCode, ResultWrapper callback) {
        this.authManager = controller;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(GYResponse data) {
        try {
            int operatorType = AuthController.getOperatorType(this.authManager);
            Context context = SdkContext.getContext();
            int requestCode = this.requestCode;
            ResultWrapper wrapped = this.callback;
            PreLoginManager manager = PreLoginManager.Holder.getInstance();

            // requestCode is stored as the manager's timeout; the CtSetting branch below uses it
            // for the connect, read and total timeouts, while the operatorType 2 branch passes a
            // fixed 5000 instead.
            manager.timeout = requestCode;
            Context appContext = context.getApplicationContext();
            ResultWrapper cb = new ResultWrapper(wrapped);
            // operatorType 2 starts the login at once, without recording manager.startTime as the
            // other two branches do.
            if (operatorType == 2) {
                UniAccountHelper.getInstance().login(5000, new CuPreLoginListener(manager, cb));
                return;
            }
            // operatorType 0 or any value other than 1, 2 or 3 returns without calling any
            // callback.
            if (operatorType != 3) {
                if (operatorType == 1) {
                    try {
                        manager.startTime = System.currentTimeMillis();
                        AuthnHelper.getInstance(appContext.getApplicationContext())
                                .getPhoneInfo(CmccConfig.appId, CmccConfig.appKey, new CmPreLoginListener(manager, appContext, cb));
                        return;
                    } catch (Throwable th) {
                        Logger.log(th.getLocalizedMessage());
                        cb.onError(10015, "接口调用异常");
                        LogReporter.logPreLogin(false, 10015, "", th.toString());
                        return;
                    }
                }
                return;
            }
            try {
                manager.startTime = System.currentTimeMillis();
                CtSetting preLoginSetting = new CtSetting();
                preLoginSetting.setConnTimeout(manager.timeout);
                preLoginSetting.setReadTimeout(manager.timeout);
                preLoginSetting.setTotalTimeout(manager.timeout);
                // The listener is an inner instance bound to this manager, so it shares the
                // manager's timeout and startTime.
                CtAuth.getInstance().requestPreLogin(preLoginSetting, manager.new CtPreLoginListener(cb));
            } catch (Throwable th2) {
                Logger.log(th2.getLocalizedMessage());
                cb.onError(10015, "接口调用异常");
                LogReporter.logPreLogin(false, 10015, "", th2.toString());
            }
        } catch (Throwable th3) {
            Logger.log(th3.getLocalizedMessage());
            this.callback.onError(10015, "接口调用异常");
            LogReporter.logPreLogin(false, "10015", "", th3.toString());
        }
    }

    @Override
    public final void onFailed(GYResponse data) {
        // The logged code is always 30004, whatever the response contains.
        this.callback.onFailed(data);
        LogReporter.logPreLogin(false, "30004", "", data.toString());
    }
}
