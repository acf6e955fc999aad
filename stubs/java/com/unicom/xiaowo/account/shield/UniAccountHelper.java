// Stand-in for the China Unicom login SDK, which asks the carrier's gateway over the phone's
// mobile data. There is no China Unicom network on this host: it answers so.
package com.unicom.xiaowo.account.shield;

public class UniAccountHelper {
    public static final UniAccountHelper instance = new UniAccountHelper();

    public static UniAccountHelper getInstance() {
        return instance;
    }

    /**
     * Pre-login, within timeout ms.
     */
    public void login(int timeout, ResultListener listener) {
        listener.onResult("{\"resultCode\":1,\"resultMsg\":\"网络异常\"}");
    }
}
