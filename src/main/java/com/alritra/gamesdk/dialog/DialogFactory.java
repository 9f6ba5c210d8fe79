/*
 * Builds and shows dialogs on SDKWrapper's current activity, so a current activity must be set
 * before either call. Both dialogs are shown at once and returned, so the caller can dismiss or
 * keep them.
 */
package com.alritra.gamesdk.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 * Dialogs shown on the SDK's current activity.
 */
public class DialogFactory {

    public static ProgressDialog loading() {
        ProgressDialog dialog = new ProgressDialog(SDKWrapper.getInstance().getAct());
        dialog.setMessage("加载中...");
        dialog.show();
        return dialog;
    }

    /**
     * A null listener still gives a button; pressing it only closes the dialog.
     */
    public static AlertDialog createOneButtonDialog(String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(SDKWrapper.getInstance().getAct())
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }
}
