package com.alritra.gamesdk.gameutil.model;

import com.alritra.gamesdk.api.SDKCallBack;

public class GameUtilModel {

    /**
     * Data of VIEW_SHOW_SERVICE: the callback told when the service view is closed.
     */
    public static class SERVICE {
        public SDKCallBack.UserInfo callback;
    }
}
