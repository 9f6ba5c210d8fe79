package com.alritra.testing;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.main.EnterActivity;
import com.alritra.main.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;
import sdkserver.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, against the SDK server stand-in on 127.0.0.1.
 */
public final class Game {
    public static final SdkServer SERVER = SdkServer.start(0);

    /**
     * Writes the config file that SDKAPI reads when ty_server_url is empty, so init uses the local server.
     */
    public static void pointSdkAtServer() {
        // SDKAPI looks for these folder and file names; with other names, init misses the local
        // server.
        String dir = SDKBufDir.GetBufDir("tuyooddz") + File.separator + "tuyoodanjidoudizhu_123456";
        SDKBufDir.CreateDir(dir);
        SDKBufDir.writeFile(dir + File.separator + "config.txt", "{\"loginurl\":\"" + SERVER.url() + "\"}");
    }

    /**
     * Launcher intent, EnterActivity with its permissions granted, then the GameActivity it opens.
     * The SDK's singletons outlive a test's application: what the games of earlier tests left in
     * them (UCDJ receivers in the UC stand-in, SDKSnsLogin's loading dialog) is dropped first.
     */
    public static ActivityController<GameActivity> start() {
        try {
            Field receivers = UCGameSdk.class.getDeclaredField("receivers");
            receivers.setAccessible(true);
            ((Set<?>) receivers.get(UCGameSdk.defaultSdk())).clear();
            Field loading = SDKSnsLogin.class.getDeclaredField("loading");
            loading.setAccessible(true);
            loading.set(SDKSnsLogin.getIns(), null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the start loudly rather than leaving stale state.
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so EnterActivity goes straight on to the game
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Written before EnterActivity starts, so SDK init reads it.
        pointSdkAtServer();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, launch).setup().get();
        // The intent EnterActivity started is replayed to build GameActivity, since Robolectric
        // does not launch it.
        Intent next = shadowOf(enter).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, next).setup();
    }

    /**
     * Runs the main looper until the condition holds (answers come from io threads); fails after 10 s.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets io threads make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more so a condition met on the last pass still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
