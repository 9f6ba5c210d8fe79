package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventConsts;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.libs.res.GetStringFromIR;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the channel plug-ins named in the config string alritra_all_sdk and forwards the
 * activity's creation and destruction to them.
 */
public class ThirdSDKManager {
    private static final ThirdSDKManager ins = new ThirdSDKManager();
    private final List<SDKPayImpl> sdks = new ArrayList<>();
    private Application app;
    private boolean subscribed = false;

    public static ThirdSDKManager getIns() {
        return ins;
    }

    /**
     * A config string by name, "" when there is none.
     */
    public static String getString(String name) {
        return GetStringFromIR.getString(name);
    }

    public void init(Application application) {
        // Clearing first lets init run again without plug-ins left from an earlier run.
        sdks.clear();
        LoginSDKs.get().clear();
        PaySDKs.get().clear();
        DestroySDKs.get().clear();
        // Names are comma-separated; blank entries are skipped, so an empty config creates no
        // plug-ins.
        for (String name : getString("alritra_all_sdk").split(",")) {
            name = name.trim();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            try {
                // Example: the name "Foo" loads com.alritra.gamecenter.android.thirdSDK.Foo
                // through its no-argument constructor.
                SDKPayImpl sdk = (SDKPayImpl) Class.forName(SDKPayImpl.class.getPackage().getName() + "." + name)
                        .getDeclaredConstructor().newInstance();
                sdk.onApplicationCreate(application);
                sdks.add(sdk);
            } catch (ReflectiveOperationException e) {
                SDKLog.e("third sdk not created: " + name, e);
            }
        }
        // The handlers read the current list, so a later init needs no second subscription.
        if (!subscribed) {
            subscribed = true;
            EventBus.subscribe(EventConsts.ACTIVITY_CREATE, new EventHandler<Activity>() {
                @Override
                public void call(Activity act) {
                    for (SDKPayImpl sdk : sdks) {
                        sdk.onActivityCreate(act);
                    }
                }
            });
            EventBus.subscribe(EventConsts.ACTIVITY_DESTROY, new EventHandler<Activity>() {
                @Override
                public void call(Activity act) {
                    for (SDKPayImpl sdk : sdks) {
                        sdk.onActivityDestroy(act);
                    }
                }
            });
        }
    }

    public void onAttachBaseContext(Context base, Application application) {
        // Until this runs, getContext returns null.
        app = application;
    }

    /**
     * The application kept by onAttachBaseContext.
     */
    public Context getContext() {
        return app;
    }

    /**
     * No plug-in of this build has a plug-in hook.
     */
    public boolean onPluginCreate(Application application) {
        return false;
    }

    /**
     * No plug-in of this build listens to configuration changes.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestory() {
    }

    public List<String> getAllLoginTypes() {
        // In the order the plug-ins registered.
        return LoginSDKs.get().getNames();
    }

    /**
     * The label of a login type: the config string named after it, else the type itself.
     */
    public String getSDKLabel(String type) {
        String label = getString(type);
        return TextUtils.isEmpty(label) ? type : label;
    }
}
