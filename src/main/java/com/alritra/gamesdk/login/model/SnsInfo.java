package com.alritra.gamesdk.login.model;

import android.os.Bundle;

import java.util.HashMap;

/**
 * What a channel sign-in gave, kept for a later loginBySnsInfo, checkSnsInfo or bindBySnsId.
 */
public class SnsInfo {
    public String indentity;
    /**
     * The map starts empty rather than null, so callers may put entries without a check.
     */
    public HashMap<String, String> ids = new HashMap<>();
    public Bundle extras;
    public String snsType;
    public String type;

    @Override
    public String toString() {
        return "SnsInfo{indentity=" + indentity + ", ids=" + ids + ", extras=" + extras
                + ", snsType=" + snsType + ", type=" + type + "}";
    }
}
