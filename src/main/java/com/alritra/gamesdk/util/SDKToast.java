/*
 * Shows a short toast using SDKWrapper's context, which must be set before the call.
 */
package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKWrapper;

public class SDKToast {
    public static void Toast(String msg) {
        android.widget.Toast.makeText(SDKWrapper.getInstance().getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
