/*
 * Process-wide registry of payment plug-ins, keyed by name like the login and exit registries.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;

public class PaySDKs extends SDKRegistry<SDKPayImpl> {
    private static final PaySDKs ins = new PaySDKs();

    public static PaySDKs get() {
        return ins;
    }
}
