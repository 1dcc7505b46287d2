/*
 * Downloads an APK with the system DownloadManager and follows it from two sides. start enqueues
 * the request and posts a main-thread poll every 500 ms that reads the byte counts and feeds every
 * ProgressListener. A receiver for ACTION_DOWNLOAD_COMPLETE stops the poll, opens the package
 * installer on the downloaded file and sends one last report. The enqueued id in mTaskId is the
 * state both sides share. Callers build it with Builder, call registerDownloadReceiver before
 * start so the completion broadcast is not missed, and call unRegisterDownloadReceiver when done.
 */
package com.pelrodor.biz.updateapk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the new APK through the system DownloadManager into the app's external files
 * directory, reports progress to its listeners (bytes so far, total bytes, percent 0-100) and
 * opens the installer when the download completes.
 */
public class Updater {

    /**
     * Delay in milliseconds before the first poll and between polls.
     */
    private static final long POLL_INTERVAL = 500;

    private Context context;
    private String downloadUrl;
    private String apkFileName;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue, -1 until start runs; the receiver and the poll both key on it.
     */
    private long mTaskId = -1;
    /**
     * Listeners are called on the main thread, from the poll and from the receiver, in the order
     * they were added.
     */
    private List<ProgressListener> listeners = new ArrayList<ProgressListener>();
    /**
     * Bound to the main looper, so the poll and its listener calls run on the UI thread whatever
     * thread calls start.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id extra tells which download finished; -1 is read when the extra is missing.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != mTaskId) {
                return;
            }
            // Stop polling first so no poll report lands after the final one below.
            handler.removeCallbacks(poll);
            // Null when the download did not succeed; then no installer opens, but the final
            // report below still goes out.
            Uri uri = downloadManager.getUriForDownloadedFile(id);
            if (uri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK because the receiver's context may not be an activity; the read grant
                // lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(install);
            }
            // finished=true makes a successful download report 100 percent even if the byte counts
            // lag behind.
            queryProgress(true);
        }
    };

    /**
     * Reschedules itself only while queryProgress says the download is pending, running or paused,
     * so polling ends by itself on success, failure or a missing row.
     */
    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (queryProgress(false)) {
                handler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };

    private Updater(Builder builder) {
        context = builder.context;
        downloadUrl = builder.downloadUrl;
        apkFileName = builder.apkFileName;
        // Needs a non-null context from the Builder; the URL and file name are read only when
        // start runs.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The broadcast comes from the system's download provider, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * Also removes the poll, so no listener is called after this; Android throws if the receiver
     * was never registered.
     */
    public void unRegisterDownloadReceiver() {
        handler.removeCallbacks(poll);
        context.unregisterReceiver(downloadReceiver);
    }

    public void start() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // Saved as apkFileName under the app's external files Downloads directory; the same name
        // titles the notification.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkFileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(apkFileName);
        // The notification stays after completion so the user can open the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        mTaskId = downloadManager.enqueue(request);
        // The first progress read happens one interval after enqueueing.
        handler.postDelayed(poll, POLL_INTERVAL);
    }

    public void addProgressListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public long getmTaskId() {
        return mTaskId;
    }

    /**
     * Reads the download's byte counts and passes them on. Returns true while the download is
     * still pending or running; the completed state is reported by the receiver (finished true).
     */
    private boolean queryProgress(boolean finished) {
        // Filtering by mTaskId gives at most one row.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(mTaskId));
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            long soFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // Paused counts as running, so polling goes on while the download waits.
            boolean running = status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
            if (running || finished) {
                // Example: 2,500,000 of 10,000,000 bytes gives 25.0; a total that is not positive
                // (size not known yet) gives 0 instead of dividing by it; a finished, successful
                // download gives 100.
                float percent = finished && status == DownloadManager.STATUS_SUCCESSFUL ? 100
                        : total > 0 ? soFar * 100f / total : 0;
                for (ProgressListener listener : listeners) {
                    listener.onProgressChange(soFar, total, percent);
                }
            }
            // A false return ends the poll; the finished call from the receiver ignores it.
            return running;
        } finally {
            cursor.close();
        }
    }

    /**
     * Collects the three inputs; nothing is checked until create builds the Updater and its
     * DownloadManager.
     */
    public static class Builder {
        private Context context;
        private String downloadUrl;
        private String apkFileName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setApkFileName(String apkFileName) {
            this.apkFileName = apkFileName;
            return this;
        }

        public Updater create() {
            return new Updater(this);
        }
    }
}
