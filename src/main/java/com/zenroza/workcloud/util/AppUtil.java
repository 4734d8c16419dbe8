/*
 * Reads the application's display label from its own package info and resolves it through the
 * app's resources.
 */
package com.zenroza.workcloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    public static String getAppName (Context context){

        // 获取项目名称
        String appName = null;
        try {
            // Looks up this app's own package; flags 0 asks for no extra data.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            int resId = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(resId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to "unKnown" only when the package manager cannot find the package.
            appName = "unKnown";
        }
        return appName;
    }
}
