/*
 * Retrofit interface for BI log calls. @Url makes each call go to the full url given rather than
 * to a path under the base url. plainPost sends a raw body and returns the raw response.
 */
package com.alritra.gamesdk.log.network;

import com.google.gson.JsonObject;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;
import retrofit.http.Url;

import rx.Observable;

/**
 * BI log calls; each takes the full URL to call.
 */
public interface LogNetService {

    @GET
    Observable<JsonObject> feedBack(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Observable<ResponseBody> plainPost(@Url String url, @Body RequestBody body);
}
