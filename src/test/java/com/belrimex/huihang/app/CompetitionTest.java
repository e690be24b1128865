/*
 * Drives the competition screens of tab 3 through Robolectric: the race list, a race's own screen,
 * registration and payment, photos, standings and news. tab3 logs in, runs the start screen into
 * MainActivity and clicks tab 3; race then picks a state sub-tab, taps a race row and waits until
 * MatchMainActivity shows the race's name, so most tests begin with one call. click finds only
 * visible views, because a race screen keeps hidden pages that reuse ids. Several tests edit
 * stub.Store rows first, and some drive a screen's lifecycle through its controller to check what
 * survives a pause, a resume or a destroy.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrimex.huihang.app.wxapi.WXPayEntryActivity;
import com.belrimex.util.LoginUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Competitions (tab 3), each from the app's start. */
public class CompetitionTest extends AppTest {

	/** Start → Main → tab 3 (赛事), after logging in as phone. */
	static MainActivity tab3(String phone) throws Exception {
		// Logging in before the start screen opens means the main screen starts with a token
		// already saved.
		login(phone, "123456");
		Activity start = open(StartActivity.class, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = next(start);
		((RadioButton) main.findViewById(R.id.tab_rb_3)).performClick();
		settle();
		return main;
	}

	/** Tab 3 → the state tab → the race's row → MatchMainActivity. */
	static MatchMainActivity race(String phone, int stateTab, String name) throws Exception {
		MainActivity main = tab3(phone);
		((RadioButton) main.findViewById(stateTab)).performClick();
		settle();
		// list prefers the visible lv_venues, so the rows of the state tab just chosen are used
		// and not those of a hidden page with the same id.
		tap(list(main, R.id.lv_venues), name);
		MatchMainActivity m = next(main);
		// The race screen fills in its name from a request, so waiting for the name confirms the
		// right race has loaded.
		assertTrue(until(() -> shown(m).contains(name)));
		return m;
	}

	static void click(Activity a, int id) throws Exception {
		// find skips hidden views, so an id used on several pages resolves to the one showing; an
		// id that is only hidden gives null and a NullPointerException.
		find(a.getWindow().getDecorView(), id).performClick();
		settle();
	}

	@Test
	public void racesByStateAndFilter() throws Exception {
		MainActivity main = tab3("13800138000");
		ListView lv = list(main, R.id.lv_venues);
		assertTrue(until(() -> row(lv, "全民健身羽毛球公开赛") != null));
		assertTrue(shown(row(lv, "2026成都市业余足球联赛")).contains("待报名"));
		// The basketball race belongs to another state tab and so is absent here.
		assertNull(row(lv, "青羊区篮球邀请赛"));
		// 个人 only
		click(main, R.id.ll_nearby);
		pick("个人");
		assertNotNull(row(list(main, R.id.lv_venues), "全民健身羽毛球公开赛"));
		assertNull(row(list(main, R.id.lv_venues), "2026成都市业余足球联赛"));
		// 进行中
		((RadioButton) main.findViewById(R.id.rb_2)).performClick();
		settle();
		tap(list(main, R.id.lv_venues), "青羊区篮球邀请赛");
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(MatchMainActivity.class.getName(), i.getComponent().getClassName());
		// Tapping an ongoing race's row passes isguoqi 0 and saves the race id "3" and cate id
		// "11" for the race screen to read.
		assertEquals(0, i.getIntExtra("isguoqi", 1));
		assertEquals("3", LoginUtil.getRaceid());
		assertEquals("11", LoginUtil.getcateid());
	}

	@Test
	public void raceRowNeedsLogin() throws Exception {
		Activity start = open(StartActivity.class, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = next(start);
		((RadioButton) main.findViewById(R.id.tab_rb_3)).performClick();
		settle();
		tap(list(main, R.id.lv_venues), "全民健身羽毛球公开赛");
		// Without a login the row starts LoginActivity for a result instead of the race.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void raceSearch() throws Exception {
		MainActivity main = tab3("13800138000");
		click(main, R.id.iv_search);
		CompetitionSearchActivity s = next(main);
		((EditText) s.findViewById(R.id.et_namelike)).setText("篮球");
		click(s, R.id.tv_search);
		tap(list(s, R.id.lv_venuesOrder), "青羊区篮球邀请赛");
		MatchMainActivity m = next(s);
		assertTrue(until(() -> shown(m).contains("青羊区篮球邀请赛")));
		// the race's sport goes with it: basketball's scorers
		click(m, R.id.text_fou);
		assertTrue(shown(m).contains("得分榜"));
	}

	@Test
	public void raceSearchChecks() throws Exception {
		MainActivity main = tab3("13800138000");
		click(main, R.id.iv_search);
		CompetitionSearchActivity s = next(main);
		click(s, R.id.tv_search);
		// An empty word is refused before any request.
		assertEquals("请输入搜索词汇", toast());
		((EditText) s.findViewById(R.id.et_namelike)).setText("冰球");
		click(s, R.id.tv_search);
		assertEquals("无相关搜索结果", toast());
	}

	@Test
	public void rulesAndOrderBook() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_1, "全民健身羽毛球公开赛");
		String s = shown(m);
		assertTrue(s, s.contains("个人赛：需完成实名认证。") && s.contains("武侯区科华北路58号") && s.contains("前三名颁发奖杯和证书"));
		click(m, R.id.text_zxc);
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		// The order book opens in WebViewActivity with a url carrying the race id and a random
		// parameter.
		assertTrue(i.getStringExtra("url").contains("racecontent.aspx?id=2&random="));
	}

	@Test
	public void followThenUnfollow() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_1, "2026成都市业余足球联赛");
		assertTrue(shown(m).contains("关注\n"));
		click(m, R.id.image_gz);
		// The follow reply arrives later, so the label is awaited rather than read at once.
		assertTrue(until(() -> shown(m).contains("已关注")));
		// the follow is kept: the 我的关注 list now has it
		click(m, R.id.titlebar_right1);
		// titlebar_right1 opens the followed races, which now include this one.
		MyGuanzhuToumingActivity g = next(m);
		assertNotNull(row(list(g, R.id.listView), "2026成都市业余足球联赛"));
		click(m, R.id.image_gz);
		assertTrue(until(() -> !shown(m).contains("已关注")));
		// a follow refused for an expired login is not taken as done: after logging in again, one tap follows
		LoginUtil.saveToken("expired");
		click(m, R.id.image_gz);
		assertEquals("登录已失效，请重新登录", toast());
		login("13800138000", "123456");
		// After logging in again, a single tap follows, so the refused attempt left the follow
		// state unchanged.
		click(m, R.id.image_gz);
		assertTrue(until(() -> shown(m).contains("已关注")));
		// leaving the race before the reply arrives
		find(m.getWindow().getDecorView(), R.id.image_gz).performClick();
		// The tap's request is still in flight when the screen is destroyed; the settle below then
		// delivers its reply to a destroyed screen, and the test passes only if that throws
		// nothing.
		live.get(m).pause().stop().destroy();
		settle();
	}

	@Test
	public void switchFollowedRace() throws Exception {
		MainActivity main = tab3("13800138000");
		tap(list(main, R.id.lv_venues), "全民健身羽毛球公开赛");
		// controller opens the race screen and returns its controller, so the test can pause and
		// resume it below.
		ActivityController<MatchMainActivity> c = controller(main);
		MatchMainActivity m = c.get();
		click(m, R.id.titlebar_right1);
		MyGuanzhuToumingActivity g = next(m);
		ListView lv = list(g, R.id.listView);
		assertTrue(until(() -> row(lv, "青羊区篮球邀请赛") != null));
		// Tapping iterm_text in a followed row picks that race and finishes the followed list.
		row(lv, "青羊区篮球邀请赛").findViewById(R.id.iterm_text).performClick();
		assertTrue(g.isFinishing());
		// Pausing and resuming makes the race screen reload with the race just picked, address
		// included.
		c.pause().resume();
		assertTrue(until(() -> shown(m).contains("青羊区篮球邀请赛") && shown(m).contains("青羊区文化路12号")));
		// 我的关注 → back closes the competition too
		click(m, R.id.titlebar_right1);
		MyGuanzhuToumingActivity g2 = next(m);
		click(g2, R.id.titlebar_back_bai);
		// Back from the followed list finishes the race screen as well.
		assertTrue(m.isFinishing());
	}

	@Test
	public void photosThenSave() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_2, "青羊区篮球邀请赛");
		click(m, R.id.text_second);
		tap(list(m, R.id.list_zpq), "开幕式精彩瞬间");
		PhotoDetialActivity d = next(m);
		assertTrue(shown(d).contains("青羊区篮球邀请赛开幕式"));
		android.widget.GridView grid = (android.widget.GridView) d.findViewById(R.id.photo_gridview);
		// This album holds 3 pictures, which the grid shows once its request has answered.
		assertTrue(until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
		// Position 1 opens the carousel on the second picture, shown as "2/3".
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		PhotoLunBoActivity p = next(d);
		assertTrue(shown(p).contains("2/3"));
		click(p, R.id.text_baocun);
		assertTrue(toast("保存成功"));
		// The picture is saved under external storage in a folder named by app_name_en, as
		// img….png, and exactly one such file must exist.
		File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), p.getString(R.string.app_name_en)).listFiles((dir, n) -> n.startsWith("img") && n.endsWith(".png"));
		assertEquals(1, saved.length);
	}

	@Test
	public void racePhotosPageOnAndReload() throws Exception {
		for (int k = 1; k <= 10; k++) {
			// Ten more photo entries for race 3 make the album longer than one page: the first
			// page shows 10, and the next page brings the total to 12.
			stub.Store.insert("racepvs", "pv_id", stub.J.obj("race_id", "3", "pv_title", "花絮" + k, "pv_type", "0", "pv_url", "/images/pv1.png", "pv_description", "", "pv_addtime", "2025-05-12 12:00:00", "pv_addman", "组委会", "pv_state", "1"));
		}
		MatchMainActivity m = race("13800138000", R.id.rb_2, "青羊区篮球邀请赛");
		click(m, R.id.text_second);
		ListView lv = list(m, R.id.list_zpq);
		// Header rows are subtracted, so the count is photo rows only.
		Callable<Integer> n = () -> lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
		// each layout takes new bounds, as a screen's next frame lays out the rows again
		int[] h = {8000};
		// Each run grows the height by 1, so layout is not skipped as unchanged, as a new frame
		// after fresh data would lay out again; h is an array so that the lambda can change it.
		Runnable lay = () -> lv.layout(0, 0, 480, ++h[0]);
		assertTrue(until(() -> n.call() == 10));
		lay.run();
		// Dragging up by 400 on the list's wrapper loads the next page: 10 + 2 = 12 rows.
		pull((View) lv.getParent(), -400);
		settle();
		lay.run();
		assertEquals(12, (int) n.call());
		// pulled down, the rows go until the first page is back
		pull((View) lv.getParent(), 400);
		lay.run();
		assertTrue(until(() -> n.call() == 10));
		// coming back to the race reloads the first page, with no row twice
		lay.run();
		pull((View) lv.getParent(), -400);
		settle();
		// After the next page has been loaded again, resuming reloads the first page and shows 10
		// rows, not 12 or 20.
		live.get(m).pause().resume();
		settle();
		assertEquals(10, (int) n.call());
	}

	@Test
	public void playVideo() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_2, "青羊区篮球邀请赛");
		click(m, R.id.text_second);
		tap(list(m, R.id.list_zpq), "第一轮集锦");
		// The video row starts ControllerActivity only after a request, hence the wait for a
		// started activity.
		assertTrue(until(() -> shadowOf(m).peekNextStartedActivity() != null));
		ControllerActivity v = next(m);
		// The video's pv_url is passed as it is stored, without a host added.
		assertEquals("/images/pv2.mp4", v.getIntent().getStringExtra("url"));
	}

	@Test
	public void standingsAndRounds() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_2, "青羊区篮球邀请赛");
		click(m, R.id.text_fou);
		// The standings page shows group A and its teams once its request has answered.
		assertTrue(until(() -> shown(m).contains("A组") && shown(m).contains("锦江猛虎队")));
		click(m, R.id.lay_2);
		TextView round = (TextView) find(m.getWindow().getDecorView(), R.id.text_gundong);
		// The fixtures open on round 1 with its score.
		assertTrue(until(() -> round.getText().toString().equals("1") && shown(m).contains("86:72")));
		click(m, R.id.text_left_sc);
		// The left arrow at round 1 only toasts and stays.
		assertEquals("已到第一轮", toast());
		click(m, R.id.text_right_sc);
		assertTrue(until(() -> shown(m).contains("82:65")));
		click(m, R.id.text_right_sc);
		assertTrue(until(() -> round.getText().toString().equals("3") && !shown(m).contains("82:65")));
		click(m, R.id.text_right_sc);
		// The right arrow stops at round 3, the last, with a toast.
		assertEquals("已到最后一轮", toast());
		// the round picker: drag one row down to round 2 and confirm
		click(m, R.id.text_gundong);
		View popup = popup().getContentView(), picker = popup.findViewById(R.id.second_pv);
		// The picker is taken to show five rows, so one row is a fifth of its height; a drag of
		// one row down from the middle moves the choice from round 3 to round 2.
		float y = picker.getHeight() / 2f, row = picker.getHeight() / 5f;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y + row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y + row, 0));
		popup.findViewById(R.id.text_qd).performClick();
		settle();
		assertTrue(until(() -> round.getText().toString().equals("2") && shown(m).contains("82:65")));
		// after the arrows, confirming the picker unmoved keeps the round shown
		click(m, R.id.text_right_sc);
		click(m, R.id.text_gundong);
		popup().getContentView().findViewById(R.id.text_qd).performClick();
		settle();
		// Confirming the untouched picker keeps round 3, the one the arrows reached, rather than
		// the picker's earlier position.
		assertTrue(until(() -> round.getText().toString().equals("3") && !shown(m).contains("82:65")));
	}

	@Test
	public void scorers() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_2, "青羊区篮球邀请赛");
		click(m, R.id.text_fou);
		assertTrue(shown(m).contains("得分榜"));
		click(m, R.id.lay_3);
		// lay_3 lists the scorers with their points.
		assertTrue(until(() -> shown(m).contains("王强") && shown(m).contains("56")));
	}

	@Test
	public void noFixturesYet() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_1, "全民健身羽毛球公开赛");
		click(m, R.id.text_fou);
		click(m, R.id.lay_2);
		click(m, R.id.text_gundong);
		// A race with no fixtures answers the round picker with a toast instead of opening it.
		assertEquals("暂无比赛", toast());
	}

	@Test
	public void newsThenNotice() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_2, "青羊区篮球邀请赛");
		click(m, R.id.text_fiv);
		tap(list(m, R.id.list_news), "第二轮赛程调整");
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("第二轮赛程调整", i.getStringExtra("name"));
		// The notice opens in WebViewActivity with its title as "name" and a url carrying the
		// notice id.
		assertTrue(i.getStringExtra("url").contains("/pageUtil/raceNotice.aspx?id=2&random="));
	}

	@Test
	public void incompleteInfoGoesToBindInfo() throws Exception {
		MatchMainActivity m = race("13900139000", R.id.rb_1, "全民健身羽毛球公开赛");
		click(m, R.id.text_thrid);
		View p = popup().getContentView();
		// This user's info is incomplete, so signing up offers "去完善", and confirming opens
		// BindMyInfoActivity.
		assertTrue(shown(p).contains("去完善"));
		p.findViewById(R.id.text_qd).performClick();
		assertEquals(BindMyInfoActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noClubGoesToCreateClub() throws Exception {
		MatchMainActivity m = race("13700137000", R.id.rb_1, "2026成都市业余足球联赛");
		click(m, R.id.text_thrid);
		View p = popup().getContentView();
		// A user without a club is sent to create one for a team race.
		assertTrue(shown(p).contains("去创建"));
		p.findViewById(R.id.text_qd).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(CreateClubActivity.class.getName(), i.getComponent().getClassName());
		// The "bisai" extra tells the club screen that it was opened from a race.
		assertTrue(i.getBooleanExtra("bisai", false));
	}

	@Test
	public void checksClosedAndAlreadyRegistered() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_2, "青羊区篮球邀请赛");
		click(m, R.id.text_thrid);
		// Signing up for an ongoing race is refused with a toast.
		assertEquals("报名时间已过...", toast());
		// an entry whose fee is unpaid is not signed up: signing up again pays that same entry
		String[] entry = new String[2];
		// Two sign-ups in a row without paying give the same orderid, so the unpaid entry is
		// reused rather than a second one made.
		for (int k = 0; k < 2; k++) {
			MatchMainActivity b = race("13800138000", R.id.rb_1, "全民健身羽毛球公开赛");
			click(b, R.id.text_thrid);
			click(b, R.id.text_tj);
			assertTrue(until(() -> shadowOf(b).peekNextStartedActivity() != null));
			entry[k] = shadowOf(b).getNextStartedActivity().getStringExtra("orderid");
		}
		assertEquals(entry[0], entry[1]);
		// once the fee is paid, it is
		stub.Store.find("racebms", "racebm_id", entry[0]).addProperty("racebm_ispay", "1");
		MatchMainActivity again = race("13800138000", R.id.rb_1, "全民健身羽毛球公开赛");
		click(again, R.id.text_thrid);
		assertEquals("你已经成功报名", toast());
	}

	@Test
	public void registerAsIndividualThenPay() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_1, "全民健身羽毛球公开赛");
		click(m, R.id.text_thrid);
		// The form fills the real name from the profile before it can be edited.
		assertTrue(until(() -> "张伟".equals(((EditText) m.findViewById(R.id.edi_truename)).getText().toString())));
		((EditText) m.findViewById(R.id.edi_truename)).setText("张伟伟");
		click(m, R.id.text_tj);
		assertTrue(until(() -> shadowOf(m).peekNextStartedActivity() != null));
		BiSaiZhifuactivity pay = next(m);
		assertTrue(shown(pay).contains("￥50"));
		// WeChat answers unpaid, then paid
		click(pay, R.id.tv_pay);
		WXPayEntryActivity unpaid = next(pay);
		assertTrue(unpaid.isFinishing());
		WXAPIFactory.setAnswerPaidForTest(true);
		click(pay, R.id.tv_pay);
		WXPayEntryActivity paid = next(pay);
		assertEquals("微信支付成功", toast());
		// On success both the race screen and the payment screen finish, and the pay entry screen
		// opens my competitions.
		assertTrue(m.isFinishing() && pay.isFinishing());
		// no server call confirms a payment, so the entry is not shown as signed up
		MyCompetitionActivity mine = next(paid);
		assertTrue(until(() -> shown(mine).contains("全民健身羽毛球公开赛")));
		assertFalse(shown(mine).contains("报名成功"));
	}

	@Test
	public void theAvatarOnTheFormIsUploaded() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_1, "全民健身羽毛球公开赛");
		click(m, R.id.text_thrid);
		assertTrue(until(() -> ((EditText) m.findViewById(R.id.edi_truename)).length() > 0));
		((EditText) m.findViewById(R.id.edi_truename)).setText("张伟伟");
		// Pausing mirrors leaving the app for the gallery and crop screens.
		live.get(m).pause();
		click(m, R.id.image_tx);
		popup().getContentView().findViewById(R.id.popview_button2).performClick();
		Intent pick = shadowOf(m).getNextStartedActivity();
		// The gallery returns a red picture's file; the app answers by starting a crop whose
		// "output" extra names the file to write.
		shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("avatar.png", Color.RED))));
		Intent crop = shadowOf(m).getNextStartedActivity();
		// A blue picture is written at that output path, as the crop screen would do.
		image(new File(((Uri) crop.getParcelableExtra("output")).getPath()), Color.BLUE);
		shadowOf(m).receiveResult(crop, Activity.RESULT_OK, null);
		live.get(m).resume();
		// After the resume the cropped picture is uploaded, and user_id 1's user_photo then points
		// under /upload/.
		assertTrue(until(() -> stub.Store.find("users", "user_id", "1").get("user_photo").getAsString().startsWith("/upload/")));
		// what was typed before the photo stays
		assertEquals("张伟伟", ((EditText) m.findViewById(R.id.edi_truename)).getText().toString());
	}

	@Test
	public void registrationChecks() throws Exception {
		MatchMainActivity m = race("13800138000", R.id.rb_1, "全民健身羽毛球公开赛");
		click(m, R.id.text_thrid);
		assertTrue(until(() -> ((EditText) m.findViewById(R.id.edi_truename)).length() > 0));
		// image_zxc starts ticked, so this click unticks the agreement to the order book.
		click(m, R.id.image_zxc);
		click(m, R.id.text_tj);
		assertEquals("未同意秩序册", toast());
		((EditText) m.findViewById(R.id.edi_sfz)).setText("");
		click(m, R.id.text_tj);
		assertEquals("请完善信息", toast());
		assertNull(shadowOf(m).peekNextStartedActivity());
		// a refused identity stops the sign-up before it is paid for
		((EditText) m.findViewById(R.id.edi_sfz)).setText("12345");
		click(m, R.id.image_zxc);
		click(m, R.id.text_tj);
		assertTrue(toast("身份证号格式不正确"));
		assertNull(shadowOf(m).peekNextStartedActivity());
	}

	@Test
	public void registerClubTeam() throws Exception {
		// another founder's unpaid entry lists this user: his own club's entry stands apart, and signing up again pays it
		String other = stub.Store.insert("racebms", "racebm_id", stub.J.obj("race_id", "1", "racebm_userid", "3", "racebm_userids", "3,1", "racebm_ispay", "0"));
		String[] entry = new String[2];
		for (int k = 0; k < 2; k++) {
			MatchMainActivity m = race("13800138000", R.id.rb_1, "2026成都市业余足球联赛");
			click(m, R.id.text_thrid);
			click(m, R.id.button_xyb);
			// 下一步 without a club chosen only toasts.
			assertEquals("请选择俱乐部", toast());
			click(m, R.id.text_xz);
			tap(list(m, R.id.list_jlb), "蓉城飞鹰足球队");
			click(m, R.id.button_xyb);
			SelectPeopleActivity s = next(m);
			android.widget.GridView grid = (android.widget.GridView) s.findViewById(R.id.select_gridview);
			// The club has 2 members and the race allows 2 to 11 people.
			assertTrue(until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && shown(s).contains("2-11人")));
			// performItemClick with a null view selects by position alone.
			grid.performItemClick(null, 0, 0);
			click(s, R.id.btn_xyb);
			// One member is below the lower bound of 2, so the screen refuses.
			assertEquals("人员未达到下线或未同意秩序册", toast());
			grid.performItemClick(null, 1, 0);
			click(s, R.id.btn_xyb);
			assertTrue(until(() -> shadowOf(s).peekNextStartedActivity() != null));
			BiSaiZhifuactivity pay = next(s);
			assertTrue(shown(pay).contains("￥200"));
			entry[k] = pay.getIntent().getStringExtra("orderid");
		}
		assertEquals(entry[0], entry[1]);
		// The reused entry is this user's own, not the other founder's entry that also lists him.
		assertNotEquals(other, entry[0]);
	}

	@Test
	public void teamUpperLimit() throws Exception {
		// race_upnum "1" makes the range read "2-1人", and selecting a second member is refused as
		// over the limit.
		stub.Store.find("races", "race_id", "1").addProperty("race_upnum", "1");
		MatchMainActivity m = race("13800138000", R.id.rb_1, "2026成都市业余足球联赛");
		click(m, R.id.text_thrid);
		click(m, R.id.text_xz);
		tap(list(m, R.id.list_jlb), "蓉城飞鹰足球队");
		click(m, R.id.button_xyb);
		SelectPeopleActivity s = next(m);
		android.widget.GridView grid = (android.widget.GridView) s.findViewById(R.id.select_gridview);
		assertTrue(until(() -> shown(s).contains("2-1人")));
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 0);
		assertEquals("人数已达上限", toast());
	}

	@Test
	public void myCompetitions() throws Exception {
		MainActivity main = tab3("13700137000");
		((RadioButton) main.findViewById(R.id.tab_rb_5)).performClick();
		settle();
		click(main, R.id.ll_wdbs);
		MyCompetitionActivity mine = next(main);
		assertTrue(shown(mine).contains("已报名"));
		((ViewGroup) mine.findViewById(R.id.rg)).getChildAt(1).performClick();
		settle();
		tap(list(mine, R.id.lv_venues), "青羊区篮球邀请赛");
		MatchMainActivity m = next(mine);
		assertTrue(until(() -> shown(m).contains("青羊区文化路12号")));
	}

	/** Opens the screen that the activity started last and keeps its controller. */
	@SuppressWarnings("unchecked")
	static <A extends Activity> ActivityController<A> controller(Activity from) throws Exception {
		// Unlike next, the controller is returned rather than put into live.
		Intent i = shadowOf(from).getNextStartedActivity();
		ActivityController<A> c = Robolectric.buildActivity((Class<A>) Class.forName(i.getComponent().getClassName()), i).setup();
		settle();
		return c;
	}
}
