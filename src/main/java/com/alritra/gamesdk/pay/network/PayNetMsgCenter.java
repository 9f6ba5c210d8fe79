/*
 * Builds the payment network requests and returns them as RxJava Observables of JSONObject, each
 * passed through a TyTransformer JSON transformer. A lazily created singleton gets a
 * DiamondService from SDKWrapper's Retrofit instance and copies the app id, client id and the
 * package, game, sub-game, channel and version names from SDKWrapper into fields. refreshApi
 * repeats both steps. The uid is read from SDKWrapper on every request, and queryOrder and
 * cancelOrder also read the auth code, app id and client id live. charge, consume and getOrderInfo
 * send the request's own "appId" extra instead of the cached app id when that extra is non-empty.
 */
package com.alritra.gamesdk.pay.network;

import android.text.TextUtils;

import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;

public class PayNetMsgCenter {
    /**
     * Shared instance; getIns creates it and runs init on the first call.
     */
    private static PayNetMsgCenter ins = null;
    /**
     * Null until init runs; getIns always runs init before returning a new instance.
     */
    private DiamondService diamondService = null;
    private String appId;
    private String clientId;

    /**
     * Copied from SDKWrapper by initBaseParams and not re-read until refreshApi, so a later change
     * in SDKWrapper is only seen after that call.
     */
    private String tyPackageName;
    private String tyGameName;
    private String tySubGameName;
    private String tyChannelName;
    private String tyVersionName;

    private SDKWrapper sdkWrapper = SDKWrapper.getInstance();

    /**
     * init runs once, when the instance is created; later calls return the same object without
     * re-reading SDKWrapper.
     */
    public static PayNetMsgCenter getIns() {
        if (ins == null) {
            ins = new PayNetMsgCenter();
            ins.init();
        }
        return ins;
    }

    public void init() {
        diamondService = sdkWrapper.getRetrofit().create(DiamondService.class);
        initBaseParams();
    }

    /**
     * Does the same work as init; call it after SDKWrapper's Retrofit or base values change so
     * later requests use the new service and the new fields.
     */
    public void refreshApi() {
        diamondService = sdkWrapper.getRetrofit().create(DiamondService.class);
        initBaseParams();
    }

    private void initBaseParams() {
        tyPackageName = SDKWrapper.getInstance().getPackageName();
        tyGameName = SDKWrapper.getInstance().getGameName();
        tySubGameName = SDKWrapper.getInstance().getSubGameName();

        tyChannelName = SDKWrapper.getInstance().getChannelName();
        tyVersionName = SDKWrapper.getInstance().getVersionName();
        appId = SDKWrapper.getInstance().getAppId();
        clientId = SDKWrapper.getInstance().getClientId();
    }

    /**
     * get uid
     */
    private String getUID() {
        // Read on every request rather than cached, so a uid that changes after init is still
        // sent.
        return SDKWrapper.getInstance().getUid();
    }

    /**
     * Uses SDKWrapper's current app id and client id rather than the cached fields, and passes
     * false to the transformer, while charge, consume and getOrderInfo use its no-argument form.
     */
    public Observable<JSONObject> queryOrder(String platformOrderId, String chargeType) {
        return diamondService
                .queryOrder(platformOrderId, getUID(),
                        sdkWrapper.getAuthCode(),
                        sdkWrapper.getAppId(),
                        sdkWrapper.getClientId(),
                        chargeType,
                        "1")
                .compose(TyTransformer.<JSONObject>getJsonTransformer(false));
    }

    /**
     * Sends the cancel event's order id, pay type, error info and reson fields as they stand,
     * after the auth code, uid, client id and app id.
     */
    public Observable<JSONObject> cancelOrder(PayEventData.ChargeCancel data) {
        return diamondService.cancelOrder(
                sdkWrapper.getAuthCode(),
                getUID(),
                sdkWrapper.getClientId(),
                sdkWrapper.getAppId(),
                data.orderId,
                data.payType,
                data.errInfo,
                data.reson).compose(TyTransformer.<JSONObject>getJsonTransformer(false));
    }

    /**
     * 获取支付方式
     *
     * @param payReq
     * @return
     */
    public Observable<JSONObject> charge(PayEventData.PayReq payReq) {
        // A null extra map counts as no override, and the cast expects a String under "appId". For
        // example, {"appId":"x"} sends "x", while a missing or empty value uses the cached appId.
        String useAppId = payReq.extra == null ? null : (String) payReq.extra.get("appId");
        if (!TextUtils.isEmpty(useAppId)) {
            // This branch and the else branch differ only in the app id argument.
            return diamondService
                    .getPaytype(
                            payReq.prodId,
                            payReq.prodName,
                            getUID(),
                            useAppId,
                            payReq.gameId,
                            payReq.prodCount,
                            payReq.appInfo,
                            clientId,
                            tyPackageName,
                            tyGameName,
                            tySubGameName,
                            tyChannelName,
                            tyVersionName)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        } else {
            return diamondService
                    .getPaytype(
                            payReq.prodId,
                            payReq.prodName,
                            getUID(),
                            appId,
                            payReq.gameId,
                            payReq.prodCount,
                            payReq.appInfo,
                            clientId,
                            tyPackageName,
                            tyGameName,
                            tySubGameName,
                            tyChannelName,
                            tyVersionName)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        }
    }

    /**
     * 钻石方式购买道具
     *
     * @param payReq
     * @return
     */
    public Observable<JSONObject> consume(PayEventData.PayReq payReq) {
        // Extra query fields for the diamond consume call; the request's appInfo is sent under the
        // key "prodOrderId".
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("prodCount", payReq.prodCount);
        queryMap.put("prodOrderId", payReq.appInfo);
        queryMap.put("tySubGameName", tySubGameName);
        queryMap.put("tyVersionName", tyVersionName);
        // The same app id override as in charge: a non-empty "appId" extra wins over the cached
        // appId.
        String useAppId = payReq.extra == null ? null : (String) payReq.extra.get("appId");
        if (!TextUtils.isEmpty(useAppId)) {
            return diamondService
                    .consumeDiamond(
                            getUID()
                            , useAppId
                            , payReq.gameId
                            , tyGameName
                            , payReq.prodId
                            , clientId
                            , queryMap)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        } else {
            return diamondService
                    .consumeDiamond(
                            getUID()
                            , appId
                            , payReq.gameId
                            , tyGameName
                            , payReq.prodId
                            , clientId
                            , queryMap)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        }
    }

    /**
     * get order info by diamondService
     *
     * @param payData
     * @return
     */
    public Observable<JSONObject> getOrderInfo(PayEventData.PayData payData) {
        // queryMap is the caller's own payData.extraMap, not a copy, so the puts below add to that
        // map and stay in it after this call.
        String prodId = payData.productInfo.prodId;
        String chargeType = payData.payType.paytype;
        HashMap<String, String> queryMap = payData.extraMap;
        // "mustcharge" is only added for CONSUME_DIAMOND products; for other types this method
        // does not touch the key.
        if (payData.payReq.productType == PayEventData.ProductType.CONSUME_DIAMOND) {
            queryMap.put("mustcharge", "1");
        }
        queryMap.put("prodOrderId", payData.payReq.appInfo);
        // The key is written even when there is no "wxAppId" extra, with a null value, which
        // HashMap allows.
        queryMap.put("wxAppId", payData.payReq.extra == null ? null : (String) payData.payReq.extra.get("wxAppId"));
        String useAppId = payData.payReq.extra == null ? null : (String) payData.payReq.extra.get("appId");
        // The same app id override rule as in charge and consume.
        if (!TextUtils.isEmpty(useAppId)) {
            return diamondService
                    .getOrderInfo(prodId, chargeType, getUID(),
                            useAppId,
                            payData.payReq.gameId, clientId,
                            tyPackageName,
                            tyGameName,
                            tySubGameName,
                            tyChannelName,
                            tyVersionName,
                            queryMap)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        } else {
            return diamondService
                    .getOrderInfo(prodId, chargeType, getUID(), appId, payData.payReq.gameId, clientId,
                            tyPackageName,
                            tyGameName,
                            tySubGameName,
                            tyChannelName,
                            tyVersionName,
                            queryMap)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        }
    }


}
