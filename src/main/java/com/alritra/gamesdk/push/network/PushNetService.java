/*
 * Retrofit interface for submitting a push token. Both methods POST to the same path, send every
 * argument as a URL query parameter instead of a body, and return the reply as an observable Gson
 * JsonObject. The second overload adds a cloudId parameter; TokenPusher calls the eight-argument
 * form.
 */
package com.alritra.gamesdk.push.network;

import com.google.gson.JsonObject;

import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface PushNetService {

    /**
     * Each argument maps to the query name in its annotation, so pushToken is sent as "token" and
     * packageName as "package".
     */
    @POST("open/v3/push/submitPushToken")
    Observable<JsonObject> feedPushToken(@Query("type") String type,
                                         @Query("authorCode") String authorCode,
                                         @Query("token") String pushToken,
                                         @Query("userId") String userId,
                                         @Query("clientId") String clientId,
                                         @Query("package") String packageName,
                                         @Query("accessId") String accessId,
                                         @Query("appId") String appId);

    /**
     * Same endpoint, with an extra cloudId query parameter.
     */
    @POST("open/v3/push/submitPushToken")
    Observable<JsonObject> feedPushToken(@Query("type") String type,
                                         @Query("authorCode") String authorCode,
                                         @Query("token") String pushToken,
                                         @Query("userId") String userId,
                                         @Query("clientId") String clientId,
                                         @Query("package") String packageName,
                                         @Query("accessId") String accessId,
                                         @Query("appId") String appId,
                                         @Query("cloudId") String cloudId);

}
