/*
 * Hands each Activity lifecycle callback to SDKAPI, along with new intents, activity results, back
 * presses and configuration changes. In every case except back presses, the superclass runs first,
 * so the SDK sees events in the order the system delivers them. onCreate stores the activity in
 * AppContext before SDKAPI.init runs.
 */
package com.alritra.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKAPI;

/**
 * The game's screen. The engine that drew the game is not part of this build; the activity sets
 * the SDK going and hands it each lifecycle callback.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getIns().setGameActivity(this);
        SDKAPI.getIns().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKAPI.getIns().onActivityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKAPI.getIns().onActivityRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAPI.getIns().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKAPI.getIns().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKAPI.getIns().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKAPI.getIns().onActivityDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKAPI.getIns().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKAPI.getIns().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity by itself; the
        // outcome is left entirely to SDKAPI.onBackPressed.
        SDKAPI.getIns().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKAPI.getIns().onConfigurationChanged(newConfig);
    }
}
