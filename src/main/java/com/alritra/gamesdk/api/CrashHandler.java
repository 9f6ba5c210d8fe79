package com.alritra.gamesdk.api;

import com.alritra.gamesdk.util.SDKLog;

/**
 * Logs an uncaught exception and hands it to the handler installed before this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler ins = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous = null;

    public static CrashHandler get() {
        return ins;
    }

    /**
     * Installs itself once; a later call while installed keeps the earlier handler.
     */
    public void init() {
        // Checking for itself keeps previous from pointing back at this handler, which would loop
        // forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        SDKLog.e("uncaught exception in " + thread.getName(), ex);
        // With no earlier handler the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
