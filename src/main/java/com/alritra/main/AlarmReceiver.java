/*
 * Turns an alarm broadcast into a system notification and then tells NotificationCenter to drop
 * the alarm's key. Tapping the notification sends a second broadcast to NotificationReceiver
 * carrying the same key. Only intents with the action notification_alarm_action are handled; any
 * other action is ignored.
 */
package com.alritra.main;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alritra.gomoku.uc.R;

public class AlarmReceiver extends BroadcastReceiver {
    private final static String TAG = AlarmReceiver.class.getSimpleName();
	@Override
	@SuppressLint("NewApi")
	public void onReceive(Context ctx, Intent intent) {
		// Calling equals on the literal means an intent with no action fails the test instead of
		// throwing.
		if ("notification_alarm_action".equals(intent.getAction())) {
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			String content = intent.getStringExtra("content");
			String key = intent.getStringExtra("key");
            Log.e( TAG, "receive alarm with key" + key + " content: " + content);
			Intent newIntent = new Intent(ctx, NotificationReceiver.class);
			newIntent.setAction("notification_notification_action");
			newIntent.putExtra("key", key);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm and
			// replaces its key extra, and notify id 1 replaces any earlier notification, so only
			// the latest alarm stays visible and tappable.
			PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			nm.notify(1, new Notification.Builder(ctx)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(content)
					.setDefaults(Notification.DEFAULT_ALL)
					.setContentText(content)
					.setContentIntent(sender)
					.getNotification());
			NotificationCenter.getInstance().removeFromMap(key);
		}
	}
}
