/*
 * Exposes the game SDK to the host app as one singleton: setup, login, payment, exit, floating
 * window, and forwarding of Application and Activity lifecycle calls. Most methods either register
 * a callback with SDKCallBacks and hand the work to LoginManager, or pack their arguments into an
 * event object and publish it on EventBus under a string topic for handlers elsewhere. SDKWrapper
 * holds the shared state read and written here: configuration strings, the current Activity, the
 * logged-in uid, the stored exit SDK name and the network status. init stores the Activity in
 * SDKWrapper before anything else. Login calls later pass SDKWrapper's context to LoginManager.
 * When create_user is set, DataManager is set up either in onApplicationCreate or in init,
 * depending on the target SDK.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKWrapper;
import com.alritra.gamesdk.android.GetSnsInfoImp;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.data.DataManager;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.log.network.LogEvents;
import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.notify.TyNotifyReceiver;
import com.alritra.gamesdk.push.model.PushMessage;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.util.AntiEmulatorUtil;
import com.alritra.gamesdk.util.PermissionsHelper;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SMSSender;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade with no fields of its own; all state lives in SDKWrapper, SDKCallBacks and the managers
 * it calls.
 */
public class SDKAPI {

    /**
     * Holder class: the single instance is built when getIns first touches CREATOR, and the JVM's
     * class-initialization locking guards that step.
     */
    private static final class CREATOR {
        private static final SDKAPI ins = new SDKAPI();
    }

    public static SDKAPI getIns() {
        return CREATOR.ins;
    }

    /**
     * 根据配置文件初始化SDK
     *
     * @param act 当前Activity
     */
    public void init(Activity act) {
        // Reads appId and clientId from configuration and stops if either is missing. It then
        // picks a server: the configured ty_server_url first, otherwise the cached or built-in one
        // from getCachedServer. Finally it delegates to the four-argument init.
        SDKLog.i("init");
        SDKWrapper.getInstance().setCurAct(act);
        String appId = SDKWrapper.getInstance().getStringData("alritra_appId");
        String clientId = SDKWrapper.getInstance().getStringData("alritra_clientId");
        SDKLog.i("init-appId : " + appId);
        SDKLog.i(clientId);
        // Returning here leaves the SDK uninitialized, and no callback reports it; only the error
        // log shows it.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(clientId)) {
            SDKLog.e("sdk init illegal");
            return;
        }
        String server = getStringServer();
        if (TextUtils.isEmpty(server)) {
            server = getCachedServer();
        }
        // appId must be a decimal integer string, e.g. "6" becomes 6; a value such as "6a" makes
        // parseInt throw NumberFormatException before any init work.
        init(act, Integer.parseInt(appId), clientId, server);
        SDKLog.i("init success");
    }

    public void init(Activity act, int appId) {
        // Unlike init(Activity), appId comes from the caller and is not checked. The server
        // fallback is the same: ty_server_url, then getCachedServer.
        SDKLog.i("init appId=" + appId);
        String clientId = SDKWrapper.getInstance().getStringData("alritra_clientId");
        // Only the literal "0-hall6." segment is rewritten to carry the given appId, e.g.
        // "x.0-hall6.y" with appId 9 becomes "x.0-hall9.y"; any other clientId passes through
        // unchanged. No null check here, so a missing alritra_clientId fails on this line.
        clientId = clientId.replace("0-hall6.", "0-hall" + appId + ".");
        SDKLog.e(clientId);
        String server = getStringServer();
        if (TextUtils.isEmpty(server)) {
            server = getCachedServer();
        }
        init(act, appId, clientId, server);
        SDKLog.i("init appId=" + appId + " success");
    }

    /**
     * @param act      当前Activity
     * @param appId    app id
     * @param clientId 客户端id
     * @param server   SDK服务器地址
     */
    public void init(Activity act, int appId, String clientId, String server) {
        // When create_user is set and the target SDK is 23 or higher, DataManager is set up here
        // with the application context. In that case onApplicationCreate skips it; in the other
        // cases onApplicationCreate has already done it.
        SDKLog.i("=====create_user=====" + ThirdSDKManager.getString("create_user"));
        if (!TextUtils.isEmpty(ThirdSDKManager.getString("create_user"))) {
            if (act.getApplicationInfo().targetSdkVersion >= 23) {
                // 6.0用户单独初始化有关用户的数据
                DataManager.getInstance().init(act.getApplicationContext());
            }
        }

        SDKLog.i("init appId=" + appId + " clientId=" + clientId + "server=" + server);
        // The elapsed time covers onActivityCreate plus SDKWrapper.init and is reported in
        // milliseconds, e.g. start 1000 and end 1250 reports "250".
        long start = System.currentTimeMillis();

        // Runs before SDKWrapper.init. If the Activity was started with ExitGame, the process ends
        // inside this call and SDKWrapper.init is never reached.
        onActivityCreate(act);
        SDKWrapper.getInstance().init(act, appId, clientId, server);
        //上传埋点信息：初始化耗时
        LogManager.getInstance().reportLog(LogEvents.SDK_INITED, String.valueOf(System.currentTimeMillis() - start));
        SDKLog.i("init appId=" + appId + " clientId=" + clientId + "server=" + server + " success");
    }

    /**
     * 接口调用的网络超时时间
     *
     * @param time 时间长度
     * @param unit 时间单位
     */
    public void setNetTimeout(long time, TimeUnit unit) {
        // Passed straight to SDKWrapper; which requests it affects is decided there.
        SDKWrapper.getInstance().setTimeout(time, unit);
    }


    /**
     * 修改SDK服务器地址
     *
     * @param server 服务器地址
     */
    public void updateServer(String server) {
        // Null or empty input changes nothing and is only logged.
        if (!TextUtils.isEmpty(server)) {
            SDKWrapper.getInstance().updateServer(server);
            SDKLog.i("update server : " + server);
        } else {
            SDKLog.e("empty server");
        }
    }

    private String getStringServer() {
        // An empty result makes both init overloads fall back to getCachedServer.
        return SDKWrapper.getInstance().getStringData("ty_server_url");
    }

    /**
     * 获得本地配置好的服务器
     *
     * @return
     */
    private String getCachedServer() {
        // Starts from a built-in default address. The value in the file replaces it only when the
        // file exists, its content is not empty, it parses as JSON and its loginurl is not empty.
        // Malformed JSON prints a stack trace and the default is kept.
        String server = "http://sdk-server.example/";
        // The file path is the SDK buffer directory plus two fixed folder names and config.txt.
        String path = SDKBufDir.GetBufDir("tuyooddz");
        String config = path + File.separator + "tuyoodanjidoudizhu_123456";
        config = config + File.separator + "config.txt";

        File checkPath = new File(config);
        if (checkPath.exists()) {
            String strConfig = SDKBufDir.readFile(config);
            if (!TextUtils.isEmpty(strConfig)) {
                try {
                    JSONObject json = new JSONObject(strConfig);
                    if (!TextUtils.isEmpty(json.optString("loginurl"))) {
                        server = json.optString("loginurl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return server;
    }


    /**
     * 启动轻登陆模式
     */
    public void lightModeEnable() {
        SDKLog.i("Enable Light Mode");
        // Only sets a flag in SDKWrapper; any effect on login depends on code that reads it there.
        SDKWrapper.getInstance().setLightMode(true);
    }

    /**
     * 按登录类型进行三方登录
     *
     * @param typeName
     * @param callback
     */
    public void loginByType(String typeName, SDKCallBack.Login callback) {
        // The listener is added before the third-party login starts, so it is in place when the
        // result comes back. A failed launch is reported through LoginManager.loginFailed inside
        // thirdLogin.
        SDKLog.i("login begin" + typeName);
        SDKCallBacks.getIns().addLoginListener(callback);
        thirdLogin(SDKWrapper.getInstance().getContext(), typeName);
        SDKLog.i("login end");
    }

    /**
     * 注册的登录方式
     *
     * @return
     */
    public List<String> getRegistLoginTypes() {
        SDKLog.i("get Regist Login Types:");
        // Delegates to ThirdSDKManager; this method neither filters nor copies the list.
        return ThirdSDKManager.getIns().getAllLoginTypes();
    }

    /**
     * 进入本地账号管理界面
     *
     * @param callback
     */
    public void showLocalAccount(SDKCallBack.Login callback) {
        // Adds the listener first, then opens the local account screen with SDKWrapper's context.
        SDKLog.i("show local account.");
        SDKCallBacks.getIns().addLoginListener(callback);
        LoginManager.getInstance().showLocalAccount(SDKWrapper.getInstance().getContext());
    }


    /**
     * @param loginListener 登陆回调函数
     */
    public void login(SDKCallBack.Login loginListener) {
        // Uses SDKWrapper's context, not a caller-supplied one, so init must have stored an
        // Activity first.
        SDKLog.i("login begin");
        SDKCallBacks.getIns().addLoginListener(loginListener);
        LoginManager.getInstance().login(SDKWrapper.getInstance().getContext());
        SDKLog.i("login end");
    }

    /**
     * @param singleEnable  是否是独立登录
     * @param loginListener 登陆回调函数
     */
    public void login(boolean singleEnable, SDKCallBack.Login loginListener) {
        SDKLog.i("login begin");
        SDKCallBacks.getIns().addLoginListener(loginListener);
        // singleEnable is passed through unchanged to the two-argument LoginManager.login.
        LoginManager.getInstance().login(SDKWrapper.getInstance().getContext(), singleEnable);
        SDKLog.i("login end");
    }


    /**
     * 使用第三方账号登陆
     *
     * @param context 当前Activity
     * @param sdkName 第三方的名称
     */
    public void thirdLogin(Context context, String sdkName) {
        // A false return means the login could not be launched. It is turned into a login failure
        // with a message. This method adds no listener itself; loginByType adds one before calling
        // it.
        if (!LoginManager.getInstance().thirdLogin(context, sdkName)) {
            LoginManager.getInstance().loginFailed("拉起三方授权失败，登录方式不合法");
        }
    }

    /**
     * 切换账号
     */
    public void switchAccount(SDKCallBack.Login loginListener) {
        SDKLog.i("switchAccount");
        // The listener is added before the switch starts; no context is passed, so LoginManager
        // supplies its own.
        SDKCallBacks.getIns().addLoginListener(loginListener);
        LoginManager.getInstance().switchAccount();
    }

    /**
     * 切换账号，sdkName只用于日志
     *
     * @param sdkName 第三方的名称
     */
    public void switchAccount(String sdkName, SDKCallBack.Login loginListener) {
        SDKLog.i("switchAccount sdkName=" + sdkName);
        // Behaves the same as switchAccount(loginListener).
        switchAccount(loginListener);
    }

    /**
     * 绑定手机号
     *
     * @param loginListener
     */
    public void bindAccountByMobile(SDKCallBack.Login loginListener) {
        SDKCallBacks.getIns().addLoginListener(loginListener);
        // With a logged-in uid, the bind screen opens for that uid, with the flag true. Otherwise
        // the no-argument variant opens it.
        if (!TextUtils.isEmpty(SDKWrapper.getInstance().getUid())) {
            LoginManager.getInstance().showBindActivity(true, SDKWrapper.getInstance().getUid());
        } else {
            LoginManager.getInstance().showBindActivity();
        }
    }

    /**
     * 登出账号
     */
    public void logout() {
        // Same as logout(true), which asks LoginManager to clear SDK state as well.
        logout(true);
    }

    /**
     * 登出账号
     *
     * @param cleanSdk 是否清理SDK状态
     */
    public void logout(boolean cleanSdk) {
        SDKLog.i("logout");
        LoginManager.getInstance().logout(cleanSdk);
    }

    /**
     * 普通充值
     *
     * @param productId     商品id
     * @param productName   商品名称
     * @param prodPrice     商品数量
     * @param callback      回调函数
     * @param developerInfo 透传参数
     */
    public void pay(String productId, String productName, String prodPrice, SDKCallBack.Pay callback, String developerInfo) {
        // gameId -1 marks "no game id". The request then carries an empty string in gameId.
        pay(productId, productName, prodPrice, PayEventData.ProductType.CHARGE_DIRECT, developerInfo, -1, callback);
    }

    public void pay(String productId, String productName, String prodPrice,
                    int gameId, SDKCallBack.Pay callback, String developerInfo) {
        pay(productId, productName, prodPrice, PayEventData.ProductType.CHARGE_DIRECT, developerInfo, gameId, callback);
    }


    public void pay(String productId, String productName, String prodPrice,
                    int gameId, SDKCallBack.Pay callback, String developerInfo, HashMap extra) {
        // The caller's extra map is attached to the request as given.
        pay(productId, productName, prodPrice, PayEventData.ProductType.CHARGE_DIRECT, developerInfo, gameId, callback, extra);
    }

    /**
     * 钻石类商品充值
     *
     * @param productId     商品id
     * @param productName   商品名称
     * @param prodPrice     商品数量
     * @param callback      回调函数
     * @param developerInfo 透传参数
     */
    public void consumeDiamond(String productId, String productName, String prodPrice, SDKCallBack.Pay callback, String developerInfo) {
        // Same path as pay, but the request is tagged CONSUME_DIAMOND so the PAY_BEGIN handler can
        // tell the two product types apart.
        pay(productId, productName, prodPrice, PayEventData.ProductType.CONSUME_DIAMOND, developerInfo, -1, callback);
    }

    public void consumeDiamond(String productId, String productName, String prodPrice,
                               int gameId, SDKCallBack.Pay callback, String developerInfo) {
        pay(productId, productName, prodPrice, PayEventData.ProductType.CONSUME_DIAMOND, developerInfo, gameId, callback);
    }


    public void consumeDiamond(String productId, String productName, String prodPrice,
                               int gameId, SDKCallBack.Pay callback, String developerInfo, HashMap extra) {
        pay(productId, productName, prodPrice, PayEventData.ProductType.CONSUME_DIAMOND, developerInfo, gameId, callback, extra);
    }


    /**
     * @param productId     商品id
     * @param productName   商品名称
     * @param prodPrice     商品数量
     * @param productType   商品类型
     * @param developerInfo 透传参数
     * @param gameId        游戏id
     * @param callback      回调函数
     */
    private void pay(String productId, String productName, String prodPrice, PayEventData.ProductType productType,
                     String developerInfo, int gameId, SDKCallBack.Pay callback) {
        // Supplies an empty HashMap, so requests from overloads without an extra argument carry an
        // empty map rather than null.
        pay(productId, productName, prodPrice, productType, developerInfo, gameId, callback, new HashMap());
    }

    private void pay(String productId, String productName, String prodPrice, PayEventData.ProductType productType,
                     String developerInfo, int gameId, SDKCallBack.Pay callback, HashMap hashMap) {
        SDKLog.i("pay");
        // When offline, a toast is shown and the callback is called at once with -2 and a null
        // body; no PAY_BEGIN event is published.
        if (SDKWrapper.getInstance().isNetAvailable()) {
            PayEventData.PayReq payReq = new PayEventData.PayReq();
            payReq.prodId = productId;
            payReq.prodName = productName;
            payReq.pay = callback;
            payReq.productType = productType;
            payReq.appInfo = developerInfo;
            // e.g. gameId 7 becomes "7", and -1 becomes "".
            payReq.gameId = gameId == -1 ? "" : String.valueOf(gameId);
            // The prodPrice argument is carried in the prodCount field.
            payReq.prodCount = prodPrice;
            payReq.extra = hashMap;
            // From here the PAY_BEGIN handler owns the request. The result comes back through the
            // callback stored in payReq.pay.
            EventBus.publish("PAY_BEGIN", payReq);
        } else {
            SDKToast.Toast("网络异常");
            callback.callback(-2, null);
        }
    }

    /**
     * 普通充值（校验用户id）
     *
     * @param productId     商品id
     * @param productName   商品名称
     * @param prodPrice     商品数量
     * @param tyUid         用户id
     * @param developerInfo 透传参数
     * @param callback      回调函数
     */
    public void pay(String productId, String productName, String prodPrice, String tyUid, String developerInfo, SDKCallBack.Pay callback) {
        // This private pay takes tyUid, gameId, developerInfo, callback. The other private pay
        // takes developerInfo, gameId, callback, so the argument types decide which overload runs.
        pay(productId, productName, prodPrice, PayEventData.ProductType.CHARGE_DIRECT, tyUid, -1, developerInfo, callback);
    }

    public void pay(String productId, String productName, String prodPrice, String tyUid, int gameId,
                    String developerInfo, SDKCallBack.Pay callback) {
        pay(productId, productName, prodPrice, PayEventData.ProductType.CHARGE_DIRECT, tyUid, gameId, developerInfo, callback);
    }

    /**
     * 钻石充值（校验用户id）
     *
     * @param productId     商品id
     * @param productName   商品名称
     * @param prodPrice     商品数量
     * @param tyUid         用户id
     * @param developerInfo 透传参数
     * @param callback      回调函数
     */
    public void consumeDiamond(String productId, String productName, String prodPrice, String tyUid, String developerInfo, SDKCallBack.Pay callback) {
        // Diamond product type with the same uid check as the tyUid pay overloads.
        pay(productId, productName, prodPrice, PayEventData.ProductType.CONSUME_DIAMOND, tyUid, -1, developerInfo, callback);
    }

    public void consumeDiamond(String productId, String productName, String prodPrice, String tyUid, int gameId,
                               String developerInfo, SDKCallBack.Pay callback) {
        pay(productId, productName, prodPrice, PayEventData.ProductType.CONSUME_DIAMOND, tyUid, gameId, developerInfo, callback);
    }


    private void pay(String productId, String productName, String prodPrice, PayEventData.ProductType productType,
                     String tyUid, int gameId, String developerInfo, SDKCallBack.Pay callback) {
        SDKLog.i("pay");
        if (SDKWrapper.getInstance().isNetAvailable()) {
            // Pays only if tyUid is non-empty and equals the logged-in uid; otherwise the callback
            // gets PAY_CODE_NEED_LOGIN with a JSON body asking for relogin, and no pay event is sent.
            if (!TextUtils.isEmpty(tyUid) && TextUtils.equals(tyUid, SDKWrapper.getInstance().getUid())) {
                // e.g. tyUid "1001" with logged-in uid "1001" reaches here; "1001" against "1002"
                // goes to the else branch.
                PayEventData.PayReq payReq = new PayEventData.PayReq();
                payReq.prodId = productId;
                payReq.prodName = productName;
                payReq.pay = callback;
                payReq.productType = productType;
                payReq.appInfo = developerInfo;
                payReq.gameId = gameId == -1 ? "" : String.valueOf(gameId);
                payReq.prodCount = prodPrice;
                EventBus.publish("PAY_BEGIN", payReq);
            } else {
                callback.callback(SDKCallBack.Pay.PAY_CODE_NEED_LOGIN, "{\"result\":{\"code\": 1,\"info\":\"tyUid dose not match! need relogin!\"}}");
            }
        } else {
            SDKToast.Toast("网络异常");
            callback.callback(-2, null);
        }
    }


    /**
     * @param cmdStr   SDK内传的字符串
     * @param callback 回调
     */
    public void thirdExtend(final String cmdStr, final SDKCallBack.Extend callback) {
        // The command string and callback travel together in a LoginEventData.Login. The
        // THIRD_EXTEND_INTERFACE handler interprets cmdStr and answers through the callback.
        SDKLog.i("third extend : " + cmdStr);
        LoginEventData.Login data = new LoginEventData.Login();
        data.thirdExtendInfo = cmdStr;
        data.extend = callback;
        EventBus.publish("THIRD_EXTEND_INTERFACE", data);
    }

    /**
     * 第三方SDK退出
     *
     * @param sdkName      第三方SDK的名字
     * @param exitcallBack
     */
    public void exit(String sdkName, SDKCallBack.Exit exitcallBack) {
        // A stored exit SDK name from SDKWrapper wins over the argument. sdkName is used only when
        // the stored name is null or empty, e.g. stored "" and argument "x" sends "x".
        SDKLog.w("exit : " + sdkName);
        LoginEventData.Login exitData = new LoginEventData.Login();
        String exitSDK = SDKWrapper.getInstance().getExitSDK();
        if (exitSDK == null || "".equals(exitSDK)) {
            exitSDK = sdkName;
        }
        exitData.exit = exitcallBack;
        exitData.sdkName = exitSDK;
        //发送sdk退出事件
        EventBus.publish("THIRD_SDK_EXIT", exitData);
    }

    /**
     * 退出SDK.
     *
     * @param exitcallBack
     */
    public void exit(SDKCallBack.Exit exitcallBack) {
        // Same event as exit(sdkName, callback). With no stored name, the name comes from
        // configuration instead of an argument.
        SDKLog.w("AlriTra exit without name");
        LoginEventData.Login exitData = new LoginEventData.Login();
        exitData.exit = exitcallBack;
        String exitSDK = SDKWrapper.getInstance().getExitSDK();
        // With no stored exit SDK, falls back to the alritra_third_exit config value.
        if (exitSDK == null || "".equals(exitSDK)) {
            exitSDK = SDKWrapper.getInstance().getStringData("alritra_third_exit");
        }
        exitData.sdkName = exitSDK;
        EventBus.publish("THIRD_SDK_EXIT", exitData);
    }


    /**
     * 最终执行退出操作
     *
     * @param sdkName
     */
    public void finalExit(String sdkName) {
        // sdkName is only used in neither the event nor the log; the event is published with an
        // empty LoginEventData.Login.
        SDKLog.i("finalExit");
        LoginEventData.Login exitData = new LoginEventData.Login();
        EventBus.publish("THIRD_SDK_EXIT_FINALLY", exitData);
    }

    /**
     * 悬浮球展示
     */
    public void showFloatWin() {
        // Publishes with a null payload, so handlers of this topic must not expect one.
        EventBus.publish("VIEW_FLOAT_WIN_SHOW", null);
    }

    /**
     * 悬浮球隐藏
     */
    public void hideFloatWin() {
        EventBus.publish("VIEW_FLOAT_WIN_HIDE", null);
    }


    public void onApplicationCreate(Application application) {
        // Order of steps: the APPLICATION_CREATE event goes out first, then the crash handler is
        // installed, then DataManager is set up under the create_user rule, and ThirdSDKManager is
        // set up last.
        SDKLog.i("onApplicationCreate");
        EventBus.publish("APPLICATION_CREATE", application);

        CrashHandler crashHandler = CrashHandler.get();
        crashHandler.init();

        SDKLog.i("=====create_user=====" + ThirdSDKManager.getString("create_user"));
        // create_user set with target SDK below 23: DataManager is set up now. create_user set
        // with target 23 or higher: setup waits for the four-argument init. create_user empty:
        // DataManager is set up now.
        if (!TextUtils.isEmpty(ThirdSDKManager.getString("create_user"))) {
            if (application.getApplicationInfo().targetSdkVersion < 23) {
                // 6.0以下即时初始化有关用户的数据
                DataManager.getInstance().init(application);
            }
        } else {
            DataManager.getInstance().init(application);
        }
        ThirdSDKManager.getIns().init(application);
        SDKLog.i("onApplicationCreate success");
    }

    public boolean onPluginCreate(Application application) {
        SDKLog.i("onPluginCreate");
        // Returns ThirdSDKManager's answer unchanged.
        return ThirdSDKManager.getIns().onPluginCreate(application);
    }

    public void onAttachBaseContext(Context base, Application application) {
        SDKLog.i("onAttachBaseContext");
        // Forwards both contexts to ThirdSDKManager without logging anything beyond the entry
        // line.
        ThirdSDKManager.getIns().onAttachBaseContext(base, application);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDKLog.i("onConfigurationChanged");
        ThirdSDKManager.getIns().onConfigurationChanged(newConfig);
    }

    private boolean shouldInit(Application application) {
        // Returns true only if a running process entry has this pid and a name equal to the
        // package name, i.e. the main process. A process named like package:remote gives false.
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void onActivityCreate(Activity activity) {
        SDKLog.i("onActivityCreate");
        // An Activity started with ExitGame=true is used to end the game: the user-action callback
        // gets USER_ACTION_CODE_EXIT, then the Activity finishes and the process is killed, so
        // nothing after this branch runs.
        if (activity.getIntent().getBooleanExtra("ExitGame", false)) {
            SDKLog.i("exitGame", "handle GameActivity with ExitGame");
            if (SDKCallBacks.getIns().getUserAction() != null) {
                SDKCallBacks.getIns().getUserAction().
                        callback(SDKCallBack.UserAction.USER_ACTION_CODE_EXIT);
            }
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            // Normal path: the event is published, anti-emulator checks are set up, the Activity
            // becomes the current one in SDKWrapper, then the third-party wrapper and SMS sender
            // are set up. The four-argument init also reaches this through its own call.
            EventBus.publish("ACTIVITY_CREATE", activity);
            AntiEmulatorUtil.getInstance().init(activity);
            SDKWrapper.getInstance().setCurAct(activity);
            ThirdSDKWrapper.get().init();
            SMSSender.getIns().init(activity);
            SDKLog.i("onActivityCreate success");
        }
    }

    // Launcher Activity

    public void onLauncherActivityCreate(Activity activity) {
        // Only publishes the event; logs through android.util.Log rather than SDKLog.
        Log.w("xoxo", "onLauncherActivityCreate");
        EventBus.publish("LAUNCHER_ACTIVITY_CREATE", activity);
    }

    private void recoverState(Activity activity) {
        // If SDKWrapper recorded a top Activity class name, that Activity is started again with
        // its saved extras. It is launched from SDKWrapper's current Activity; the given activity
        // only supplies the package name.
        if (!TextUtils.isEmpty(SDKWrapper.getInstance().getTopAct())) {
            Intent top = new Intent();
            top.setComponent(new ComponentName(activity.getPackageName(), SDKWrapper.getInstance().getTopAct()));
            top.putExtras(SDKWrapper.getInstance().getTopData());
            SDKWrapper.getInstance().getAct().startActivity(top);
        }
    }

    public void onBackPressed(Activity activity) {
        SDKLog.i("onBackPressed");
        EventBus.publish("ACTIVITY_BACK_PRESSED", activity);
    }

    public void onActivityDestroy(Activity activity) {
        SDKLog.i("onActivityDestroy");
        // The event is published before DataManager, LocalDataManager, SMSSender and
        // ThirdSDKManager are released, so handlers run while that data is still held.
        EventBus.publish("ACTIVITY_DESTROY", activity);
        // 释放数据
        DataManager.getInstance().release();
        LocalDataManager.getIns().release();
        SMSSender.getIns().destroy(activity);
        ThirdSDKManager.getIns().onDestory();
    }

    public void onActivityStop(Activity activity) {
        SDKLog.i("onActivityStop");
        EventBus.publish("ACTIVITY_STOP", activity);
    }

    public void onActivityPause(Activity activity) {
        SDKLog.i("onActivityPause");
        EventBus.publish("ACTIVITY_PAUSE", activity);
    }

    public void onActivityRestart(Activity activity) {
        SDKLog.i("onActivityRestart");
        // The event goes out and the saved top Activity is restored before the intent's extras are
        // checked. An intent without extras ends the method here.
        EventBus.publish("ACTIVITY_RESTART", activity);
        recoverState(activity);
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // A push is persisted only when both alert and payload are present; state defaults to
        // STATE_STOP when absent.
        if (bundle.containsKey("alert") && bundle.containsKey("payload")) {
            PushMessage pm = new PushMessage();
            pm.alert = bundle.getString("alert");
            pm.typushid = bundle.getString("typushid");
            pm.payload = bundle.getString("payload");
            pm.state = bundle.getInt("state", PushMessage.STATE_STOP);
            TyNotifyReceiver.persistPushMsg(activity, pm);
        }
    }

    public void onActivityStart(Activity activity) {
        SDKLog.i("onActivityStart");
        EventBus.publish("ACTIVITY_START", activity);
    }

    public void onNewIntent(Intent intent) {
        SDKLog.i("onNewIntent");
        EventBus.publish("ACTIVITY_NEW_INTENT", intent);
    }

    public void onLauncherNewIntent(Intent intent) {
        SDKLog.i("onLauncherNewIntent");
        EventBus.publish("LAUNCHER_ACTIVITY_NEW_INTENT", intent);
    }

    public void onLauncherResume(Activity activity) {
        SDKLog.i("onLauncherResume");
        EventBus.publish("LAUNCHER_RESUME", activity);
    }

    public void onActivityResume(Activity activity) {
        SDKLog.i("onActivityResume");
        // The event is published first, then PayManager and AlriTraUtil get their resume calls.
        EventBus.publish("ACTIVITY_RESUME", activity);
        PayManager.getIns().onResume(activity);
        AlriTraUtil.onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.i("onActivityResult");
        // The three results are wrapped into one object because EventBus carries a single payload
        // per event.
        GameEventData.ActivityResult activityResultData = new GameEventData.ActivityResult(requestCode, resultCode, data);
        EventBus.publish("ACTIVITY_RESULT", activityResultData);
    }


    public void getV6VerfyCode(String mobile,
                               String use, SDKCallBack.Base1 listener) {

        // Delegates to LoginManager; the result reaches the listener only from there.
        LoginManager.getInstance().getV6VerfyCode(mobile, use, listener);
    }


    public void exchangeMobile(String mobole, String vcode,
                               String password, String userId, String byDevice, SDKCallBack.Base1 callback) {

        // Arguments are passed through in the same order without checks.
        LoginManager.getInstance().exchangeMobile(mobole, vcode, password, userId,
                byDevice, callback);
    }



    public void getSnsInfo(String snsID, SDKCallBack<SnsInfo> callBack) {

        // Unlike loginByType, no login listener is added. The SnsInfo comes back through the
        // GetSnsInfoImp hook, which is set on SDKSnsLogin before the launch. thirdLogin is called
        // with false here.
        SDKLog.i("login begin" + snsID);
        SDKSnsLogin.getIns().setSnsCallbackHook(
                new GetSnsInfoImp(snsID, callBack));
        if (!LoginManager.getInstance().thirdLogin(SDKWrapper.getInstance()
                .getContext(), snsID, false)) {
            // On launch failure the callback gets CODE_FAILED and an empty SnsInfo.
            callBack.call(
                    SDKCallBack.CODE_FAILED,
                    new SnsInfo(), "拉起三方授权失败，登录方式不合法");
        }
        SDKLog.i("login end");
    }

    public void loginBySnsInfo(SnsInfo info, SDKCallBack.Login callback) {

        // The callback is both registered with SDKCallBacks and passed directly to LoginManager.
        SDKCallBacks.getIns().addLoginListener(callback);
        LoginManager.getInstance().loginBySnsInfo(info, callback);
    }

    public void checkSnsInfo(SnsInfo info, SDKCallBack.Base1 listener) {
        // Delegates to LoginManager; the check result goes to the listener.
        LoginManager.getInstance().checkSnsInfo(info, listener);
    }

    public void bindBySnsId(SnsInfo info, String mobilephone, SDKCallBack.Base1 listener) {
        // Delegates to LoginManager with the phone number as given.
        LoginManager.getInstance().bindBySnsId(info, mobilephone, listener);
    }

    public void checkDevice(SDKCallBack.Base1 listener) {
        // Delegates to LoginManager; no device data is gathered here.
        LoginManager.getInstance().checkDevice(listener);
    }

    public void loginByToken(String token, SDKCallBack.Login loginListener) {
        // Unlike login, the listener is not registered with SDKCallBacks; only LoginManager
        // receives it.
        LoginManager.getInstance().loginByToken(token, loginListener);
    }

    public void checkPushPre(SDKCallBack.Cpp cpp) {

        SDKLog.i("check1");
        // The whole check is done in AlriTraUtil; the result goes to cpp.
        AlriTraUtil.checkPushPre(cpp);
    }

    public void jumpSetting(SDKCallBack.Successful success) {
        // The success callback is handed to AlriTraUtil, which decides when it runs.
        AlriTraUtil.jumpSetting(success);
    }


    public boolean checkPermissions(Context context, String[] permissions, String content) {
        // Returns PermissionsHelper's result and always uses its REQUEST_CODE_PERMISSIONS request
        // code.
        return PermissionsHelper.checkAndRequestPermissions(context, permissions, content,
                PermissionsHelper.REQUEST_CODE_PERMISSIONS);
    }

    /**
     * 跳转到应用市场
     */
    public void jumpAppMarket() {
        // Delegates to AlriTraUtil, which decides which market screen opens.
        AlriTraUtil.jumpAppMarket();
    }
}
