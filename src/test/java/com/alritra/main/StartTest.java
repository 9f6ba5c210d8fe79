/*
 * Launches the app through Game.start and checks the whole path: EnterActivity hands over to a
 * GameActivity, which AppContext records. The SDK's server must be Game.SERVER, and the AlriTraSDK
 * tag must log init success.
 */
package com.alritra.main;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesGameWithSdkInitialised() {
        GameActivity game = Game.start().get();
        assertSame(game, AppContext.getIns().getGameActivity());
        // Matching SERVER.url() shows that init took its server from the config file written by
        // Game.start.
        assertEquals(Game.SERVER.url(), SDKWrapper.getInstance().getServer());
        assertTrue(ShadowLog.getLogsForTag("AlriTraSDK").stream().anyMatch(l -> "init success".equals(l.msg)));
    }
}
