/*
 * Supplies a random per-install UUID, kept under "uuid_v4" in the "alritra_device" preferences,
 * and the Wi-Fi MAC address, either plain or passed through AlriTraUtil.desEncodeString. Both read
 * their context from SDKWrapper, which must be set before the first call.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.alritra.gamesdk.api.SDKWrapper;

import java.util.UUID;

/**
 * The install's v4 UUID (kept in the app's preferences) and the Wi-Fi MAC address.
 */
public class CMacAddr2 {
    private static final CMacAddr2 ins = new CMacAddr2();

    public static CMacAddr2 getins() {
        return ins;
    }

    public String getUuid() {
        SharedPreferences sp = SDKWrapper.getInstance().getContext().getSharedPreferences("alritra_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid_v4", null);
        // The UUID is created only on the first call; commit() writes it synchronously, so every
        // later call reads back the same value.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid_v4", uuid).commit();
        }
        return uuid;
    }

    /**
     * "" when Wi-Fi gives no address.
     */
    public String getMacAddress() {
        // Any exception, such as a null WifiManager or connection info, falls back to "".
        try {
            WifiManager wm = (WifiManager) SDKWrapper.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public String getEncryptMac() {
        return AlriTraUtil.desEncodeString(getMacAddress());
    }
}
