/*
 * Static helpers used across the app: process detection, emptiness and number checks, click
 * throttling, keyboard hiding, file reading and path lookup, display sizes, version name and APK
 * install. lastClickTime is the only shared state and is used only by isFastDoubleClick; the other
 * methods stand alone.
 */
package com.zaltanix.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class AndroidUtil {

    private static long lastClickTime;

    /** True in the app's own process, where the Application sets everything up. */
    public static boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true when there is no process info, so setup runs instead of being skipped.
        if (am == null || am.getRunningAppProcesses() == null) return true;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // Returns false in any process whose name differs from the package name, such as
                // one with a suffix added.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(Collection<?> value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isNotEmpty(byte[] value) {
        return value != null && value.length > 0;
    }

    public static boolean isNotEmpty(Object[] value) {
        return value != null && value.length > 0;
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** A whole number, optionally negative. */
    public static boolean isNumber(String value) {
        // Matches an optional minus sign followed by at least one digit. For example, "-12"
        // passes, while "1.5" and "+3" fail. It does not check whether the number fits in an int.
        return value != null && value.matches("-?\\d+");
    }

    /** Today's date, the name of the day's log file. */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** True for a second click within half a second of the last one. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Every call moves lastClickTime to now, whether the click was fast or not. So clicks at
        // 0, 400 and 800 ms return false, true, true.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void hideInputAlways(View view, Activity activity) {
        if (view == null || activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static byte[] fileToBytes(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length() when the file is opened. The loop repeats
            // because a single read may return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // If the stream ends early, the rest of the buffer stays zero and the array is
                // still returned at full size.
                if (n < 0) break;
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The file behind a file:// or content:// Uri. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        // A Uri with no scheme or with the file scheme already holds the path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the Uri's own path when the query returns no row or no data column, or
        // throws.
        return uri.getPath();
    }

    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package cannot be found.
            return "";
        }
    }

    /** The app's own external files folder. */
    public static String getSystemFilePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Uses internal storage when getExternalFilesDir returns null.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isNetWorkAvailable(Context context) {
        return NetWorkUtil.isNetWorkAvailable(context);
    }
}
