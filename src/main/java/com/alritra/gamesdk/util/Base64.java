package com.alritra.gamesdk.util;

/**
 * Base64 without line breaks, through android.util.Base64.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Null when the text is not Base64.
     */
    public static byte[] decode(String data) {
        try {
            // DEFAULT also accepts line-broken input, so output of encode and wrapped Base64 both
            // decode.
            return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
