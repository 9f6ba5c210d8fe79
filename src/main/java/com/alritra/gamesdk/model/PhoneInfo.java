/*
 * Gathers device and system identifiers on request: each getter reads its value at call time,
 * either from AlriTraUtil or from android.os.Build, and nothing is cached in the object.
 */
package com.alritra.gamesdk.model;

import android.os.Build;

import com.alritra.gamesdk.util.AlriTraUtil;

/**
 * The device information sent with logins, logs and push tokens, read when asked.
 */
public class PhoneInfo {
    public String getDevice() {
        return AlriTraUtil.getDeviceId();
    }

    public String getMac() {
        return AlriTraUtil.getEncryptMac();
    }

    public String getIMEI() {
        return AlriTraUtil.getIMEI();
    }

    public String getIMEI1() {
        return AlriTraUtil.getIMEI1();
    }

    public String getIMEI2() {
        return AlriTraUtil.getIMEI2();
    }

    public String getIMSI() {
        return AlriTraUtil.getIMSI();
    }

    public String getICCID() {
        return AlriTraUtil.getICCID();
    }

    public String getAndroidId() {
        return AlriTraUtil.getAndroidId();
    }

    public String getPhoneType() {
        return AlriTraUtil.getPhoneType();
    }

    public String getDeviceName() {
        return AlriTraUtil.getDeviceName();
    }

    public String getBuildName() {
        // The platform's build id string meant for showing to the user.
        return Build.DISPLAY;
    }

    public String getHardwareName() {
        return Build.HARDWARE;
    }

    public String getOsName() {
        // A fixed value, not read from the device.
        return "android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getApiLevel() {
        // SDK_INT as a decimal string, so an API level of 30 gives "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
