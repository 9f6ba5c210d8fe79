package com.alritra.gamesdk.pay.model;

import org.json.JSONObject;

/**
 * An order opened by the server (getOrderInfo's result.orderInfo).
 */
public class OrderInfo {
    /**
     * OrderInfoResult4WX fills these: absent strings become "" and an absent chargeData stays
     * null.
     */
    public String platformOrderId;
    public String chargeType;
    public String buttonName;
    public String chargeTotal;
    public JSONObject chargeData;
}
