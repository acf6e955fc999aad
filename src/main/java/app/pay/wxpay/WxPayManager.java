/*
 * Runs WeChat Pay payments on top of the shared PayManager flow. A payment starts either from pay,
 * which first asks the payment API for signed order data, or from launchPayment with that data
 * already fetched. Both build a PayReq, register the WeChat API with the returned app id and send
 * the request, storing the app id and payment id as controller extras. WeChat's answer comes back
 * through onResp, which maps the error code to success, cancel or fail and uploads failures
 * through reportPayError, which reads the stored payment id.
 */
package app.pay.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.app.model.AppConfig;
import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.util.MLog;
import com.example.wxpay.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.service.AppServiceLocator;

public class WxPayManager extends PayManager implements IWXAPIEventHandler {

    public IWXAPI wxApi = null;
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static WxPayManager instance;

    public static WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    /**
     * Each call builds a fresh IWXAPI, so wxApi always matches the app id passed last.
     * handleIntent hands the activity's intent to this object, which may deliver a result straight
     * to onResp. When WeChat is installed at the required level, "wxpay" is added to the
     * comma-separated sdks list once: empty becomes "wxpay", "alipay" becomes "alipay,wxpay". The
     * indexOf check is a substring match, so any entry that contains "wxpay" already stops the
     * append.
     */
    public void registerWxApp(Activity activity, String appid) {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(appid);
        wxApi.handleIntent(activity.getIntent(), this);
        // WeChat API level with payment support
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 570425345) {
            if (TextUtils.isEmpty(appController.getAppConfig().sdks)) {
                appController.getAppConfig().sdks = "wxpay";
            } else {
                int index = appController.getAppConfig().sdks.indexOf("wxpay");
                if (index == -1) {
                    AppConfig config = appController.getAppConfig();
                    config.sdks = config.sdks + ",wxpay";
                }
            }
        }
    }

    @Override
    public void showCancelTip() {
        showToast(R.string.wxpay_cancel);
    }

    @Override
    public void showFailTip() {
        showToast(R.string.wxpay_fail);
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.wxpay_success);
    }

    @Override
    public void startProcess() {
        startProcess(R.string.wxpay_process);
    }

    @Override
    public boolean pay(PayForm form) {
        super.pay(form);
        AppServiceLocator.getPaymentApi().requestPayment(form.url, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(final PaymentsP p) {

                // Stored before the check, so payment can hold null or an error response after a
                // failed request.
                payment = p;
                // A null response, or one carrying an error, fails with a tip shown.
                if (payment == null || !p.isErrorNone()) {
                    payForm.showTip = true;
                    fail();
                }
                else if (p.isErrorNone()) {
                    PayReq req = new PayReq();
                    req.appId = payment.getAppid();
                    req.nonceStr = payment.getNoncestr();
                    req.packageValue = payment.getPackage_value();
                    req.sign = payment.getSign();
                    req.partnerId = payment.getPartnerid();
                    req.prepayId = payment.getPrepayid();
                    req.timeStamp = payment.getTimestamp();

                    // Registers with the app id returned by the server before sending, so wxApi is
                    // non-null and bound to that app.
                    registerWxApp(currentActivity, p.getAppid());
                    // The checkArgs result is only logged; the request is sent whatever it
                    // returns.
                    boolean isArgs = req.checkArgs();
                    boolean send = wxApi.sendReq(req);
                    MLog.i("ansen", "微信支付:" + p.toString());
                    MLog.i("ansen", "发起微信支付:" + send + " isArgs:" + isArgs);
                    // Saved as extras so reportPayError can later look up the payment id when
                    // WeChat answers.
                    appController.setExtra("wxpay_appid", req.appId);
                    appController.setExtra("wxpay_paymentid", p.getPayment_id());
                    if (send) {
                        MLog.e("mx", "send");
                    }
                }

            }
        });
        return true;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        MLog.e("wxpay", "onResp");
        String sb = "resp.errStr "
                + baseResp.errStr +
                "\\t" +
                "resp.openId " +
                baseResp.openId +
                "\\t" +
                "resp.errCode " +
                baseResp.errCode +
                "\\t" +
                "resp.getType() " +
                baseResp.getType() +
                "\\t" +
                "resp.transaction " +
                baseResp.transaction +
                "\\t";
        MLog.i("wxpay", "onResp" + sb);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = baseResp.errCode;
            // 0 means success and -2 means the user cancelled; each nonzero code is uploaded
            // before cancel or fail runs.
            if (errCode == 0) {
                // 支付成功
                MLog.i("wxpay", "resp success");
                success();
            } else if (errCode == -2) {
                MLog.i("wxpay", "resp cancel");
                reportPayError(baseResp.errCode);
                // 支付取消
                cancel();
            } else {
                MLog.i("wxpay", "resp fail 1");
                reportPayError(baseResp.errCode);
                fail();
            }
        } else {
            MLog.i("wxpay", "resp fail 2");
            reportPayError(-9999);
            fail();
        }
    }

    /**
     * Turns a WeChat code into an error type and message. Codes -1 to -3 keep their own value as
     * type. -4, -5 and -9999 keep their code but use type "-1000". Any other code, for example -6,
     * has its code replaced by "-10000" with type "-1000".
     */
    public final void reportPayError(int errorCode) {
        String errorType=null;
        String errorString ="";
        PaymentErrorB errorB = new PaymentErrorB();
        errorB.error_code = errorCode +"";
        switch (errorCode) {
            case -1:
                errorType = "-1";
                errorString = "开发参数配置错误";
                break;
            case -2:
                errorType = "-2";
                errorString = "用户取消支付";
                break;
            case -3:
                errorType = "-3";
                errorString = "支付失败";
                break;
            case -4:
                errorType = "-1000";
                errorString = "拒绝支付";
                break;
            case -5:
                errorType = "-1000";
                errorString = "不支持";
                break;
            case -9999:
                errorType = "-1000";
                errorString = "非普通微信支付错误";
                break;
            default:
                errorB.error_code = "-10000";
                errorType = "-1000";
                errorString = "其它支付错误";
        }
        errorB.error_string = errorString;
        MLog.i("pay ",errorB.toString());
        // String concatenation turns a missing value into the text "null", so the upload still
        // gets a string.
        String paymentId = "" + appController.getValue("wxpay_paymentid", true);
        AppServiceLocator.getPaymentApi().uploadPayError("wxpay_sdk", paymentId,
                errorType, errorB.toString(), null);
    }

    /**
     * Same send path as pay's callback but for order data already fetched; setCurrentActivity runs
     * first so registerWxApp gets an activity. Returns false only for a null or error response,
     * after fail; otherwise true whether or not sendReq succeeded.
     */
    public boolean launchPayment(PaymentsP p) {
        setCurrentActivity();
        if (p == null || !p.isErrorNone()) {
            payForm.showTip = true;
            fail();
            return false;
        }

        // Unlike pay, payment is only replaced once the response passed the check.
        payment = p;
        PayReq req = new PayReq();
        req.appId = payment.getAppid();
        req.nonceStr = payment.getNoncestr();
        req.packageValue = payment.getPackage_value();
        req.sign = payment.getSign();
        req.partnerId = payment.getPartnerid();
        req.prepayId = payment.getPrepayid();
        req.timeStamp = payment.getTimestamp();

        registerWxApp(currentActivity, p.getAppid());
        boolean isArgs = req.checkArgs();
        boolean send = wxApi.sendReq(req);
        MLog.i("ansen", "微信支付:" + p.toString());
        MLog.i("ansen", "发起微信支付:" + send + " isArgs:" + isArgs);
        appController.setExtra("wxpay_appid", req.appId);
        appController.setExtra("wxpay_paymentid", p.getPayment_id());
        if (send) {
            MLog.e("mx", "send");
        }
        return true;
    }
}
