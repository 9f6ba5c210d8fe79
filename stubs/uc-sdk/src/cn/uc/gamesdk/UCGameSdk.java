// Stand-in for the UC single-player SDK (a sign-in/billing service that is not rebuilt): init, sign-in, pay and exit,
// answered by event numbers sent to the registered receivers' @Subscribe methods.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class UCGameSdk {
    private static final UCGameSdk ins = new UCGameSdk();
    private static boolean paid = false;
    private static boolean loginFail = false;
    private static boolean exitCancel = false;

    private final CopyOnWriteArraySet<SDKEventReceiver> receivers = new CopyOnWriteArraySet<>();
    private boolean inited = false;

    public static UCGameSdk defaultSdk() {
        return ins;
    }

    /** Test switch: pay answers paid (event 7) instead of unpaid (event 8). */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /** Test switch: sign-in answers failed (event 5). */
    public static void setLoginFailForTest(boolean value) {
        loginFail = value;
    }

    /** Test switch: the user cancels the exit (event 16). */
    public static void setExitCancelForTest(boolean value) {
        exitCancel = value;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        inited = true;
        send(1, null);
    }

    /** Signs in with the sid kept for this device (event 4), or fails (event 5). */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (loginFail) {
            send(5, "-1");
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("uc_sdk", Activity.MODE_PRIVATE);
        String sid = sp.getString("sid", null);
        if (sid == null) {
            sid = UUID.randomUUID().toString();
            sp.edit().putString("sid", sid).apply();
        }
        send(4, sid);
    }

    /** Unpaid -> 8; paid -> the order's notify_url is called as the channel's server would, then 7 on the main thread. */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (!paid) {
            send(8, "unpaid");
            return;
        }
        final String url = params.get("notify_url") + "?cp_order_id=" + params.get("cp_order_id");
        new Thread(() -> {
            int event = 7;
            Object arg;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", new String(in.readAllBytes(), "UTF-8"));
                    arg = bundle;
                }
            } catch (IOException e) {
                event = 8;
                arg = e.toString();
            }
            final int ev = event;
            final Object a = arg;
            new Handler(Looper.getMainLooper()).post(() -> send(ev, a));
        }).start();
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(exitCancel ? 16 : 15, exitCancel ? "cancel" : "exit");
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    /** Calls each receiver's @Subscribe methods of that event, with the argument when they take one. */
    private void send(int event, Object arg) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method m : receiver.getClass().getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || s.event() != event) {
                    continue;
                }
                m.setAccessible(true);
                try {
                    if (m.getParameterTypes().length == 1) {
                        m.invoke(receiver, arg);
                    } else {
                        m.invoke(receiver);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
