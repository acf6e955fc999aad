package app.loader;

import android.util.Base64;

/**
 * RC4, the encoding of the stored text fields.
 */
public final class Rc4Cipher {
    public static byte[] rc4Process(byte[] data, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 255)) & 255;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 255;
            j = (j + s[i]) & 255;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 255]);
        }
        return out;
    }

    /**
     * RC4 of data under key, as Base64 text for a text column.
     */
    public static String rc4ProcessString(byte[] data, String key) {
        return Base64.encodeToString(rc4Process(data, key.getBytes()), Base64.NO_WRAP);
    }
}
