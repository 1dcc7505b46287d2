/*
 * Narrows the given permissions to those not yet granted and asks for them in one system request;
 * the answer comes back through the activity's onRequestPermissionsResult with request code 0x10.
 */
package com.pelrodor.utils.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at run time for those of the given permissions the app does not hold yet.
 */
public class CheckPermissionsUtil {

    private static final int REQUEST_CODE = 0x10;

    private Activity activity;
    private String[] permissions;

    private CheckPermissionsUtil(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static CheckPermissionsUtil getInstance(Activity activity, String[] permissions) {
        // Each call builds a new instance; nothing is cached.
        return new CheckPermissionsUtil(activity, permissions);
    }

    public void requestPermisson() {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already held, no dialog appears and the activity gets no result
        // callback.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }
}
