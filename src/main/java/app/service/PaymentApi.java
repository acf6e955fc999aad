package app.service;

import com.app.model.CustomerProgress;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.RedPacket;

import download.DownloadCallback;

/**
 * Payment operations. Amounts, counts and ids are passed as strings throughout, so any formatting
 * happens before the call.
 */
public interface PaymentApi {

    void createOrder(String id, String value, String scenes, RequestDataCallback<PaymentsP> cb);

    void getPaymentChannels(String type, RequestDataCallback<PaymentsP> cb);

    void cancelOrder(String orderId, String locale, RequestDataCallback<GeneralResultP> callback);

    /**
     * Uploads a file of a type; reports through both a DownloadCallback and a CustomerProgress.
     */
    void uploadFile(String path, String type, DownloadCallback callback, CustomerProgress progress);

    /**
     * Receipt, unlock id and coupon code are three strings in this order; swapping them still
     * compiles.
     */
    void verifyPayment(String receipt, String unlockId, String couponCode, RequestDataCallback<BaseProtocol> callback);

    /**
     * Amount, account, real name and password, all strings. The compiler cannot tell them apart.
     */
    void withdraw(String amount, String account, String realName, String password, RequestDataCallback<GeneralResultP> callback);

    void getRedPacket(String id, RequestDataCallback<RedPacket> callback);

    void openRedPacket(String id, RequestDataCallback<RedPacket> callback);

    /**
     * The count comes before the id here, the reverse of most other calls.
     */
    void sendRedPacket(String number, String id, RequestDataCallback<BaseProtocol> callback);

    void getClientConfig(RequestDataCallback<ClientConfigP> callback);

    void queryOrder(String orderId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Builds the URL synchronously, unlike the rest of this interface.
     */
    String getPaymentUrl(String id, String value);

    void getProductChannels(RequestDataCallback<ProductChannels> callback);

    void getInviteShare(String filter, String title, RequestDataCallback<InviteShareP> callback);

    void deleteOrder(String orderId, RequestDataCallback<BaseProtocol> callback);

    /**
     * A client event (e.g. "click" on a tip) for the server's statistics.
     */
    void reportEvent(String type, String name, RequestDataCallback<BaseProtocol> callback);

    /**
     * The payment parameters for an order, from the url that gives them.
     */
    void requestPayment(String url, RequestDataCallback<PaymentsP> cb);

    /**
     * Reports a payment SDK's error: the SDK, the payment, the error's type and its JSON.
     */
    void uploadPayError(String sdk, String paymentId, String errorType, String error, RequestDataCallback<BaseProtocol> cb);
}
