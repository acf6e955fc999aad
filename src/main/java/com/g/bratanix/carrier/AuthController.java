/*
 * Gates a carrier login attempt by checking connectivity, SIM, mobile data and the SIM's operator
 * code, and keeps the resulting operator and network type in one shared instance. check runs the
 * network checks first and the operator check only if they pass, so operatorType and networkType
 * are side effects that later readers such as PreLoginCallback and LogReporter depend on. Each
 * failed check is reported both to the caller's ResultWrapper and to LogReporter with a matching
 * code. Auth page events are forwarded to an optional pageListener, and anything that listener
 * throws is swallowed.
 */
package com.g.bratanix.carrier;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.g.bratanix.ResultWrapper;
import com.g.bratanix.applist.NetworkUtil;
import com.g.bratanix.base.SdkContext;
import app.log.Logger;
import com.g.bratanix.util.net.NetworkTypeHelper;

import java.util.HashMap;

import org.json.JSONObject;

public final class AuthController implements AuthPageListener {
    public boolean enabled;
    public AuthPageListener pageListener;
    public AuthStateCallback stateListener;
    /**
     * Holds 1, 2 or 3 for the codes CM, CU and CT, and 0 when the code is not recognised; written
     * by checkOperator and detectOperatorType.
     */
    public int operatorType;
    /**
     * Set by checkNetwork from NetworkTypeHelper, forced to 0 when the lookup reports an error,
     * and left at its previous value if the lookup throws.
     */
    public int networkType;
    public HashMap<String, AuthRegisterViewConfig> viewConfigs;
    public AuthConfig config;
    public ELoginThemeConfig themeConfig;
    public long lastEventTime;
    /**
     * Overwritten with the current time on every login button click, whether or not a pageListener
     * is set.
     */
    private long loginClickTime;

    /**
     * Private so that the only instance is the one InstanceHolder creates; viewConfigs starts
     * empty rather than null.
     */
    private AuthController() {
        this.viewConfigs = new HashMap<>();
    }

    public static AuthController getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Short-circuits: if a network check fails, the operator is never queried and operatorType
     * keeps whatever an earlier call left. Returns true only when both checks pass.
     */
    public final boolean check(Context context, int requestCode, String trigger, ResultWrapper callback) {
        return checkNetwork(context, requestCode, trigger, callback)
                && checkOperator(context, requestCode, trigger, callback);
    }

    /**
     * Checks run in a fixed order (network available, SIM present, mobile data on), and the first
     * failure reports its own code and stops. For example, with no SIM the caller gets -20201 and
     * mobile data is never inspected. If any probe throws, the callback gets 30004 with a plain
     * message instead of the JSON that reportError builds.
     */
    private boolean checkNetwork(Context context, int requestCode, String trigger, ResultWrapper callback) {
        try {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                reportError(callback, requestCode, "-20200", "当前网络不可用");
                LogReporter.logEvent("-20200", "当前网络不可用", trigger);
                return false;
            }
            if (!NetworkUtil.hasSimCard(context)) {
                reportError(callback, requestCode, "-20201", "没有sim卡");
                LogReporter.logEvent("-20201", "没有sim卡", trigger);
                return false;
            }
            if (!NetworkUtil.isMobileDataEnabled(context)) {
                reportError(callback, requestCode, "-20202", "没有开启数据流量");
                LogReporter.logEvent("-20202", "没有开启数据流量", trigger);
                return false;
            }
        } catch (Throwable th) {
            Logger.log("checkMobileNet:" + th);
            callback.onError(30004, "其他错误");
            LogReporter.logEvent("30004", "其他错误", trigger);
            return false;
        }

        // The network type lookup is best effort and never fails the check.
        try {
            // A non-empty errorDes marks a failed lookup; otherwise networkType is read as an int,
            // and a missing key throws into the empty catch.
            JSONObject result = NetworkTypeHelper.getNetworkInfo(context.getApplicationContext());
            String errDesc = result.optString("errorDes");
            if (!TextUtils.isEmpty(errDesc)) {
                Logger.log(errDesc);
                this.networkType = 0;
            } else {
                this.networkType = result.getInt("networkType");
            }
        } catch (Throwable th2) {
        }
        return true;
    }

    /**
     * Turns the code from queryOperatorCode into operatorType. "CM", "CU" and "CT" become 1, 2 and
     * 3; "unknown" or any other string sets 0, reports -20204 and fails the check.
     */
    private boolean checkOperator(Context context, int requestCode, String trigger, ResultWrapper callback) {
        try {
            String operator = queryOperatorCode(context);
            if (TextUtils.isEmpty(operator)) {
                reportError(callback, requestCode, "-20203", "没有获取到运营商");
                LogReporter.logEvent("-20203", "没有获取到运营商", trigger);
                return false;
            }
            // c starts at a value that matches no branch. The hash switch only narrows the
            // candidates and equals confirms them, so a different string with a colliding hash
            // still reaches the failing else branch.
            char c = 65535;
            switch (operator.hashCode()) {
                case 2154:
                    if (operator.equals("CM")) {
                        c = 0;
                        break;
                    }
                    break;
                case 2161:
                    if (operator.equals("CT")) {
                        c = 2;
                        break;
                    }
                    break;
                case 2162:
                    if (operator.equals("CU")) {
                        c = 1;
                        break;
                    }
                    break;
            }
            // Example: "CU" matches the 2162 case, sets c to 1 and stores operatorType 2.
            if (c == 0) {
                this.operatorType = 1;
            } else if (c == 1) {
                this.operatorType = 2;
            } else if (c == 2) {
                this.operatorType = 3;
            } else {
                this.operatorType = 0;
                reportError(callback, requestCode, "-20204", "获取运营商错误");
                LogReporter.logEvent("-20204", "获取运营商错误", trigger);
                return false;
            }
            return true;
        } catch (Throwable th) {
            Logger.log("checkOperator:" + th);
            callback.onError(30004, "其他错误");
            LogReporter.logEvent("30004", "其他错误", trigger);
            return false;
        }
    }

    /**
     * Sends {"errorCode": code, "clienttype": "1", "metadata": {"error_data": message}} as the
     * message string, with requestCode as the int argument. A failing put is ignored, so partly
     * built JSON is still sent. With a null callback nothing is delivered.
     */
    public static void reportError(ResultWrapper callback, int requestCode, String errorCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", errorCode);
            json.put("clienttype", "1");
            JSONObject metadata = new JSONObject();
            metadata.put("error_data", errMsg);
            json.put("metadata", metadata);
        } catch (Throwable th) {
        }
        if (callback != null) {
            callback.onError(requestCode, json.toString());
        }
    }

    /**
     * Reads operatorType from the JSON returned by AuthnHelper.getNetworkType and maps "1", "2"
     * and "3" to "CM", "CU" and "CT". Any other value, a missing key or a null result ends in the
     * catch or the fall-through and yields "unknown". The getNetworkType call itself sits outside
     * the try, so its exceptions reach the caller.
     */
    private static String queryOperatorCode(Context context) {
        JSONObject phoneInfo = AuthnHelper.getInstance(context).getNetworkType(context);
        try {
            String operatorType = phoneInfo.getString("operatorType");
            if (operatorType != null) {
                char c = 65535;
                switch (operatorType.hashCode()) {
                    case 49:
                        if (operatorType.equals("1")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 50:
                        if (operatorType.equals("2")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 51:
                        if (operatorType.equals("3")) {
                            c = 2;
                            break;
                        }
                        break;
                }
                if (c == 0) {
                    return "CM";
                }
                if (c == 1) {
                    return "CU";
                }
                if (c == 2) {
                    return "CT";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * True only when a stateListener is set and reports itself active; an exception from it counts
     * as false.
     */
    public final boolean isStateReady() {
        try {
            if (this.stateListener != null) {
                return this.stateListener.isActive();
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Uses the same mapping as checkOperator but takes the context from SdkContext and reports
     * nothing. If anything throws, operatorType keeps its previous value and that value is
     * returned.
     */
    public final int detectOperatorType() {
        try {
            String operator = queryOperatorCode(SdkContext.getContext());
            char c = 65535;
            int hashCode = operator.hashCode();
            if (hashCode != 2154) {
                if (hashCode != 2161) {
                    if (hashCode == 2162 && operator.equals("CU")) {
                        c = 1;
                    }
                } else if (operator.equals("CT")) {
                    c = 2;
                }
            } else if (operator.equals("CM")) {
                c = 0;
            }
            if (c == 0) {
                this.operatorType = 1;
            } else if (c == 1) {
                this.operatorType = 2;
            } else if (c != 2) {
                this.operatorType = 0;
            } else {
                this.operatorType = 3;
            }
        } catch (Throwable th) {
        }
        return this.operatorType;
    }

    /**
     * Each page callback forwards to pageListener only when one is set and swallows its
     * exceptions, so a faulty listener cannot break the auth page.
     */
    @Override
    public final void onAuthActivityCreate(Activity activity) {
        try {
            System.currentTimeMillis();
            if (this.pageListener != null) {
                this.pageListener.onAuthActivityCreate(activity);
            }
        } catch (Throwable th) {
            th.toString();
        }
    }

    @Override
    public final void onAuthWebActivityCreate(Activity activity) {
        try {
            if (this.pageListener != null) {
                this.pageListener.onAuthWebActivityCreate(activity);
            }
        } catch (Throwable th) {
            th.toString();
        }
    }

    /**
     * The click time is recorded before forwarding, so it is set even when no listener is
     * registered.
     */
    @Override
    public final void onLoginButtonClick() {
        try {
            this.loginClickTime = System.currentTimeMillis();
            if (this.pageListener != null) {
                this.pageListener.onLoginButtonClick();
            }
        } catch (Throwable th) {
            th.toString();
        }
    }

    @Override
    public final void onPrivacyCheckBoxClick(boolean isChecked) {
        try {
            if (this.pageListener != null) {
                this.pageListener.onPrivacyCheckBoxClick(isChecked);
            }
        } catch (Throwable th) {
            th.toString();
        }
    }

    @Override
    public final void onPrivacyClick(String privacyName, String privacyUrl) {
        try {
            if (this.pageListener != null) {
                this.pageListener.onPrivacyClick(privacyName, privacyUrl);
            }
        } catch (Throwable th) {
            th.toString();
        }
    }

    /**
     * Returns true for any argument, including null.
     */
    public static boolean isReportable(ResultWrapper resultWrapper) {
        return true;
    }

    public static int getOperatorType(AuthController controller) {
        return controller.operatorType;
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so every caller on
     * every thread gets the same controller.
     */
    public static final class InstanceHolder {
        private static final AuthController instance = new AuthController();

        public static AuthController getInstance() {
            return instance;
        }
    }

    /**
     * isStateReady relies only on isActive; a null stateListener counts as not ready.
     */
    public interface AuthStateCallback {
        boolean isActive();
        void onStart();
        void onStop();
    }
}
