/*
 * File helpers for the SDK. They build paths under external storage when it is mounted and under
 * the app cache directory otherwise, create directories, and read and write whole files as strings
 * or bytes. They also read assets and check marker paths such as "bind" and "bug". The Context
 * comes from SDKWrapper. Most methods catch exceptions, print the stack trace and return a default
 * such as null, "" or the fallback path.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.gamesdk.api.SDKWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKBufDir {
    static String TAG = SDKBufDir.class.getSimpleName();

    /**
     * Deletes depth first: files directly, and directories only after each of their entries has
     * been removed, because a directory must be empty to be deleted. A path that does not exist is
     * left as is.
     */
    public static void DelFile(String file) {
        File f = new File(file);
        if (f.exists()) {
            if (f.isFile())
                f.delete();
            if (f.isDirectory()) {
                String[] files = f.list();
                for (String n : files) {
                    DelFile(file + File.separator + n);
                }
                f.delete();
            }
        }
    }

    /**
     * Joins the buffer directory and the file name with "//". For example, dir "/sdcard/P" and
     * "a.txt" give "/sdcard/P//a.txt". Returns null when no directory can be found, and the bare
     * file name when SDKValid rejects the directory.
     */
    public static String GetBufFile(String productName, String filename) {
        String dir = GetBufDir(productName);
        String ret = filename;
        if (dir != null) {
            CreateDir(dir);
            if (SDKValid.IsValidString(dir)) {
                ret = dir + "//" + filename;
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * writeFile and readFile are thin wrappers over the path-based writeFileSdcard and
     * readFileSdcard.
     */
    public static void writeFile(String filename, String msg) {
        writeFileSdcard(filename, msg);
    }

    public static String readFile(String filename) {
        return readFileSdcard(filename);
    }

    /**
     * mkdirs also creates any missing parent directories; its result is not checked.
     */
    public static void CreateDir(String filename) {
        File f = new File(filename);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Creates the marker directory that getBindStatus looks for; both build the same path, so a
     * change to one must be made to the other. The fallback appends "bind" straight onto the cache
     * path, so ".../cache" becomes ".../cachebind".
     */
    public static void makeBindFile() {
        String local_path = SDKWrapper.getInstance().getContext().getCacheDir().getAbsolutePath() + "bind";

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            local_path = Environment.getExternalStorageDirectory()
                    + File.separator + "data" + File.separator + "data"
                    + File.separator + "com.alritra.game" + File.separator
                    + "bind";
        }
        CreateDir(local_path);
    }

    public static boolean getBindStatus() {
        String local_status = SDKWrapper.getInstance().getContext().getCacheDir().getAbsolutePath() + "bind";

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            local_status = Environment.getExternalStorageDirectory()
                    + File.separator + "data" + File.separator + "data"
                    + File.separator + "com.alritra.game" + File.separator
                    + "bind";
        }

        File f = new File(local_status);
        return f.exists();
    }

    /**
     * True only when external storage is mounted and the "bug" path exists; unlike getBindStatus
     * there is no cache directory fallback.
     */
    public static boolean getBugMode() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String local_status = Environment.getExternalStorageDirectory()
                    + File.separator + "data" + File.separator + "data"
                    + File.separator + "com.alritra.game" + File.separator
                    + "bug";

            File f = new File(local_status);
            return f.exists();
        }

        return false;
    }

    /**
     * Same as the two-argument form with no appid, so no per-app subfolder.
     */
    public static String GetAccountDBFile(Context ctx) {
        return GetAccountDBFile(ctx, null);
    }

    public static String GetAccountDBFile(Context ctx, String appid) {
        // the account database stays in the app's own folder, out of other apps' reach
        String dbpath = ctx.getCacheDir().getAbsolutePath() + File.separator + "com.alritra.game" + File.separator;
        // With an appid, that id becomes a subfolder. The result is a directory path ending in a
        // separator, created before it is returned.
        if (!TextUtils.isEmpty(appid)) {
            dbpath += appid + File.separator;
        }
        CreateDir(dbpath);
        Log.d(TAG, "DB file path is " + dbpath);
        return dbpath;
    }

    /**
     * Mounted and write permission granted gives external "data/data/<appname>/"; mounted without
     * the permission gives "<cache>/<appname>/". Not mounted returns the bare cache path with no
     * separator and no appname, so GetOldAccountDBFile then gives "<cache>alritra.db".
     */
    public static String GetAccountDBPath(Context ctx, String appname) {
        String dbpath = "";
        String localPath = ctx.getCacheDir().getAbsolutePath();
        try {
            dbpath = localPath;
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                if (ActivityCompat.checkSelfPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    dbpath = Environment.getExternalStorageDirectory()
                            + File.separator + "data" + File.separator + "data"
                            + File.separator
                            + appname + File.separator;
                } else {
                    dbpath = localPath + File.separator
                            + appname + File.separator;
                }
                CreateDir(dbpath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKLog.i(TAG, "DB dir path is " + dbpath);

        return dbpath;
    }

    public static String GetOldAccountDBFile(Context ctx) {
        return GetAccountDBPath(ctx, "com.alritra.game") + "alritra.db";
    }

    /**
     * When mounted, the file sits in a fixed external folder that is created first; otherwise it
     * is the cache path with "alritra.db" appended directly.
     */
    public static String GetMomoAccountDBFile(Context ctx) {
        String dbpath = "";
        String localPath = ctx.getCacheDir().getAbsolutePath() + "alritra.db";
        try {
            dbpath = localPath;
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                dbpath = Environment.getExternalStorageDirectory()
                        + File.separator + "data" + File.separator + "data"
                        + File.separator
                        + "com.alritra.momo.game"
                        + File.separator;
                CreateDir(dbpath);
                dbpath += "alritra.db";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "DB file path is " + dbpath);

        return dbpath;
    }

    /**
     * java.io.File normalizes the doubled separators, so "filename" gives a path like
     * "/storage/.../filename" with no trailing slash. When storage is not mounted or an exception
     * occurs, the cache directory is used; the result is null only when neither is available.
     */
    public static String GetBufDir(String filename) {
        String ret = null;
        try {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                File f = new File(Environment.getExternalStorageDirectory()
                        + "//" + filename + "//");
                if (!f.exists()) {
                    f.mkdirs();
                }
                ret = f.getAbsolutePath();
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fall back to the app cache dir
        if (SDKWrapper.getInstance().getContext() != null) {
            File cacheDir = SDKWrapper.getInstance().getContext().getCacheDir();
            if (cacheDir != null) {
                return cacheDir.getAbsolutePath();
            }
        }
        return ret;
    }

    /**
     * Removes a file from the app's private files directory, which is where readFileContext reads
     * from.
     */
    static void delFileContext(String filename) {
        SDKWrapper.getInstance().getContext().deleteFile(filename);
    }

    /**
     * Reads the whole private file in 1 KB chunks and decodes it with the default charset. A
     * missing file or an I/O error is only logged, and the result stays "".
     */
    static String readFileContext(String filename) {
        String result = "";
        FileInputStream fin = null;
        try {
            fin = SDKWrapper.getInstance().getContext().openFileInput(filename);
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((len = fin.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            result = out.toString();
            fin.close();
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "File not found.");
        } catch (IOException e) {
            Log.d("TestFile", "File write error.");
        }
        return result;
    }

    /**
     * Replaces any existing file contents; errors are printed and not reported to the caller.
     */
    public static void writeFileByBytes(String filename, byte[] bytes) {
        try {
            FileOutputStream fout = new FileOutputStream(filename);
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getBytes uses the default charset, which is UTF-8 on Android, matching the UTF-8 decoding in
     * readFileSdcard.
     */
    static void writeFileSdcard(String filename, String message) {
        try {
            FileOutputStream fout = new FileOutputStream(filename);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read. An empty file gives "", and
     * any exception, such as a missing file, gives null.
     */
    static String readFileSdcard(String filename) {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(filename);
            int length = fin.available();
            byte[] buffer = new byte[length];
            if (fin.read(buffer) > -1) {
                res = new String(buffer, "UTF-8");
            }

            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    /**
     * Reads the whole asset with one read and decodes it with the default charset; returns null if
     * the asset cannot be opened or read.
     */
    public static String readFileFromAssets(String filename) {
        String result = null;
        AssetManager am = SDKWrapper.getInstance().getContext().getAssets();

        try {
            InputStream is = am.open(filename);
            int length = is.available();

            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public static void writeConfigLog(String message) {
    }
}
