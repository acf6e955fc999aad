package impl;

import app.service.GiftApi;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

/**
 * GiftApi over HTTP: each call posts its arguments to /api/gift/<method> on the app's server.
 */
public class GiftApiImpl extends ServiceImpl implements GiftApi {

    public GiftApiImpl() {
        super("gift");
    }

    @Override
    public void getGiftList(String type, String devMode, String version, RequestDataCallback<GiftListP> callback) {
        call("getGiftList", callback, type, devMode, version);
    }

    @Override
    public void sendGift(String contactPhone, String text, String info, int tel, String msg, RequestDataCallback<Gift> callback) {
        call("sendGift", callback, contactPhone, text, info, tel, msg);
    }
}
