package com.alritra.gamesdk.gameutil;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;
import retrofit.http.Url;
import rx.Observable;

/**
 * Sends parameters to a full url: as a query (GET) or as a form (POST).
 */
public interface GameUtilService {

    @GET
    Observable<JsonObject> sendMsg(@Url String url, @QueryMap Map<String, String> params);

    /**
     * The parameters go form-encoded in the body.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> sendMsgPost(@Url String url, @FieldMap Map<String, String> params);
}
