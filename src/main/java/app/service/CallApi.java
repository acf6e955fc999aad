package app.service;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;

/**
 * Call operations. Ids and durations travel as strings, and the reply type differs per call.
 */
public interface CallApi {

    void getCallRecords(CallRecordListP p, String mode, String sign, RequestDataCallback<CallRecordListP> cb);

    void getSpeedDating(String mode, String sex, RequestDataCallback<SpeedDating> cb);

    void getAgoraDialog(String callId, String action, RequestDataCallback<AgoraDialog> cb);

    void getSpeedDatingInfo(String callId, RequestDataCallback<SpeedDating> cb);

    void getAgoraInfo(String callId, RequestDataCallback<AgoraDialog> cb);

    /**
     * The message comes before the id, so a swapped pair still compiles.
     */
    void hangUp(String msg, String id, RequestDataCallback<BaseProtocol> cb);

    /**
     * Only the receiver id is an int. The other four are strings in the order unused, type, confirm,
     * intercept.
     */
    void startCall(int receiverId, String unused, String type, String confirm, String intercept, RequestDataCallback<AgoraDialog> cb);

    /**
     * Needs both the call id and a reason string. The reply is a Close.
     */
    void closeCall(String callId, String reason, RequestDataCallback<Close> callback);

    void reportHeartbeat(String callId, RequestDataCallback<ReportHeart> cb);

    /**
     * Six strings with no type distinction, so argument order is the only guard.
     */
    void reportCall(String applyId, String channelStatus, String actionType, String errcode, String log, String reason, RequestDataCallback<GeneralResultP> cb);

}
