/*
 * Checks how SDKBufDir picks paths from the external storage state and the write permission. With
 * storage removed, every path falls back to the app cache dir. Once storage is mounted, buffer
 * files sit under the external root and can be written, read and deleted. The account database
 * path moves to external storage only after WRITE_EXTERNAL_STORAGE is granted.
 */
package com.alritra.gamesdk.util;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKBufDirTest {

    @Test
    public void filesAndDirsFollowTheStorageState() {
        Application app = RuntimeEnvironment.getApplication();
        String cache = app.getCacheDir().getAbsolutePath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(cache, SDKBufDir.GetBufDir("core"));
        assertEquals(cache, SDKBufDir.GetAccountDBPath(app, "pkg"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
        String file = SDKBufDir.GetBufFile("core", "sub/a.txt");
        // The doubled slash is expected exactly as is; the file system still resolves it to
        // ext/core/sub/a.txt.
        assertEquals(ext + "/core//sub/a.txt", file);
        SDKBufDir.CreateDir(ext + "/core/sub");
        SDKBufDir.writeFile(file, "配置 1");
        assertEquals("配置 1", SDKBufDir.readFile(file));
        // Deleting the directory takes its contents with it, and readFile then answers null for
        // the missing file rather than throwing.
        SDKBufDir.DelFile(ext + "/core");
        assertFalse(new File(file).exists());
        assertNull(SDKBufDir.readFile(file));

        // Mounted storage alone is not enough: without the write permission the database path
        // stays under the cache dir, with the package name and a trailing slash appended.
        assertEquals(cache + "/pkg/", SDKBufDir.GetAccountDBPath(app, "pkg"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String db = SDKBufDir.GetAccountDBPath(app, "pkg");
        // With the permission granted, the path moves under external storage, and the call itself
        // creates the directory.
        assertEquals(ext + "/data/data/pkg/", db);
        assertTrue(new File(db).isDirectory());
        assertEquals(cache + "/com.alritra.game/", SDKBufDir.GetAccountDBFile(app)); // accounts stay in the app's folder
    }
}
