package com.alritra.start;

import com.alritra.main.GameActivity;
import com.alritra.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -Pstart test): the app launched as a phone would, against the SDK server
 * stand-in; prints the screens reached and what the SDK logged, then ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        System.out.println("SDK server stand-in at " + Game.SERVER.url());
        System.out.println("screen: EnterActivity (launcher)");
        GameActivity game = Game.start().get();
        System.out.println("screen: " + game.getClass().getSimpleName());
        // Only lines under the SDK's single tag are printed, since SDKLog writes all its lines
        // there.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AlriTraSDK")) {
            System.out.println("SDK log: " + item.msg);
        }
        // The server is stopped so the run can end.
        Game.SERVER.stop();
    }
}
