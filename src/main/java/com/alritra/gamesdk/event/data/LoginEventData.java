package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.api.SDKCallBack;

public class LoginEventData {

    /**
     * What login, exit and extend events carry to the channel plug-ins.
     */
    public static class Login {
        public String thirdExtendInfo;
        public SDKCallBack.Extend extend;
        public SDKCallBack.Exit exit;
        /**
         * The plug-in name that LoginSDKs or DestroySDKs routes the event by.
         */
        public String sdkName;
    }
}
