/*
 * Waits for a logged-in account id, then submits a push token to the server. tryToFeedToken polls
 * the uid every 10 seconds, starting at once. It stops when a uid other than empty or "0" shows
 * up, or when the poll counter passes 18, and then calls feedPushToken. That method posts the
 * token together with the login author code. The index counter is shared by all calls and is reset
 * at the start of each one.
 */
package com.alritra.gamesdk.push;

import android.text.TextUtils;

import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class TokenPusher {

    /**
     * Poll counter: read in takeUntil and raised in onNext after each uid is emitted.
     */
    private int index = 1;

    public void tryToFeedToken(final String token, final String type, final String accessId) {
        // Without a token or type, no polling is scheduled.
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(type)) return;

        SDKLog.i("try to feed " + type + "'s push token");

        /**
         * 尝试获取当前accountId（无则为0）
         */
        index = 1;
        // Ticks come at 0s, 10s, 20s and so on. takeUntil sees index before onNext raises it, so
        // at tick k index is k+1. index>18 first holds at tick 18, at 180 seconds, giving 19 polls
        // in all.
        Observable.interval(0, 10, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<String>>() {
                    @Override
                    public Observable<String> call(Long aLong) {
                        return Observable.just(SDKWrapper.getInstance().getUid());
                    }
                })
                .takeUntil(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String accountId) {
                        // On timeout the current uid is still passed on. An empty uid makes
                        // feedPushToken return at once, but "0" is sent as the user id.
                        if((!TextUtils.isEmpty(accountId) && !accountId.equals("0")) || index > 18) {
                            //accountId非空且不为0无需再尝试获取
                            //push token上报已尝试18次（三分钟）

                            //上传token到服务器
                            feedPushToken(token, type, accessId, accountId);
                        }
                        // The same test is returned, so takeUntil emits this item and then
                        // completes, which stops the interval.
                        return (!TextUtils.isEmpty(accountId) && !accountId.equals("0")) || index > 18;
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(String s) {
                        SDKLog.i("tryToFeedToken index " + index++);
                    }
                });
    }

    private void feedPushToken(String token, String type, String accessId, String userId) {
        // No user id means no upload.
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        String appId = SDKWrapper.getInstance().getAppId();
        String clientId = SDKWrapper.getInstance().getClientId();
        String packageName = SDKWrapper.getInstance().getPackageName();

        String authorCode;
        // Any exception while reading the author code, such as a null pointer when there is no
        // login result yet, ends the method without uploading or logging.
        try {
            LoginInfo info = LoginManager.getInstance().getLoginResult().loginInfo;
            authorCode = info.authorCode;
        } catch (Exception e) {
            return;
        }

        // Counts as success only when result.code equals "0". A reply with no result object or no
        // code logs nothing.
        TYPushManager.getInstance().getPushNetService()
                .feedPushToken(type, authorCode, token, userId, clientId, packageName, accessId, appId)
                .compose(TyTransformer.getJsonTransformer(false))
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
                        JSONObject result = jsonObject.optJSONObject("result");
                        if(result != null && result.has("code")) {
                            String code = result.optString("code");
                            if(!TextUtils.isEmpty(code) && code.equals("0")) {
                                SDKLog.i("feed push token success");
                            } else {
                                SDKLog.e("feed push token failed. code:[" + code + "]");
                            }
                        }
                    }
                });
    }
}
