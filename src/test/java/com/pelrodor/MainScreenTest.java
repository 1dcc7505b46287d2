/*
 * Tests the main screen end to end against the stub server: splash to main, exit after two back
 * presses, the home tab refreshing with changed server data, replies that arrive after the screen
 * is gone, and the banner carousel and its thread. Each test starts from AppTestCase's fresh
 * server, with background tasks run inline.
 */
package com.pelrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;

import com.pelrodor.storage.PreferenceCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppTestCase {

	@Test
	public void splashCountdownLeadsToMainWithHomeProducts() {
		// With this flag set, the splash is expected to open MainActivity, which follow checks.
		PreferenceCache.putGuidePage(true);
		SplashActivity splash = start(SplashActivity.class);
		// Four seconds of main-looper time let the splash countdown run out and start the next
		// activity.
		wait(Duration.ofSeconds(4));
		MainActivity main = follow(splash, MainActivity.class);
		assertTrue(showsText(main.getWindow().getDecorView(), "车贷宝"));
	}

	/** Notes the stored token at the moment the process is killed. */
	@Implements(android.os.Process.class)
	public static class KillShadow extends ShadowProcess {
		static String tokenAtKill;

		@Implementation
		protected static void killProcess(int pid) {
			// Recorded before the real kill, so the test sees what storage held at that moment.
			tokenAtKill = PreferenceCache.getToken();
			ShadowProcess.killProcess(pid);
		}
	}

	@Test
	@Config(shadows = KillShadow.class)
	public void backTwiceExits() {
		PreferenceCache.putToken("token");
		// With auto-login off, the second back press is expected to clear the token before the
		// kill, as the last assertion checks.
		PreferenceCache.putAutoLogin(false);
		MainActivity main = start(MainActivity.class);
		main.onBackPressed();
		// The first press only shows the double-tap hint.
		assertEquals(main.getString(R.string.double_tap_to_exit), toast());
		main.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals("without auto-login the token is gone before the process ends", "", KillShadow.tokenAtKill);
	}

	@Test
	public void homeRefreshWithFewerBannersAndNoRecommendedThenWithThem() {
		MainActivity main = start(MainActivity.class);
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		View slot1 = main.findViewById(R.id.ll_fragment_first_tjxm1);
		// Keeps the seeded banners and products so the second edit can put them back.
		JsonArray[] seed = new JsonArray[2];
		server.edit(db -> {
			seed[0] = db.getAsJsonArray("banners");
			seed[1] = db.getAsJsonArray("products");
			JsonArray one = new JsonArray();
			one.add(seed[0].get(0));
			db.add("banners", one);
			db.add("products", new JsonArray());
		});
		// Calling onResume directly makes the home fragment query again without restarting the
		// activity.
		home.onResume();
		idle();
		// One banner gives one page, while the seeded data gives three, as the second check shows.
		assertEquals(1, pager.getAdapter().getCount());
		assertFalse(slot1.isShown());
		server.edit(db -> {
			db.add("banners", seed[0]);
			db.add("products", seed[1]);
		});
		home.onResume();
		idle();
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(slot1.isShown());
	}

	@Test
	public void homeClosedWhileItsRequestsAreOutIgnoresTheirReplies() {
		List<Runnable> pending = new ArrayList<>();
		// Queues background tasks instead of running them, so the activity can be destroyed while
		// its requests are still out.
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause().stop().destroy();
		// The size is read on every pass, so tasks queued by late replies run too; the test passes
		// when none of them throws.
		for (int i = 0; i < pending.size(); i++) {
			pending.get(i).run();
			idle();
		}
	}

	@Test
	public void homeBannerAdvancesAndItsThreadEndsOnDestroy() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager);
		assertEquals(0, pager.getCurrentItem());
		// 2.5 seconds of real time let the carousel thread post at least one page change, which
		// idle then runs.
		Thread.sleep(2500);
		idle();
		assertTrue(pager.getCurrentItem() > 0);
		// Reads the home fragment's private field named thread by reflection.
		Thread carousel = ReflectionHelpers.getField(
				controller.get().getSupportFragmentManager().findFragmentByTag("home"), "thread");
		controller.pause().stop().destroy();
		// Waits up to 3 seconds for the thread to end after destroy.
		carousel.join(3000);
		assertFalse(carousel.isAlive());
	}
}
