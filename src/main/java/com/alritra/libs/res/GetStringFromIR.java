package com.alritra.libs.res;

import android.content.Context;

import com.alritra.main.IR;

/**
 * Reads a config string by name: the id comes from the field of that name in IR.string.
 */
public class GetStringFromIR {
    private static Context sContext = null;

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * Returns "" when no context is set or IR.string has no field of that name.
     */
    public static String getString(String name) {
        if (sContext == null) {
            return "";
        }
        try {
            // The name must match a static int field of IR.string exactly. A renamed resource then
            // returns "" instead of throwing.
            return sContext.getString(IR.string.class.getField(name).getInt(null));
        } catch (Exception e) {
            return "";
        }
    }
}
