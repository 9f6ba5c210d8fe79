/*
 * Reports a device's push token to the server. The public tryToFeedToken overloads drop calls with
 * an empty token or type, read the current uid from the SDK singleton, and hand off to a private
 * feedPushToken; which private method runs is decided by the type of the fourth argument, HashMap
 * or String. Both private paths also stop when the uid or the auth code is empty, then subscribe
 * to an RxJava request and only log the reply. The map path builds a full device profile itself
 * and also writes a separate log event, while the accessId path hands the request to the push
 * manager's network service.
 */
package com.alritra.gamesdk.notify;

import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.log.network.LogEvents;
import com.alritra.gamesdk.model.PhoneInfo;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state; every value is read fresh from SDKWrapper and the utility classes on each call,
 * so a report only goes out once a uid and an auth code have been set.
 */
public class TokenSubmit {

    /**
     * 上报推送token及设备信息
     *
     * @param token    渠道推送的token
     * @param type     渠道名字
     * @param extraMap 额外的数据，可不填
     */
    public void tryToFeedToken(final String token, final String type, final HashMap<String, String> extraMap) {
        // If either value is empty, nothing is sent and nothing is logged.
        if (TextUtils.isEmpty(token)||TextUtils.isEmpty(type)){
            return;
        }
        SDKLog.i("=======uid:=======" + SDKWrapper.getInstance().getUid());
        // The uid is the third argument and extraMap the fourth, which binds to the HashMap
        // overload below; a null extraMap is accepted.
        feedPushToken(token, type, SDKWrapper.getInstance().getUid(), extraMap);
        SDKLog.i("try to feed " + type + "'s push token");
    }

    private void feedPushToken(final String token, final String type, final String userId, final HashMap<String, String> extraMap) {
        // A user id is required before anything is built or sent, so a call made before the uid is
        // set returns here with only an error log.
        if (TextUtils.isEmpty(userId)) {
            SDKLog.e("userId is empty");
            return;
        }
        // The auth code is checked second and is sent under the parameter name authorCode below.
        final String authCode = SDKWrapper.getInstance().getAuthCode();
        if (TextUtils.isEmpty(authCode)) {
            SDKLog.e("authCode is empty");
            return;
        }

        // All request parameters go into one Bundle of strings, which ApiHelper.get receives along
        // with the URL.
        final Bundle params = new Bundle();
        params.putString("type", type);
        params.putString("authorCode", authCode);
        params.putString("token", token);// push token
        params.putString("userId", userId);
        params.putString("clientId", SDKWrapper.getInstance().getClientId());
        params.putString("package", SDKWrapper.getInstance().getPackageName());
        params.putString("appId", SDKWrapper.getInstance().getAppId());
        params.putString("gameId", SDKWrapper.getInstance().getGameId());
        params.putString("cloudId", SDKWrapper.getInstance().getCloudId());

        //本机信息
        params.putString("country", Util.getCountry());
        params.putString("language", Util.getLanguage());
        params.putString("timeZone", Util.getCurrentTimeZone());
        params.putString("phoneType", Util.getPhoneType());
        params.putString("deviceId", AlriTraUtil.getDeviceId());
        params.putString("deviceName", AlriTraUtil.getDeviceName());
        params.putString("mac", AlriTraUtil.getEncryptMac());

        params.putString("androidId", AlriTraUtil.getAndroidId());
        // The result of getPhoneInfo is used without a null check, so it must be available by the
        // time a token is reported.
        PhoneInfo phoneInfo = SDKWrapper.getInstance().getPhoneInfo();
        params.putString("buildName", phoneInfo.getBuildName());
        params.putString("hardwareName", phoneInfo.getHardwareName());
        params.putString("osVersion", phoneInfo.getOsVersion());
        params.putString("osName", phoneInfo.getOsName());
        params.putString("apiLevel", phoneInfo.getApiLevel());
        params.putString("appVersionName", AlriTraUtil.getVersion(SDKWrapper.getInstance().getContext()));
        // The numeric version code is turned into its decimal string, because every value in this
        // Bundle is stored as a string.
        params.putString("appVersionCode", String.valueOf(AlriTraUtil.getPackageVersionCode()));
        params.putString("pushPermission", (Util.checkPushPermission() ? "1" : "2"));//1代表已打开推送权限 ,2:代表没有
        params.putString("pushSDKVersion", ThirdSDKManager.getString("pushSDKVersion"));//推送SDK版本

        // Extra entries are copied last, so a key already set above, such as type, has its value
        // replaced by the value from the map.
        if (extraMap != null) {
            Set<String> keys = extraMap.keySet();
            for (String key : keys) {
                params.putString(key, extraMap.get(key));
            }
        }

        String url = "https://push.sdk.example/push/report_data.json";
        // The request runs on the io scheduler and its callbacks run on the Android main thread.
        ApiHelper.getInstance().get(url, params, true).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures are only logged and are not retried.
                SDKLog.e(e.getMessage(), e);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // Success means result.code reads as "0", and optString also turns a numeric 0
                // into "0". For {"result":{"code":"1001"}} the log reads failed. code:[1001]; with
                // no result object or no code nothing is judged, but the full reply is still
                // logged below.
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null && result.has("code")) {
                    String codeStr = result.optString("code");
                    if (!TextUtils.isEmpty(codeStr) && codeStr.equals("0")) {
                        SDKLog.i("feed push token success");
                    } else {
                        SDKLog.e("feed push token failed. code:[" + codeStr + "]");
                    }
                }
                SDKLog.i(" feed push token ========= >  " + jsonObject.toString());
            }
        });
        /**
         * 上报log日志token
         */
        JSONObject jsonObject = new JSONObject();
        // The log event is sent right after the request is subscribed, without waiting for its
        // reply, so it is reported even if the upload later fails.
        try {
            jsonObject.put("pushToken", token);
            jsonObject.put("pushType", type);
            jsonObject.put("pushSDKVersion", ThirdSDKManager.getString("pushSDKVersion"));
            LogManager.getInstance().reportJsonString(LogEvents.SDK_PUSH_TOKEN, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * 上传TOKEN
     */
    public void tryToFeedToken(final String token, final String type, final String accessId) {
        // Uses the same empty-input guard as the map overload.
        if (TextUtils.isEmpty(token)||TextUtils.isEmpty(type)){
            return;
        }
        SDKLog.i("try to feed " + type + "'s push token");
        // Passing accessId third and the uid fourth, all as Strings, selects the String overload
        // below, whose parameter order differs from the map version, which takes userId third and
        // extraMap fourth.
        feedPushToken(token, type, accessId, SDKWrapper.getInstance().getUid());
    }

    private void feedPushToken(final String token, final String type, final String accessId, final String userId) {
        if (TextUtils.isEmpty(userId)) {
            SDKLog.e("userId is empty");
            return;
        }
        String authCode = SDKWrapper.getInstance().getAuthCode();
        if (TextUtils.isEmpty(authCode)) {
            SDKLog.e("authCode is empty");
            return;
        }
        // This path sends nine values, taking cloudId from ThirdSDKManager rather than SDKWrapper,
        // and builds no device profile; no subscribeOn or observeOn is called here.
        TYPushManager.getInstance().getPushNetService().feedPushToken(type, authCode, token, userId
                , SDKWrapper.getInstance().getClientId()
                , SDKWrapper.getInstance().getPackageName()
                , accessId
                , SDKWrapper.getInstance().getAppId()
                , ThirdSDKManager.getString("alritra_cloudId"))
                .compose(TyTransformer.<JSONObject>getJsonTransformer(false))
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Judges the reply the same way as the map path but does not log the full
                        // reply afterwards.
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null && result.has("code")) {
                            String codeStr = result.optString("code");
                            if (!TextUtils.isEmpty(codeStr) && codeStr.equals("0")) {
                                SDKLog.i("feed push token success");
                            } else {
                                SDKLog.e("feed push token failed. code:[" + codeStr + "]");
                            }
                        }
                    }
                });
    }


}
