package com.alritra.framework.util;

import android.content.Context;

import java.io.File;

/**
 * The app's buffer folder, made at start.
 */
public class BufDir {
    public static void init(Context context) {
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // folder is used then.
        File f = context.getExternalFilesDir(null);
        if (f == null) {
            f = context.getFilesDir();
        }
        f.mkdirs();
    }
}
