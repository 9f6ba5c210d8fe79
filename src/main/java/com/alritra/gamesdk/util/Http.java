/*
 * Reads device identifiers: the device id, IMSI, SIM serial, Android ID and the IMEI of slots 0
 * and 1. Each read is wrapped in a Callable and handed to read, which turns a null result or any
 * exception into "". Most Encrypt variants take the Context as an argument. getImei and the two
 * slot readers use SDKWrapper's context instead, which must be set first. An unreadable id still
 * goes through desEncodeString, as "".
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alritra.gamesdk.api.SDKWrapper;

import java.util.concurrent.Callable;

/**
 * Device ids from TelephonyManager and Settings; "" where the read is refused or gives nothing.
 * The "Encrypt" ones go through AlriTraUtil.desEncodeString.
 */
public class Http {
    /**
     * This is the one reader that returns the raw value without passing it through
     * desEncodeString.
     */
    public static String getImei() {
        return read(new Callable<String>() {
            @Override
            public String call() {
                return tm(SDKWrapper.getInstance().getContext()).getDeviceId();
            }
        });
    }

    public static String getEncryptDeviceId(Context context) {
        return AlriTraUtil.desEncodeString(read(new Callable<String>() {
            @Override
            public String call() {
                // context is a parameter captured by the anonymous Callable; this compiles because
                // the parameter is never reassigned.
                return tm(context).getDeviceId();
            }
        }));
    }

    public static String getEncryptIMSI(Context context) {
        return AlriTraUtil.desEncodeString(read(new Callable<String>() {
            @Override
            public String call() {
                return tm(context).getSubscriberId();
            }
        }));
    }

    public static String getEncryptICCID(Context context) {
        return AlriTraUtil.desEncodeString(read(new Callable<String>() {
            @Override
            public String call() {
                return tm(context).getSimSerialNumber();
            }
        }));
    }

    public static String getEncryptAndroidId(Context context) {
        return AlriTraUtil.desEncodeString(read(new Callable<String>() {
            @Override
            public String call() {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }));
    }

    public static String getEncryptImei1() {
        return AlriTraUtil.desEncodeString(read(new Callable<String>() {
            @Override
            public String call() {
                return tm(SDKWrapper.getInstance().getContext()).getImei(0);
            }
        }));
    }

    public static String getEncryptImei2() {
        return AlriTraUtil.desEncodeString(read(new Callable<String>() {
            @Override
            public String call() {
                return tm(SDKWrapper.getInstance().getContext()).getImei(1);
            }
        }));
    }

    private static TelephonyManager tm(Context context) {
        // getSystemService can return null, e.g. on a device without telephony. The
        // NullPointerException that follows in the caller's call() is caught by read.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String read(Callable<String> reader) {
        try {
            String value = reader.call();
            return value == null ? "" : value;
        } catch (Exception e) {
            // SecurityException where the phone-state permission is refused
            return "";
        }
    }
}
