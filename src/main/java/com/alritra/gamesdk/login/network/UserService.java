/*
 * Declares the user and login HTTP calls as a Retrofit interface: each method names an endpoint
 * path and an HTTP verb, and Retrofit builds the request from the annotated arguments. Most
 * arguments go in the URL as query parameters, while the POST methods move only their @Field
 * arguments into a form-encoded body. Every method returns an RxJava Observable of a Gson
 * JsonObject, so callers get the raw JSON reply and must read the server's result fields
 * themselves. The interface keeps no state of its own.
 */
package com.alritra.gamesdk.login.network;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * No implementation appears in the code; an instance comes from a Retrofit rest adapter, which
 * joins each path below to the base endpoint it was built with.
 */
public interface UserService {

    /**
     * Takes only clientId and appId as query parameters, with clientId first, which is the reverse
     * of most other methods, so callers passing arguments by position must match this order.
     */
    @GET("open/v4/user/getSmsBindCode")
    Observable<JsonObject> getSmsConfig(@Query("clientId") String clientId, @Query("appId") String appId);

    /**
     * The bindOrderId argument is sent as-is next to appId and clientId, and the reply comes back
     * unparsed as a JsonObject.
     */
    @GET("open/v4/user/checkSmsBindCode")
    Observable<JsonObject> checkSmsBind(@Query("appId") String appId,
                                        @Query("clientId") String clientId,
                                        @Query("bindOrderId") String bindOrderId);

    /**
     * All five arguments are Strings, so arguments passed in the wrong position still compile;
     * whatfor and userId are sent under exactly those query names.
     */
    @GET("open/v4/user/sendSmsVerifyCode")
    Observable<JsonObject> getSmsLoginVerifyCode(@Query("appId") String appId,
                                                 @Query("clientId") String clientId,
                                                 @Query("mobile") String mobile,
                                                 @Query("whatfor") String whatfor,
                                                 @Query("userId") String userId);

    /**
     * The mobile number and the code the user entered are both sent as query parameters, next to
     * appId and clientId.
     */
    @GET("open/v4/user/checkSmsVerifyCode")
    Observable<JsonObject> checkSmsVerifyCode(@Query("appId") String appId,
                                              @Query("clientId") String clientId,
                                              @Query("mobile") String mobile,
                                              @Query("vcode") String vcode);

    /**
     * Sends the device description (phoneType, deviceName, mac, imei, imsi, androidId, iccid) plus
     * clientSdk; the Java parameter packageName is sent under the query name package.
     */
    @GET("open/v4/user/getLoginType")
    Observable<JsonObject> configLoginWay(@Query("appId") String appId,
                                          @Query("deviceId") String deviceId,
                                          @Query("clientId") String clientId,
                                          @Query("phoneType") String phoneType,
                                          @Query("deviceName") String deviceName,
                                          @Query("mac") String mac,
                                          @Query("imei") String imei,
                                          @Query("imsi") String imsi,
                                          @Query("androidId") String androidId,
                                          @Query("iccid") String iccid,
                                          @Query("clientSdk") String clientSdk,
                                          @Query("package") String packageName);

    /**
     * Identifies the caller by token only, alongside appId and clientId.
     */
    @GET("open/v4/user/listUser")
    Observable<JsonObject> listSamePhoneUser(@Query("appId") String appId,
                                             @Query("clientId") String clientId,
                                             @Query("token") String token);

    /**
     * Besides the fixed parameters, versionCode is an int that Retrofit turns into its decimal
     * string, so 42 becomes versionCode=42. Every entry of extraParams is appended as a further
     * query parameter, and a key that repeats a fixed name such as appId adds a second parameter
     * rather than replacing the first.
     */
    @GET("open/v4/user/loginByToken")
    Observable<JsonObject> loginByToken(@Query("appId") String appId,
                                        @Query("clientId") String clientId,
                                        @Query("token") String token,
                                        @Query("phoneType") String phoneType,
                                        @Query("deviceName") String deviceName,
                                        @Query("mac") String mac,
                                        @Query("imei") String imei,
                                        @Query("imsi") String imsi,
                                        @Query("androidId") String androidId,
                                        @Query("iccid") String iccid,
                                        @Query("packageName") String packageName,
                                        @Query("channelName") String channelName,
                                        @Query("buildNumber") String buildNumber,
                                        @Query("versionCode") int versionCode,
                                        @Query("uuid_v4") String uuidV4,
                                        @Query("imei1") String imei1,
                                        @Query("imei2") String imei2,
                                        @QueryMap HashMap<String, String> extraParams);

    /**
     * Uses the root path, so every value, including the sign computed by the caller, travels in
     * the query string; the query names here are lower-case (userid, clientid, gameid) unlike the
     * camelCase names elsewhere.
     */
    @GET("/")
    Observable<JsonObject> reportUser(@Query("act") String act, @Query("userid") String userId,
                                      @Query("clientid") String clientId, @Query("gameid") String gameId,
                                      @Query("accused_userid") String accusedUserId, @Query("type") String type,
                                      @Query("sign") String sign);

    /**
     * Like the other v6 calls, sends a device fingerprint of imei, androidId, mac and uuid ahead
     * of the call-specific values; here mobile and type follow it.
     */
    @GET("/open/v6/user/sendSmsCode")
    Observable<JsonObject> getVerifyCode(@Query("appId") String appId,
                                         @Query("clientId") String clientId,
                                         @Query("imei") String imei,
                                         @Query("androidId") String androidId,
                                         @Query("mac") String mac,
                                         @Query("uuid") String uuid,
                                         @Query("mobile") String mobile,
                                         @Query("type") String type);

    /**
     * Next to the same device fingerprint, userId, passwd, vcode, mobile and the free-form extra
     * string are all carried in the query string of a GET.
     */
    @GET("/open/v6/user/unbindMobile")
    Observable<JsonObject> exchangeMobile(@Query("appId") String appId,
                                          @Query("clientId") String clientId,
                                          @Query("imei") String imei,
                                          @Query("androidId") String androidId,
                                          @Query("mac") String mac,
                                          @Query("uuid") String uuid,
                                          @Query("userId") String userId,
                                          @Query("passwd") String passwd,
                                          @Query("vcode") String vcode,
                                          @Query("mobile") String mobile,
                                          @Query("extra") String extra);

    /**
     * Uses the same device fingerprint as the other v6 calls, followed by mobile and userId.
     */
    @GET("/open/v6/user/accountInfoCheck")
    Observable<JsonObject> v6AccountInfoCheck(@Query("appId") String appId,
                                              @Query("clientId") String clientId,
                                              @Query("imei") String imei,
                                              @Query("androidId") String androidId,
                                              @Query("mac") String mac,
                                              @Query("uuid") String uuid,
                                              @Query("mobile") String mobile,
                                              @Query("userId") String userId);

    @FormUrlEncoded
    @POST("open/v4/user/checkPassword")
    Observable<JsonObject> checkPassword(@Query("appId") String appId,
                                         @Query("clientId") String clientId,
                                         @Query("mobile") String mobile,
                                         @Field("password") String password,
                                         @Query("userId") String userId);

    /**
     * Like checkPassword, but both password and vcode are form fields in the body, while mobile is
     * sent in the query.
     */
    @FormUrlEncoded
    @POST("open/v4/user/changePassword")
    Observable<JsonObject> changePassword(@Query("appId") String appId,
                                          @Query("clientId") String clientId,
                                          @Query("mobile") String mobile,
                                          @Field("password") String password,
                                          @Field("vcode") String vcode);

    /**
     * Mixes all three parameter kinds: the device and sns values are query parameters, passwd is
     * the single form field in the POST body, and extraParams adds more query parameters after the
     * fixed ones.
     */
    @FormUrlEncoded
    @POST("open/v6/user/bindBySnsId")
    Observable<JsonObject> v6BindBySnsId(@Query("appId") String appId,
                                         @Query("deviceId") String deviceId,
                                         @Query("clientId") String clientId,
                                         @Query("phoneType") String phoneType,
                                         @Query("deviceName") String deviceName, @Query("mac") String mac,
                                         @Query("imei") String imei, @Query("imsi") String imsi,
                                         @Query("androidId") String androidId, @Query("iccid") String iccid,
                                         @Query("snsId") String snsId, @Query("snsToken") String snsToken,
                                         @Query("userId") String userId, @Field("passwd") String passwd,
                                         @QueryMap HashMap<String, String> extraParams);

    /**
     * Sends the same device fields as configLoginWay except clientSdk and package, then appends
     * every extraParams entry to the query.
     */
    @GET("open/v6/user/accountExistCheck")
    Observable<JsonObject> v6accountExistCheck(@Query("appId") String appId,
                                               @Query("deviceId") String deviceId,
                                               @Query("clientId") String clientId,
                                               @Query("phoneType") String phoneType,
                                               @Query("deviceName") String deviceName,
                                               @Query("mac") String mac, @Query("imei") String imei,
                                               @Query("imsi") String imsi, @Query("androidId") String androidId,
                                               @Query("iccid") String iccid,
                                               @QueryMap HashMap<String, String> extraParams);

    /**
     * Uses the same device fields as v6accountExistCheck but takes no extra map, so the query
     * string has exactly these ten parameters.
     */
    @GET("open/v6/user/deviceAccountExistCheck")
    Observable<JsonObject> v6deviceAccountExistCheck(@Query("appId") String appId,
                                                     @Query("deviceId") String deviceId,
                                                     @Query("clientId") String clientId,
                                                     @Query("phoneType") String phoneType,
                                                     @Query("deviceName") String deviceName,
                                                     @Query("mac") String mac,
                                                     @Query("imei") String imei,
                                                     @Query("imsi") String imsi,
                                                     @Query("androidId") String androidId,
                                                     @Query("iccid") String iccid);
    /**
     * The single argument is sent under the snake_case name access_token; no appId or clientId is
     * added.
     */
    @GET("open/v4/360user/info")
    Observable<JsonObject> get360UserInfo(@Query("access_token") String token);

    /**
     * Carries the device fields plus two extra imei slots, a userInfo string and create_false, all
     * as query parameters; the caller must build userInfo as a string before the call.
     */
    @GET("open/v4/user/createGuest")
    Observable<JsonObject> guestLogin(@Query("appId") String appId,
                                      @Query("deviceId") String deviceId,
                                      @Query("clientId") String clientId,
                                      @Query("phoneType") String phoneType,
                                      @Query("deviceName") String deviceName,
                                      @Query("mac") String mac,
                                      @Query("imei") String imei,
                                      @Query("imsi") String imsi,
                                      @Query("androidId") String androidId,
                                      @Query("iccid") String iccid,
                                      @Query("imei1") String imei1,
                                      @Query("imei2") String imei2,
                                      @Query("userInfo") String userInfo,
                                      @Query("create_false") String createFalse);
    /**
     * The only argument in the body is passwd; clientId comes before appId here, as in
     * getSmsConfig.
     */
    @FormUrlEncoded
    @POST("open/v4/user/getGuestBindCode")
    Observable<JsonObject> getGuestBindCode(@Query("clientId") String clientId, @Query("appId") String appId,
                                            @Query("token") String token, @Query("userId") String userId,
                                            @Field("passwd") String passwd);
}
