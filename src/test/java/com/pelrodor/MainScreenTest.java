package com.pelrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.pelrodor.storage.PreferenceCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class MainScreenTest extends AppTestCase {

	@Test
	public void splashCountdownLeadsToMainWithHomeProducts() {
		PreferenceCache.putGuidePage(true);
		SplashActivity splash = start(SplashActivity.class);
		wait(Duration.ofSeconds(4));
		MainActivity main = follow(splash, MainActivity.class);
		assertTrue(showsText(main.getWindow().getDecorView(), "车贷宝"));
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = start(MainActivity.class);
		main.onBackPressed();
		assertEquals(main.getString(R.string.double_tap_to_exit), toast());
		main.onBackPressed();
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void homeBannerAdvancesAndItsThreadEndsOnDestroy() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager);
		assertEquals(0, pager.getCurrentItem());
		Thread.sleep(2500);
		idle();
		assertTrue(pager.getCurrentItem() > 0);
		Thread carousel = ReflectionHelpers.getField(
				controller.get().getSupportFragmentManager().findFragmentByTag("home"), "thread");
		controller.pause().stop().destroy();
		carousel.join(3000);
		assertFalse(carousel.isAlive());
	}
}
