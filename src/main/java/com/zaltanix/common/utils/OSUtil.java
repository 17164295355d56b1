/*
 * Reads Android system properties by reflection on the hidden SystemProperties class. A vendor
 * property that is present and non-empty marks that vendor's system.
 */
package com.zaltanix.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor system (EMUI, MIUI) from its system properties.
 */
public class OSUtil {

    private static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static String getPhoneModal() {
        return Build.MODEL;
    }
}
