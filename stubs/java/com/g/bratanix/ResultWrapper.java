// Stand-in for the Getui one-key login SDK's result wrapper (com.g.gysdk, renamed here): hands a
// result on to the wrapped callback, an error as a failed response of this device.
package com.g.bratanix;

public class ResultWrapper implements GyCallBack {
    public final GyCallBack callback;

    public ResultWrapper(GyCallBack callback) {
        this.callback = callback;
    }

    public ResultWrapper(ResultWrapper wrapper) {
        this((GyCallBack) wrapper);
    }

    @Override
    public void onSuccess(GYResponse response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailed(GYResponse response) {
        if (callback != null) {
            callback.onFailed(response);
        }
    }

    public void onError(int code, String msg) {
        onFailed(new GYResponse(GYManager.getInstance().getGyuid(), code, msg));
    }
}
