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
        super("call");
    }

    @Override
    public void getCallRecords(CallRecordListP p, String id, String sign, RequestDataCallback<CallRecordListP> cb) {
        call("getCallRecords", cb, p, id, sign);
    }

    @Override
    public void getSpeedDating(String scope, String role, RequestDataCallback<SpeedDating> cb) {
        call("getSpeedDating", cb, scope, role);
    }

    @Override
    public void getAgoraDialog(String mode, String memberCount, RequestDataCallback<AgoraDialog> cb) {
        call("getAgoraDialog", cb, mode, memberCount);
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
    public void startCall(int mode, String targetId, String type, String role, String callId, RequestDataCallback<AgoraDialog> cb) {
        call("startCall", cb, mode, targetId, type, role, callId);
    }

    @Override
    public void closeCall(String callId, String sign, RequestDataCallback<Close> callback) {
        call("closeCall", callback, callId, sign);
    }

    @Override
    public void reportHeartbeat(String callId, RequestDataCallback<ReportHeart> cb) {
        call("reportHeartbeat", cb, callId);
    }

    @Override
    public void reportCall(String scene, String url, String targetId, String duration, String callId, String callType, RequestDataCallback<GeneralResultP> cb) {
        call("reportCall", cb, scene, url, targetId, duration, callId, callType);
    }
}
