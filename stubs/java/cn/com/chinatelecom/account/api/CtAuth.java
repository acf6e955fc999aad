// Stand-in for the China Telecom login SDK, which asks the carrier's gateway over the phone's
// mobile data. There is no China Telecom network on this host: it answers so.
package cn.com.chinatelecom.account.api;

public class CtAuth {
    public static final CtAuth instance = new CtAuth();

    public static CtAuth getInstance() {
        return instance;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        listener.onResult("{\"result\":80000,\"msg\":\"网络异常\"}");
    }
}
