/*
 * Handles clicks on SDK push notifications and keeps one pending push message in
 * SharedPreferences. onReceive rebuilds a PushMessage from the broadcast extras and, for a click,
 * checks whether this app's task is on top: if so, the message goes straight to TYPushManager;
 * otherwise the launcher activity of the message's package is started with the message in its
 * extras. The static persist, get and remove helpers share the private "push" preferences file,
 * which holds at most one message at a time.
 */
package com.alritra.gamesdk.notify;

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
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.List;

public class TyNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string is compared below, so a broadcast with no action ends processing here.
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Only the presence of the msg extra is tested; its value is never read, and each field
        // comes from its own extra.
        if (intent.hasExtra("msg")) {
            PushMessage msg = new PushMessage();
            msg.payload = intent.getStringExtra("payload");
            msg.typushid = intent.getStringExtra("typushid");
            msg.alert = intent.getStringExtra("alert");
            msg.content = intent.getStringExtra("content");
            msg.packageName = intent.getStringExtra("packageName");
            // The state extra defaults to STATE_ACTIVE, but on a click it is replaced by the live
            // task state.
            msg.state = intent.getIntExtra("state", PushMessage.STATE_ACTIVE);
            if (action.equals("android.intent.action.alritra.notify.click")) {
                msg.state = getAppState(context);
                // Only STATE_ACTIVE is delivered inside the running process; STATE_STACK,
                // STATE_STOP and any other value start the app instead.
                switch (msg.state) {
                    case PushMessage.STATE_ACTIVE: { // running in foreground
                        TYPushManager.getInstance().onReceivePushMsg(msg);
                        break;
                    }
                    case PushMessage.STATE_STACK: // background
                    case PushMessage.STATE_STOP: // not running
                        startApp(context, msg);
                        break;
                    default:
                        startApp(context, msg);
                        break;
                }

            } else if (action.equals("android.intent.action.alritra.notify.delete")) {
            }
        }
    }

    private void startApp(Context context, PushMessage msg) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo;
            try {
                // The package name comes from the broadcast, not from the context, so a name that
                // is not installed on the device ends here without starting anything.
                pinfo = pm.getPackageInfo(msg.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            Intent resultIntent = pm.getLaunchIntentForPackage(pinfo.applicationInfo.packageName);
            // A package with no launcher activity gives a null intent, and nothing is started.
            if (resultIntent == null)
                return;
            //打开应用默认Activity
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP |
            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // The extras mirror the message fields so the launched activity can read them; the
            // flags set just before include NEW_TASK, which Android requires when an activity is
            // started from a non-activity context such as this receiver's.
            resultIntent.putExtra("alert", msg.alert);
            resultIntent.putExtra("typushid", msg.typushid);
            resultIntent.putExtra("payload", msg.payload);
            resultIntent.putExtra("state", msg.state);
            resultIntent.putExtra("pushData", msg.extra);
            context.startActivity(resultIntent);
        }
    }

    public static void persistPushMsg(Context context, PushMessage msg) {
        if (context != null) {
            // Overwrites the same four keys each time, so only the latest message is kept;
            // packageName, content and extra are not stored, and apply writes to disk
            // asynchronously.
            SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("alert", msg.alert);
            editor.putString("typushid", msg.typushid);
            editor.putString("payload", msg.payload);
            editor.putInt("state", msg.state);
            editor.apply();
            SDKLog.i("persistPushMsg" + msg.alert);
        }
    }

    public static PushMessage getPersistedMsg(Context context) {
        // A null context returns null rather than an empty message.
        PushMessage pushMsg = null;
        if (context != null)
        {
            pushMsg = new PushMessage();
            SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            // The defaults make an empty store read back as a message with empty strings and
            // STATE_STOP, so a null check cannot tell a missing message from a saved one.
            pushMsg.alert = sp.getString("alert", "");
            pushMsg.typushid = sp.getString("typushid", "");
            pushMsg.payload = sp.getString("payload", "");
            pushMsg.state = sp.getInt("state", PushMessage.STATE_STOP);
            SDKLog.i("getPersistedMsg" + pushMsg.alert);
        }
        return pushMsg;
    }

    public static void removePersisterMsg(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // clear removes every key in the push file, not only the four written by
            // persistPushMsg.
            editor.clear().apply();
            SDKLog.i("removePersisterMsg");
        }

    }

    // STATE_ACTIVE: app task on top, STATE_STACK: app task in background, STATE_STOP: no task found
    private int getAppState(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Tasks come back most recent first, at most 99 of them, and only the first task whose
            // top activity belongs to this package counts. For example, [launcher, this app]
            // matches at i = 1 and gives STATE_STACK, while a match at i = 0 gives STATE_ACTIVE.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(99);
            int size = taskList.size();

            for(int i = 0; i < size; ++i) {
                ActivityManager.RunningTaskInfo rti = taskList.get(i);
                ComponentName cn = rti.topActivity;
                String packageName = cn.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    if (packageName.equals(context.getPackageName())) {
                        if (i == 0) {
                            return PushMessage.STATE_ACTIVE;
                        }

                        return PushMessage.STATE_STACK;
                    }
                }
            }

            // If no task of this package is in the list, the result is STATE_STOP, the same as for
            // a null context.
            return PushMessage.STATE_STOP;
        } else {
            return PushMessage.STATE_STOP;
        }
    }
}
