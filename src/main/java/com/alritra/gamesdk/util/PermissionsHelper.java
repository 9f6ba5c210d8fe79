/*
 * Checks and requests Android runtime permissions. checkPermissions reports whether every given
 * permission is granted. checkAndRequestPermissions collects the denied ones and requests the full
 * set on the first call in the process. On later calls it requests again only when a rationale
 * should be shown for every denied permission; otherwise it can show a dialog that leads to the
 * app's settings page. On Android versions before M no permission is ever counted as denied.
 */
package com.alritra.gamesdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {
    public static final int REQUEST_CODE_PERMISSIONS = 98;
    /**
     * Static, so it is shared by every caller and every permission set: once any call has made a
     * request, later calls take the rationale path until the process restarts.
     */
    public static boolean isFirstEnter = true;

    /**
     * 检测所有的权限是否都已授权
     *
     * @param context
     * @param permissions
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array returns true.
        for (String permission : permissions) {
            boolean isGranted = true;
            // Before M, isGranted stays true, since permissions are granted at install time.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
                // For apps targeting below M, PermissionChecker also checks the app-op state,
                // which is where a revocation made by the user in settings shows up.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    isGranted = ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                } else { //低版本情况下使用support.v4库方法
                    isGranted = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
                }
            }
            if (!isGranted) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限检测
     *
     * @param context
     * @param permissions
     * @param tipContent  为null不提示设置
     * @param requestCode
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkAndRequestPermissions(Context context, String[] permissions, String tipContent,
                                                     int requestCode) {
        // Returns true only when nothing is denied. When a request is made or a dialog is shown it
        // returns false, and the user's answer comes later through the Activity's
        // onRequestPermissionsResult with the given requestCode.
        boolean granted = false;
        SDKLog.i("---checkAndRequestPermissions--");
        String[] deniedPermissions = getDeniedPermissions(context, permissions);
        SDKLog.i("deniedPermissions:" + deniedPermissions.length);
        if (deniedPermissions.length > 0) {
            if (isFirstEnter) {
                isFirstEnter = false;
                // context must be an Activity, or the cast throws. The whole permissions array is
                // requested, not only the denied ones.
                ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            } else {
                // 回调onRequestPermissionsResult前的一个方法，就是在发起运行时权限请求时，系统弹出的提示框中的“是否不再提示”勾选框，勾选上后这个方法就会返回false，没有勾选上就会返回true。
                boolean rationale = shouldShowRequestPermissionRationale(context, deniedPermissions);
                // A single denied permission without a rationale makes this false, and then only
                // the settings dialog is offered. A null or empty tipContent means nothing is
                // shown and the call simply returns false.
                if (rationale) {
                    ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                } else if (!TextUtils.isEmpty(tipContent)) {
                    showTipsDialog(context, tipContent);
                }
            }
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * 回调onRequestPermissionsResult前的一个方法，就是在发起运行时权限请求时，系统弹出的提示框中的“是否不再提示”勾选框，勾选上后这个方法就会返回false，没有勾选上就会返回true。
     *
     * @param context
     * @param deniedPermissions
     * @return
     */
    private static boolean shouldShowRequestPermissionRationale(Context context, String... deniedPermissions) {
        // At M and above, returns true only if each denied permission should show a rationale (an
        // empty list gives true); before M it is always false.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : deniedPermissions) {
                boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
                SDKLog.i("rationale" + rationale + "permission:" + permission);
                if (!rationale) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提示用户去应用设置界面手动开启权限
     */
    public static void showTipsDialog(final Context context, String tipContent) {
        // The dialog cannot be dismissed by back or an outside tap. The negative button ends the
        // process with System.exit(0), and the positive button opens the app's settings page.
        new AlertDialog.Builder(context)
                .setTitle("")
                .setMessage(tipContent)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 启动应用的设置
     *
     */
    private static void startAppSettings(Context context) {
        // Opens the system details page for this app's package, where the user can grant
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * collect the permissions that are not granted yet
     */
    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        // Before M nothing is added, so the result is empty and checkAndRequestPermissions returns
        // true.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // 判断是否已经获得了该权限
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permission);
                    }
                } else { //低版本情况下使用support.v4库方法
                    if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_DENIED) {
                        deniedPermissions.add(permission);
                    }
                }
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }
}
