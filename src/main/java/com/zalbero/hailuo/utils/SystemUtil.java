/*
 * Reads the running app's own versionName from the package manager, using the context's own
 * package name.
 */
package com.zalbero.hailuo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class SystemUtil {

    /**
     * 当前应用的 versionName，取不到时返回 ""
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package may declare no versionName, so null is turned into "" here as well as in
            // the catch.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
