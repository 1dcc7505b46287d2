/*
 * Checks the app's version check against the test server in three cases. With an equal version no
 * dialog appears and the stored new-version flag is cleared. With a forced newer version, a dialog
 * without a negative button starts a DownloadManager download, and the completion broadcast
 * launches the installer. With an optional newer version, the more tab shows a marker, and its
 * check starts DownloadService, which writes the package into the cache folder. Every case reads
 * the static WajrApp.isDownload flag and PreferenceCache, so each step runs idle() before
 * asserting.
 */
package com.pelrodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.pelrodor.storage.PreferenceCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

public class VersionTest extends AppTestCase {

	/**
	 * Reads a dialog's body text through the platform message view id; the cast expects that view
	 * to be a TextView.
	 */
	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void sameVersionNoPromptAndMoreTabSaysLatest() {
		// Raised beforehand, so the assertion below proves that the start-up check clears the flag
		// when the server reports the same version.
		PreferenceCache.putHasNewVersion(true);
		MainActivity main = start(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(PreferenceCache.hasNewVersion());

		// Index 3 is the more tab, whose new-version marker must stay hidden here.
		main.setCurrentTab(3);
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.tv_new_version).getVisibility());
		// A manual check with nothing newer only shows a toast and opens no dialog.
		click(main, R.id.ll_version_update);
		assertEquals("已经是最新版本", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Left while a check runs: its reply finds no screen and is dropped.
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		left.get().setCurrentTab(3);
		idle();
		left.get().findViewById(R.id.ll_version_update).performClick();
		// Tearing the screen down before idle() runs the pending reply is what makes that reply
		// arrive after the screen is gone; the test passes as long as nothing is thrown.
		left.pause().stop().destroy();
		idle();
	}

	@Test
	public void forcedUpdateAtStartDownloadsThroughDownloadManager() throws Exception {
		// Version 2.0 with the forced flag set, so start-up shows the update dialog with its
		// negative button hidden.
		server.setVersion("2.0", "1");
		MainActivity main = start(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("1. 优化投资流程\n2. 修复已知问题", message(dialog));
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertTrue(PreferenceCache.hasNewVersion());

		// After confirming, the download flag must be raised, and the shadow must hold exactly one
		// request, for the package URL on the test port.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(WajrApp.isDownload);
		DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager sdm = shadowOf(dm);
		assertEquals(1, sdm.getRequestCount());
		DownloadManager.Request request = sdm.getRequest(0);
		assertEquals("http://127.0.0.1:" + port + "/iloan-WebService/download/wajr.apk",
				shadowOf(request).getUri().toString());
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
		// The receiver must be registered before the download ends, or the completion broadcast
		// below would reach nothing.
		assertTrue(shadowOf(main.getApplication()).hasReceiverForIntent(done));

		// Halfway: the poll reports the bytes, the download still runs.
		shadowOf(request).setTotalSize(1000);
		shadowOf(request).setBytesSoFar(500);
		shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
		// A one-second wait lets the progress poll read the halfway figures; the flag stays raised
		// while the status is running.
		wait(Duration.ofSeconds(1));
		assertTrue(WajrApp.isDownload);

		// Completed: the receiver reports 100 %, the task is removed a second later.
		shadowOf(request).setBytesSoFar(1000);
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		main.sendBroadcast(done);
		idle();
		assertFalse(WajrApp.isDownload);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 1.5 s gives half a second of margin over the delay before the finished task is removed;
		// asserting sooner would still find the request.
		Thread.sleep(1500);
		assertEquals(0, sdm.getRequestCount());
	}

	@Test
	public void newerVersionFlagsMoreTabWhoseCheckDownloadsThroughService() throws Exception {
		// A newer version without the forced flag: no dialog at start, only the stored flag and
		// the marker on the more tab.
		server.setVersion("1.1", "0");
		MainActivity main = start(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(PreferenceCache.hasNewVersion());
		main.setCurrentTab(3);
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_new_version).getVisibility());

		click(main, R.id.ll_version_update);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1. 优化投资流程\n2. 修复已知问题", message(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Here the dialog's confirm starts DownloadService, with the package URL in the url extra,
		// instead of going through DownloadManager.
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + port + "/iloan-WebService/download/wajr.apk", intent.getStringExtra("url"));

		// Each test has its own storage; the folder, set once per run, is pointed at this test's as on a device.
		WajrApp.CACHE_ROOT_CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "Sampleapp/cache").getPath();
		File apk = new File(WajrApp.CACHE_ROOT_CACHE_DIR, WajrConfig.APK_NAME);
		// Deleting any leftover file makes the byte comparison below prove that this download
		// wrote it.
		apk.delete();
		// Started without idling the main looper, so the download's end waits for idle() even when the thread is quick.
		DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
		// Called directly with start id 1, because building the service does not run
		// onStartCommand.
		service.onStartCommand(intent, 0, 1);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification progress = shadowOf(nm).getNotification(101);
		assertEquals("正在下载新版本", progress.extras.getString(Notification.EXTRA_TITLE));
		// Polls up to 100 times at 50 ms, about five seconds, until notification 101 reports 100
		// percent.
		for (int i = 0; i < 100 && progress.extras.getInt(Notification.EXTRA_PROGRESS) < 100; i++) {
			Thread.sleep(50);
			progress = shadowOf(nm).getNotification(101);
		}
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS));
		// At 100 percent the flag is still raised, because the finish step waits on the main
		// looper; so a second check is refused with a toast instead of starting another download.
		assertTrue(WajrApp.isDownload);
		click(main, R.id.ll_version_update);
		assertEquals("新版本正在下载中...", toast());

		// Each idle() gives the queued finish step a chance to run; the loop stops once that step
		// has cleared the flag.
		for (int i = 0; i < 100 && WajrApp.isDownload; i++) {
			Thread.sleep(50);
			idle();
		}
		assertFalse(WajrApp.isDownload);
		// Finishing removes the progress notification, and the file must match the server's bytes
		// exactly.
		assertNull(shadowOf(nm).getNotification(101));
		try (InputStream served = new URL(intent.getStringExtra("url")).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// The installer is started from the service with a content URI rather than a file URI.
		Intent install = shadowOf(service).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
	}
}
