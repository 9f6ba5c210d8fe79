package com.alritra.gamecenter.android.thirdSDK.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Plug-ins of one kind by name, in the order they registered.
 */
public class SDKRegistry<T> {
    private final LinkedHashMap<String, T> sdks = new LinkedHashMap<>();

    public void regist(String name, T sdk) {
        // Reusing a name replaces the plug-in and keeps its original position.
        sdks.put(name, sdk);
    }

    /**
     * Null when none is registered under that name.
     */
    public T getSDK(String name) {
        return sdks.get(name);
    }

    public List<String> getNames() {
        // A copy, so callers cannot alter the registry.
        return new ArrayList<>(sdks.keySet());
    }

    void clear() {
        sdks.clear();
    }
}
