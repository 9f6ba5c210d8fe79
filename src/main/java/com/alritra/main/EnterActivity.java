/*
 * Launch screen that records link parameters, then hands off to GameActivity once the permissions
 * in mPermissions are granted. onCreate copies the from and enterParams query values from the
 * launching URI into AppContext and then calls goToGameActivity. That method runs again from
 * onRestart and from onRequestPermissionsResult, so the handoff is retried whenever the user comes
 * back or answers a permission prompt. The activity finishes itself only after it starts
 * GameActivity.
 */
package com.alritra.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;

public class EnterActivity extends Activity {
    public static String TAG = "EnterActivity";

    /**
     * Passed to SDKAPI.checkPermissions on every attempt to move on.
     */
    private String[] mPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, ">>>onCreate");

        AppContext appIns = AppContext.getIns();
        Uri uri = getIntent().getData();
        if (uri != null) {
            String from = uri.getQueryParameter("from");
            String enterParams = uri.getQueryParameter("enterParams");
            // Both values must be present; a link with only one of them stores neither.
            if (from != null && enterParams != null) {
                // getIns is null if the application's onCreate has not completed, and in that case
                // the values are dropped.
                if (appIns != null) {
                    Log.i(TAG, "save scheme info to AppContext: " + from + " " + enterParams);
                    appIns.setStrFrom(from);
                    appIns.setStrParams(enterParams);
                }
            }
        }

        goToGameActivity();
    }

    private void goToGameActivity() {
        Log.i(TAG, ">>>goToGameActivity123");
        // When checkPermissions returns false, nothing more happens here and the activity stays
        // open until the next onRestart or permission result tries again.
        if (SDKAPI.getIns().checkPermissions(this, mPermissions, "需要申请权限")) {
            SystemInfo.getInstance().gatherInfo();

            Intent intent = new Intent();
            intent.setClass(this, GameActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing back in GameActivity
            // does not return here.
            finish();
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, ">>onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, ">>>onResume");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, ">>onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        goToGameActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        goToGameActivity();
    }

}
