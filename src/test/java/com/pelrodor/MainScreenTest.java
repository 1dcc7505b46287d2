package com.pelrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
}
