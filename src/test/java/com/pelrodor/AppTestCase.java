package com.pelrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrodor.biz.HomeBiz;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.host.AppHost;
import com.pelrodor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

/**
 * Runs each test against a fresh server stand-in (stubs/server) on one port of this machine, which
 * WajrConfig reads from the "wajr.base.domain" setting. Background tasks run inline, so after each
 * step {@link #idle()} has delivered every result to the screens. The framework's own TabHost runs, so
 * tabs are tapped as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.RealTabHost.class, AppHost.RealTabSpec.class})
public abstract class AppTestCase {

	protected static int port;
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		if (port == 0) {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			System.setProperty("wajr.base.domain", "http://127.0.0.1:" + port + "/");
		}
		server = StubServer.start(port);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		WajrApp.globalIndex = 0;
		WajrApp.canQueryFromOnResume = false;
		WajrApp.isDownload = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static final java.util.List<Activity> started = new java.util.ArrayList<>();

	/** Cancels the code-button countdowns (java.util.Timer fields) the screens started, so no tick reaches the next test. */
	@After
	public void stopCountdowns() throws Exception {
		for (Activity a : started)
			for (Class<?> c = a.getClass(); c != Activity.class; c = c.getSuperclass())
				for (java.lang.reflect.Field f : c.getDeclaredFields())
					if (f.getType() == java.util.Timer.class) {
						f.setAccessible(true);
						if (f.get(a) != null) ((java.util.Timer) f.get(a)).cancel();
					}
		started.clear();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void wait(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** Logs in through HomeBiz and stores the token as ActivityLogin does. */
	protected static void login(String phone, String password) throws Exception {
		PreferenceCache.putToken(HomeBiz.login(phone, password));
		PreferenceCache.putIfSkipLogin(true);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller.get());
		idle();
		return controller.get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(WajrApp.getAppContext(), type));
	}

	/** Starts the activity that {@code from} last asked for, checking that it is of the given type. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started", intent);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Taps a code button twice before its countdown's first tick, then checks that one countdown
	 * alone runs: a second would tick in the same second and show 59s.
	 */
	protected static void tapCodeTwice(Activity activity, int id) throws InterruptedException {
		click(activity, id);
		click(activity, id);
		for (int i = 0; i < 100 && !text(activity, id).endsWith("s"); i++) {
			Thread.sleep(50);
			idle();
		}
		Thread.sleep(300);
		idle();
		org.junit.Assert.assertEquals("60s", text(activity, id));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether a shown TextView under {@code view} contains the text. */
	protected static boolean showsText(View view, String text) {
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

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
