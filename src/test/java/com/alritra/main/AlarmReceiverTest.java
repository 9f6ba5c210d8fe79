/*
 * Sends the notification_alarm_action broadcast with content and key extras, then checks that the
 * app's receiver posts notification 1 with the app icon and that text. Firing the notification's
 * content intent must start EnterActivity. The main looper is idled after each step because the
 * broadcast and the pending intent are delivered through it.
 */
package com.alritra.main;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alritra.gomoku.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmPostsNotificationWhoseTapOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app, so its own receiver gets it.
        Intent alarm = new Intent("notification_alarm_action").setPackage(app.getPackageName());
        alarm.putExtra("content", "五子棋等你来战");
        alarm.putExtra("key", "daily");
        app.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        assertEquals("五子棋等你来战", shadowOf(n).getContentText().toString());

        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, EnterActivity.class), opened.getComponent());
    }
}
