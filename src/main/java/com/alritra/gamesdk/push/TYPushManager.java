/*
 * Manages push for the SDK through a lazily created singleton. init builds a PushNetService from
 * SDKWrapper's Retrofit, created with a true flag. Push tokens and the last seen app version live
 * in a private SharedPreferences file. Feedback goes to LogManager, and startPush publishes a
 * "PUSH_START" event on EventBus. Incoming messages go to one registered observer; when none is
 * set they are persisted through TyNotifyReceiver and replayed, then removed, when setObserver is
 * called.
 */
package com.alritra.gamesdk.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.notify.TokenSubmit;
import com.alritra.gamesdk.notify.TyNotifyReceiver;
import com.alritra.gamesdk.push.model.PushMessage;
import com.alritra.gamesdk.push.network.PushNetService;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TYPushManager {
    /**
     * Name of the SharedPreferences file used by checkNeedStartWork, savePushToken and
     * getPushToken.
     */
    private static String PUSH_CONF_FILE = "com.alritra.sdk";
    private static TYPushManager ins = null;
    /**
     * Null until init runs; getPushNetService returns null before then.
     */
    private PushNetService pushNetService = null;
    private TYPushObserver observer = null;
    private TYPushManager() {
    }

    /**
     * Unlike init on creation, this only constructs the object; callers must call init themselves
     * to build the network service.
     */
    public static TYPushManager getInstance() {
        if (ins == null) {
            ins = new TYPushManager();
        }
        return ins;
    }

    public static final String NOTIFICATION_ACTION_CLICK = "android.intent.action.alritra.notify.click";
    public static final String NOTIFICATION_ACTION_DELETE = "android.intent.action.alritra.notify.delete";

    public static void initPushService(Application context) {
    }

    public void init() {
        pushNetService = SDKWrapper.getInstance().getRetrofit(true).create(PushNetService.class);
    }

    public void refreshApi() {
        init();
    }

    public void startPush(Context context) {
        // Publishes the application context rather than the given context, so an Activity passed
        // in does not reach the event subscribers.
        EventBus.publish("PUSH_START", context.getApplicationContext());
    }

    /**
     * An empty id is only logged. Exceptions thrown by LogManager are caught and logged so they do
     * not reach the caller.
     */
    public void feedback(String typushid, String action) {
        if (!TextUtils.isEmpty(typushid)) {
            try {
                SDKLog.i("log feed back action:[" + action + "]\ttypushid:[" + typushid + "]");
                LogManager.getInstance().feedBack(action, typushid);
            } catch (Exception e) {
                SDKLog.e("feedback ERROR" + e.getLocalizedMessage(), e);
            }
        } else {
            SDKLog.i("typushid is empty");
        }
    }

    /**
     * The id only decides whether to report and is not itself sent; jsonObject must be non-null
     * when the id is non-empty.
     */
    public void feedbackJson(String typushid, String eventId, JSONObject jsonObject) {
        if (!TextUtils.isEmpty(typushid)) {
            LogManager.getInstance().reportJsonString(eventId, jsonObject.toString());
        } else {
            SDKLog.i("typushid is empty");
        }
    }

    /**
     * Returns true when the current app version differs from the one stored under "push.appver",
     * and stores the current one. For example, stored "A" and current "B" writes "B" and returns
     * true, and the next call with "B" returns false.
     */
    public static boolean checkNeedStartWork(Context context) {
        boolean needStart = false;
        SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE);
        final String appver = AlriTraUtil.getVersion(context);
        final String appver_last = sp.getString("push.appver", "");
        if (!appver.equals(appver_last)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("push.appver", appver);
            editor.apply();
            needStart = true;
        }
        return needStart;
    }

    /**
     * Submits the token through TokenSubmit, then stores it under "push.token." plus the type, so
     * each push type keeps its own token. The two overloads differ only in the accessId or
     * extraMap given to TokenSubmit.
     */
    public void savePushToken(Context context, String token, String type, String accessId) {
        SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        SDKLog.i(type + " token is :" + token);
        new TokenSubmit().tryToFeedToken(token, type, accessId);
        editor.putString("push.token." + type, token);
        editor.apply();
    }

    public void savePushToken(Context context, String token, String type, HashMap<String, String> extraMap) {
        SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        SDKLog.i(type + " token is :" + token);
        new TokenSubmit().tryToFeedToken(token, type, extraMap);
        editor.putString("push.token." + type, token);
        editor.apply();
    }

    /**
     * Returns the token last saved by savePushToken for this type, or "" if none was saved.
     */
    public String getPushToken(Context context, String type) {
        SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE);
        return sp.getString("push.token." + type, "");
    }

    public PushNetService getPushNetService() {
        return pushNetService;
    }

    public TYPushObserver getObserver() {
        return observer;
    }

    /**
     * Replays a message persisted while no observer was set: one with a non-empty payload is
     * delivered at once and then removed, so it is not delivered twice.
     */
    public void setObserver(TYPushObserver observer) {
        this.observer = observer;
        PushMessage msg = TyNotifyReceiver.getPersistedMsg(SDKWrapper.getInstance().getContext());
        if (msg != null && !TextUtils.isEmpty(msg.payload)) {
            observer.onReceivePushMsg(msg.alert, msg.typushid, msg.payload, msg.state);
            SDKLog.e("SDK PUSH CALLBACK at setObserver \nalert=" + msg.alert + "\ntypushid=" + msg.typushid + "\npayload=" + msg.payload + "\nstate=" + msg.state);
            TyNotifyReceiver.removePersisterMsg(SDKWrapper.getInstance().getContext());
        }
    }

    /**
     * With an observer, the message is delivered and any persisted message is cleared. Without
     * one, it is persisted so setObserver can deliver it later.
     */
    public void onReceivePushMsg(PushMessage msg) {
        if (observer != null) {
            observer.onReceivePushMsg(msg.alert, msg.typushid, msg.payload, msg.state);
            SDKLog.e("SDK PUSH CALLBACK at onReceivePushMsg \nalert=" + msg.alert + "\ntypushid=" + msg.typushid + "\npayload=" + msg.payload + "\nstate=" + msg.state);
            TyNotifyReceiver.removePersisterMsg(SDKWrapper.getInstance().getContext());
        } else {
            TyNotifyReceiver.persistPushMsg(SDKWrapper.getInstance().getContext(), msg);
        }
    }

    /**
     * Scans at most 99 running tasks, where index 0 is the front task. The first task whose top
     * activity belongs to this package decides the state; a null ActivityManager or task list
     * leaves size at 0, which yields STATE_STOP.
     */
    private int getAppState(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = null;
        if (am != null) {
            tasks = am.getRunningTasks(99);
        }

        int size = 0;
        if (tasks != null) {
            size = tasks.size();
        }
        // STATE_ACTIVE: app is the top task, STATE_STACK: app is in the task list but not on top,
        // STATE_STOP: app not found
        for (int index = 0; index < size; index++) {
            ActivityManager.RunningTaskInfo rti = tasks.get(index);
            ComponentName componentName = rti.topActivity;
            String packageName = componentName.getPackageName();
            if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
                return (index == 0) ? PushMessage.STATE_ACTIVE : PushMessage.STATE_STACK;
            }
        }
        return PushMessage.STATE_STOP;
    }

    /**
     * Receives each delivered message's alert, id, payload and state.
     */
    public interface TYPushObserver {
        public void onReceivePushMsg(String alert, String typushid, String payload, int state);
    }
}
