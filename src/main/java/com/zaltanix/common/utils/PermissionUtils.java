/*
 * Checks four runtime permissions and, if any one is missing, requests all four at once from the
 * given Activity with request code 0.
 */
package com.zaltanix.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zaltanix.common.base.BaseApplication;

public class PermissionUtils {

    /**
     * Sent whole to requestPermissions, so entries that are already granted are asked for again.
     */
    private static String[] permissionList = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.VIBRATE,
            Manifest.permission.WAKE_LOCK};

    /**
     * context must be an Activity, since it is cast for the request; the checks themselves use the
     * application context, and nothing happens when all four are granted.
     */
    public static void getPermission(Context context) {
        if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.VIBRATE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.WAKE_LOCK)
                        != PackageManager.PERMISSION_GRANTED) {
            //没有权限请求权限
            ActivityCompat.requestPermissions((Activity) context,
                    permissionList, 0);
        }
    }
}
