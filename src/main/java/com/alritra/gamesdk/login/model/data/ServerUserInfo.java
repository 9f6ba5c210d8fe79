package com.alritra.gamesdk.login.model.data;

/**
 * An entry of a login answer's bindList: a user sharing the phone or device.
 */
public class ServerUserInfo {
    /**
     * Gson fills these fields by name from bindList entries, and missing keys stay null.
     */
    public String userId;
    public String userName;
    public String token;
    public String phone;

    @Override
    public String toString() {
        return "ServerUserInfo{userId=" + userId + ", userName=" + userName + ", token=" + token
                + ", phone=" + phone + "}";
    }
}
