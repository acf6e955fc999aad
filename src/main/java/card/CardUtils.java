/*
 * Converts between hex strings and bytes, strips repeated suffixes, and parses a hex card response
 * into a list of application identifiers. parseAppList drops the trailing status word, scans for
 * entries marked by 61, and uses isAbsent to skip duplicates. currencyName looks codes up in a
 * shared CurrencyMap.
 */
package card;

import com.unionpay.mobile.android.pboctransaction.AppIdentification;

import java.util.ArrayList;
import java.util.HashMap;

public final class CardUtils {
    public static HashMap<String, String> currencyNames = new CurrencyMap();

    public static String trimTrailingF(String str) {
        return trimSuffix(str, "F");
    }

    public static final byte[] hexToBytes(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase digits match the lookup table; with an odd length the last
        // character is dropped because len rounds down.
        s = s.toUpperCase();
        int len = s.length() / 2;
        char[] chars = s.toCharArray();
        String str = "0123456789ABCDEF";
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Each pair becomes high nibble shifted by four ORed with low nibble: "1A" gives 1 <<
            // 4 | 10 = 26.
            result[i] = (byte) (((byte) str.indexOf(chars[pos]) << 4) | ((byte) str.indexOf(chars[pos + 1])));
        }
        return result;
    }

    public static boolean isAbsent(ArrayList<AppIdentification> appList, String aid) {
        if (aid == null) {
            return false;
        }
        for (AppIdentification appIdentification : appList) {
            if (appIdentification.md().equalsIgnoreCase(aid)) {
                return false;
            }
        }
        return true;
    }

    public static final String bytesToHexLength(byte[] bytes, int length) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null bytes or a non-positive length give null, so an empty array also gives null rather
        // than an empty string.
        if (bytes == null || length <= 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            // Masking with 255 maps bytes to 0..255: byte -1 gives "ff", and byte 5 gives "5",
            // which is padded to "05".
            String toHexString = Integer.toHexString(bytes[i] & 255);
            if (toHexString.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(toHexString);
        }
        return stringBuilder.toString().toUpperCase();
    }

    public static String trimTrailingZeros(String str) {
        // Only whole "00" pairs are removed: "1000" becomes "10", since the remaining "10" no
        // longer ends in "00".
        return trimSuffix(str, "00");
    }

    public static String trimSuffix(String input, String suffix) {
        // Input no longer than the suffix comes back unchanged; otherwise matching ends are cut
        // repeatedly, ignoring case, so "FF" with suffix "F" becomes "".
        if (input == null || input.length() <= suffix.length()) {
            return input;
        }
        String pre = input;
        while (true) {
            if (pre.length() >= suffix.length()
                    && pre.substring(pre.length() - suffix.length(), pre.length()).equalsIgnoreCase(suffix)) {
                pre = pre.substring(0, pre.length() - suffix.length());
            } else {
                return pre;
            }
        }
    }

    public static final String bytesToHex(byte[] bytes) {
        return bytesToHexLength(bytes, bytes.length);
    }

    public static final ArrayList<AppIdentification> parseAppList(String appListApdu) {
        // Null or at most four characters yields null, while a response whose last four characters
        // are not 9000 yields an empty list instead.
        if (appListApdu == null || appListApdu.length() <= 4) {
            return null;
        }
        ArrayList<AppIdentification> appList = new ArrayList();
        String suffix = appListApdu.substring(appListApdu.length() - 4);
        if (suffix == null || !suffix.equalsIgnoreCase("9000")) {
            return appList;
        }
        int content = 0;
        String contentApdu = appListApdu.substring(0, appListApdu.length() - 4);
        while (contentApdu != null) {
            if (contentApdu.length() <= 0) {
                break;
            }
            // content only grows, since each match sets it to at least two past where the previous
            // search began, so the scan ends.
            int nextApplicationStart = contentApdu.indexOf("61", content);
            if (nextApplicationStart == -1) {
                break;
            }
            content = nextApplicationStart + 2;
            // The two hex characters after 61 give the entry length in bytes, the next two give
            // the value length, and the value starts right after them.
            String applicationTLV = contentApdu.substring(content, content + 2);
            String length = contentApdu.substring(content + 2, content + 4);
            int valueStart = content + 4;
            String value;
            // A value may reach exactly the end of the data.
            if (Integer.parseInt(length, 16) * 2 + valueStart <= contentApdu.length()) {
                value = contentApdu.substring(valueStart, valueStart + (Integer.parseInt(length, 16) * 2));
            } else {
                value = "";
            }
            // Example: 61 at index 0 with entry length 0A and value length 08 takes the 16
            // characters from index 6, and the next search starts at 2 + 20 = 22; an entry that
            // would run past the data restarts the search just after its 61.
            nextApplicationStart = Integer.parseInt(applicationTLV, 16) * 2;
            if (nextApplicationStart + content <= contentApdu.length()) {
                content += nextApplicationStart;
            }
            String aid = value.trim();
            // Values of eight characters or fewer, one fixed identifier and duplicates are
            // skipped; an overrunning value is empty and so is skipped too.
            if (aid.length() > 8 && !aid.equalsIgnoreCase("A0000003334355502D4D4F42494C45") && isAbsent(appList, aid)) {
                appList.add(new AppIdentification(aid, null));
            }
        }
        return appList;
    }

    public static String currencyName(String currencyCode) {
        return currencyNames.containsKey(currencyCode) ? currencyNames.get(currencyCode) : "";
    }
}
