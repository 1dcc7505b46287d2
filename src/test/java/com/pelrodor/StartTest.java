package com.pelrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void splashShowsItsLayout() {
		SplashActivity splash = start(SplashActivity.class);
		assertTrue(splash.getApplication() instanceof WajrApp);
		assertTrue(splash.findViewById(R.id.tv_skip_flash).isShown());
	}
}
