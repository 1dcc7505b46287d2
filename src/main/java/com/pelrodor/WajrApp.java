package com.pelrodor;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: holds the app-wide state the screens share and sets up the image loader.
 */
public class WajrApp extends Application {

	private static WajrApp instance;

	/** Main tab to show (0 home, 1 invest, 2 account, 3 more). */
	public static int globalIndex = 0;
	/** Tab to show in ActivityMyInvest. */
	public static int globalWDTZIndex = 0;
	/** True while a new version is being downloaded. */
	public static boolean isDownload = false;
	/** Set after a login so the next onResume reloads its data. */
	public static boolean canQueryFromOnResume = false;
	/**
	 * Download directory of the new version's APK (EXT_STORAGE_ROOT/CACHE_ROOT_NAME/CACHE_ROOT_CACHE_NAME).
	 * Built from Environment here, not from WajrConfig.EXT_STORAGE_ROOT, so that starting the app
	 * does not load WajrConfig before the "wajr.base.domain" setting is given.
	 */
	public static String CACHE_ROOT_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + WajrConfig.CACHE_ROOT_NAME + File.separator + WajrConfig.CACHE_ROOT_CACHE_NAME;

	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
