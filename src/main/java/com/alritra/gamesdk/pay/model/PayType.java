package com.alritra.gamesdk.pay.model;

/**
 * A pay type offered by the server (getPaytype's result.payType entries).
 */
public class PayType {
    /**
     * The name is looked up in PaySDKs; "wxwap" also arms PayManager's resume check.
     */
    public String paytype;
}
