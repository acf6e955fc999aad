package wechat;

import android.content.Context;

import com.app.model.protocol.bean.ThirdLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.service.AppServiceLocator;
import download.DownloadCallback;

/**
 * WeChat login over the WeChat OpenSDK. {@link #authorize} asks the WeChat app for the user's
 * consent; WeChat's answer, handed to {@link #onResp} by the app's WeChat entry activity, logs in
 * on the server with its auth code (AppApi.thirdPartyLogin), whose callback gets the result.
 */
public class WeChatApi implements IWXAPIEventHandler {

    /**
     * The app's id at WeChat.
     */
    public static String APP_ID = "";

    public static WeChatApi instance;

    public final IWXAPI api;

    /**
     * Whether an answer of WeChat is a login (and not, say, a share).
     */
    public boolean login;

    public DownloadCallback callback;

    public WeChatApi(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static WeChatApi getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatApi(context);
        }
        return instance;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * Asks WeChat for a login; false when WeChat is not installed or did not take the request.
     */
    public boolean authorize(DownloadCallback callback) {
        if (!api.isWXAppInstalled()) {
            return false;
        }
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        return api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (login && resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            login = false;
            AppServiceLocator.interactionBase().thirdPartyLogin(new ThirdLogin(), ((SendAuth.Resp) resp).code, callback);
        }
    }
}
