// Stand-in for the result callback of the Getui one-key login SDK (com.g.gysdk, renamed here).
package com.g.bratanix;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
