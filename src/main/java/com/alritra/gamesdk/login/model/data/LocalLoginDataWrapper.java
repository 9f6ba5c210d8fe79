/*
 * Copies the five login fields of a stored account into a plain object through read, and compares
 * copies by those five fields alone.
 */
package com.alritra.gamesdk.login.model.data;

import com.alritra.gamesdk.login.model.LocalLoginData;

import java.util.Objects;

/**
 * A plain copy of a stored account, for lists and for Gson.
 */
public class LocalLoginDataWrapper {
    /** No account: every field null. */
    public static final LocalLoginDataWrapper EMPTY = new LocalLoginDataWrapper();

    private String id;
    private String token;
    private String phone;
    private String time;
    private String pwd;

    /**
     * Overwrites all five fields from the record; name, coins, juan and oldData are not copied.
     */
    public void read(LocalLoginData d) {
        id = d.getId();
        token = d.getToken();
        phone = d.getPhone();
        time = d.getTime();
        pwd = d.getPwd();
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocalLoginDataWrapper))
            return false;
        LocalLoginDataWrapper w = (LocalLoginDataWrapper) o;
        // The comparison is null-tolerant, so two wrappers that were never read, such as a new one
        // and EMPTY, are equal.
        return Objects.equals(id, w.id) && Objects.equals(token, w.token) && Objects.equals(phone, w.phone)
                && Objects.equals(time, w.time) && Objects.equals(pwd, w.pwd);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal wrappers give equal hashes.
        return Objects.hash(id, token, phone, time, pwd);
    }
}
