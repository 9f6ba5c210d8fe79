/*
 * Asks PayNetMsgCenter for an order's state and reports the outcome to the pay callback. Success
 * is reported only when the answer's result object has state "paid"; any other answer, and any
 * error in the stream, is reported as failure.
 */
package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Asks the server whether an order is paid and tells the pay callback.
 */
public class QueryOrder {

    public void queryOrderStatus(PayEventData.PayData payData) {
        PayNetMsgCenter.getIns().queryOrder(payData.orderInfo.platformOrderId, payData.orderInfo.chargeType)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject json) {
                        // optJSONObject and optString give null or "" instead of throwing, so
                        // {"result":{"state":"unpaid"}} and {} both end as PAY_CODE_FAILED, with
                        // the whole JSON as the message.
                        JSONObject result = json.optJSONObject("result");
                        boolean paid = result != null && "paid".equals(result.optString("state"));
                        SDKCallBacks.getIns().getPayCallBack().callback(paid ? SDKCallBack.Pay.PAY_CODE_SUCCESS
                                : SDKCallBack.Pay.PAY_CODE_FAILED, json.toString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        SDKLog.e("queryOrder", e);
                        SDKCallBacks.getIns().getPayCallBack().callback(SDKCallBack.Pay.PAY_CODE_FAILED, e.getMessage());
                    }
                });
    }
}
