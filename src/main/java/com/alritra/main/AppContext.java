/*
 * Application subclass that initializes shared helpers at process start and holds process-wide
 * state: a static reference to itself, the game activity, and the from and params values taken
 * from a launch link. attachBaseContext passes the base context to SDKAPI before onCreate runs.
 * onCreate then initializes the buffer directory, string lookup, SDK, SystemInfo and push service,
 * and publishes the instance last. As a result, getIns returns null until onCreate has finished.
 */
package com.alritra.main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.alritra.framework.util.BufDir;
import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.libs.log.Log;
import com.alritra.libs.res.GetStringFromIR;

public class AppContext extends Application {
    private static String TAG = AppContext.class.getSimpleName();
    private static AppContext appIns = null;
    private Activity gameActivity = null;
    /**
     * Set by EnterActivity only when a launch URI carries both from and enterParams; otherwise
     * both fields stay null.
     */
    private String strFrom = null;
    private String strParams = null;

    public String getStrFrom() {
        return strFrom;
    }

    public void setStrFrom(String strFrom) {
        this.strFrom = strFrom;
    }

    public String getStrParams() {
        return strParams;
    }

    public void setStrParams(String strParams) {
        this.strParams = strParams;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "AppContext onCreate...");
        BufDir.init(this);
        GetStringFromIR.setContext(this);
        SDKAPI.getIns().onApplicationCreate(this);
        SystemInfo.getInstance().setContext(this);
        TYPushManager.initPushService(this);
        appIns = this;
    }

    public void setGameActivity(Activity act) {
        gameActivity = act;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public static AppContext getIns() {
        return appIns;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SDKAPI.getIns().onAttachBaseContext(base, this);
    }

    @Override
    public void onLowMemory() {
        sendMemoryWarningBroadCast();
    }

    @Override
    public void onTrimMemory(int level) {
        // RUNNING_LOW and every higher level, including UI_HIDDEN, BACKGROUND and COMPLETE,
        // trigger the same path as onLowMemory; RUNNING_MODERATE does nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            sendMemoryWarningBroadCast();
        }
    }

    private void sendMemoryWarningBroadCast() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
