/*
 * Holds the SDK's process-wide state in one instance: the current activity, the app and client
 * ids, the server base url, and the logged-in user's uid, auth code and token. init must run
 * before any network use. It sets the activity and ids and calls updateServer, which normalises
 * the url and has the pay, log and push services rebuild their APIs. Every Retrofit built here
 * shares one OkHttpClient, so setTimeout affects all later requests. Settings such as the game and
 * channel names are read from the config strings through getStringData. getContext prefers the
 * current activity and falls back to the application kept by ThirdSDKManager.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.model.PhoneInfo;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.libs.res.GetStringFromIR;
import com.alritra.main.IR;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * The SDK's state (app, client, server, user, current activity) and its HTTP plumbing.
 */
public class SDKWrapper {
    private static final SDKWrapper ins = new SDKWrapper();
    /**
     * One client reused by each Retrofit built below, so every service shares its connection pool
     * and timeouts.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final PhoneInfo phoneInfo = new PhoneInfo();
    private Activity curAct = null;
    /**
     * These start as empty strings, so their getters return "" rather than null before init or
     * login sets them.
     */
    private String appId = "";
    /**
     * Null until init; getClientId returns "" in that case.
     */
    private AlriTraClientID clientId = null;
    private String server = "";
    private String uid = "";
    private String authCode = "";
    private String token = "";

    public static SDKWrapper getInstance() {
        return ins;
    }

    public void init(Activity act, int appId, String clientId, String server) {
        setCurAct(act);
        // Stored as its decimal string, e.g. 1001 becomes "1001", which is what getAppId hands to
        // every request.
        this.appId = String.valueOf(appId);
        this.clientId = new AlriTraClientID(clientId);
        // builds the pay, BI log and push services on this server (a later init replaces them)
        updateServer(server);
        // The returned instance is not kept; the call is made only for what getIns does on first
        // use.
        PayManager.getIns();
        LocalDataManager.getIns().init();
    }

    public void setCurAct(Activity act) {
        curAct = act;
    }

    public Activity getAct() {
        return curAct;
    }

    /**
     * The current activity, else the application; an activity of an earlier application is not used.
     */
    public Context getContext() {
        Context app = ThirdSDKManager.getIns().getContext();
        // Example: if curAct belongs to the attached application, curAct is returned. If curAct
        // belongs to another Application object, or is null, app is returned, and app is null
        // before onAttachBaseContext.
        return curAct != null && (app == null || curAct.getApplication() == app) ? curAct : app;
    }

    public String getStringData(String name) {
        return GetStringFromIR.getString(name);
    }

    public String getServer() {
        return server;
    }

    /**
     * The next requests go to this server: the network services are built again on it.
     */
    public void updateServer(String url) {
        // Adds a trailing slash when it is missing, e.g. a base path /api becomes /api/, so that
        // relative request paths resolve under it instead of replacing its last segment.
        server = url.endsWith("/") ? url : url + "/";
        PayNetMsgCenter.getIns().refreshApi();
        LogManager.getInstance().refreshApi();
        TYPushManager.getInstance().refreshApi();
    }

    /**
     * Connect, read and write timeout of every request from now on.
     */
    public void setTimeout(long time, TimeUnit unit) {
        // The three timeouts always share the same value and unit; requests already in flight are
        // not covered.
        okHttpClient.setConnectTimeout(time, unit);
        okHttpClient.setReadTimeout(time, unit);
        okHttpClient.setWriteTimeout(time, unit);
    }

    /**
     * Nothing in this build reads the light mode.
     */
    public void setLightMode(boolean lightMode) {
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId == null ? "" : clientId.getClientId();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNetAvailable() {
        // Goes through getContext, so it needs an activity or the attached application. A network
        // that is present but not yet connected counts as unavailable.
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The name of the plug-in registered for exit, "" when none.
     */
    public String getExitSDK() {
        List<String> names = DestroySDKs.get().getNames();
        // The order of registration decides: when several exit plug-ins exist, the first one
        // registered is reported.
        return names.isEmpty() ? "" : names.get(0);
    }

    /**
     * Nothing in this build records an SDK screen to restore.
     */
    public String getTopAct() {
        return "";
    }

    public Bundle getTopData() {
        return new Bundle();
    }

    public void handledNetworkError(Throwable e) {
        SDKLog.e("network error", e);
        // Needs a context from getContext to read the tip string; the toast follows the log entry.
        SDKToast.Toast(getContext().getString(IR.string.net_error_tip));
    }

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    public String getPackageName() {
        return getStringData("alritra_packageName");
    }

    public String getCloudId() {
        return getStringData("alritra_cloudId");
    }

    public String getGameId() {
        return getStringData("alritra_gameId");
    }

    public String getGameName() {
        return getStringData("alritra_gameName");
    }

    public String getSubGameName() {
        return getStringData("alritra_subGameName");
    }

    public String getChannelName() {
        return getStringData("alritra_channelName");
    }

    public String getVersionName() {
        return getStringData("alritra_versionName");
    }

    public Retrofit getRetrofit() {
        // Both short overloads target the current server, and a new Retrofit is built on every
        // call rather than cached.
        return getRetrofit(false, server);
    }

    public Retrofit getRetrofit(boolean isEncrypt) {
        return getRetrofit(isEncrypt, server);
    }

    /**
     * The flag has no meaning the callers name; it is accepted.
     */
    public Retrofit getRetrofit(boolean isEncrypt, String baseUrl) {
        // Each build combines the shared okHttpClient, a Gson converter and the Rx call adapter,
        // so service methods return Observables of parsed JSON; baseUrl may be any full url, as
        // ApiHelper passes the request url itself.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
