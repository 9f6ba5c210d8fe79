// Stand-in for the Android Support Library's PermissionChecker: the called members, handing on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    public static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;

    public static int checkSelfPermission(Context context, String permission) {
        // Checks the grant only; the support library also checks app ops.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
