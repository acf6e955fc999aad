// Stand-in for the carrier helpers of the Getui one-key login SDK (com.g.gysdk, renamed here).
package com.g.bratanix.carrier;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierUtils {

    /**
     * 1, 2, 3 as "CM", "CU", "CT"; "" for none.
     */
    public static String toCarrierCode(int operatorType) {
        switch (operatorType) {
            case 1:
                return "CM";
            case 2:
                return "CU";
            case 3:
                return "CT";
            default:
                return "";
        }
    }

    /**
     * The app's drawable of that name, 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static JSONObject buildElapsedJson(long elapsed) throws JSONException {
        return new JSONObject().put("elapsed", elapsed);
    }
}
