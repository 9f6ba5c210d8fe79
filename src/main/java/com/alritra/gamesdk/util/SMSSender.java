/*
 * Holds one BroadcastReceiver for the SMS_SENT action. init registers it on an activity, and
 * destroy removes it again. Every matching broadcast publishes the receiver's result code on the
 * EventBus as SMS_RECEIVERD_EVENT.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventConsts;

/**
 * Receives the send status of SMS and publishes its result code as SMS_RECEIVERD_EVENT.
 */
public class SMSSender {
    private static final String SENT_ACTION = "com.alritra.gamesdk.SMS_SENT";
    private static final SMSSender ins = new SMSSender();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getResultCode is the result code delivered with this broadcast.
            EventBus.publish(EventConsts.SMS_RECEIVERD_EVENT, getResultCode());
        }
    };

    public static SMSSender getIns() {
        return ins;
    }

    public void init(Activity activity) {
        activity.registerReceiver(receiver, new IntentFilter(SENT_ACTION));
    }

    public void destroy(Activity activity) {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // calling destroy without init, or calling it twice, only logs a warning.
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            SDKLog.w("sms receiver was not registered");
        }
    }
}
