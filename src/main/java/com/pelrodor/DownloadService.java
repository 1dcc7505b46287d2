/*
 * Downloads one APK per start. onStartCommand sets WajrApp.isDownload, posts notification 101 at
 * progress 0, and starts a worker thread that fetches the URL through HttpUtil into the cache
 * directory. The download callback updates the same notification. When the download ends, a
 * main-thread handler cancels the notification, opens the installer if the file arrived, clears
 * isDownload and stops the service.
 */
package com.pelrodor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelrodor.utils.android.DeviceUtil;
import com.pelrodor.utils.android.HttpUtil;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the new version's APK (extra "url") in the background into the cache directory,
 * showing its progress in a notification, then opens the installer, and stops.
 */
public class DownloadService extends Service {

	private NotificationManager notificationManager;
	private Notification.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		WajrApp.isDownload = true;
		final Handler handler = new Handler(Looper.getMainLooper());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// From API 26 on, a notification needs a channel, so the builder is bound to the
		// "download" channel; older versions use the builder without one.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("download", "下载新版本", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "download");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle("正在下载新版本").setOngoing(true).setProgress(100, 0, false);
		notificationManager.notify(101, builder.build());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(WajrApp.CACHE_ROOT_CACHE_DIR, WajrConfig.APK_NAME);
				try {
					HttpUtil.downloadFile(url, file, new HttpUtil.IDownloadCallback() {
						// i is the last tenth shown. At 37% progress/10 is 3, so if i was 2 the
						// notification updates and i becomes 3; 38% and 39% then post nothing.
						int i = 0;

						@Override
						public void onProgress(long currentSize, long totalSize) {
							// With an unknown size (totalSize 0 or less) progress stays 0, so the
							// bar never moves.
							int progress = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
							// 每增长10%才刷新一次通知栏
							if (progress / 10 > i) {
								i = progress / 10;
								notificationManager.notify(101, builder.setProgress(100, progress, false).build());
							}
						}
					});
				} catch (IOException e) {
					// A null file tells the main-thread step to skip the installer after a failed
					// download.
					file = null;
				}
				final File result = file;
				// Notification, installer and stopSelf run on the main looper, after the worker
				// thread has finished the download.
				handler.post(new Runnable() {
					@Override
					public void run() {
						notificationManager.cancel(101);
						if (result != null) {
							installApk(result);
						}
						WajrApp.isDownload = false;
						stopSelf();
					}
				});
			}
		}).start();
		// If the process is killed, the system does not restart the service to repeat the
		// download.
		return START_NOT_STICKY;
	}

	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(DeviceUtil.getShareableUri(this, file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
