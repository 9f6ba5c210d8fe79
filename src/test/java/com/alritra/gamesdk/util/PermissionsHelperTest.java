/*
 * Checks that PermissionsHelper.checkPermissions, called on a real Robolectric activity, reports
 * true only once every requested permission is granted, granting them one at a time.
 */
package com.alritra.gamesdk.util;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsHelperTest {

    /** True only once every permission is granted (the request and tip path: EnterActivityTest). */
    @Test
    public void checkPermissionsNeedsEveryOne() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        String[] both = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With only the first permission granted the answer is still false, so one missing
        // permission is enough to fail the check.
        shadowOf(act.getApplication()).grantPermissions(both[0]);
        assertFalse(PermissionsHelper.checkPermissions(act, both));
        shadowOf(act.getApplication()).grantPermissions(both[1]);
        assertTrue(PermissionsHelper.checkPermissions(act, both));
    }
}
