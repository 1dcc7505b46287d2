/*
 * Drives a first launch through its screens in order: the splash screen, then the guide, whose
 * start button must set the guide preference, then the main screen.
 */
package com.pelrodor;

import static org.junit.Assert.assertTrue;

import com.pelrodor.storage.PreferenceCache;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void firstRunGoesFromSplashThroughTheGuideToMain() {
		SplashActivity splash = start(SplashActivity.class);
		assertTrue(splash.getApplication() instanceof WajrApp);
		assertTrue(splash.findViewById(R.id.tv_skip_flash).isShown());

		ActivityGuide guide = follow(splash, ActivityGuide.class);
		click(guide, R.id.btn_guide_start);
		assertTrue(PreferenceCache.getGuidePage());
		follow(guide, MainActivity.class);
	}
}
