/*
 * Tests TYPushManager: keeping and submitting push tokens, handing pushes to the observer,
 * reporting push actions to the BI endpoints and the startup checks. obs writes
 * "alert|id|payload|state" into got. A push that arrives while no observer is set is held and
 * handed over once one is set, and each push is delivered only once. stop disables LogManager
 * because one test enables it.
 */
package com.alritra.gamesdk.push;

import android.app.Application;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.push.model.PushMessage;
import com.alritra.main.GameActivity;
import com.alritra.testing.Game;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TYPushManagerTest {
    private final TYPushManager push = TYPushManager.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new CopyOnWriteArrayList<>();
    private final TYPushManager.TYPushObserver obs = (alert, id, pl, state) -> got.add(alert + "|" + id + "|" + pl + "|" + state);
    private ActivityController<GameActivity> game;

    @Before
    public void start() {
        game = Game.start();
    }

    @After
    public void stop() {
        LogManager.getInstance().setEnable(false);
        game.destroy();
    }

    @Test
    public void savePushTokenSubmitsItForLoggedInUserOnly() {
        String t = "t" + System.nanoTime();
        SDKAPI.getIns().logout();
        // Logged out, the token is only kept locally, under its type "xg".
        push.savePushToken(app, t + "0", "xg", "acc");
        assertEquals(t + "0", push.getPushToken(app, "xg"));
        List<Integer> codes = new CopyOnWriteArrayList<>();
        SDKAPI.getIns().login((code, msg) -> codes.add(code));
        Game.await(() -> codes.contains(0));
        long uid = Long.parseLong(SDKWrapper.getInstance().getUid());
        // Waiting until the client's auth code matches the server's means the next token is sent
        // after login has fully settled.
        Game.await(() -> SDKWrapper.getInstance().getAuthCode().equals(Game.SERVER.user(uid).authorCode));
        push.savePushToken(app, t + "1", "xg", "acc");
        Game.await(() -> (t + "1").equals(Game.SERVER.user(uid).pushToken));
        assertEquals("xg", Game.SERVER.user(uid).pushType);
        // TokenPusher also submits, replacing both token and type. No server user ever received
        // the token saved while logged out.
        new TokenPusher().tryToFeedToken(t + "2", "hw", "acc");
        Game.await(() -> (t + "2").equals(Game.SERVER.user(uid).pushToken));
        assertEquals("hw", Game.SERVER.user(uid).pushType);
        assertTrue(Game.SERVER.users().stream().noneMatch(u -> (t + "0").equals(u.pushToken)));
    }

    @Test
    public void pushInRestartIntentReachesObserverOnce() {
        push.setObserver(null);
        // The push rides in the activity's own intent. The restart cycle makes the manager pick it
        // up with state 3, and setting obs twice still yields one entry.
        game.get().getIntent().putExtra("alert", "hi").putExtra("payload", "pl").putExtra("typushid", "p1");
        game.pause().stop().restart().start().resume();
        push.setObserver(obs);
        push.setObserver(obs);
        assertEquals(List.of("hi|p1|pl|3"), got);
    }

    @Test
    public void receivedPushKeptUntilObserverSet() {
        PushMessage msg = new PushMessage();
        msg.alert = "a";
        msg.typushid = "p2";
        msg.payload = "x";
        push.setObserver(null);
        // With no observer, the message is held. Setting obs hands it over with state 0, the
        // second push goes out directly, and setting obs again replays nothing, so there are two
        // entries.
        push.onReceivePushMsg(msg);
        push.setObserver(obs);
        push.onReceivePushMsg(msg);
        push.setObserver(obs);
        assertEquals(List.of("a|p2|x|0", "a|p2|x|0"), got);
    }

    @Test
    public void feedbackReportsPushActionsToBi() throws Exception {
        LogManager.getInstance().setBiServer(Game.SERVER.url());
        LogManager.getInstance().setEnable(true);
        String id = "p" + System.nanoTime();
        // Feedback with an empty id posts no text line. With an id, the text line ends in that id,
        // and feedbackJson's record goes to the report endpoint.
        push.feedback("", "hall_instant_push_del");
        push.feedback(id, "hall_instant_push_click");
        push.feedbackJson(id, "605", new JSONObject().put("typushid", id));
        Game.await(() -> Game.SERVER.logs("api/bilog5/text").stream().anyMatch(l -> l.contains("\thall_instant_push_click\t") && l.endsWith("\t" + id + "\n"))
                && Game.SERVER.logs("api/bilog5/report").stream().anyMatch(l -> l.contains(id)));
        assertTrue(Game.SERVER.logs("api/bilog5/text").stream().noneMatch(l -> l.contains("\thall_instant_push_del\t")));
    }

    @Test
    public void startWorkOncePerVersionAndStartPushAnnounced() {
        // The first check answers true and the second false for the same app.
        assertTrue(TYPushManager.checkNeedStartWork(app));
        assertFalse(TYPushManager.checkNeedStartWork(app));
        AtomicReference<Object> started = new AtomicReference<>();
        EventBus.<Object>subscribe("PUSH_START", started::set);
        push.startPush(game.get());
        // startPush publishes PUSH_START with the Application itself, not the activity.
        assertSame(app, started.get());
    }
}
