/*
 * Shows a toast from a string resource or from text, short unless a duration is given; each call
 * creates a new toast and shows it at once.
 */
package com.pelrodor.utils.java;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class AlertUtil {

	public static void t(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void t(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * duration is a Toast duration (Toast.LENGTH_SHORT is 0).
	 */
	public static void t(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
