/*
 * Launches camera-capture or gallery-pick activities for a result, resolves a picked image's file
 * path, and asks the media scanner to index a file. A caller starts a launch with a request code
 * and keeps the File returned by the camera launch. In onActivityResult it then reads a picked
 * image's path from the returned Intent. When no app can handle a launch intent, a dialog is shown
 * instead and no exception escapes.
 */
package com.pelrodor.utils.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelrodor.R;

import java.io.File;

public abstract class SelectPictureUtil {
    /**
     * These are request codes callers can pass to the two launch methods and match in
     * onActivityResult.
     */
    public static final int SELECT_PIC_FROM_CAMERA = 4765;
    public static final int SELECT_PIC_FROM_SD_CARD = 4766;
    /**
     * The folder is resolved once, when the class loads, under external storage; it is not created
     * here.
     */
    public static final File CAMERA_FOLDER = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");

    public static File selectPicFromCamera(Activity act, String tempCameraImageName, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name gets ".jpg" appended, so "tmp" becomes DCIM/Camera/tmp.jpg. This File is
        // returned even when no camera app is found and the dialog is shown instead.
        File tempCameraImageFile = new File(CAMERA_FOLDER, tempCameraImageName + ".jpg");
        // From Android 7 the camera gets a content URI; the framework grants it write access.
        Uri uri = DeviceUtil.getShareableUri(act, tempCameraImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            act.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder b = new AlertDialog.Builder(act);
            b.setTitle(R.string.prompt);
            b.setMessage(R.string.no_camera_app);
            b.setPositiveButton(R.string.i_see, null);
            b.create().show();
        }
        return tempCameraImageFile;
    }

    public static void selectPicFromSdCard(Activity act, int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        try {
            act.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder b = new AlertDialog.Builder(act);
            b.setTitle(R.string.prompt);
            b.setMessage(R.string.no_watch_pic_app);
            b.setPositiveButton(R.string.i_see, null);
            b.create().show();
        }
    }

    public static String getPicRealPathFromURI(Activity act, Intent data) {
        // data must be non-null and carry a URI; otherwise getData or toString throws
        // NullPointerException.
        Uri contentUri = data.getData();
        String result = contentUri.toString();

        if (result.startsWith("file:")) {
            result = contentUri.getPath();
        } else if (result.startsWith("content:")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery ties the cursor to the activity's lifecycle.
            Cursor cursor = act.managedQuery(contentUri, proj, null, null, null);
            if (cursor == null) {
                throw new NullPointerException("reader file field");
            }
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read; with no row there is no path.
                result = cursor.moveToFirst() ? cursor.getString(column_index) : null;
                try {
                    // The cursor is closed by hand only below API 14; on later versions it is left
                    // to the activity, which manages its queried cursors itself.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return result;
    }

    public static void notifySystemScanOneFile(Context context, File scannedFile) {
        Uri uri = Uri.fromFile(scannedFile);
        // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the media scanner to
        // index just this one file, such as a newly captured photo.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
