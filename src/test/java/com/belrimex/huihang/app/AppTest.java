package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrimex.application.BaseConstants;
import com.belrimex.util.LoginUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the server stand-in on 127.0.0.1, fresh from its seed for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static {
		System.setProperty("huihang.uri", stub.Server.start());
	}

	/** Each test is a fresh start of the app: the stand-in's seed state and the app's static state. */
	@Before
	public void resetServer() {
		stub.Server.reset();
		live.clear();
		BaseConstants.index = 0;
		BaseConstants.index1 = 0;
		BaseConstants.index2 = 0;
		BaseConstants.isguoqi = 1;
		BaseConstants.isshowpop = 0;
		BaseConstants.iswanshan = 3;
		WXAPIFactory.setAnswerPaidForTest(false);
	}

	/** Lets the requests under way reach the stand-in and their answers reach the main thread, as time passes. */
	static void settle() throws Exception {
		for (int i = 0; i < 8; i++) {
			Thread.sleep(60);
			ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		}
	}

	/** Settles until the condition holds (5 s at most), then tells whether it does. */
	static boolean until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		}
		return done.call();
	}

	/** The controllers of the screens opened in this test, so that a test can come back to one. */
	static final Map<Activity, ActivityController<?>> live = new HashMap<Activity, ActivityController<?>>();

	static <A extends Activity> A open(Class<A> c, Intent i) throws Exception {
		ActivityController<A> ac = Robolectric.buildActivity(c, i).setup();
		live.put(ac.get(), ac);
		settle();
		return ac.get();
	}

	/** Opens the screen that the activity started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <A extends Activity> A next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return open((Class<A>) Class.forName(i.getComponent().getClassName()), i);
	}

	/** Logs in through the app's own login screen, as a user would. */
	static void login(String phone, String password) throws Exception {
		LoginUtil.saveToken("");
		LoginUtil.saveResid("");
		LoginActivity a = open(LoginActivity.class, new Intent());
		((EditText) a.findViewById(R.id.et_tel)).setText(phone);
		((EditText) a.findViewById(R.id.et_pwd)).setText(password);
		a.findViewById(R.id.tv_login).performClick();
		if (!until(() -> LoginUtil.isLogin())) {
			throw new AssertionError("login failed for " + phone);
		}
	}

	/** The texts that the view shows, one a line. */
	static String shown(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
