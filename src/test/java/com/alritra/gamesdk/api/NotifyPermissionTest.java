/*
 * Checks the notification-permission flow. With notifications off, jumpSetting opens the app's
 * details screen in settings, and the first answer is false. After notifications are turned on,
 * true comes once on a later resume. When they are already on, jumpSetting answers at once and
 * opens nothing. It also checks that jumpAppMarket opens a market link, and that it starts nothing
 * and does not throw when no activity can handle that link.
 */
package com.alritra.gamesdk.api;

import android.app.NotificationManager;
import android.content.Intent;

import com.alritra.main.GameActivity;
import com.alritra.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyPermissionTest {

    @Test
    public void jumpSettingOpensSettingsAndRechecksOnResume() {
        ActivityController<GameActivity> game = Game.start();
        GameActivity act = game.get();
        ShadowNotificationManager nm = shadowOf(act.getSystemService(NotificationManager.class));
        List<Boolean> got = new CopyOnWriteArrayList<>();
        nm.setNotificationsEnabled(false);
        SDKAPI.getIns().checkPushPre(got::add);
        SDKAPI.getIns().jumpSetting(got::add);
        assertEquals(List.of(false), got);
        Intent settings = shadowOf(act).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + act.getPackageName(), settings.getDataString());

        nm.setNotificationsEnabled(true);
        game.pause().resume();
        // The second pause and resume add nothing, so the recheck answers once per jumpSetting,
        // not on every resume.
        game.pause().resume();
        assertEquals(List.of(false, true), got);
        SDKAPI.getIns().jumpSetting(got::add);
        assertEquals(List.of(false, true, true), got);
        // Notifications are on, so this jumpSetting answers true without starting the settings
        // screen.
        assertNull(shadowOf(act).getNextStartedActivity());

        SDKAPI.getIns().jumpAppMarket();
        Intent market = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + act.getPackageName(), market.getDataString());
        // checkActivities(true) makes startActivity throw for an intent that no activity resolves;
        // the second jumpAppMarket must start nothing and must not throw.
        shadowOf(act.getApplication()).checkActivities(true); // no app store: nothing opens, nothing throws
        SDKAPI.getIns().jumpAppMarket();
        assertNull(shadowOf(act).getNextStartedActivity());
        game.destroy();
    }
}
