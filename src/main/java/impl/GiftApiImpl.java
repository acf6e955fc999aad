/*
 * Implements GiftApi through the inherited call under "gift", passing each method's name, callback
 * and arguments in declared order.
 */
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
    public void getGiftList(String fromType, String fromId, String typeId, RequestDataCallback<GiftListP> callback) {
        call("getGiftList", callback, fromType, fromId, typeId);
    }

    @Override
    public void sendGift(String giftId, String userId, String groupId, int num, String fromType, RequestDataCallback<Gift> callback) {
        // The count goes as an int between groupId and fromType.
        call("sendGift", callback, giftId, userId, groupId, num, fromType);
    }
}
