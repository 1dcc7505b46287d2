/*
 * Shared constants for storage paths, paging and web-service addresses. The base domain comes from
 * the JVM system property "wajr.base.domain", with a built-in default, and every URL below is
 * concatenated from it once at class initialization.
 */
package com.pelrodor;

import android.os.Environment;

public class WajrConfig {
	/**
	 * Read once when the class loads.
	 */
	public static final String EXT_STORAGE_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String ACTION_BASE_PREFIX = "wajr.action.";
	public static final int pageCount = 20;

	public static final String CACHE_ROOT_NAME = "Sampleapp";
	public static final String CACHE_ROOT_CACHE_NAME = "cache";
	public static final String CACHE_PIC_ROOT_NAME = "示例应用";
	public static final String APK_NAME = "wajr.apk";

	public static final String WS_BASE_DOMAIN = System.getProperty("wajr.base.domain", "https://www.app-server.example/");

	public static final String WS_SECOND_DOMAIN = "iloan-WebService/";
	public static final String WS_NAME_SPACE = "http://impl.service.webservice.example";
	/**
	 * For example, with the default domain this becomes the domain followed by
	 * "iloan-WebService/services/".
	 */
	public static final String WS_BASE_URL = WS_BASE_DOMAIN
			+ WS_SECOND_DOMAIN + "services/";

	public static final String VERSION_DETECTION_URL = WS_BASE_DOMAIN
			+ WS_SECOND_DOMAIN + "version.json";

	public static final String RECIEVE_URL = WS_BASE_DOMAIN
			+ WS_SECOND_DOMAIN;

}
