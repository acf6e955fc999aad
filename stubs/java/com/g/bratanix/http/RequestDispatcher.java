// Stand-in for the Getui one-key login SDK's requests to Getui's servers (com.g.gysdk, renamed
// here; the SDK has it under http and request). Those servers can't be had: every request fails.
package com.g.bratanix.http;

import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.ResultWrapper;

import org.json.JSONObject;

public class RequestDispatcher {
    public static final RequestDispatcher instance = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return instance;
    }

    /**
     * Sends a log line.
     */
    public void send(String content, GyCallBack callback) {
        callback.onFailed(new GYResponse(GYManager.getInstance().getGyuid(), 10015, "no Getui server"));
    }

    /**
     * Sends a request of type with params.
     */
    public void request(int type, JSONObject params, ResultWrapper callback) {
        callback.onError(10015, "no Getui server");
    }
}
