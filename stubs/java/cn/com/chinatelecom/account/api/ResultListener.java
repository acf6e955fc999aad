// Stand-in for the China Telecom login SDK's result listener: the result as JSON.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
