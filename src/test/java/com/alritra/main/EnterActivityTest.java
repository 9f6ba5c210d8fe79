/*
 * Drives EnterActivity's permission flow and its deep-link handling. Refusals go back through the
 * activity's result dispatch under request code 98. Steering the rationale answers shows that a
 * plain refusal makes the activity ask again, while a refusal without rationale shows a tip whose
 * button opens the app's settings. The deep-link test starts the game first so AppContext exists,
 * then shows that from and enterParams are stored only when both are present.
 */
package com.alritra.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.alritra.gamesdk.util.PermissionsHelper;
import com.alritra.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {
    /**
     * These are the names sent back with each refusal; the results array in refuse lines up with
     * them by position.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void permissionRefusedTwiceWithDontAskAgainShowsTheTip() {
        // The static flag is reset so this activity behaves as a first launch, whatever earlier
        // tests left in it.
        PermissionsHelper.isFirstEnter = true;
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(enter);
        ShadowPackageManager rationale = shadowOf(enter.getPackageManager());
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(98, first.requestCode);

        // refused once: the system would still ask, so the request is made again
        rationale.setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        rationale.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        refuse(shadow);
        // A new request object means the activity asked again, and the absence of a dialog means
        // no tip has been shown yet.
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // refused with "don't ask again": the tip leads to the app's settings, the game is not opened
        rationale.setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        refuse(shadow);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要申请权限", shadowOf(tip).getMessage().toString());
        // The loop empties the started-activity queue, so the next entry read after the click is
        // the settings screen.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // the system's permission screens, never the game
        }
        // The looper is idled after the click so that anything the button posts runs before the
        // started intent is read.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package URI built from the application's own package name.
        assertEquals("package:com.alritra.gomoku.uc", settings.getDataString());
    }

    @Test
    public void deepLinkParametersAreStoredOnAppContext() {
        Game.start();
        AppContext app = AppContext.getIns();
        // enterParams arrives URL-encoded in the link and is stored decoded: room%3D7 becomes
        // room=7.
        Robolectric.buildActivity(EnterActivity.class, link("alritragomoku://enter?from=qq&enterParams=room%3D7")).setup();
        assertEquals("qq", app.getStrFrom());
        assertEquals("room=7", app.getStrParams());

        // one of the two missing: what was stored stays
        Robolectric.buildActivity(EnterActivity.class, link("alritragomoku://enter?from=wx")).setup();
        assertEquals("qq", app.getStrFrom());
        assertEquals("room=7", app.getStrParams());
    }

    /** The system's answer to the permission request: both refused. */
    private static void refuse(ShadowActivity shadow) {
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1, -1});
        // Delivers the refusals as the framework's permission result, using the
        // request-permissions who key and the same request code 98 the activity asked with; -1 is
        // PackageManager.PERMISSION_DENIED.
        shadow.internalCallDispatchActivityResult("@android:requestPermissions:", 98, Activity.RESULT_OK, data);
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
