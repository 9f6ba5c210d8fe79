/*
 * Process-wide registry of exit plug-ins; ThirdSDKWrapper looks one up by the sdkName an exit
 * event carries.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

public class DestroySDKs extends SDKRegistry<SDKDestroy> {
    private static final DestroySDKs ins = new DestroySDKs();

    public static DestroySDKs get() {
        return ins;
    }
}
