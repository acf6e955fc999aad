// Stand-in for the result of the Getui one-key login SDK (com.g.gysdk, renamed here): a code and
// a JSON message, for the device's gyuid.
package com.g.bratanix;

public class GYResponse {
    public final String gyuid;
    public final int code;
    public final String msg;

    public GYResponse(String gyuid, int code, String msg) {
        this.gyuid = gyuid;
        this.code = code;
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GYResponse{gyuid=" + gyuid + ", code=" + code + ", msg=" + msg + "}";
    }
}
