/*
 * Drives the app's photo features end to end under Robolectric: the main photo wall tab, an
 * activity's own wall reached from an ad banner, the activity detail screen, search, likes,
 * uploads and sharing. Most tests start from wallTab(), which walks from the splash to the main
 * screen and keeps its controller in mainScreen so a later test step can pause and resume it to
 * make the wall reload. The static helpers read the grid as "phone likes|" strings, click rows and
 * popup entries by their text, fake a gallery or camera result, and fetch the page a web view
 * loaded. The expected phones, counts and titles are the data the test backend serves, so each
 * test only holds while that data stays as it is.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrimex.ui.MyGallery;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo wall, an activity's wall and detail, the coupon banner, and sharing. */
public class PhotoTest extends AppTest {

	/** The main screen that wallTab() opened last, to pause and resume it. */
	static ActivityController<MainActivity> mainScreen;

	/** From the start: the splash, the main screen, tab 4 (照片墙). */
	static MainActivity wallTab() throws Exception {
		// The splash starts MainActivity only after a delay, so the looper is idled past it before
		// the started intent is read.
		Activity start = open(StartActivity.class, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// setup() runs create, start and resume on the main screen, built from the very intent the
		// splash started, so its extras reach it.
		mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
		settle();
		MainActivity main = mainScreen.get();
		((RadioButton) main.findViewById(R.id.tab_rb_4)).performClick();
		settle();
		return main;
	}

	/** Tab 4's view (the other tabs hold views with the same ids). */
	static View wall(MainActivity m) {
		// Index 3 is the fourth fragment. Looking ids up on the whole activity could hit another
		// tab's view that shares the id.
		return m.fragments.get(3).getView();
	}

	static View wall(Activity a) {
		// Screens that hold a single wall are searched from their content root, so the same
		// cells() and cell() helpers work on them.
		return a.findViewById(android.R.id.content);
	}

	/** The grid's cells as the screen shows them: "phone likes" each. */
	static String cells(View wall) {
		// Each cell shows an 11-digit phone on one line and its like count on the next. For
		// example "13800138000\n0\n13900139000\n1\n" becomes "13800138000 0|13900139000 1|". Text
		// that doesn't match that pair shape stays in the string unchanged.
		return shown(wall.findViewById(R.id.recyclerview)).replaceAll("(\\d{11})\n(\\d+)\n", "$1 $2|");
	}

	static View cell(View wall, int i) {
		// Index i counts the RecyclerView's attached children, so it works only for cells that are
		// laid out.
		return ((RecyclerView) wall.findViewById(R.id.recyclerview)).getChildAt(i);
	}

	/** Picks the entry of the sort popup that the header opened. */
	static void sort(View wall, int header, String entry) throws Exception {
		wall.findViewById(header).performClick();
		settle();
		// Both settles are needed: the first lets the popup appear and the second lets the
		// reordered list load.
		click(popup().getContentView(), entry);
		settle();
	}

	/** Clicks the row ("ll") that holds the text. */
	static void click(View root, String text) {
		View v = find(root, text);
		// The text must sit inside a view with id ll. The climb goes upward from the match until
		// it reaches that row.
		while (v.getId() != R.id.ll) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * This is a depth-first search in child order that returns the first TextView whose whole text
	 * equals the string, or null if none does.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Taps banner n (in the order the server lists them) of the ad gallery. */
	static void banner(View wall, int n) {
		MyGallery g = (MyGallery) wall.findViewById(R.id.gallery_ad);
		// n is an offset from the gallery's current selection, and the same value is passed as
		// position and id, so 0 taps the selected banner.
		int at = g.getSelectedItemPosition() + n;
		g.performItemClick(null, at, at);
	}

	/** A picture file of the given colour, as the gallery would hand it back. */
	static File picture(String name, int rgb) throws Exception {
		// The image is a 40 by 30 PNG filled with one colour. Giving each call a different colour
		// makes the files differ in content as well as in name.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(img, "png", f);
		return f;
	}

	/** Chooses 相册 in the photo popup and answers the gallery with the uri. */
	static void pickFromGallery(Activity a, Uri uri) throws Exception {
		View pop = popup().getContentView();
		// button2 is the gallery choice and button1 is the camera. The test checks that the
		// started intent is ACTION_PICK before it answers with RESULT_OK and the uri as the data.
		pop.findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void theWallShowsPhotosInEachOrderAndZooms() throws Exception {
		MainActivity main = wallTab();
		// The default order, followed by descending likes (5,3,1), ascending likes (0,1,3) and
		// oldest first. Only the leading cells are checked, so the wall may hold more.
		assertTrue(cells(wall(main)), cells(wall(main)).startsWith("13800138000 0|13900139000 1|13700137000 5|"));
		sort(wall(main), R.id.ll_sport, "从高到低");
		assertTrue(cells(wall(main)), cells(wall(main)).startsWith("13700137000 5|13800138000 3|13900139000 1|"));
		sort(wall(main), R.id.ll_sport, "从低到高");
		assertTrue(cells(wall(main)), cells(wall(main)).startsWith("13800138000 0|13900139000 1|13800138000 3|"));
		sort(wall(main), R.id.ll_area, "时间最早");
		assertTrue(cells(wall(main)), cells(wall(main)).startsWith("13800138000 3|13700137000 5|13900139000 1|"));

		cell(wall(main), 1).findViewById(R.id.iv_photo).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The (?s) regex keeps only the first phone-and-count pair inside the dialog's view tree,
		// here the second cell's poster with 5 likes.
		assertEquals("13700137000\n5\n", shown(d.getWindow().findViewById(R.id.ll_dianzan).getRootView()).replaceAll("(?s).*?(\\d{11}\n\\d+\n).*", "$1"));
		ImageView iv = (ImageView) d.getWindow().findViewById(R.id.iv);
		// once the picture is in, the zoom viewer takes over the image's matrix
		assertTrue(until(() -> iv.getScaleType() == ImageView.ScaleType.MATRIX));
		// A tap on the zoomed image closes the dialog.
		iv.performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void aBannerOpensItsActivitysWall() throws Exception {
		MainActivity main = wallTab();
		banner(wall(main), 0);
		PhotoWallActivity aw = next(main);
		// Banner 0 opens the wall of activity "1". That wall shows two photos and hides the upload
		// button iv_right.
		assertEquals("1", aw.getIntent().getStringExtra("id"));
		assertEquals("13800138000 4|13700137000 2|", cells(wall(aw)));
		assertEquals(View.GONE, aw.findViewById(R.id.iv_right).getVisibility());
		sort(wall(aw), R.id.ll_sport, "从低到高");
		assertEquals("13700137000 2|13800138000 4|", cells(wall(aw)));

		banner(wall(main), 1);
		// Banner 1 opens a different activity's wall, which holds a single photo with no likes.
		assertEquals("13900139000 0|", cells(wall((Activity) next(main))));
	}

	@Test
	public void anUploadedPhotoTopsTheWall() throws Exception {
		login("13700137000", "123456");
		MainActivity main = wallTab();
		String[] tops = { "13700137000 0|13800138000 0|", "13700137000 0|13700137000 0|13800138000 0|" };
		for (int n = 0; n < 2; n++) {
			ShadowToast.reset();
			wall(main).findViewById(R.id.iv_right).performClick();
			// n=0 gives 0xff0000 >> 0 = 0xff0000 (red) and n=1 gives 0xff0000 >> 8 = 0x00ff00
			// (green), so the second upload is a new picture and not a repeat of the first.
			pickFromGallery(main, Uri.fromFile(picture("p" + n + ".png", 0xff0000 >> (8 * n))));
			// The toasts are reset on each pass so that the second pass can't match the first
			// pass's success toast.
			assertTrue(toast("上传成功"));
			String top = tops[n];
			// Each upload puts one more photo of the logged-in user with 0 likes at the top of the
			// wall, ahead of the 13800138000 photo.
			assertTrue(until(() -> cells(wall(main)).startsWith(top)));
		}
	}

	@Test
	public void aPictureThatCantBeReadIsRefused() throws Exception {
		login("13700137000", "123456");
		MainActivity main = wallTab();
		wall(main).findViewById(R.id.iv_right).performClick();
		// This content uri has no local file path behind it, so the app refuses it with a toast.
		pickFromGallery(main, Uri.parse("content://media/external/images/media/77"));
		assertTrue(toast("未知图片路径，请选择本地图库"));

		// With invalid image data disallowed, the bitmap factory fails on non-image bytes, and
		// that makes the app's compression step fail.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		wall(main).findViewById(R.id.iv_right).performClick();
		View pop = popup().getContentView();
		pop.findViewById(R.id.button1).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// the camera writes its shot, which can't be read
		File shot = new File(Environment.getExternalStorageDirectory() + File.separator + "DemoApp", "phtotwall.jpg");
		shot.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(shot)) {
			o.write("not a picture".getBytes(StandardCharsets.UTF_8));
		}
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(toast("压缩图片失败，请重新选择图片！"));
		// Neither refused picture reaches the wall, which still starts in its default order.
		assertTrue(cells(wall(main)).startsWith("13800138000 0|13900139000 1|"));
	}

	@Test
	public void theCouponBannerGivesTheCouponOnce() throws Exception {
		MainActivity main = wallTab();
		banner(wall(main), 2);
		// Banner 2 needs a logged-in user, so without one it opens the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		login("13900139000", "123456");
		// A fresh main screen is opened so that it runs as the user who just logged in.
		main = wallTab();
		banner(wall(main), 2);
		WebViewActivity web = next(main);
		assertEquals("优惠券", ((TextView) web.findViewById(R.id.titlebar_name)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// Each page() call is a new request to the loaded url. The first request claims the coupon
		// and the second is told it was already claimed.
		assertTrue(page(url).contains("领取成功：新人礼：满100减20"));
		assertTrue(page(url).contains("您已领取过该优惠券"));

		((RadioButton) main.findViewById(R.id.tab_rb_5)).performClick();
		settle();
		main.findViewById(R.id.ll_yhq).performClick();
		Activity coupons = next(main);
		// Tab 5's coupon entry then lists the claimed coupon with its ¥20 value.
		assertTrue(until(() -> shown(coupons).contains("新人优惠券")));
		assertTrue(shown(coupons).contains("¥20"));
	}

	/** The page as the web view loads it. */
	static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner sc = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			return sc.useDelimiter("\\A").next();
		}
	}

	@Test
	public void anActivitysDetailTakesAnUploadThatItsWallShows() throws Exception {
		login("13900139000", "123456");
		MainActivity main = wallTab();
		banner(wall(main), 1);
		Intent toWall = shadowOf(main).getNextStartedActivity();
		// The wall is built through its own controller so it can be paused and resumed around the
		// result that the detail screen sends back.
		ActivityController<PhotoWallActivity> c = Robolectric.buildActivity(PhotoWallActivity.class, toWall).setup();
		PhotoWallActivity aw = c.get();
		settle();
		aw.findViewById(R.id.tv_apply).performClick();
		// peek leaves the intent in the queue, so next(aw) can still open it, and the intent is
		// kept to answer it later.
		Intent toDetail = shadowOf(aw).peekNextStartedActivityForResult().intent;
		ActivityDetailActivity detail = next(aw);
		String text = shown(detail);
		for (String s : new String[] { "活动介绍", "周末健身打卡", "连续打卡4周送健身月卡", "成华全民健身中心", "每周末上传一张健身照片即为打卡。", "2025-06-01~2099-12-31" }) {
			assertTrue(s + " in " + text, text.contains(s));
		}
		detail.findViewById(R.id.tv_upload).performClick();
		pickFromGallery(detail, Uri.fromFile(picture("a.png", 0x0000ff)));
		assertTrue(toast("参与成功"));
		assertTrue(detail.isFinishing());
		// A successful upload finishes the detail screen with result code 200.
		assertEquals(200, shadowOf(detail).getResultCode());

		c.pause();
		// The result is delivered while the wall is paused, as it would be on return, and resume
		// then lets the wall reload with the new photo.
		shadowOf(aw).receiveResult(toDetail, 200, null);
		c.resume();
		assertTrue(until(() -> cells(wall(aw)).equals("13900139000 0|13900139000 0|")));
	}

	@Test
	public void aLikeCountsOncePerUser() throws Exception {
		MainActivity main = wallTab();
		cell(wall(main), 0).findViewById(R.id.ll_dianzan).performClick();
		// Liking while logged out sends the user to log in first.
		LoginActivity login = next(main);
		((EditText) login.findViewById(R.id.et_tel)).setText("13900139000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.tv_login).performClick();
		assertTrue(until(() -> login.isFinishing()));
		// back on the wall, it reloads as the logged-in user sees it
		mainScreen.pause().resume();
		assertTrue(until(() -> cells(wall(mainScreen.get())).startsWith("13800138000 0|13900139000 1|13700137000 5|")));
		cell(wall(main), 0).findViewById(R.id.ll_dianzan).performClick();
		// main is copied into m because a lambda can only capture an effectively final variable,
		// and main is reassigned later.
		MainActivity m = main;
		assertTrue(until(() -> cells(wall(m)).startsWith("13800138000 1|")));
		cell(wall(main), 0).findViewById(R.id.ll_dianzan).performClick();
		assertTrue(toast("您已经赞过了"));
		// A second like from the same user is refused and no count changes.
		assertTrue(cells(wall(main)).startsWith("13800138000 1|13900139000 1|13700137000 5|"));

		cell(wall(main), 2).findViewById(R.id.iv_photo).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.getWindow().findViewById(R.id.ll_dianzan).performClick();
		// Liking from the zoom dialog updates both the dialog's counter (5 to 6) and the cell on
		// the wall.
		assertTrue(until(() -> ((TextView) d.getWindow().findViewById(R.id.tv_dianzan)).getText().toString().equals("6")));
		assertTrue(until(() -> cells(wall(m)).startsWith("13800138000 1|13900139000 1|13700137000 6|")));

		// a like made in search shows on the wall when it comes back
		wall(main).findViewById(R.id.ll_search).performClick();
		PhotoWallActivitySearch search = next(main);
		((EditText) search.findViewById(R.id.et_tel)).setText("13900");
		search.findViewById(R.id.tv_search).performClick();
		assertTrue(until(() -> cells(wall(search)).equals("13900139000 1|")));
		cell(wall(search), 0).findViewById(R.id.ll_dianzan).performClick();
		assertTrue(until(() -> cells(wall(search)).equals("13900139000 2|")));
		mainScreen.pause().resume();
		// The main wall shows the like made in search only after it is paused and resumed.
		assertTrue(until(() -> cells(wall(m)).startsWith("13800138000 1|13900139000 2|13700137000 6|")));

		// another user's like counts again
		login("13700137000", "123456");
		main = wallTab();
		cell(wall(main), 0).findViewById(R.id.ll_dianzan).performClick();
		MainActivity m2 = main;
		// A different user can like the same photo, so its count goes from 1 to 2.
		assertTrue(until(() -> cells(wall(m2)).startsWith("13800138000 2|")));

		// and on an activity's wall
		banner(wall(main), 0);
		PhotoWallActivity aw = next(main);
		cell(wall(aw), 0).findViewById(R.id.ll_dianzan).performClick();
		// The activity wall's first photo goes from 4 likes to 5.
		assertTrue(until(() -> cells(wall(aw)).equals("13800138000 5|13700137000 2|")));
	}

	@Test
	public void searchFindsThePostersPhotos() throws Exception {
		MainActivity main = wallTab();
		wall(main).findViewById(R.id.ll_search).performClick();
		PhotoWallActivitySearch search = next(main);
		EditText box = (EditText) search.findViewById(R.id.et_tel);
		box.setText("13700");
		search.findViewById(R.id.tv_search).performClick();
		assertTrue(until(() -> cells(wall(search)).equals("13700137000 5|")));
		box.setText("张伟");
		search.findViewById(R.id.tv_search).performClick();
		// A name search returns every photo by that poster, here two.
		assertTrue(until(() -> cells(wall(search)).equals("13800138000 0|13800138000 3|")));

		banner(wall(main), 0);
		PhotoWallActivity aw = next(main);
		aw.findViewById(R.id.ll_search).performClick();
		PhotoWallActivitySearch inActivity = next(aw);
		((EditText) inActivity.findViewById(R.id.et_tel)).setText("王强");
		inActivity.findViewById(R.id.tv_search).performClick();
		// A search opened from an activity's wall only finds photos within that activity.
		assertTrue(until(() -> cells(wall(inActivity)).equals("13700137000 2|")));
	}

	@Test
	public void searchWithoutAWordOrWithoutHits() throws Exception {
		MainActivity main = wallTab();
		wall(main).findViewById(R.id.ll_search).performClick();
		PhotoWallActivitySearch search = next(main);
		EditText box = (EditText) search.findViewById(R.id.et_tel);
		search.findViewById(R.id.tv_search).performClick();
		// The search button and the keyboard's search action check for an empty box separately and
		// give different toasts.
		assertEquals("请输入搜索词汇", toast());
		box.requestFocus();
		// The box is made the activity's current focus, as a real tap would, before the keyboard
		// action fires.
		shadowOf(search).setCurrentFocus(box);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键字", toast());
		box.setText("13500");
		search.findViewById(R.id.tv_search).performClick();
		// A prefix with no matching photos gives the no-results toast.
		assertTrue(toast("无相关搜索结果"));
	}

	@Test
	public void anActivityOrAChallengeIsSharedOnceAClientIsThere() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("id", "1");
		ActivityDetailActivity detail = open(ActivityDetailActivity.class, i);
		detail.findViewById(R.id.titlebar_right).performClick();
		// Sharing requires a login, so without one it opens the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login("13800138000", "123456");
		detail = open(ActivityDetailActivity.class, i);
		detail.findViewById(R.id.titlebar_right).performClick();
		View pop = popup().getContentView();
		pop.findViewById(R.id.tv_weixing).performClick();
		assertEquals("请先安装微信客户端", toast());
		pop.findViewById(R.id.tv_qq).performClick();
		assertEquals("请先安装QQ客户端", toast());

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// Registering this package makes the package manager report the client as installed. From
		// then on sharing goes ahead instead of toasting.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
		detail.findViewById(R.id.titlebar_right).performClick();
		pop = popup().getContentView();
		// The log is cleared so that get(0) is this share's entry under the ShareSDK tag.
		ShadowLog.clear();
		pop.findViewById(R.id.tv_pengyouquan).performClick();
		assertTrue(toast("分享成功"));
		String log = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
		assertTrue(log, log.contains("我的运动瞬间摄影大赛") && log.contains("/v14/pageUtil/shareActive.aspx?id=1") && log.contains("WechatMoments"));

		// a challenge, opened as its row in tab 2 opens it
		Intent yz = new Intent(RuntimeEnvironment.getApplication(), YueZhanDetialActivity.class).putExtra("yzid", "2").putExtra("yuezhan", true);
		Activity challenge = open(YueZhanDetialActivity.class, yz);
		challenge.findViewById(R.id.titlebar_right).performClick();
		ShadowLog.clear();
		// Toasts are reset so the check can't match the success toast left over from the earlier
		// share.
		ShadowToast.reset();
		popup().getContentView().findViewById(R.id.tv_weixing).performClick();
		assertTrue(toast("分享成功"));
		log = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
		// The [,}] after "Wechat" rules out the "WechatMoments" platform that the earlier share
		// used.
		assertTrue(log, log.contains("羽毛球单打约战") && log.contains("/v14/pageUtil/shareYueZhan.aspx?id=2") && log.matches("(?s).*platform=Wechat[,}].*"));
	}

	@Test
	public void aCompetitionIsSharedFromItsFirstTab() throws Exception {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
		// CompetitionTest's helpers open the competition on its first tab for this user.
		MatchMainActivity m = CompetitionTest.race("13800138000", R.id.rb_1, "2026成都市业余足球联赛");
		CompetitionTest.click(m, R.id.iv_share);
		ShadowLog.clear();
		popup().getContentView().findViewById(R.id.tv_pengyouquan).performClick();
		assertTrue(toast("分享成功"));
		String log = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
		// The shared entry carries the competition's name, its venue and the shareRace link for id
		// 1.
		assertTrue(log, log.contains("2026成都市业余足球联赛") && log.contains("天府足球公园") && log.contains("/v14/pageUtil/shareRace.aspx?id=1") && log.contains("WechatMoments"));
	}
}
