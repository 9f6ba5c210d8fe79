/*
 * Turns a third-party sns id into an app login through one shared instance. The convenience
 * overloads all lead to the four-argument version. If a hook was set, the id goes to that hook and
 * nothing else happens. Otherwise the method sends device, app and user details with the
 * DES-encoded id to the server's processSnsId endpoint through RxJava. A loading dialog shows
 * while the request runs, and the parsed LoginResult goes to the listener or directly to
 * LoginManager.
 */
package com.alritra.gamesdk.android;

import android.app.Dialog;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.Set;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SDKSnsLogin implements SnsCallbackHook {

    /**
     * Created on the first getIns call and shared after that, so a hook set on it applies to every
     * later login.
     */
    private static SDKSnsLogin snsLogin;
    /**
     * Once set, this replaces the server round trip for every sns login until it is changed.
     */
    private SnsCallbackHook hook;
    private Dialog loading=null;

    public static SDKSnsLogin getIns() {
        if (snsLogin == null) {
            snsLogin = new SDKSnsLogin();
            snsLogin.init();
        }
        return snsLogin;
    }

    public void setSnsCallbackHook(SnsCallbackHook hook) {
        this.hook = hook;
    }

    private void init() {
    }

    /**
     * Overloads without extras pass an empty Bundle, and those without a listener pass null.
     */
    public void snsLogin(String snsId, String other, SDKCallBack.Sns listener) {
        snsLogin(snsId, other, listener, new Bundle());
    }

    public void snsLogin(String snsId, String other) {
        snsLogin(snsId, other, null);
    }

    public void snsLogin(String snsId, SDKCallBack.Sns listener) {
        snsLogin(snsId, null, listener, new Bundle());
    }

    public void snsLogin(String snsId) {
        snsLogin(snsId, null, null);
    }

    /**
     * This overload takes the listener before the extras and swaps them to match the overridden
     * signature.
     */
    public void snsLogin(String snsId, String other, SDKCallBack.Sns listener, Bundle extras) {
        snsLogin(snsId, other, extras, listener);
    }

    /**
     * Passes the sns id to the hook if one is set, otherwise sends it with the
     * device info to the server and handles the login result.
     */
    @Override
    public void snsLogin(String snsId, String other, Bundle extras, final SDKCallBack.Sns listener) {
        if (hook != null) {
            hook.snsLogin(snsId, other, extras, listener);
            return;
        }
        Bundle params = new Bundle();
        params.putString("appId", SDKWrapper.getInstance().getAppId());
        params.putString("clientId", SDKWrapper.getInstance().getClientId());
        params.putString("deviceId", SDKWrapper.getInstance().getPhoneInfo().getDevice());
        params.putString("mac", SDKWrapper.getInstance().getPhoneInfo().getMac());
        params.putString("imei", SDKWrapper.getInstance().getPhoneInfo().getIMEI());
        params.putString("androidId", SDKWrapper.getInstance().getPhoneInfo().getAndroidId());
        // Only the sns id is encoded. Every other field is sent as is.
        params.putString("snsId", AlriTraUtil.desEncodeString(snsId));
        params.putString("phoneType", SDKWrapper.getInstance().getPhoneInfo().getPhoneType());
        params.putString("iccid", SDKWrapper.getInstance().getPhoneInfo().getICCID());
        params.putString("imsi", SDKWrapper.getInstance().getPhoneInfo().getIMSI());
        params.putString("deviceName", SDKWrapper.getInstance().getPhoneInfo().getDeviceName());
        params.putString("svninfo", "");
        params.putString("ty_uid", SDKWrapper.getInstance().getUid());
        params.putString("ty_bindmobile", "");
        params.putString("uuid_v4", CMacAddr2.getins().getUuid());
        params.putString("packageName", SDKWrapper.getInstance().getPackageName());
        params.putString("imei1",SDKWrapper.getInstance().getPhoneInfo().getIMEI1());
        params.putString("imei2",SDKWrapper.getInstance().getPhoneInfo().getIMEI2());
        // snsToken is added only when a token was supplied.
        if(other!=null){
            params.putString("snsToken", other);
        }
        // Extras are copied after the fixed fields, so an extra with a matching key, such as
        // appId, replaces the fixed value. Bundle.getString gives null for any non-string value.
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                params.putString(key, extras.getString(key));
            }
        }
        String url = SDKWrapper.getInstance().getServer() + "open/v3/user/processSnsId";
        // In RxJava 1 the first subscribeOn decides where the request runs, which is the io
        // scheduler. The later main-thread subscribeOn only controls where doOnSubscribe, and so
        // showLoading, runs. Results are delivered on the main thread.
        ApiHelper.getInstance()
                .get(url, params, true, null)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed before the error is handled, so it never stays on
                        // screen after a failure.
                        dismissLoading();
                        SDKWrapper.getInstance().handledNetworkError(e);
                        if (listener != null) {
                            listener.callback(SDKCallBack.Sns.SNS_CODE_FAILED, e.toString());
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        dismissLoading();
                        // A null response closes the dialog but triggers no callback at all.
                        if (jsonObject != null) {
                            LoginResult result = new LoginResult().parse(jsonObject);
                            String json = result.getJson();
                            if (listener != null) {
                                int code = listener.callback(result.getCode(), json);
                                // The listener's return value decides the next step. Only
                                // RESULT_CODE_CONTINUE passes the result to LoginManager, and any
                                // other value leaves the login to the listener.
                                if (code == SDKCallBack.Sns.RESULT_CODE_CONTINUE) {
                                    LoginManager.getInstance().parseLoginResult(
                                            SDKWrapper.getInstance().getContext(), json, null);
                                }
                            } else {
                                // With no listener, as in the UCDJ login path, the server result
                                // is always parsed as a login.
                                LoginManager.getInstance().parseLoginResult(SDKWrapper.getInstance().getContext(), json, null);
                            }

                        }

                    }
                });
    }

    private void showLoading() {
        // The first call only creates the dialog through DialogFactory.loading. Later calls show
        // the kept dialog again if it is hidden.
        if (loading == null) {
            loading = DialogFactory.loading();
        } else {
            if (!loading.isShowing()) {
                loading.show();
            }
        }

    }

    private void dismissLoading() {
        // Does nothing when no dialog has been created or it is already hidden.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
