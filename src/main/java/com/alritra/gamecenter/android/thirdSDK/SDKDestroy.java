package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * A channel plug-in that runs the game's exit; registered in DestroySDKs.
 */
public interface SDKDestroy {
    /**
     * ThirdSDKWrapper passes the exit event's data as the single element.
     */
    void exit(LoginEventData.Login... login);
}
