package com.pelrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrodor.ui.init.ActivityLogin;

import com.pelrodor.storage.PreferenceCache;

import org.junit.Test;

import java.time.Duration;

public class MainScreenTest extends AppTestCase {

	static boolean showsText(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void splashCountdownLeadsToMainWithHomeProducts() {
		PreferenceCache.putGuidePage(true);
		SplashActivity splash = start(SplashActivity.class);
		wait(Duration.ofSeconds(4));
		MainActivity main = follow(splash, MainActivity.class);
		assertTrue(showsText(main.getWindow().getDecorView(), "车贷宝"));
	}

	@Test
	public void backTwiceExitsAndAccountTabWithoutTokenAsksForLogin() {
		MainActivity main = start(MainActivity.class);
		main.onBackPressed();
		assertEquals(main.getString(R.string.double_tap_to_exit), toast());
		main.onBackPressed();
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));

		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		idle();
		assertEquals(0, tabs.getCurrentTab());
		follow(main, ActivityLogin.class);
	}
}
