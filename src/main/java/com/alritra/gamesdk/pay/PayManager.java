/*
 * Handles a pay request published on PAY_BEGIN: it stores the request's callback, then either
 * opens a charge order directly or first tries to consume diamonds and falls back to a charge when
 * the server reports a short balance. A charge hands the order to the first server-offered pay
 * type that has a registered plug-in, and a wxwap pay is remembered so that onResume can report it
 * settled. getIns must run before any PAY_BEGIN is published, since it makes the subscription;
 * results reach the game through the pay callback set in begin.
 */
package com.alritra.gamesdk.pay;

import android.app.Activity;

import com.alritra.gamecenter.android.third.WeixinWap;
import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventConsts;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Receives PAY_BEGIN: a direct charge, or diamonds consumed (charged when the balance is short).
 */
public class PayManager {
    private static PayManager ins = null;
    /**
     * The last wxwap pay handed to its plug-in; its orderInfo is set when the order goes to WeixinWap.
     */
    private PayEventData.PayData wxwapData = null;

    /**
     * Shared error path for both requests: lets the SDK handle the network error, then fails the
     * pay with the exception message.
     */
    private final Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable e) {
            SDKWrapper.getInstance().handledNetworkError(e);
            callback(SDKCallBack.Pay.PAY_CODE_FAILED, e.getMessage());
        }
    };

    public static PayManager getIns() {
        // The subscription is made only when the instance is first created, so repeated getIns
        // calls add no further handlers.
        if (ins == null) {
            ins = new PayManager();
            EventBus.subscribe(EventConsts.PAY_BEGIN, new EventHandler<PayEventData.PayReq>() {
                @Override
                public void call(PayEventData.PayReq payReq) {
                    ins.begin(payReq);
                }
            });
        }
        return ins;
    }

    private void begin(final PayEventData.PayReq payReq) {
        // Set first so that callback and onError, which read the stored callback, answer this
        // request.
        SDKCallBacks.getIns().setPayCallback(payReq.pay);
        if (payReq.productType != PayEventData.ProductType.CONSUME_DIAMOND) {
            charge(payReq);
            return;
        }
        PayNetMsgCenter.getIns().consume(payReq).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject json) {
                JSONObject result = json.optJSONObject("result");
                // A missing code reads as -1, which falls to the failure branch with the server's
                // info text.
                int code = result.optInt("code", -1);
                if (code == 0) {
                    callback(SDKCallBack.Pay.PAY_CODE_SUCCESS, json.toString());
                } else if (code == 2) {
                    // balance short: charge (PayNetMsgCenter adds mustcharge=1 to the order)
                    charge(payReq);
                } else {
                    callback(SDKCallBack.Pay.PAY_CODE_FAILED, result.optString("info"));
                }
            }
        }, onError);
    }

    /**
     * Pays with the first offered pay type that a plug-in registered.
     */
    private void charge(final PayEventData.PayReq payReq) {
        PayNetMsgCenter.getIns().charge(payReq).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject json) {
                JSONObject result = json.optJSONObject("result");
                JSONArray types = result.optJSONArray("payType");
                // Pay types are tried in server order; a missing array runs no iterations and ends
                // in the failure callback below.
                for (int i = 0; types != null && i < types.length(); i++) {
                    String name = types.optJSONObject(i).optString("paytype");
                    SDKPayImpl sdk = PaySDKs.get().getSDK(name);
                    if (sdk != null) {
                        PayEventData.PayData payData = new PayEventData.PayData();
                        payData.payType = new PayType();
                        payData.payType.paytype = name;
                        payData.payReq = payReq;
                        payData.productInfo = new ProductInfo();
                        payData.productInfo.prodId = result.optJSONObject("product").optString("prodId");
                        // Cleared for any other type, so a stale wxwap pay is not settled by a
                        // later onResume.
                        wxwapData = "wxwap".equals(name) ? payData : null;
                        sdk.getOrderInfo(payData);
                        // Only the first matching plug-in gets the order.
                        return;
                    }
                }
                callback(SDKCallBack.Pay.PAY_CODE_FAILED, "没有可用的支付方式 " + result.optString("info"));
            }
        }, onError);
    }

    private void callback(int code, String msg) {
        SDKCallBacks.getIns().getPayCallBack().callback(code, msg);
    }

    /**
     * Back in the game after the WeChat page: the wxwap order WeixinWap holds is settled once.
     */
    public void onResume(Activity activity) {
        if (wxwapData != null && wxwapData.orderInfo != null) {
            // Cleared before the callback so a second resume cannot settle the same order again.
            wxwapData = null;
            WeixinWap.getIns().callback(SDKCallBack.Pay.PAY_CODE_SUCCESS, "wxwap back");
        }
    }
}
