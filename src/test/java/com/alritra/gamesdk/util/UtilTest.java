/*
 * Exercises Util's static helpers: input format checks and phone masking, operator detection from
 * the SIM operator string, and request sending with failover to backup addresses against
 * Game.SERVER. It also covers an order cache, reflection-based toMap, and the tablet and local
 * IPv4 checks. The sendMsg test depends on Game.await pumping the main looper while answers arrive
 * from io threads.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void formatsAcceptOnlyTheirPatterns() {
        assertTrue(Util.emailFormat("a.b-c@mail.example.com"));
        assertFalse(Util.emailFormat("a@example"));
        assertTrue(Util.phoneFormat("13812345678"));
        // A number not starting with 1 is rejected, and so is one with only ten digits.
        assertFalse(Util.phoneFormat("23812345678") || Util.phoneFormat("1381234567"));
        assertTrue(Util.passwordFormat("abc12"));
        // A password needs both letters and digits and at least five characters, so letters only,
        // digits only and the three-character ab1 all fail.
        assertFalse(Util.passwordFormat("abcdef") || Util.passwordFormat("123456") || Util.passwordFormat("ab1"));
        assertTrue(Util.passwordLoginFormat("a_2345"));
        // A login password must start with a letter and have at least six characters, so a leading
        // underscore fails, and so do five characters.
        assertFalse(Util.passwordLoginFormat("_a2345") || Util.passwordLoginFormat("a2345"));
        // Ids of four to eleven digits pass; three and twelve digits lie just outside that range.
        assertTrue(Util.alritraIdFormat("1234") && Util.alritraIdFormat("12345678901"));
        assertFalse(Util.alritraIdFormat("123") || Util.alritraIdFormat("123456789012"));
        // Masking keeps the first three and last four digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", Util.formatPhoneNumber("13812345678"));
        assertNull(Util.formatPhoneNumber(null));
    }

    @Test
    public void phoneTypeFollowsTheSimOperator() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) SDKWrapper.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE));
        // Each row holds an operator code, the expected name and the expected int; 310260 matches
        // no named operator and gives an empty name and 3.
        String[][] cases = {{"46002", Util.CHINAMOBILE, "0"}, {"46006", Util.CHINAUNION, "1"},
                {"46011", Util.CHINATELECOM, "2"}, {"310260", "", "3"}};
        for (String[] c : cases) {
            tm.setSimOperator(c[0]);
            assertEquals(c[0], c[1], Util.getPhoneType());
            assertEquals(c[0], Integer.parseInt(c[2]), Util.getPhoneTypeInt());
        }
        // A comma-joined operator string is ambiguous, so the SIM state decides: ready picks
        // CHINAUNION, absent picks CHINATELECOM.
        tm.setSimOperator("46001,46003");
        tm.setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals(Util.CHINAUNION, Util.getPhoneType());
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(Util.CHINATELECOM, Util.getPhoneType());
    }

    /** A dead first address goes on to its only backup, and a failed POST is retried as a POST. */
    @Test
    public void sendMsgFailsOverToTheBackupAndPosts() {
        String dead = "http://127.0.0.1:1/"; // nothing listens on port 1
        String backup = Game.SERVER.url() + "core/feedBack";
        // A copy-on-write list is used because the listener is called from request threads while
        // the test thread reads the list in await.
        List<String> got = new CopyOnWriteArrayList<>();
        Util.RequestListener listener = new Util.RequestListener() {
            public void onComplete(String url, String response) {
                got.add(url + " " + response);
            }

            public void onIOException(IOException e) {
                got.add("io");
            }

            public void onFileNotFoundException(FileNotFoundException e) {
            }

            public void onMalformedURLException(MalformedURLException e) {
            }
        };
        Bundle p = new Bundle();
        p.putString("k", "v");
        // The dead address fails first and is reported as an IOException. The request then goes to
        // the one backup, whose reply reaches onComplete together with the backup's URL.
        Util.sendMsg(dead + "core/feedBack", p, listener, new ArrayList<>(List.of(backup)));
        Game.await(() -> got.size() == 2);
        assertEquals(List.of("io", backup + " {\"result\":{\"ok\":\"1\"}}"), got);
        // The feedBack request is logged as {k=v}, while the POST below is logged as a k=v body.
        assertTrue(Game.SERVER.logs("core/feedBack").contains("{k=v}"));

        String post = Game.SERVER.url() + "api/bilog5/text";
        // The extra POST argument must survive the failover, so the backup is also sent a POST.
        Util.sendMsg(dead + "api/bilog5/text", p, listener, new ArrayList<>(List.of(post)), "POST");
        Game.await(() -> got.size() == 4);
        // Index 3 is the completion of this second call; index 2 is its IOException.
        assertEquals(post, got.get(3).split(" ")[0]);
        assertTrue(Game.SERVER.logs("api/bilog5/text").contains("k=v"));
    }

    static class Row {
        String name = "n";
        Integer count = 3;
        String none = null;
    }

    @Test
    public void orderCacheAndToMap() {
        // An order id that was never saved gives null.
        assertNull(Util.getOrderInfo("unknown-order"));
        PayEventData.PayData second = new PayEventData.PayData();
        Util.saveOrderInfo("o1", new PayEventData.PayData());
        // Saving twice under one id replaces the earlier entry, so the very object saved second
        // comes back.
        Util.saveOrderInfo("o1", second);
        assertSame(second, Util.getOrderInfo("o1"));
        // toMap turns each non-null field of Row into a string value and leaves out the null one,
        // so count 3 becomes "3".
        assertEquals(Map.of("name", "n", "count", "3"), Util.toMap(new Row()));
    }

    @Test
    public void tabletAndLocalIp() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(Util.isTablet(app));
        // The large screen qualifier is what switches isTablet to true.
        RuntimeEnvironment.setQualifiers("+large");
        assertTrue(Util.isTablet(app));

        String ip = Util.getLocalIP();
        assertFalse(ip.startsWith("127."));
        String padded = "";
        for (String o : ip.isEmpty() ? new String[0] : ip.split("\\.")) {
            padded += String.format("%03d", Integer.parseInt(o));
        }
        assertEquals(padded, Util.getLocalIPAddress());
    }
}
