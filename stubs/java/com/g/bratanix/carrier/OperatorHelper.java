// Stand-in for the Getui one-key login SDK's carrier keys (com.g.gysdk, renamed here).
package com.g.bratanix.carrier;

public class OperatorHelper {

    /**
     * The app id the SDK holds for the carrier of operatorType; "" where it holds none.
     */
    public static String getToken(int operatorType) {
        return operatorType == 1 ? CmccConfig.appId : "";
    }
}
