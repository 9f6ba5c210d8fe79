/*
 * Checks how a notification broadcast is handled depending on whether the game is in front. send
 * broadcasts a package-scoped intent carrying the push fields, then idles the main looper so the
 * receiver has run before anything is asserted. With GameActivity as the top task, a click goes
 * straight to the TYPushManager observer with state 0 and starts nothing. With no tasks, it starts
 * EnterActivity with the same fields and state 3, and a delete action does neither.
 */
package com.alritra.gamesdk.notify;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.main.EnterActivity;
import com.alritra.main.GameActivity;
import com.alritra.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TyNotifyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("msg", "")
                .putExtra("alert", "hi").putExtra("typushid", "p1").putExtra("payload", "pl")
                .putExtra("packageName", app.getPackageName()));
        // Queued broadcast delivery runs here, on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickDeliversInFrontElseStartsAppAndDeleteDoesNeither() {
        ActivityController<GameActivity> game = Game.start();
        List<String> got = new CopyOnWriteArrayList<>();
        TYPushManager.getInstance().setObserver((alert, id, pl, state) -> got.add(alert + "|" + id + "|" + pl + "|" + state));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, GameActivity.class);
        // The shadow's task list is what the receiver sees as running. A top activity of
        // GameActivity counts as in front.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        send(TYPushManager.NOTIFICATION_ACTION_CLICK);
        assertEquals(List.of("hi|p1|pl|0"), got);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of());
        send(TYPushManager.NOTIFICATION_ACTION_CLICK);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("hi|p1|pl|3", start.getStringExtra("alert") + "|" + start.getStringExtra("typushid") + "|"
                + start.getStringExtra("payload") + "|" + start.getIntExtra("state", -1));

        send(TYPushManager.NOTIFICATION_ACTION_DELETE);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Still one entry, so neither the second click nor the delete reached the observer.
        assertEquals(1, got.size());
        game.destroy();
    }
}
