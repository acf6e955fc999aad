/*
 * Runs the login button's click. It tells the auth controller about the click and stops with a
 * toast if the privacy box is unchecked. Otherwise it announces the start, reports a click log,
 * and then, by the activity's login type, shows the loading view and starts one carrier's login.
 * Every exception is swallowed, so a failure ends the click silently.
 */
package com.bratanix.view;

import android.view.View;
import android.widget.Toast;

import com.g.bratanix.carrier.AuthController;
import com.g.bratanix.carrier.CarrierUtils;
import com.g.bratanix.carrier.LogReporter;
import com.g.bratanix.carrier.ReportLog;

final class LoginButtonClickListener implements View.OnClickListener {
	public final ELoginActivity activity;
    public LoginButtonClickListener(ELoginActivity activity) {
		this.activity = activity;	}
	public final void onClick(View v) {
        try {
        	/* 用户点击登录按钮 */
            AuthController.getInstance().onLoginButtonClick();
            /* 用户没有勾选协议 */
            if (!ELoginActivity.getPrivacyCheckBox(this.activity).isChecked()) {
                Toast.makeText(this.activity, ELoginActivity.getConfig(this.activity).getPrivacyUnCheckedToastText(), Toast.LENGTH_SHORT).show();
                return;
            }
            /* 点击登录，开始流程 */
            ELoginActivity.notifyLoginStart(this.activity);
            // Read once so the click log carries the activity's current log id.
            String logId = ELoginActivity.logid(this.activity);
            /* 立即上报一个日志，记录用户点击登录的时间 */
            try {
                // This has its own catch so that a logging error cannot stop the login steps
                // below.
                ReportLog report = ReportLog.create(CarrierUtils.toCarrierCode(AuthController.getInstance().operatorType), AuthController.getInstance().operatorType, AuthController.getInstance().networkType, true, "", logId, System.currentTimeMillis(), "");
                report.source = "clickOnLogin";
                LogReporter.reportLog(report);
            } catch (Throwable ignored) {}
            // Type 2 starts the Unicom flow, 3 the Telecom flow and 1 the Mobile flow. Any other
            // value does nothing after the log, and no loading view is shown.
            if (ELoginActivity.loginType(this.activity) == 2) {
                ELoginActivity.showLoading(this.activity, ELoginActivity.getLoadingView(this.activity));
                ELoginActivity.startUnicomLogin(this.activity);
            }
            else if (ELoginActivity.loginType(this.activity) == 3) {
                ELoginActivity.showLoading(this.activity, ELoginActivity.getLoadingView(this.activity));
                ELoginActivity.startTelecomLogin(this.activity);
            }
            else if (ELoginActivity.loginType(this.activity) == 1) {
                ELoginActivity.showLoading(this.activity, ELoginActivity.getLoadingView(this.activity));
                ELoginActivity.startMobileLogin(this.activity);
            }
        } catch (Throwable ignored) {}
    }
}
