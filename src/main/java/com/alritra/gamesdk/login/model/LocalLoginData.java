/*
 * Builds and holds a Realm-stored account record keyed by user id, made either from the logged-in
 * user of a login answer or from one entry of its bindList. Both factories go through create,
 * which stamps the creation time and puts empty strings in the password, coins and juan fields, so
 * coins is the only field that differs between them. Setters let callers change fields afterwards.
 */
package com.alritra.gamesdk.login.model;

import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.model.data.ServerUserInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored account. Queries name the fields ("id", "token", "phone", "time").
 */
public class LocalLoginData extends RealmObject {
    /**
     * Realm keeps one record per id value.
     */
    @PrimaryKey
    private String id;
    private String token;
    private String phone;
    private String time;
    private String pwd;
    private String coins;
    private String juan;
    private String name;
    /**
     * The factories never set this, so it stays false until setOldData is called.
     */
    private boolean oldData;

    public static LocalLoginData fromLoginInfo(LoginInfo info) {
        LocalLoginData d = create(info.userId, info.userName, info.token, info.phone);
        d.coins = info.coins;
        return d;
    }

    public static LocalLoginData fromServerUserInfo(ServerUserInfo info) {
        return create(info.userId, info.userName, info.token, info.phone);
    }

    private static LocalLoginData create(String id, String name, String token, String phone) {
        LocalLoginData d = new LocalLoginData();
        d.id = id;
        d.name = name;
        d.token = token;
        d.phone = phone;
        // Milliseconds since the epoch as a decimal string, taken when the object is built, not
        // when Realm stores it.
        d.time = String.valueOf(System.currentTimeMillis());
        d.pwd = "";
        d.coins = "";
        d.juan = "";
        return d;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setJuan(String juan) {
        this.juan = juan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldData(boolean oldData) {
        this.oldData = oldData;
    }
}
