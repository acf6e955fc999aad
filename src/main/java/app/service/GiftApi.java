/*
 * Declares the two gift calls: listing gifts for a source and type, and sending a count of one
 * gift to a user or group. Replies arrive through RequestDataCallback as a GiftListP and a Gift.
 */
package app.service;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

public interface GiftApi {

    void getGiftList(String fromType, String fromId, String typeId, RequestDataCallback<GiftListP> callback);

    void sendGift(String giftId, String userId, String groupId, int num, String fromType, RequestDataCallback<Gift> callback);

}
