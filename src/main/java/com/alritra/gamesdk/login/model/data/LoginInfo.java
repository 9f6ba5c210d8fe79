package com.alritra.gamesdk.login.model.data;

/**
 * The user of a login answer.
 */
public class LoginInfo {
    /**
     * Gson fills these fields by name, so each must match a key in result.
     */
    public String userId;
    public String userName;
    public String authorCode;
    public String token;
    public String phone;
    public String coins;
}
