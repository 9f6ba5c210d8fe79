/*
 * Declares the pay calls under open/v4/pay for Retrofit 1 with RxJava. Each method turns its
 * arguments into query parameters named by the annotations and returns an Observable that gives
 * the server's JSON body as a Gson JsonObject. Every argument is a String matched by position, so
 * swapping two of them still compiles but sends each value under the other's name. Two calls also
 * take a QueryMap, whose entries are added as further query parameters beside the named ones.
 */
package com.alritra.gamesdk.pay.network;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import rx.Observable;

/**
 * Pay calls of the SDK server; the arguments come in the order PayNetMsgCenter passes them.
 */
public interface DiamondService {

    /**
     * Looks up one order by platformOrderId for the given user, app and client; chargeType and
     * queryType are sent as two more query parameters.
     */
    @GET("open/v4/pay/queryOrder")
    Observable<JsonObject> queryOrder(@Query("platformOrderId") String platformOrderId,
                                      @Query("userId") String userId,
                                      @Query("authorCode") String authorCode,
                                      @Query("appId") String appId,
                                      @Query("clientId") String clientId,
                                      @Query("chargeType") String chargeType,
                                      @Query("queryType") String queryType);

    /**
     * Here the order id is sent as orderId, while queryOrder sends it as platformOrderId. The name
     * "reson" is the parameter name in the request, so correcting its spelling changes what the
     * server receives.
     */
    @GET("open/v4/pay/cancelOrder")
    Observable<JsonObject> cancelOrder(@Query("authorCode") String authorCode,
                                       @Query("userId") String userId,
                                       @Query("clientId") String clientId,
                                       @Query("appId") String appId,
                                       @Query("orderId") String orderId,
                                       @Query("payType") String payType,
                                       @Query("errInfo") String errInfo,
                                       @Query("reson") String reson);

    /**
     * Takes thirteen String arguments in a fixed order; the five ty-prefixed parameters are sent
     * exactly as they are spelled here.
     */
    @GET("open/v4/pay/getPaytype")
    Observable<JsonObject> getPaytype(@Query("prodId") String prodId,
                                      @Query("prodName") String prodName,
                                      @Query("userId") String userId,
                                      @Query("appId") String appId,
                                      @Query("gameId") String gameId,
                                      @Query("prodCount") String prodCount,
                                      @Query("appInfo") String appInfo,
                                      @Query("clientId") String clientId,
                                      @Query("tyPackageName") String tyPackageName,
                                      @Query("tyGameName") String tyGameName,
                                      @Query("tySubGameName") String tySubGameName,
                                      @Query("tyChannelName") String tyChannelName,
                                      @Query("tyVersionName") String tyVersionName);

    /**
     * The six named parameters identify the user, app, game and product; queryMap carries whatever
     * extra parameters the caller puts in it.
     */
    @GET("open/v4/pay/consumeDiamond")
    Observable<JsonObject> consumeDiamond(@Query("userId") String userId,
                                          @Query("appId") String appId,
                                          @Query("gameId") String gameId,
                                          @Query("tyGameName") String tyGameName,
                                          @Query("prodId") String prodId,
                                          @Query("clientId") String clientId,
                                          @QueryMap HashMap<String, String> queryMap);

    /**
     * Has the same shape as getPaytype but adds chargeType and a QueryMap for extra parameters,
     * and has no prodName, prodCount or appInfo.
     */
    @GET("open/v4/pay/getOrderInfo")
    Observable<JsonObject> getOrderInfo(@Query("prodId") String prodId,
                                        @Query("chargeType") String chargeType,
                                        @Query("userId") String userId,
                                        @Query("appId") String appId,
                                        @Query("gameId") String gameId,
                                        @Query("clientId") String clientId,
                                        @Query("tyPackageName") String tyPackageName,
                                        @Query("tyGameName") String tyGameName,
                                        @Query("tySubGameName") String tySubGameName,
                                        @Query("tyChannelName") String tyChannelName,
                                        @Query("tyVersionName") String tyVersionName,
                                        @QueryMap HashMap<String, String> queryMap);
}
