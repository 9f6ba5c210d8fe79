/*
 * Process-wide registry of login plug-ins, looked up by login type name in LoginManager.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

public class LoginSDKs extends SDKRegistry<SDKLogin> {
    private static final LoginSDKs ins = new LoginSDKs();

    public static LoginSDKs get() {
        return ins;
    }
}
