package com.pelrodor;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelrodor.utils.android.HttpUtil;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the new version's APK (extra "url") in the background into the cache directory,
 * then opens the installer as MainActivity.installApk does, and stops.
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		WajrApp.isDownload = true;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(WajrApp.CACHE_ROOT_CACHE_DIR, WajrConfig.APK_NAME);
				try {
					HttpUtil.downloadFile(url, file, null);
				} catch (IOException e) {
					file = null;
				}
				final File result = file;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							installApk(result);
						}
						WajrApp.isDownload = false;
						stopSelf();
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
