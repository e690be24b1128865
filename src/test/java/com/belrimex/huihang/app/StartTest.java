/*
 * Checks, under Robolectric, what the splash screen does with the update check and what the main
 * screen's tabs and back key do. Each test opens StartActivity through the shared AppTest helpers
 * and drives the main looper by hand. The update reply comes either from the stub server or from a
 * raw local socket. Static state, meaning the stub's update reply and ApiConfig.updateUrl, is
 * restored in finally blocks so later tests see the defaults.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.belrimex.huihang.bean.ApiConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start, the main tabs and leaving the app. */
public class StartTest extends AppTest {

	@Test
	public void withNoNewerVersionTheSplashOpensMain() throws Exception {
		Activity start = open(StartActivity.class, null);
		// Advancing the main looper clock by three seconds runs the splash's delayed start of
		// MainActivity.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void aNewerVersionShowsItsTextAndStaysOnTheSplash() throws Exception {
		// An empty apkUrl is what makes the later OK click end in the no-link toast rather than a
		// download.
		stub.Server.setUpdate("{\"verName\":\"2.0\",\"lastVerCode\":2,\"apkUrl\":\"\",\"updateContent\":\"新版本：约战更快\",\"force\":\"0\"}");
		try {
			Activity start = open(StartActivity.class, null);
			assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(shown(d.getWindow().getDecorView()).contains("新版本：约战更快"));
			// Even with the full delay elapsed, the open update dialog keeps the splash from
			// starting anything.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertNull(shadowOf(start).getNextStartedActivity());
			d.findViewById(R.id.ok).performClick();
			assertEquals("无更新下载链接！", toast());
		} finally {
			stub.Server.reset();
		}
	}

	@Test
	public void aNewerVersionFoundAfterMainOpenedShowsNoDialog() throws Exception {
		// the update file answers only after the splash's three seconds
		String was = ApiConfig.updateUrl;
		// Port 0 picks a free port on loopback, and a backlog of 1 is enough for the single update
		// request.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			ApiConfig.updateUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/android_user_update.txt";
			Activity start = open(StartActivity.class, null);
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertTrue(start.isFinishing());
			try (Socket s = slow.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads and discards the request up to the blank line that ends its headers.
				while (!in.readLine().isEmpty()) {
				}
				// HTTP/1.0 without Content-Length, so closing the socket marks the end of the
				// body.
				s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n{\"verName\":\"2.0\",\"lastVerCode\":2,\"apkUrl\":\"\",\"updateContent\":\"新版本\",\"force\":\"0\"}".getBytes("UTF-8"));
			}
			settle();
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			ApiConfig.updateUrl = was;
		}
	}

	@Test
	public void theTabsSwitchAndBackTwiceLeaves() throws Exception {
		Activity start = open(StartActivity.class, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = next(start);
		int[] tabs = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_5};
		// Walks the tabs from last to first, so each position i must match both the stored index
		// and the visible fragment at i.
		for (int i = tabs.length - 1; i >= 0; i--) {
			((RadioButton) main.findViewById(tabs[i])).performClick();
			settle();
			assertEquals(i, com.belrimex.application.BaseConstants.index2);
			assertTrue(main.fragments.get(i).isVisible());
		}
		// The first back only warns by toast; the second finishes the activity.
		back(main);
		assertEquals("再按一次就退出系统", toast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	/**
	 * Sends a down then an up event, as a real key press does.
	 */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
