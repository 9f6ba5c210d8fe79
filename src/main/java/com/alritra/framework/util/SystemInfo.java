package com.alritra.framework.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alritra.gamesdk.util.Http;
import com.alritra.gomoku.uc.BuildConfig;
import com.alritra.libs.log.Log;

/**
 * Device information, gathered once the permissions are granted.
 */
public class SystemInfo {
    private static final SystemInfo ins = new SystemInfo();
    /**
     * True by default only in debug builds.
     */
    public boolean isShowJavaLog = BuildConfig.DEBUG;
    private Context context = null;

    public static SystemInfo getInstance() {
        return ins;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reads the model, system version, Android id and, where READ_PHONE_STATE allows, the device id.
     */
    public void gatherInfo() {
        // setContext must have run before this; with no context the call throws.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Parts are joined by "|"; a null part prints as "null".
        String deviceInfo = Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + androidId + "|" + Http.getImei();
        Log.i("SystemInfo", "device info: " + deviceInfo);
    }
}
