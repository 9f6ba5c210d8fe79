/*
 * Serves as a single shared entry point for a login screen: it fetches the allowed login types
 * from the server and returns the result code and JSON through a callback. It also reads the last
 * login type, per-type labels and locally stored login and guest data from other managers. From
 * these it decides whether guest login is offered and whether a user id is shown by default. The
 * class holds no state of its own, so its methods can be called in any order once SDKWrapper is
 * set up.
 */
package com.alritra.gamesdk.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.data.ApiResult;
import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.UserSourceHelper;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

import rx.Subscriber;

public class LightModeHelper {

    /**
     * The holder class is loaded only when getInstance first runs, so the instance is built lazily
     * and once, relying on the JVM's class-initialisation locking.
     */
    private static final class LightModeHelperCreator{
        private static final LightModeHelper modeHelper = new LightModeHelper();
    }

    public static LightModeHelper getInstance() {
        return LightModeHelperCreator.modeHelper;
    }

    /**
     * 获取登录方式配置
     *
     * 请求参数: appId, packageName, clientId
     * @param callBack 回调，返回结果码和结果 JSON
    * */
    public void getLoginConfig(final SDKCallBack.Base1 callBack){
        // The endpoint path is appended directly to the configured server string, with no
        // separator added here.
        String url = SDKWrapper.getInstance().getServer() + "open/v4/sdk/util/login/getLoginType";

        Bundle params = new Bundle();
        params.putString("appId", SDKWrapper.getInstance().getAppId());
        params.putString("packageName", SDKWrapper.getInstance().getContext().getPackageName());
        params.putString("clientId",SDKWrapper.getInstance().getClientId());
        // The result JSON reaches callBack only when onNext receives a non-null object; a null
        // result produces no callback at all.
        ApiHelper.getInstance().get(url, params, true,0)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and passed to SDKWrapper's network-error handling
                        // before the caller hears CODE_FAILED with the exception's localized
                        // message, which may be null.
                        SDKLog.i(e.toString());
                        SDKWrapper.getInstance().handledNetworkError(e);

                        if (callBack != null) {
                            callBack.callback(SDKCallBack.CODE_FAILED,e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObjectResult) {

                        if (null != jsonObjectResult) {
                            if(null != callBack){
                                // ApiResult splits the raw response into a result code and a JSON
                                // part, and these are forwarded unchanged.
                                ApiResult apiResult = new ApiResult().parse(jsonObjectResult);
                                callBack.callback(apiResult.getCode(),apiResult.getJson());
                            }
                        }
                    }
                });
    }

    /**
     * LoginManager is queried twice, once for the log line and once for the returned value.
     */
    public String getLastLoginType(){
        SDKLog.i("sdk last login type"+ LoginManager.getInstance().getLastLoginType());
        return LoginManager.getInstance().getLastLoginType();
    }

    /**
     * 获取名称
     */
    public String getTypeName(String type){
        // The label lookup is delegated entirely to ThirdSDKManager using the given type key.
        return ThirdSDKManager.getIns().getSDKLabel(type);
    }

    public String getLoginData(){
        return LocalDataManager.getIns().getLocalLoginData();
    }
    public String getLocalGuestInfo(){
        return LocalDataManager.getIns().getLocalGuest();
    }
    /**
     * 判断是否可以游客登录
     * @param context 用于检查权限
     * @return 可以游客登录时为 true
     */
    public boolean isCanGuestLogin(android.content.Context context) {
        String lastLoginType = getInstance().getLastLoginType();
        String guestInfo = null;
        boolean canGuestLogin = false;
        // With no previous login type, stored guest data alone decides. An empty string or "{}"
        // counts as no guest. For example, a stored value of "{}" gives false.
        if (TextUtils.isEmpty(lastLoginType)) {
            guestInfo = getInstance().getLocalGuestInfo();
            SDKLog.i("==guestInfo:==" + guestInfo);
            if (!TextUtils.isEmpty(guestInfo) && !guestInfo.equals("{}")) {
                canGuestLogin = true;
            }
        } else if (lastLoginType.equals("tyGuest")) {
            // On Android 10 and above the phone-state permission is not checked. A non-empty IMEI
            // or usable stored guest data is enough. For example, an empty IMEI with stored guest
            // data {"id":1} gives true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                guestInfo = getInstance().getLocalGuestInfo();
                SDKLog.i("==guestInfo:==" + guestInfo);
                if (!TextUtils.isEmpty(Http.getImei())) {
                    canGuestLogin = true;
                }else{
                    if (!TextUtils.isEmpty(guestInfo) && !guestInfo.equals("{}")) {
                        canGuestLogin = true;
                    }
                }
            } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                SDKLog.i("==checkSelfPermission:==");
                canGuestLogin = true;

            } else if (!TextUtils.isEmpty(Http.getImei())) {
                canGuestLogin = true;

            } else {
                guestInfo = getInstance().getLocalGuestInfo();
                SDKLog.i("==guestInfo:==" + guestInfo);
                if (!TextUtils.isEmpty(guestInfo) && !guestInfo.equals("{}")) {
                    canGuestLogin = true;
                }
            }


        }

        return canGuestLogin;
    }

    public String getTyUidSource(String tyUid){
        return UserSourceHelper.get(tyUid);
    }
    public boolean getTyUidDefaultVisibility(String tyUid){
        LocalLoginDataWrapper  localLoginDataWrapper=LocalDataManager.getIns().getUserInfoWrapperById(tyUid);
        // The result is true only when a stored wrapper exists and either its phone is non-empty
        // or UserSourceHelper reports the id as visible. For example, an empty phone with visible
        // false gives false, and a missing wrapper gives false.
        if(!(localLoginDataWrapper==null||(TextUtils.isEmpty(localLoginDataWrapper.getPhone())&&!UserSourceHelper.visible(tyUid))))
            return true;
       return false;
    }
}
