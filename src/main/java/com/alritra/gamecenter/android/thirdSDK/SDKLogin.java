package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * A channel plug-in that signs the user in; registered in LoginSDKs.
 */
public interface SDKLogin {
    /**
     * The Login carries in sdkName the type this plug-in was registered under.
     */
    void login(LoginEventData.Login login);

    void switchLogin(LoginEventData.Login login);
}
