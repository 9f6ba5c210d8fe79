package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;

/**
 * Receives the sns id a channel sign-in produced (SDKSnsLogin logs in with it; GetSnsInfoImp
 * hands it to a getSnsInfo callback).
 */
public interface SnsCallbackHook {
    /**
     * Same arguments as SDKSnsLogin.snsLogin; loginBySnsInfo passes the snsToken as other.
     */
    void snsLogin(String snsId, String other, Bundle extras, SDKCallBack.Sns listener);
}
