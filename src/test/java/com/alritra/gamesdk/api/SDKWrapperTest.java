/*
 * Covers SDKWrapper's state after Game.start: the app id and client id from config, the context,
 * and the crash handler. It also checks that init(activity, id) rewrites the hall number. It then
 * checks how updateServer and setNetTimeout apply to the next getLoginConfig request against a
 * closed port, the running test server, and a socket that never answers. Finally it checks that
 * CrashHandler passes a crash on to the handler set before it.
 */
package com.alritra.gamesdk.api;

import com.alritra.main.GameActivity;
import com.alritra.main.IR;
import com.alritra.testing.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SDKWrapperTest {

    /** Start, SDK part: config strings reach SDKWrapper, crash handler in; init(act, appId) rewrites "0-hall6.". */
    @Test
    public void initKeepsConfigAndRewritesHallAppId() {
        GameActivity game = Game.start().get();
        SDKWrapper w = SDKWrapper.getInstance();
        assertEquals("9999", w.getAppId());
        assertEquals("Android_1.0_ucdanji.ucdanji,wxwap.0-hall6.uc.uc", w.getClientId());
        assertSame(game, w.getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The id 7 replaces both the app id and the hall number in the client id, turning
        // "0-hall6" into "0-hall7".
        SDKAPI.getIns().init(game, 7);
        assertEquals("7", w.getAppId());
        assertEquals("Android_1.0_ucdanji.ucdanji,wxwap.0-hall7.uc.uc", w.getClientId());
    }

    /** updateServer and setNetTimeout change the next request; getLoginConfig answers 0 or 1. */
    @Test
    public void serverAndTimeoutApplyToTheNextLoginConfig() throws Exception {
        GameActivity game = Game.start().get();
        SDKAPI api = SDKAPI.getIns();
        List<Object[]> got = new CopyOnWriteArrayList<>();
        SDKCallBack.Base1 cb = (code, msg) -> got.add(new Object[]{code, msg});
        String url = Game.SERVER.url();
        // With a backlog of 1 and no accept(), a connection is queued but no byte ever comes back,
        // so only the read timeout can end the request.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            api.lightModeEnable();
            api.updateServer("http://127.0.0.1:1"); // nothing listens on port 1
            LightModeHelper.getInstance().getLoginConfig(cb);
            // getLoginConfig answers later, so the test polls with Game.await until the list
            // grows.
            Game.await(() -> got.size() == 1);
            assertEquals(1, got.get(0)[0]);
            assertTrue((String) got.get(0)[1], ((String) got.get(0)[1]).contains("refused"));
            assertEquals(game.getString(IR.string.net_error_tip), ShadowToast.getTextOfLatestToast());

            // The assertion below expects getServer to equal the full url again: the empty string
            // leaves no trace, and the value with its last character cut off is completed back to
            // the url.
            api.updateServer("");
            api.updateServer(url.substring(0, url.length() - 1));
            assertEquals(url, SDKWrapper.getInstance().getServer());
            LightModeHelper.getInstance().getLoginConfig(cb);
            Game.await(() -> got.size() == 2);
            assertEquals(0, got.get(1)[0]);
            assertEquals("ucdanji", new JSONObject((String) got.get(1)[1]).getJSONObject("result")
                    .getJSONArray("loginType").getString(0));

            // a server that never answers: the default 10 s read timeout would outlast Game.await
            api.updateServer("http://127.0.0.1:" + silent.getLocalPort());
            api.setNetTimeout(300, TimeUnit.MILLISECONDS);
            long start = System.currentTimeMillis();
            LightModeHelper.getInstance().getLoginConfig(cb);
            Game.await(() -> got.size() == 3);
            assertEquals(1, got.get(2)[0]);
            // Finishing well under 5 s shows that the 300 ms timeout was applied rather than the
            // 10 s default.
            assertTrue(System.currentTimeMillis() - start < 5000);
        } finally {
            // Restores the timeout and the server even when an assertion fails, so later requests
            // in the same run start from the usual settings.
            api.setNetTimeout(10, TimeUnit.SECONDS);
            api.updateServer(url);
        }
    }

    /** An uncaught exception is logged and handed to the handler installed before. */
    @Test
    public void crashIsLoggedAndHandedToTheEarlierHandler() throws Exception {
        List<Throwable> seen = new CopyOnWriteArrayList<>();
        // The lambda is installed before CrashHandler.init, so it is the earlier handler that must
        // receive the crash once it has been logged.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            CrashHandler.get().init();
            RuntimeException boom = new RuntimeException("boom");
            Thread t = new Thread(() -> {
                throw boom;
            });
            t.start();
            t.join();
            assertEquals(List.of(boom), seen);
            assertTrue(ShadowLog.getLogsForTag("AlriTraSDK").stream().anyMatch(l -> l.throwable == boom));
        } finally {
            // Clearing the default and calling init again removes the collecting lambda, so later
            // crashes in the run no longer land in seen.
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandler.get().init();
        }
    }
}
