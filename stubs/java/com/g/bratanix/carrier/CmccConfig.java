// Stand-in for the China Mobile keys of the Getui one-key login SDK (com.g.gysdk, renamed here).
package com.g.bratanix.carrier;

public class CmccConfig {
    public static String appId = "";
    public static String appKey = "";
}
