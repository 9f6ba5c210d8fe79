package com.alritra.gamesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 * The login type each user id signed in with on this device.
 */
public class UserSourceHelper {

    /**
     * Every call looks the preferences up again, so SDKWrapper must already hold a context.
     */
    private static SharedPreferences prefs() {
        return SDKWrapper.getInstance().getContext().getSharedPreferences("alritra_user_source", Context.MODE_PRIVATE);
    }

    /** The caller commits the returned editor. */
    public static SharedPreferences.Editor write(String userId, String loginType) {
        return prefs().edit().putString(userId, loginType);
    }

    /** The recorded login type, "" when none. */
    public static String get(String userId) {
        return prefs().getString(userId, "");
    }

    /** True when a source is recorded for that user on this device. */
    public static boolean visible(String userId) {
        // This is true even when the recorded type is an empty string, which get cannot tell apart
        // from none.
        return prefs().contains(userId);
    }
}
