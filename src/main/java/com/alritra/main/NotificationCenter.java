package com.alritra.main;

import java.util.HashMap;

/**
 * Keeps the local notifications still waiting for their alarm, by key.
 */
public class NotificationCenter {
    private static final NotificationCenter ins = new NotificationCenter();
    /**
     * This map is not synchronized, so keep its use to one thread.
     */
    private final HashMap<String, String> map = new HashMap<>();

    public static NotificationCenter getInstance() {
        return ins;
    }

    public void removeFromMap(String key) {
        // Removing an absent key does nothing.
        map.remove(key);
    }
}
