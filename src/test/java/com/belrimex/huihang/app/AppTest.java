package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrimex.application.BaseConstants;
import com.belrimex.pullrefresh.PullToRefreshListView;
import com.belrimex.util.LoginUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
		MatchMainActivity.listactivity_zf.clear();
		System.clearProperty("huihang.lat");
		System.clearProperty("huihang.lng");
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/**
	 * The device's media scanner, which the framework asks to scan the file a camera is to write
	 * into (once its folder exists): it answers with the file's own address.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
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

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Settles until the toast shown last says text, then tells whether it does. */
	static boolean toast(String text) throws Exception {
		return until(() -> text.equals(toast()));
	}

	/** The popup window shown last. */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the entry of the popup list shown last whose line is text: its text view's listener, else the item click. */
	static void pick(String text) throws Exception {
		press(text);
		settle();
	}

	/** pick without waiting for what the tap starts. */
	static void press(String text) {
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.lv_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = row(lv, i);
			if (("\n" + shown(v)).contains("\n" + text + "\n")) {
				View t = v.findViewById(R.id.tv_content);
				if (t == null || !t.performClick()) {
					lv.performItemClick(v, i, 0);
				}
				return;
			}
		}
		throw new AssertionError("no " + text + " in the popup");
	}

	/** The shown view with that id (fragments hidden by a tab keep theirs). */
	static View find(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Drags the pull-to-refresh wrapper by dy (down reloads, up loads the next page) and lets go; the reply is not awaited. */
	static void pull(View p, float dy) {
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		for (int i = 1; i <= 10; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400 + dy * i / 10, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
	}

	/** The list with that id, the shown one if any, inside either pull-to-refresh wrapper. */
	static ListView list(View root, int id) {
		View v = find(root, id);
		v = v != null ? v : root.findViewById(id);
		if (v instanceof PullToRefreshListView) {
			return ((PullToRefreshListView) v).getRefreshableView();
		}
		return v instanceof com.handmark.pulltorefresh.library.PullToRefreshListView ? ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	static ListView list(Activity a, int id) {
		return list(a.getWindow().getDecorView(), id);
	}

	/** Row i as the list's adapter makes it (its click listeners live). */
	static View row(AdapterView<?> lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/** The first row that shows text, or null. */
	static View row(AdapterView<?> lv, String text) {
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View v = row(lv, i);
			if (shown(v).contains(text)) {
				return v;
			}
		}
		return null;
	}

	/** Taps the row that shows text, once there is one: its own click listener if it has one, else the list's item click. */
	static void tap(AdapterView<?> lv, String text) throws Exception {
		if (!until(() -> row(lv, text) != null)) {
			throw new AssertionError("no row " + text + " in " + rows(lv));
		}
		for (int i = 0;; i++) {
			View v = row(lv, i);
			if (shown(v).contains(text)) {
				if (!v.performClick()) {
					lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
				}
				settle();
				return;
			}
		}
	}

	/** The texts of every row the list's adapter holds (headers left out), one a line, blank lines left out. */
	static String rows(AdapterView<?> lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			sb.append(shown(row(lv, i)));
		}
		return sb.toString().replaceAll("\n+", "\n").replaceAll("^\n", "");
	}

	static String rows(View root, int id) {
		return rows(list(root, id));
	}

	static String rows(Activity a, int id) {
		return rows(list(a, id));
	}

	/** A picture file (as the gallery, camera or crop screen writes one) of one colour. */
	static File image(String name, int color) throws Exception {
		return image(new File(Environment.getExternalStorageDirectory(), name), color);
	}

	static File image(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}
}
