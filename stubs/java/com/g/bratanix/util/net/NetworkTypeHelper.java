// Stand-in for the Getui one-key login SDK's network type lookup (com.g.gysdk, renamed here):
// {"networkType": 1 mobile, 2 wifi, 3 both}, or {"errorDes": why} when there is none.
package com.g.bratanix.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTypeHelper {

    @SuppressWarnings("deprecation")
    public static JSONObject getNetworkInfo(Context context) throws JSONException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        int type = (mobile != null && mobile.isConnected() ? 1 : 0) + (wifi != null && wifi.isConnected() ? 2 : 0);
        JSONObject result = new JSONObject();
        if (type == 0) {
            return result.put("errorDes", "no network");
        }
        return result.put("networkType", type);
    }
}
