/*
 * Routes three event-bus events either to the channel plug-ins or to a fallback. init subscribes
 * once per process to exit, final exit and extend calls. The exit handler looks up an exit plug-in
 * by the event's sdkName; when none is registered, it tells the game's exit callback
 * EXIT_CODE_ALRITRA. The final-exit handler finishes the SDK's current activity, if there is one,
 * and then kills the process. Extend requests always get EXTEND_CODE_FAILED, with the requested
 * info in the message.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventConsts;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * Hands the game's exit and extend calls to the channel plug-ins.
 */
public class ThirdSDKWrapper {
    private static final ThirdSDKWrapper ins = new ThirdSDKWrapper();
    /**
     * Guards against double subscription: EventBus appends every handler it is given, so a second
     * set would run each handler twice per event.
     */
    private boolean inited = false;

    public static ThirdSDKWrapper get() {
        return ins;
    }

    /**
     * Subscribes once; later calls do nothing.
     */
    public void init() {
        if (inited) {
            return;
        }
        inited = true;
        // Without an exit plug-in of that name the game shows its own exit.
        EventBus.subscribe(EventConsts.THIRD_SDK_EXIT, new EventHandler<LoginEventData.Login>() {
            @Override
            public void call(LoginEventData.Login login) {
                SDKDestroy sdk = DestroySDKs.get().getSDK(login.sdkName);
                if (sdk != null) {
                    // The whole Login is passed as a single vararg element, so the plug-in also
                    // gets the exit callback to report on.
                    sdk.exit(login);
                } else {
                    login.exit.callback(SDKCallBack.Exit.EXIT_CODE_ALRITRA);
                }
            }
        });
        EventBus.subscribe(EventConsts.THIRD_SDK_EXIT_FINALLY, new EventHandler<LoginEventData.Login>() {
            @Override
            public void call(LoginEventData.Login login) {
                Activity act = SDKWrapper.getInstance().getAct();
                if (act != null) {
                    act.finish();
                }
                // Runs whether or not an activity was set, so this event always ends the process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        EventBus.subscribe(EventConsts.THIRD_EXTEND_INTERFACE, new EventHandler<LoginEventData.Login>() {
            @Override
            public void call(LoginEventData.Login login) {
                login.extend.callback(SDKCallBack.Extend.EXTEND_CODE_FAILED,
                        "no channel plug-in of this build offers extend calls: " + login.thirdExtendInfo);
            }
        });
    }
}
