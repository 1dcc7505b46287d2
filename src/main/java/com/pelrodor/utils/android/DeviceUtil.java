package com.pelrodor.utils.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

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

    /**
     * A URI of the file that another app may open: from Android 7 a file URI may not leave the app,
     * so it is one of the manifest's FileProvider (res/xml/file_paths.xml names the folders).
     */
    public static Uri getShareableUri(Context context, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }
}
