/*
 * Exercises the shared LogManager singleton against Game.SERVER: tab-separated text lines and JSON
 * records posted to the bilog5 endpoints, log files written under getLogDir, feedback posting and
 * the enable switch. start points the BI server at the test server and enables logging. stop
 * disables it before destroying the activity, so the singleton's settings don't carry into the
 * next test. Each test tags its output with a nanoTime mark so that records left on the shared
 * server or log folder by earlier tests are never taken for its own.
 */
package com.alritra.gamesdk.log;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.main.GameActivity;
import com.alritra.testing.Game;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private final LogManager log = LogManager.getInstance();
    private ActivityController<GameActivity> game;

    @Before
    public void start() {
        game = Game.start();
        log.setBiServer(Game.SERVER.url());
        log.setEnable(true);
    }

    @After
    public void stop() {
        log.setEnable(false);
        game.destroy();
    }

    /**
     * Polls until the server holds a line under path containing mark, then reads the list again
     * and returns the first such line.
     */
    private static String posted(String path, String mark) {
        Game.await(() -> Game.SERVER.logs(path).stream().anyMatch(l -> l.contains(mark)));
        return Game.SERVER.logs(path).stream().filter(l -> l.contains(mark)).findFirst().get();
    }

    /** The log folder's files that hold the mark, with their text. */
    private static Map<String, String> written(String mark) {
        Map<String, String> files = new HashMap<>();
        // Every file in the folder is read whole. A file that fails to read is skipped for this
        // pass only, because callers poll written again.
        for (File f : new File(LogManager.getInstance().getLogDir()).listFiles()) {
            try {
                String text = Files.readString(f.toPath());
                if (text.contains(mark)) files.put(f.getName(), text);
            } catch (IOException e) {
                // renamed meanwhile: read on the next look
            }
        }
        return files;
    }

    @Test
    public void reportLogPostsTabLineWithTenExtrasAtMost() {
        String mark = "m" + System.nanoTime();
        // Twelve values follow the type and mark. The posted line still has 25 fields, and its
        // last field is "10", so "11" and "12" are dropped. The tab inside "a\tb" arrives as
        // "a,b", so it can't split the field, and the empty third value arrives as "0".
        log.reportLog("77", mark, "", "a\tb", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        String line = posted("api/bilog5/text", mark);
        assertTrue(line.endsWith("\n"));
        // trim drops the closing newline, and limit -1 keeps trailing empty fields, so the count
        // of 25 is exact.
        String[] f = line.trim().split("\t", -1);
        assertEquals(25, f.length);
        assertEquals("77", f[5]);
        assertEquals(mark, f[15]);
        assertEquals("0", f[16]);
        assertEquals("a,b", f[17]);
        assertEquals("10", f[24]);
    }

    @Test
    public void reportJsonStringMarksPushRecords() throws Exception {
        String mark = "m" + System.nanoTime();
        log.reportJsonString("604", "{\"typushid\":\"" + mark + "\"}");
        log.reportJsonString("605", "{\"k\":\"" + mark + "x\"}");
        // Matching mark plus a quote picks the 604 record, because the 605 record's value
        // continues with "x". Only the 604 record, which carries typushid, gets log_type "101".
        JSONObject push = new JSONObject(posted("api/bilog5/report", mark + "\""));
        assertEquals("101", push.getString("log_type"));
        assertEquals(604, push.getInt("event_id"));
        assertEquals(mark, push.getJSONObject("event_params").getString("typushid"));
        assertFalse(new JSONObject(posted("api/bilog5/report", mark + "x")).has("log_type"));
    }

    @Test
    public void jsonRecordWithoutCurrentUserTakesTheStoredOne() throws Exception {
        AtomicInteger code = new AtomicInteger(-99);
        SDKAPI.getIns().login((c, m) -> code.set(c));
        Game.await(() -> code.get() == 0);
        String uid = SDKWrapper.getInstance().getUid();
        // Blanking the uid after a successful login means user_id must come from the stored login.
        // The record still carries the logged-in id, a phone_model and a country in event_params.
        SDKWrapper.getInstance().setUid("");
        String mark = "m" + System.nanoTime();
        log.reportJsonString("606", "{\"k\":\"" + mark + "\"}");
        JSONObject record = new JSONObject(posted("api/bilog5/report", mark));
        assertEquals(uid, String.valueOf(record.getLong("user_id")));
        assertTrue(record.has("phone_model"));
        assertTrue(record.getJSONObject("event_params").has("country"));
    }

    @Test
    public void writeLogAppendsLineAndMovesFullFileAside() {
        String mark = "m" + System.nanoTime(), next = "n" + System.nanoTime();
        // About 110 KB in one record. The wait ends once a file holding the mark has a name ending
        // in ten or more digits, i.e. the full file was moved aside.
        log.writeLog("78", mark, "x".repeat(110 * 1024));
        Game.await(() -> written(mark).keySet().stream().anyMatch(n -> n.matches(".*\\d{10,}")));
        // The type 78 is a tab-delimited field of its own in the stored line.
        assertTrue(written(mark).values().iterator().next().contains("\t78\t"));
        log.writeLog("78", next);
        Game.await(() -> !written(next).isEmpty());
        // The next record starts a file that ends with its own line and holds none of the
        // moved-aside text.
        String last = written(next).values().iterator().next();
        assertTrue(last.endsWith("\t" + next + "\n"));
        assertFalse(last.contains(mark));
    }

    @Test
    public void feedBackReturnsServerAnswer() {
        String mark = "m" + System.nanoTime();
        Bundle params = new Bundle();
        params.putString("id", mark);
        AtomicReference<JSONObject> got = new AtomicReference<>();
        // Errors are swallowed, so a failed request only shows as got staying null.
        log.feedBack(Game.SERVER.url(), params).subscribe(got::set, e -> { });
        Game.await(() -> got.get() != null);
        assertEquals("1", got.get().optJSONObject("result").optString("ok"));
        // An empty path finds the feedback post itself and checks that the Bundle's id reached the
        // server.
        posted("", mark);
    }

    @Test
    public void disabledSendsAndWritesNothing() {
        String off = "off" + System.nanoTime(), on = "on" + System.nanoTime();
        log.setEnable(false);
        log.reportLog("79", off);
        log.reportJsonString("79", "{\"typushid\":\"" + off + "\"}");
        log.writeLog("79", off);
        log.setEnable(true);
        log.reportLog("79", on);
        log.writeLog("79", on);
        // Both "on" outputs are awaited before the "off" checks, so the negative checks run after
        // the enabled calls have landed rather than before anything was flushed.
        posted("api/bilog5/text", on);
        Game.await(() -> !written(on).isEmpty());
        assertFalse(Game.SERVER.logs("api/bilog5/text").toString().contains(off));
        assertFalse(Game.SERVER.logs("api/bilog5/report").toString().contains(off));
        assertTrue(written(off).isEmpty());
    }
}
