// Stand-in for the China Mobile (CMCC) login SDK, which asks the carrier's gateway over the
// phone's mobile data. There is no carrier network on this host: it answers that none is there,
// unless a test's own call sets the number this phone would have (setPhoneNumber).
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthnHelper {
    public static final AuthnHelper instance = new AuthnHelper();

    /**
     * The number China Mobile knows for this phone; null: no China Mobile network.
     */
    public static String phoneNumber;

    public static AuthnHelper getInstance(Context context) {
        return instance;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    /**
     * {"operatorType": "1" for China Mobile, "0" none; "networkType": "1" mobile data, "0" none}.
     */
    public JSONObject getNetworkType(Context context) {
        String type = phoneNumber == null ? "0" : "1";
        return json("operatorType", type, "networkType", type);
    }

    /**
     * Pre-login: the masked number ("securityphone").
     */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(0, phoneNumber == null ? noNetwork()
                : json("resultCode", "103000", "securityphone", phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7)));
    }

    /**
     * Login: a one-time token for the number.
     */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(1, phoneNumber == null ? noNetwork()
                : json("resultCode", "103000", "token", UUID.randomUUID().toString()));
    }

    static JSONObject noNetwork() {
        return json("resultCode", "200022", "desc", "网络未连接");
    }

    /**
     * An object of the given names and values.
     */
    static JSONObject json(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
