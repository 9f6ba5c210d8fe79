/*
 * Reads getOrderInfo's JSON text into the base result fields and an OrderInfo; a JSONException is
 * logged and the object is still returned.
 */
package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.data.ApiResult;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getOrderInfo's answer; orderInfo stays null when the answer carries none.
 */
public class OrderInfoResult4WX extends ApiResult {
    public OrderInfo orderInfo;

    public OrderInfoResult4WX parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            parse(json);
            // getJSONObject throws when result is absent, which skips orderInfo; text that is not
            // JSON fails earlier, at the constructor.
            JSONObject o = json.getJSONObject("result").optJSONObject("orderInfo");
            if (o != null) {
                orderInfo = new OrderInfo();
                // optString gives an empty string for a missing key; chargeData is null when
                // absent or not an object.
                orderInfo.platformOrderId = o.optString("platformOrderId");
                orderInfo.chargeType = o.optString("chargeType");
                orderInfo.buttonName = o.optString("buttonName");
                orderInfo.chargeTotal = o.optString("chargeTotal");
                orderInfo.chargeData = o.optJSONObject("chargeData");
            }
        } catch (JSONException e) {
            SDKLog.e("order answer", e);
        }
        return this;
    }
}
