/*
 * Checks how Log is gated: output follows SystemInfo.isShowJavaLog only as the last Log.isLog()
 * call copied it, so changing the flag alone has no effect. The finally block restores the flag
 * and calls isLog again, so later tests see the same logging state as before.
 */
package com.alritra.libs.log;

import com.alritra.framework.util.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /** Silent until isLog() copies isShowJavaLog; begin names its caller; e/w keep message or throwable. */
    @Test
    public void logsOnlyOnceIsLogTurnsItOn() {
        boolean was = SystemInfo.getInstance().isShowJavaLog;
        RuntimeException boom = new RuntimeException("boom");
        try {
            SystemInfo.getInstance().isShowJavaLog = false;
            Log.isLog();
            Log.i("T", "off");
            SystemInfo.getInstance().isShowJavaLog = true;
            Log.i("T", "still off");
            Log.isLog();
            Log.i("T", "on");
            Log.e("T", "e", boom);
            Log.w("T", "w", boom);
            Log.begin("T");
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
            // The expected messages are on, then e, then null from w, which logs only its
            // throwable. "still off" is missing because isLog had not run again after the flag
            // changed.
            assertEquals("[on, e, null]", logs.stream().map(l -> l.msg).collect(Collectors.toList()).toString());
            assertEquals(null, logs.get(1).throwable);
            assertSame(boom, logs.get(2).throwable);
            // begin writes under the TLog tag, prefixed with the given tag and naming the calling
            // method.
            assertTrue(ShadowLog.getLogsForTag("TLog").stream()
                    .anyMatch(l -> l.msg.equals("T: logsOnlyOnceIsLogTurnsItOn begin")));
        } finally {
            SystemInfo.getInstance().isShowJavaLog = was;
            Log.isLog();
        }
    }
}
