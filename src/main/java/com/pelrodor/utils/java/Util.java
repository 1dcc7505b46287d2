package com.pelrodor.utils.java;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;

import com.pelrodor.MainActivity;
import com.pelrodor.ui.init.ActivityLogin;

public class Util {

	public static int Dp2Px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Password pattern: letters and digits only, at least one of each.
	 */
	public static boolean checkPwd(String pwd) {
		return pwd != null && pwd.matches("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+$");
	}

	/**
	 * Screen width in pixels.
	 */
	public static int getDisplayWith(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * A rate such as "8.5%": the number at textSize (px), the "%" at half that size.
	 */
	public static CharSequence getGlobalSpanString(float textSize, String text) {
		SpannableString ss = new SpannableString(text);
		if (text.endsWith("%")) {
			ss.setSpan(new AbsoluteSizeSpan((int) (textSize / 2)), text.length() - 1, text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/**
	 * Brings MainActivity back to the front; its onNewIntent shows tab WajrApp.globalIndex.
	 */
	public static void gotoMain(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	public static void showLogin(Activity activity) {
		activity.startActivity(new Intent(activity, ActivityLogin.class));
	}
}
