package com.alritra.gamesdk.util;

import android.text.TextUtils;

public class SDKValid {
    /**
     * True for a non-null, non-empty string.
     */
    public static boolean IsValidString(String s) {
        // TextUtils checks only length, so a whitespace-only string counts as valid.
        return !TextUtils.isEmpty(s);
    }
}
