/*
 * Runs the app once under Robolectric the way the launcher would and records each screen. The
 * static block starts stub.Server and puts its address into huihang.uri before any activity is
 * built; start() then builds StartActivity, settles, shows it, advances 3 seconds and, if it
 * started another screen, builds MainActivity from that intent and shows it too. show() prints the
 * visible texts in tree order and draws the laid-out decor view into target/<name>.png; the native
 * graphics mode makes that drawing produce real pixels.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the server stand-in on 127.0.0.1, then the app as Android would run it
 * (BaseApplication, StartActivity from the launcher, then the screen it opens), printing what each
 * screen shows and writing a PNG of each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static {
		// Static, so it runs once when the class loads, before the runner builds any activity that
		// could read the property.
		System.setProperty("huihang.uri", stub.Server.start());
	}

	@Test
	public void start() throws Exception {
		Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		settle();
		show(a);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(a).getNextStartedActivity();
		// StartActivity started nothing within those 3 seconds, so there is no second screen to
		// show.
		if (next == null) {
			return;
		}
		// MainActivity is built whatever class the intent names.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		show(main);
	}

	/** Lets the app's worker threads and requests finish and their answers reach the main thread. */
	static void settle() throws InterruptedException {
		// Twenty rounds of 100 ms real sleep, giving worker threads time, then 100 ms of looper
		// time, running what they posted: about 2 seconds in all.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	static void show(Activity a) throws Exception {
		String name = a.getClass().getSimpleName();
		StringBuilder sb = new StringBuilder("== " + name + " ==\n");
		texts(a.getWindow().getDecorView(), sb);
		System.out.println(sb);
		View v = a.getWindow().getDecorView();
		// The decor view must be laid out; a zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// target/ must exist, or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, unlike VenueTest.all, which adds a bare newline for them.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}
}
