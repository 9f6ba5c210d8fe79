/*
 * Checks AlriTraUtil's helpers under Robolectric. DES string encoding must round-trip with the
 * same key the database uses. Network names and their numeric log codes must follow the shadowed
 * connectivity and telephony state. Version and package values must come from the test
 * application's package. The network test moves one ShadowConnectivityManager through Wi-Fi, then
 * mobile with four radio types, then no connection, so each step relies on the states set before
 * it.
 */
package com.alritra.gamesdk.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlriTraUtilTest {

    @Test
    public void desStringRoundTripUnderTheDbKey() {
        // Mixed ASCII and CJK text checks that multi-byte characters come back intact through
        // encrypt and decrypt.
        String plain = "sns-用户-42";
        String enc = AlriTraUtil.desEncodeString(plain);
        // Decrypting with a DESPlus built from AlriTraDB.key proves that desEncodeString uses that
        // same key.
        assertEquals(plain, new DESPlus(AlriTraDB.key).decrypt(enc));
        assertEquals(plain, AlriTraUtil.desDecodeString(enc));
        // Null input gives null back rather than throwing.
        assertNull(AlriTraUtil.desEncodeString(null));
        assertEquals("x", AlriTraUtil.desDecodeString("x")); // not Base64: left as it is
    }

    @Test
    public void networkTypeFollowsTheConnection() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted up front so the telephony queries in the mobile cases are
        // permitted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        assertEquals("wifi", AlriTraUtil.getNetworkType());
        assertEquals(1, AlriTraUtil.getNetworkType4BiLog());

        // Wi-Fi is dropped before mobile comes up, so only the mobile connection decides the
        // answer.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, true));
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR};
        // The log code is the index plus two: EDGE gives 2G and 2, HSPAP gives 3G and 3, LTE gives
        // 4G and 4, and NR, which has no generation name here, falls back to mobile and 5.
        String[] names = {"2G", "3G", "4G", "mobile"};
        for (int i = 0; i < types.length; i++) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(types[i]);
            assertEquals(names[i], AlriTraUtil.getNetworkType());
            assertEquals(i + 2, AlriTraUtil.getNetworkType4BiLog());
        }
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals("none", AlriTraUtil.getNetworkType());
        assertEquals(0, AlriTraUtil.getNetworkType4BiLog());
        // With no NetworkInfo at all for the mobile type, the lookup must still answer none rather
        // than fail.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi-only device
        assertEquals("none", AlriTraUtil.getNetworkType());
    }

    /**
     * Builds a NetworkInfo whose detailed state, connected flag and type all agree; the subtype is
     * 0 because the radio type is read from the TelephonyManager shadow instead.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    @Test
    public void versionsComeFromThePackage() {
        // The expected values are those of the test application's manifest as Robolectric reads
        // it.
        assertEquals("1.0", AlriTraUtil.getVersion(RuntimeEnvironment.getApplication()));
        assertEquals(1, AlriTraUtil.getPackageVersionCode());
        assertEquals("com.alritra.gomoku.uc", AlriTraUtil.getPackageName());
    }
}
