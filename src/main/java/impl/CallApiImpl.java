/*
 * Implements CallApi by handing each request to the inherited call, under the service name "call".
 * Each method passes its own name, the callback and then its arguments in the order they are
 * declared, so the argument order is what the remote side receives. No method checks or changes
 * its arguments; a record-list request passes the page object itself as the first argument.
 */
package impl;

import app.service.CallApi;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;

/**
 * CallApi over HTTP: each call posts its arguments to /api/call/<method> on the app's server.
 */
public class CallApiImpl extends ServiceImpl implements CallApi {

    public CallApiImpl() {
        // The service name every method here is sent under.
        super("call");
    }

    @Override
    public void getCallRecords(CallRecordListP p, String mode, String sign, RequestDataCallback<CallRecordListP> cb) {
        // The page object goes first, then mode and sign.
        call("getCallRecords", cb, p, mode, sign);
    }

    @Override
    public void getSpeedDating(String mode, String sex, RequestDataCallback<SpeedDating> cb) {
        call("getSpeedDating", cb, mode, sex);
    }

    @Override
    public void getAgoraDialog(String callId, String action, RequestDataCallback<AgoraDialog> cb) {
        call("getAgoraDialog", cb, callId, action);
    }

    @Override
    public void getSpeedDatingInfo(String callId, RequestDataCallback<SpeedDating> cb) {
        call("getSpeedDatingInfo", cb, callId);
    }

    @Override
    public void getAgoraInfo(String callId, RequestDataCallback<AgoraDialog> cb) {
        call("getAgoraInfo", cb, callId);
    }

    @Override
    public void hangUp(String msg, String id, RequestDataCallback<BaseProtocol> cb) {
        call("hangUp", cb, msg, id);
    }

    @Override
    public void startCall(int receiverId, String unused, String type, String confirm, String intercept, RequestDataCallback<AgoraDialog> cb) {
        // The int receiverId is passed as an int, and every string is forwarded even when empty.
        call("startCall", cb, receiverId, unused, type, confirm, intercept);
    }

    @Override
    public void closeCall(String callId, String reason, RequestDataCallback<Close> callback) {
        call("closeCall", callback, callId, reason);
    }

    @Override
    public void reportHeartbeat(String callId, RequestDataCallback<ReportHeart> cb) {
        call("reportHeartbeat", cb, callId);
    }

    @Override
    public void reportCall(String applyId, String channelStatus, String actionType, String errcode, String log, String reason, RequestDataCallback<GeneralResultP> cb) {
        // Six strings, kept in their declared order.
        call("reportCall", cb, applyId, channelStatus, actionType, errcode, log, reason);
    }
}
