/*
 * Stand-in for a device (none can be had here): the host that runs the app under Robolectric against
 * the server stand-in. Not part of the app.
 */
package com.pelrodor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrodor.MainActivity;
import com.pelrodor.SplashActivity;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host that stands in for a device: starts the server stand-in on this machine, launches
 * SplashActivity under Robolectric, lets the app's own flow run until MainActivity shows, then
 * prints the visible texts of that screen and saves a PNG of it (target/screen.png).
 * Argument "again" starts as a later run (the first-run guide already seen).
 */
public class AppHost {

	public static void main(String[] args) throws Exception {
		System.setProperty("host.run", args.length > 0 ? args[0] : "first");
		StubServer server = StubServer.start(Integer.getInteger("stub.port", 8089));
		System.setProperty("wajr.base.domain", "http://127.0.0.1:" + server.getPort() + "/");
		Result result = JUnitCore.runClasses(Device.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Lets the framework's own TabHost run, so that tab indicators sit in the TabWidget as on a device. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppHost.RealTabHost.class, AppHost.RealTabSpec.class})
	public static class Device {

		@Test
		public void run() throws Exception {
			if (System.getProperty("host.run").equals("again")) {
				PreferenceCache.putGuidePage(true);
			}
			Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
			System.out.println("screen: " + current.getClass().getSimpleName());
			while (!(current instanceof MainActivity)) {
				Intent next = null;
				for (int second = 0; second < 5 && next == null; second++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					next = shadowOf(current).getNextStartedActivity();
				}
				if (next == null) {
					Button button = firstButton(current.getWindow().getDecorView());
					System.out.println("tap: " + button.getText());
					button.performClick();
					shadowOf(Looper.getMainLooper()).idle();
					next = shadowOf(current).getNextStartedActivity();
				}
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				System.out.println("screen: " + current.getClass().getSimpleName());
			}
			for (int i = 0; i < 6; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				Thread.sleep(500);
			}
			View root = current.getWindow().getDecorView();
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved target/screen.png");
		}

		private static Button firstButton(View view) {
			if (view instanceof Button && view.isShown()) {
				return (Button) view;
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					Button found = firstButton(((ViewGroup) view).getChildAt(i));
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		private static void printTexts(View view) {
			if (!view.isShown()) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println("  " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					printTexts(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
