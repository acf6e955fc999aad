// Stand-in for the China Unicom login SDK's result listener: the result as JSON.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
