/*
 * Pins how AlriTraClientID splits an id of the form sys_version_rest, where rest holds
 * dot-separated sections and comma lists inside them. Inputs that break the form leave fields
 * null, and each logs "ClientID Format Err!!!", four times in all.
 */
package com.alritra.gamesdk.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AlriTraClientIDTest {

    @Test
    public void parseNeedsTwoUnderscoresAndFiveSections() {
        AlriTraClientID ok = new AlriTraClientID("Android_1.0_ucdanji,tyGuest.ucdanji,wxwap.0-hall6.uc.sub");
        assertEquals("Android", ok.getSys());
        assertEquals("1.0", ok.getVersion());
        assertArrayEquals(new String[]{"ucdanji", "tyGuest"}, ok.getLoginType());
        assertArrayEquals(new String[]{"ucdanji", "wxwap"}, ok.getPayType());
        assertEquals("0-hall6", ok.getSpecial());
        assertEquals("uc", ok.getMainChannel());
        assertEquals("sub", ok.getSubChannel());

        // The first input has nothing after its second underscore, and the second has a third
        // underscore; neither gets even the system name.
        for (String bad : new String[]{"Android_1.0_", "A_1_a.b.c.d.e_f"}) {
            assertNull(new AlriTraClientID(bad).getSys());
        }
        // With four sections the version still parses, but the login types and sub-channel stay
        // null.
        AlriTraClientID four = new AlriTraClientID("Android_1.0_a.b.c.d");
        assertEquals("1.0", four.getVersion());
        assertNull(four.getLoginType());
        assertNull(four.getSubChannel());
        // Six sections are read from the front: "a" is the login type and "e" the sub-channel, and
        // the extra "f" is ignored.
        AlriTraClientID six = new AlriTraClientID("Android_1.0_a.b.c.d.e.f");
        assertArrayEquals(new String[]{"a"}, six.getLoginType());
        assertEquals("e", six.getSubChannel());
        assertEquals(4, ShadowLog.getLogsForTag("AlriTraSDK").stream()
                .filter(l -> l.msg.equals("ClientID Format Err!!!")).count());
    }
}
