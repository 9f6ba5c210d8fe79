package com.alritra.gamesdk.pay.model;

/**
 * The product of getPaytype's answer.
 */
public class ProductInfo {
    /**
     * This is copied from result.product.prodId and is "" when the answer has no prodId.
     */
    public String prodId;
}
