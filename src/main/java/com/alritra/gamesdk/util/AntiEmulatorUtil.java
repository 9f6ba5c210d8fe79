/*
 * Checks a few android.os.Build strings for emulator markers and only writes the verdict to the
 * SDK log; nothing is returned or stored.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.os.Build;

/**
 * Looks at the build properties for the marks of an emulator and logs the finding.
 */
public class AntiEmulatorUtil {
    private static final AntiEmulatorUtil ins = new AntiEmulatorUtil();

    public static AntiEmulatorUtil getInstance() {
        return ins;
    }

    public void init(Activity activity) {
        // One match is enough, e.g. a MODEL of "Android SDK built for x86" makes emulator true.
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
        SDKLog.i("emulator check: " + (emulator ? "emulator" : "device") + " (" + Build.MODEL + ")");
    }
}
