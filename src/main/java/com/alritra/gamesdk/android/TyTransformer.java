package com.alritra.gamesdk.android;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Turns a server answer (Gson JsonObject) into an org.json JSONObject, requested on the io thread
 * and delivered on the main thread.
 */
public class TyTransformer {
    /**
     * One shared transformer; it holds no state, so every caller gets the same one.
     */
    private static final Observable.Transformer<JsonObject, JSONObject> JSON =
            new Observable.Transformer<JsonObject, JSONObject>() {
                @Override
                public Observable<JSONObject> call(Observable<JsonObject> observable) {
                    // The map runs on the io thread with the request; only results and errors are
                    // delivered on the main thread.
                    return observable.map(new Func1<JsonObject, JSONObject>() {
                        @Override
                        public JSONObject call(JsonObject jsonObject) {
                            try {
                                // Going through text converts between the two JSON libraries.
                                return new JSONObject(jsonObject.toString());
                            } catch (JSONException e) {
                                // A parse failure reaches the subscriber's onError instead of
                                // being thrown.
                                throw Exceptions.propagate(e);
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }
            };

    public static Observable.Transformer<JsonObject, JSONObject> getJsonTransformer() {
        return JSON;
    }

    /**
     * The flag has no meaning the callers name; it is accepted and does not change the result.
     */
    public static Observable.Transformer<JsonObject, JSONObject> getJsonTransformer(boolean flag) {
        return JSON;
    }
}
