/*
 * Reads this app's own installed version code from the PackageManager.
 */
package com.peltevia.teacher.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * 当前安装的versionCode，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 load only the basic package info, which is enough for versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
