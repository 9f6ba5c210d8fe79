/*
 * Runs login on behalf of the game. login walks the client id's login types and starts the first
 * one that has a registered plug-in, handing it a Login that names the type; plug-ins then report
 * back through token login or SDKSnsLogin. Server answers end in parseLoginResult. On success it
 * sets the uid, auth code and token in SDKWrapper, keeps the result, stores it locally and reports
 * a BI event, then tells the SDKCallBacks login listeners and an optional extra listener. The last
 * type launched is kept in the "alritra_login" preferences so that switchAccount can reuse its
 * plug-in. The V6 account calls go through answer, which hands the raw code and JSON to a Base1
 * listener.
 */
package com.alritra.gamesdk.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.AlriTraClientID;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiResult;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.log.network.LogEvents;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.network.UserService;
import com.alritra.gamesdk.model.PhoneInfo;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/**
 * Login flow: channel plug-ins, token login, local accounts, phone binding and the V6 account calls.
 * Results reach the listeners of SDKCallBacks.
 */
public class LoginManager {
    /**
     * Preference key for the login type last launched with remember true; getLastLoginType,
     * switchAccount and the success report all read it.
     */
    private static final String KEY_LAST_TYPE = "lastLoginType";
    private static LoginManager ins;
    /**
     * Set only by a successful parseLoginResult and cleared by logout(true).
     */
    private LoginResult loginResult;

    public static LoginManager getInstance() {
        if (ins == null)
            ins = new LoginManager();
        return ins;
    }

    private static SharedPreferences prefs() {
        // Depends on SDKWrapper.getContext, so preferences can't be read before an activity or
        // application is known.
        return SDKWrapper.getInstance().getContext().getSharedPreferences("alritra_login", Context.MODE_PRIVATE);
    }

    private static UserService service() {
        // A new UserService on every call, bound to the server current at that moment, so requests
        // follow updateServer.
        return SDKWrapper.getInstance().getRetrofit().create(UserService.class);
    }

    private static PhoneInfo phone() {
        return SDKWrapper.getInstance().getPhoneInfo();
    }

    public String getLastLoginType() {
        return prefs().getString(KEY_LAST_TYPE, "");
    }

    /** The last successful login, null before one. */
    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void login(Context context) {
        login(context, false);
    }

    /**
     * Launches the first login type of the client id that a plug-in registered. singleEnable names
     * nothing this build does differently.
     */
    public void login(Context context, boolean singleEnable) {
        SDKLog.i("login singleEnable=" + singleEnable);
        // The client id is parsed again on every call. Types are tried in its order, and the loop
        // stops at the first one a plug-in accepts. Example: types [a, b] with only b registered:
        // a returns false, b is launched, and nothing fails.
        String[] types = new AlriTraClientID(SDKWrapper.getInstance().getClientId()).getLoginType();
        if (types != null) {
            for (String type : types) {
                if (thirdLogin(context, type))
                    return;
            }
        }
        // Reached when the client id lists no types or none has a plug-in; the listeners get
        // LOGIN_CODE_FAILED.
        loginFailed("没有可用的登录方式");
    }

    public boolean thirdLogin(Context context, String name) {
        return thirdLogin(context, name, true);
    }

    /**
     * False when no plug-in is registered under that name. With remember true the type becomes the
     * last login type and a hook left by getSnsInfo is dropped; false keeps the hook.
     */
    public boolean thirdLogin(Context context, String name, boolean remember) {
        SDKLogin sdk = LoginSDKs.get().getSDK(name);
        if (sdk == null)
            return false;
        if (remember) {
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so an immediate getLastLoginType sees it.
            prefs().edit().putString(KEY_LAST_TYPE, name).apply();
            SDKSnsLogin.getIns().setSnsCallbackHook(null);
        }
        // The plug-in gets a fresh Login that carries only sdkName; its exit, extend and
        // thirdExtendInfo fields stay null.
        sdk.login(loginData(name));
        return true;
    }

    private static LoginEventData.Login loginData(String name) {
        LoginEventData.Login data = new LoginEventData.Login();
        data.sdkName = name;
        return data;
    }

    public void loginFailed(String message) {
        loginFailed(SDKCallBack.Login.LOGIN_CODE_FAILED, message);
    }

    public void loginFailed(int code) {
        loginFailed(code, "");
    }

    public void loginFailed(int code, String message) {
        // Every failure overload ends here; the code-only form sends "" as the message.
        SDKCallBacks.getIns().loginCallback(code, message);
    }

    /** Codes SDKCallBack.Login defines pass unchanged; any other becomes LOGIN_CODE_FAILED. */
    public int getLoginCallbackCode(int code) {
        // Example: LOGIN_CODE_CANCEL returns itself, while any code outside the listed ones, such
        // as a server's 500, becomes LOGIN_CODE_FAILED.
        switch (code) {
            case SDKCallBack.Login.LOGIN_CODE_SUCCESS:
            case SDKCallBack.Login.LOGIN_CODE_FAILED:
            case SDKCallBack.Login.LOGIN_CODE_CANCEL:
            case SDKCallBack.Login.LOGIN_CODE_CONNECT_FAILED:
            case SDKCallBack.Login.LOGIN_CODE_SINGLE:
            case SDKCallBack.Login.LOGIN_CODE_LOGOUT:
            case SDKCallBack.Login.LOGIN_CODE_LOGOUT_FAILED:
                return code;
            default:
                return SDKCallBack.Login.LOGIN_CODE_FAILED;
        }
    }

    /**
     * On code 0 the user becomes the current one and is stored; the listeners and the given
     * listener (may be null) get 0 and the answer, else LOGIN_CODE_FAILED and the server's info.
     */
    public void parseLoginResult(Context context, String json, SDKCallBack.Login listener) {
        LoginResult result = new LoginResult();
        try {
            // A malformed answer is logged and not rethrown; whatever result holds afterwards
            // decides the branch below.
            result.parse(new JSONObject(json));
        } catch (JSONException e) {
            SDKLog.e("bad login answer", e);
        }
        int code = SDKCallBack.Login.LOGIN_CODE_FAILED;
        String message = result.getInfo();
        // Both a zero code and loginInfo are required; a zero code without loginInfo is reported
        // as failure with the server's info.
        if (result.getCode() == 0 && result.loginInfo != null) {
            LoginInfo info = result.loginInfo;
            // The session fields are set before any listener runs, so a listener that calls getUid
            // or getToken already sees the new user.
            SDKWrapper.getInstance().setUid(info.userId);
            SDKWrapper.getInstance().setAuthCode(info.authorCode);
            SDKWrapper.getInstance().setToken(info.token);
            loginResult = result;
            LocalDataManager.getIns().saveLoginInfo(result);
            // Reported with the stored last login type, which for token or bind logins is
            // whichever channel type was launched before.
            LogManager.getInstance().reportLog(LogEvents.SDK_LOGIN_SUCCESS, getLastLoginType());
            code = SDKCallBack.Login.LOGIN_CODE_SUCCESS;
            // On success the listeners get the whole answer text rather than the info field.
            message = json;
        }
        // The global listeners run first, then the given listener with the same code and message.
        SDKCallBacks.getIns().loginCallback(code, message);
        if (listener != null)
            listener.callback(code, message);
    }

    public void loginByToken(String token, final SDKCallBack.Login listener) {
        SDKWrapper w = SDKWrapper.getInstance();
        PhoneInfo p = phone();
        // Arguments are positional, so their order must follow UserService.loginByToken. Device
        // fields come from PhoneInfo, and the empty map adds no extra fields.
        service().loginByToken(w.getAppId(), w.getClientId(), token, p.getPhoneType(), p.getDeviceName(),
                p.getMac(), p.getIMEI(), p.getIMSI(), p.getAndroidId(), p.getICCID(), w.getPackageName(),
                w.getChannelName(), AlriTraUtil.getSDKVer(), AlriTraUtil.getPackageVersionCode(),
                CMacAddr2.getins().getUuid(), p.getIMEI1(), p.getIMEI2(), new HashMap<String, String>())
                .compose(TyTransformer.getJsonTransformer())
                .subscribe(new EventHandler<JSONObject>() {
                    @Override
                    public void call(JSONObject json) {
                        // TyTransformer delivers the answer on the main thread, so
                        // parseLoginResult and the listeners run there.
                        parseLoginResult(SDKWrapper.getInstance().getContext(), json.toString(), listener);
                    }
                }, new EventHandler<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        SDKWrapper.getInstance().handledNetworkError(e);
                        // On a network error only the given listener hears of it, with
                        // LOGIN_CODE_CONNECT_FAILED; the SDKCallBacks listeners are not called,
                        // and with a null listener only the tip is shown.
                        if (listener != null)
                            listener.callback(SDKCallBack.Login.LOGIN_CODE_CONNECT_FAILED, e.toString());
                    }
                });
    }

    /** The plug-in of the last login type switches; with none, a fresh login runs. */
    public void switchAccount() {
        String type = getLastLoginType();
        SDKLogin sdk = LoginSDKs.get().getSDK(type);
        // Cleared before either branch runs, because switchLogin does not pass through thirdLogin,
        // which is where the hook is otherwise dropped.
        SDKSnsLogin.getIns().setSnsCallbackHook(null);
        if (sdk == null)
            login(SDKWrapper.getInstance().getContext());
        else
            sdk.switchLogin(loginData(type));
    }

    public void logout(boolean cleanSdk) {
        // Only with cleanSdk is the local session wiped; in both cases the listeners get
        // LOGIN_CODE_LOGOUT with an empty message.
        if (cleanSdk) {
            LocalDataManager.getIns().logout(null);
            SDKWrapper.getInstance().setUid("");
            SDKWrapper.getInstance().setAuthCode("");
            SDKWrapper.getInstance().setToken("");
            loginResult = null;
        }
        SDKCallBacks.getIns().loginCallback(SDKCallBack.Login.LOGIN_CODE_LOGOUT, "");
    }

    /** Lists the stored accounts; picking one logs in with its token. */
    public void showLocalAccount(Context context) {
        final ArrayList<LocalLoginDataWrapper> list = LocalDataManager.getIns().getLocalList();
        if (list == null || list.isEmpty()) {
            loginFailed("没有本地账号");
            return;
        }
        String[] items = new String[list.size()];
        // Each item is the id, plus two spaces and the formatted phone when one is stored. Item i
        // matches list entry i, so which indexes the list directly.
        for (int i = 0; i < items.length; i++) {
            String p = list.get(i).getPhone();
            items[i] = list.get(i).getId() + (TextUtils.isEmpty(p) ? "" : "  " + Util.formatPhoneNumber(p));
        }
        new AlertDialog.Builder(context).setTitle("选择账号")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, the outcome reaches only the SDKCallBacks
                        // listeners, and a network error shows just the tip.
                        loginByToken(list.get(which).getToken(), null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Closing the list without picking an account reports LOGIN_CODE_CANCEL.
                        loginFailed(SDKCallBack.Login.LOGIN_CODE_CANCEL, "取消");
                    }
                })
                .show();
    }

    public void showBindActivity() {
        showBindActivity(false, null);
    }

    /**
     * The bind dialog: the phone gets a code ("bind", for uid when forUser), and a right code binds
     * the phone; the user the server answers with is stored and reported as a login.
     */
    public void showBindActivity(boolean forUser, String uid) {
        final Context context = SDKWrapper.getInstance().getContext();
        final SDKWrapper w = SDKWrapper.getInstance();
        // Without forUser an empty uid is sent, so the code request is tied to no user.
        final String userId = forUser ? uid : "";
        final EditText phoneText = new EditText(context);
        phoneText.setHint("手机号");
        phoneText.setInputType(InputType.TYPE_CLASS_PHONE);
        final EditText codeText = new EditText(context);
        codeText.setHint("验证码");
        codeText.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phoneText);
        layout.addView(codeText);
        // Listeners are set on the shown buttons so a refused input keeps the dialog open.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("绑定手机号").setView(layout)
                .setNeutralButton("获取验证码", null).setPositiveButton("绑定", null).show();
        // getButton returns the buttons only once the dialog is shown, so show must come before
        // these listeners are set.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneText.getText().toString();
                // The same format check guards both buttons; if it fails, no request is sent and
                // the error is shown on the phone field.
                if (!Util.phoneFormat(mobile)) {
                    phoneText.setError("手机号格式不正确");
                    return;
                }
                service().getSmsLoginVerifyCode(w.getAppId(), w.getClientId(), mobile, "bind", userId)
                        .compose(TyTransformer.getJsonTransformer())
                        .subscribe(new EventHandler<JSONObject>() {
                            @Override
                            public void call(JSONObject json) {
                                ApiResult r = new ApiResult().parse(json);
                                // Only a failure is shown on screen; a code sent successfully
                                // changes nothing visible.
                                if (r.getCode() != 0)
                                    phoneText.setError(r.getInfo());
                            }
                        }, new EventHandler<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                w.handledNetworkError(e);
                            }
                        });
            }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneText.getText().toString();
                String vcode = codeText.getText().toString();
                if (!Util.phoneFormat(mobile)) {
                    phoneText.setError("手机号格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(vcode)) {
                    codeText.setError("请输入验证码");
                    return;
                }
                // The answer to the code check is treated as a login answer: a zero code closes
                // the dialog and goes to parseLoginResult.
                service().checkSmsVerifyCode(w.getAppId(), w.getClientId(), mobile, vcode)
                        .compose(TyTransformer.getJsonTransformer())
                        .subscribe(new EventHandler<JSONObject>() {
                            @Override
                            public void call(JSONObject json) {
                                ApiResult r = new ApiResult().parse(json);
                                if (r.getCode() != 0) {
                                    codeText.setError(r.getInfo());
                                    return;
                                }
                                // Dismissed only after a right code; a wrong code leaves the
                                // dialog open, with the server's info on the code field.
                                dialog.dismiss();
                                // No extra listener is given, so the bound user is announced only
                                // through the SDKCallBacks listeners.
                                parseLoginResult(context, json.toString(), null);
                            }
                        }, new EventHandler<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                w.handledNetworkError(e);
                            }
                        });
            }
        });
    }

    /** The listener gets the answer's code and JSON, or CODE_FAILED and the error. */
    private static void answer(Observable<JsonObject> call, final SDKCallBack.Base1 listener) {
        // listener must not be null, since both paths call it without a check.
        call.compose(TyTransformer.getJsonTransformer())
                .subscribe(new EventHandler<JSONObject>() {
                    @Override
                    public void call(JSONObject json) {
                        // The code comes from the result envelope, -1 when the answer has none,
                        // and the full JSON text goes along with it.
                        listener.callback(new ApiResult().parse(json).getCode(), json.toString());
                    }
                }, new EventHandler<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Unlike the login calls, network errors show no tip here; the listener
                        // alone decides what to show.
                        listener.callback(SDKCallBack.CODE_FAILED, e.toString());
                    }
                });
    }

    public void getV6VerfyCode(String mobile, String use, SDKCallBack.Base1 listener) {
        SDKWrapper w = SDKWrapper.getInstance();
        PhoneInfo p = phone();
        // Sends the device identifiers along with the request; use is passed through unchanged.
        answer(service().getVerifyCode(w.getAppId(), w.getClientId(), p.getIMEI(), p.getAndroidId(), p.getMac(),
                CMacAddr2.getins().getUuid(), mobile, use), listener);
    }

    public void exchangeMobile(String mobile, String vcode, String password, String userId, String byDevice,
                               SDKCallBack.Base1 callback) {
        SDKWrapper w = SDKWrapper.getInstance();
        PhoneInfo p = phone();
        // The arguments go in UserService's order, which differs from this method's: userId,
        // password, vcode, mobile, then byDevice.
        answer(service().exchangeMobile(w.getAppId(), w.getClientId(), p.getIMEI(), p.getAndroidId(), p.getMac(),
                CMacAddr2.getins().getUuid(), userId, password, vcode, mobile, byDevice), callback);
    }

    /** The sns id is sent encoded, as processSnsId sends it. */
    public void checkSnsInfo(SnsInfo info, SDKCallBack.Base1 listener) {
        SDKWrapper w = SDKWrapper.getInstance();
        PhoneInfo p = phone();
        // A copy, so adding snsId leaves info.ids unchanged.
        HashMap<String, String> ids = new HashMap<>(info.ids);
        ids.put("snsId", AlriTraUtil.desEncodeString(info.indentity));
        answer(service().v6accountExistCheck(w.getAppId(), p.getDevice(), w.getClientId(), p.getPhoneType(),
                p.getDeviceName(), p.getMac(), p.getIMEI(), p.getIMSI(), p.getAndroidId(), p.getICCID(), ids), listener);
    }

    public void bindBySnsId(SnsInfo info, String mobile, SDKCallBack.Base1 listener) {
        SDKWrapper w = SDKWrapper.getInstance();
        PhoneInfo p = phone();
        HashMap<String, String> extra = new HashMap<>();
        extra.put("mobile", mobile);
        // Uses the current uid from SDKWrapper, "" when nobody is logged in, and the snsToken from
        // info.ids, null when it is absent; the mobile number travels in the extra map.
        answer(service().v6BindBySnsId(w.getAppId(), p.getDevice(), w.getClientId(), p.getPhoneType(),
                p.getDeviceName(), p.getMac(), p.getIMEI(), p.getIMSI(), p.getAndroidId(), p.getICCID(),
                AlriTraUtil.desEncodeString(info.indentity), info.ids.get("snsToken"), w.getUid(), null, extra),
                listener);
    }

    public void checkDevice(SDKCallBack.Base1 listener) {
        SDKWrapper w = SDKWrapper.getInstance();
        PhoneInfo p = phone();
        answer(service().v6deviceAccountExistCheck(w.getAppId(), p.getDevice(), w.getClientId(), p.getPhoneType(),
                p.getDeviceName(), p.getMac(), p.getIMEI(), p.getIMSI(), p.getAndroidId(), p.getICCID()), listener);
    }

    /**
     * Logs in with a SnsInfo from getSnsInfo as the channel login would; a failure reaches cb, a
     * success the login listeners.
     */
    public void loginBySnsInfo(SnsInfo info, final SDKCallBack.Login cb) {
        // Cleared so that this login is not handed back to a getSnsInfo callback.
        SDKSnsLogin.getIns().setSnsCallbackHook(null);
        SDKSnsLogin.getIns().snsLogin(info.indentity, info.ids.get("snsToken"), info.extras, new SDKCallBack.Sns() {
            @Override
            public int callback(int code, String result) {
                // A success continues into the normal login. Any other code returns
                // RESULT_CODE_STOP, which halts it, and cb gets LOGIN_CODE_FAILED; e.g. a cancel
                // from the sns step reaches cb as LOGIN_CODE_FAILED with the sns result text.
                if (code == SDKCallBack.Sns.SNS_CODE_SUCCESS)
                    return SDKCallBack.Sns.RESULT_CODE_CONTINUE;
                cb.callback(SDKCallBack.Login.LOGIN_CODE_FAILED, result);
                return SDKCallBack.Sns.RESULT_CODE_STOP;
            }
        });
    }
}
