package com.pelrodor.utils.android;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {

    /**
     * The installed versionName (android:versionName in the manifest), "" if it cannot be read.
     */
    public static String getVesionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
