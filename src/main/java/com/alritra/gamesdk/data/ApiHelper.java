package com.alritra.gamesdk.data;

import android.os.Bundle;

import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.gameutil.GameUtilService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * GET requests to a full url with the Bundle's strings as the query.
 */
public class ApiHelper {
    private static final ApiHelper ins = new ApiHelper();

    public static ApiHelper getInstance() {
        return ins;
    }

    public Observable<JSONObject> get(String url, Bundle params, boolean isEncrypt) {
        // type is null when not given.
        return get(url, params, isEncrypt, null);
    }

    /**
     * The flag and the number have no meaning the callers name; both are accepted.
     */
    public Observable<JSONObject> get(String url, Bundle params, boolean isEncrypt, Integer type) {
        Map<String, String> map = new HashMap<>();
        // Only String values are sent; Bundle.getString gives null for a key holding another type.
        for (String key : params.keySet()) {
            map.put(key, params.getString(key));
        }
        // The full url serves as both base and @Url, so the request goes exactly to it.
        return SDKWrapper.getInstance().getRetrofit(isEncrypt, url).create(GameUtilService.class)
                .sendMsg(url, map)
                .compose(TyTransformer.getJsonTransformer(isEncrypt));
    }
}
