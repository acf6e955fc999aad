/*
 * Sends the payment service's requests to the server. Every method except uploadFile and
 * getPaymentUrl hands its own name and its arguments, in declared order, to ServiceImpl.call. That
 * call posts them and passes the reply to the given callback, whose type parameter is the expected
 * response class. uploadFile instead runs a blocking upload on a shared executor and reports the
 * resulting URL through a DownloadCallback. getPaymentUrl only builds a URL string and makes no
 * request.
 */
package impl;

import android.net.Uri;
import app.executor.ExecutorManager;
import app.service.PaymentApi;
import com.app.model.net.HTTPCaller;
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
 * PaymentApi over HTTP: each call posts its arguments to /api/payment/<method> on the app's server.
 */
public class PaymentApiImpl extends ServiceImpl implements PaymentApi {

    public PaymentApiImpl() {
        // Sets the path segment to "payment", so createOrder, for example, posts to
        // /api/payment/createOrder.
        super("payment");
    }

    @Override
    public void createOrder(String id, String value, String scenes, RequestDataCallback<PaymentsP> cb) {
        // The values go out positionally as [id, value, scenes]; swapping them here changes which
        // value the server receives in each slot.
        call("createOrder", cb, id, value, scenes);
    }

    @Override
    public void getPaymentChannels(String type, RequestDataCallback<PaymentsP> cb) {
        call("getPaymentChannels", cb, type);
    }

    @Override
    public void cancelOrder(String orderId, String locale, RequestDataCallback<GeneralResultP> callback) {
        call("cancelOrder", callback, orderId, locale);
    }

    @Override
    public void verifyPayment(String receipt, String unlockId, String couponCode, RequestDataCallback<BaseProtocol> callback) {
        call("verifyPayment", callback, receipt, unlockId, couponCode);
    }

    @Override
    public void withdraw(String amount, String account, String realName, String password, RequestDataCallback<GeneralResultP> callback) {
        // All four strings, including the password, go into the args array unchanged, as [amount,
        // account, realName, password].
        call("withdraw", callback, amount, account, realName, password);
    }

    @Override
    public void getRedPacket(String id, RequestDataCallback<RedPacket> callback) {
        call("getRedPacket", callback, id);
    }

    @Override
    public void openRedPacket(String id, RequestDataCallback<RedPacket> callback) {
        call("openRedPacket", callback, id);
    }

    @Override
    public void sendRedPacket(String number, String id, RequestDataCallback<BaseProtocol> callback) {
        call("sendRedPacket", callback, number, id);
    }

    @Override
    public void getClientConfig(RequestDataCallback<ClientConfigP> callback) {
        // With no extra arguments, the varargs array reaching call is empty, not null.
        call("getClientConfig", callback);
    }

    @Override
    public void queryOrder(String orderId, RequestDataCallback<BaseProtocol> callback) {
        call("queryOrder", callback, orderId);
    }

    @Override
    public void getProductChannels(RequestDataCallback<ProductChannels> callback) {
        call("getProductChannels", callback);
    }

    @Override
    public void getInviteShare(String filter, String title, RequestDataCallback<InviteShareP> callback) {
        call("getInviteShare", callback, filter, title);
    }

    @Override
    public void deleteOrder(String orderId, RequestDataCallback<BaseProtocol> callback) {
        call("deleteOrder", callback, orderId);
    }

    /**
     * Uploads the file at path (of a type, e.g. "chat") in the background; the callback gets
     * its URL on the server, or an empty one when it failed.
     */
    @Override
    public void uploadFile(final String path, final String type, final DownloadCallback callback, CustomerProgress progress) {
        // The blocking uploadSync runs inside a task on the shared executor, so uploadFile returns
        // at once and the callback fires from that task after the upload ends.
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String url = HTTPCaller.Instance().uploadSync(path, type);
                // Mapping null to "" means onComplete never gets a null first argument; its second
                // argument is always null here.
                callback.onComplete(url == null ? "" : url, null);
            }
        });
    }

    @Override
    public String getPaymentUrl(String id, String value) {
        // Uri.encode escapes both values before they join the query, so an id of "a&b" becomes
        // "a%26b" and cannot add a parameter; HTTPCaller.url turns the relative path into the
        // returned string.
        return HTTPCaller.Instance().url("/pay?id=" + Uri.encode(id) + "&value=" + Uri.encode(value));
    }

    @Override
    public void reportEvent(String type, String name, RequestDataCallback<BaseProtocol> callback) {
        call("reportEvent", callback, type, name);
    }

    public void requestPayment(String url, RequestDataCallback<PaymentsP> cb) {
        // The url is sent as the only argument, and the reply is typed as PaymentsP, as with
        // createOrder.
        call("requestPayment", cb, url);
    }

    @Override
    public void uploadPayError(String sdk, String paymentId, String errorType, String error, RequestDataCallback<BaseProtocol> cb) {
        // Unlike the other calls, a null cb is replaced by a new RequestDataCallback before
        // posting, so callers can pass null and ignore the reply.
        call("uploadPayError", cb == null ? new RequestDataCallback<BaseProtocol>() : cb, sdk, paymentId, errorType, error);
    }
}
