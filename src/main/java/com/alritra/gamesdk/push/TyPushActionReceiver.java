/*
 * Handles notification click and delete broadcasts that carry a serialized PushMessage under
 * "msg". Both report feedback with the push id. A click also finds where the app's task sits among
 * running tasks: if it is on top, the message goes to TYPushManager in process; otherwise the app
 * is launched with the message fields as extras. The static helpers save, read and clear one
 * message in the "push" shared preferences. All messages share one set of keys, so each save
 * overwrites the last.
 */
package com.alritra.gamesdk.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alritra.gamesdk.push.model.PushMessage;
import com.alritra.gamesdk.util.SDKLog;

import java.util.List;

public class TyPushActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no context, intent or action are dropped; intents without "msg" also do
        // nothing.
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (intent.hasExtra("msg")) {
            PushMessage msg = (PushMessage) intent.getSerializableExtra("msg");
            if (action.equals("android.intent.action.alritra.notify.click")) {
                TYPushManager.getInstance().feedback(msg.typushid, "hall_instant_push_click");
                msg.state = getAppState(context);
                // Only STATE_ACTIVE delivers in process. Every other state, including values not
                // listed, launches the app.
                switch (msg.state) {
                    case PushMessage.STATE_ACTIVE:
                        TYPushManager.getInstance().onReceivePushMsg(msg);
                        break;
                    case PushMessage.STATE_NO_ACTIVE:
                    case PushMessage.STATE_STACK:
                    case PushMessage.STATE_STOP:
                        startApp(context, msg);
                        break;
                    default:
                        startApp(context, msg);
                        break;
                }
            } else if (action.equals("android.intent.action.alritra.notify.delete")) {
                TYPushManager.getInstance().feedback(msg.typushid, "hall_instant_push_del");
            }
        }
    }

    private void startApp(Context ctx, PushMessage msg) {
        if (ctx != null) {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi;
            try {
                // Looks up this app's own package info to get its package name; if the lookup
                // fails, no launch happens.
                pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }

            Intent resolveIntent = pm.getLaunchIntentForPackage(pi.applicationInfo.packageName);
            if (resolveIntent == null)
                return;
            // NEW_TASK is needed to start an activity from a receiver's non-activity context;
            // BROUGHT_TO_FRONT and SINGLE_TOP reuse a task that already exists.
            resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resolveIntent.putExtra("alert", msg.alert);
            resolveIntent.putExtra("typushid", msg.typushid);
            resolveIntent.putExtra("payload", msg.payload);
            // Passes the computed state so the launched app can tell whether it was in the
            // background (STACK) or not running (STOP).
            resolveIntent.putExtra("state", msg.state);
            ctx.startActivity(resolveIntent);
        }
    }

    public static void persistPushMsg(Context ctx, PushMessage msg) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("push", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("alert", msg.alert);
            editor.putString("typushid", msg.typushid);
            editor.putString("payload", msg.payload);
            editor.putInt("state", msg.state);
            // commit writes synchronously, so a getPersistedMsg call right after sees these
            // values.
            editor.commit();
            SDKLog.i("persistPushMsg" + msg.alert);
        }
    }

    public static PushMessage getPersistedMsg(Context ctx) {
        PushMessage msg = null;
        if (ctx != null) {
            msg = new PushMessage();
            SharedPreferences sp = ctx.getSharedPreferences("push", Context.MODE_PRIVATE);
            msg.alert = sp.getString("alert", "");
            msg.typushid = sp.getString("typushid", "");
            msg.payload = sp.getString("payload", "");
            // With nothing saved, strings default to "" and state defaults to STATE_STOP.
            msg.state = sp.getInt("state", PushMessage.STATE_STOP);
            SDKLog.i("getPersistedMsg" + msg.alert);
        }

        return msg;
    }

    public static void removePersisterMsg(Context ctx) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("push", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // clear removes every key in the "push" file, not just the four written by
            // persistPushMsg.
            editor.clear();
            editor.commit();
            SDKLog.i("removePersisterMsg");
        }
    }

    private int getAppState(Context context) {
        int state = PushMessage.STATE_STOP;

        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Tasks are listed most recent first, up to 99. If the app's task is at index 0 the
            // state is ACTIVE; at index 2 it is STACK; if it is not found it stays STOP.
            // STATE_NO_ACTIVE is never returned here.
            List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(99);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ActivityManager.RunningTaskInfo info = list.get(i);
                ComponentName component = info.topActivity;
                String packageName = component.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    if (packageName.equals(context.getPackageName())) {
                        state = i == 0 ? PushMessage.STATE_ACTIVE : PushMessage.STATE_STACK;
                        break;
                    }
                }
            }
        }
        return state;
    }

}
