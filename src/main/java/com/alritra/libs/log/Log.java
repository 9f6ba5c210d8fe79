/*
 * Wraps android.util.Log so that every logging call is dropped unless a static switch is on, and
 * can also show a message in an alert dialog. isLog copies the switch from SystemInfo's
 * isShowJavaLog field. Until isLog runs, bLog stays false and every logging method here writes
 * nothing. Alert can show a dialog only after Init has stored a non-null context, which is kept in
 * a static field.
 */
package com.alritra.libs.log;

import android.app.AlertDialog;
import android.content.Context;

import com.alritra.framework.util.SystemInfo;

public final class Log {

    private static final String TAG = "TLog";
    private static Context sContext = null;
    /**
     * Read by every logging method; only isLog changes it.
     */
    private static boolean bLog = false;

    public static  void isLog() {
        // Copies the value once, so a later change to isShowJavaLog takes effect only when isLog
        // is called again.
        bLog = SystemInfo.getInstance().isShowJavaLog;
        // Goes straight to android.util.Log, so the switch state is reported even when it turns
        // logging off.
        android.util.Log.i("[Java Log] ", "isShowJavaLog = " + bLog);
    }

    public static void Init(Context context) {
        // A null argument leaves any previously stored context in place rather than clearing it.
        if (context != null)
            sContext = context;
    }

    public static void m(String aTag, String aMes) {
        if (bLog)
            android.util.Log.i(aTag, aMes);
    }

    public static void e(String aTag, String aMsg) {
        if (bLog)
            android.util.Log.e(aTag, aMsg);
    }

    public static void e(String aTag, String aMsg, Throwable aTr) {
        if (bLog)
            android.util.Log.e(aTag, aMsg);
    }

    public static void w(String aTag, String aMsg) {
        if (bLog)
            android.util.Log.w(aTag, aMsg);
    }

    public static void w(String aTag, Throwable aTr) {
        if (bLog)
            android.util.Log.w(aTag, aTr);
    }

    public static void w(String aTag, String aMsg, Throwable aTr) {
        if (bLog)
            android.util.Log.w(aTag, aTr);
    }

    public static void i(String aTag, String aMsg) {
        if (bLog)
            android.util.Log.i(aTag, aMsg);
    }

    public static void d(String aTag, String aMsg) {
        if (bLog)
            android.util.Log.d(aTag, aMsg);
    }

    public static void d(String aTag, String aMsg, Throwable aTr) {
        if (bLog)
            android.util.Log.d(aTag, aMsg);
    }

    public static void begin(String aTag) {
        // Writes under the fixed TLog tag, prefixed by the caller's tag, with the name of the
        // method that called begin, e.g. "Game: onCreate begin".
        if (bLog)
            android.util.Log.d(TAG, aTag + ": " + getMethodName() + " begin");
    }

    public static void end(String aTag) {
        if (bLog)
            android.util.Log.d(TAG, aTag + ": " + getMethodName() + " end");
    }

    public static void method(String aTag) {
        if (bLog)
            android.util.Log.d(TAG, aTag + ": " + getMethodName());
    }

    public static void v(String aTag, String aMsg) {
        if (bLog)
            android.util.Log.v(aTag, aMsg);
    }

    public static void v(String aTag, String aMsg, Throwable aTr) {
        if (bLog)
            android.util.Log.v(aTag, aMsg);
    }

    public static void Alert(String aTag, String aMsg) {
        // With no stored context, falls back to an info line, which is still subject to the
        // switch.
        if (sContext == null) {
            i(aTag, aMsg);
        } else {
            // Both buttons are given null listeners, so either one only dismisses the dialog.
            if (bLog)
                new AlertDialog.Builder(sContext).setTitle(aTag).setMessage(aMsg).setPositiveButton("OK", null).setNegativeButton("Cancel", null).show();
        }
    }


    private static String getMethodName() {
        // A throwaway exception exposes the current stack: index 0 is getMethodName, 1 is begin,
        // end or method, and 2 is the method that called them.
        Exception e = new Exception();
        StackTraceElement[] list = e.getStackTrace();
        String method = "";
        // A stack shorter than three frames yields an empty name rather than an index error.
        if (list != null && list.length > 2)
            method = list[2].getMethodName();
        return method;
    }
}
