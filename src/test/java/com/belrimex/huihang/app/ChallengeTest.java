/*
 * Drives the challenge screens through Robolectric and checks what the server's answers make the
 * app show. Each test logs in as a seeded phone number, then either starts from the start screen
 * or opens a screen directly with extras, and reads rows, texts and toasts. The helpers build on
 * each other: main follows the start screen to MainActivity on a tab, detailFromTab taps a row
 * there, ready waits for the detail's responder list, and forResult hands a for-result screen's
 * answer back to its caller. Some tests edit stub.Store rows between steps so that later requests
 * see the changed data. AppTest resets the server and the static state before each test, so the
 * order of tests does not matter.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrimex.huihang.fragment.DuiZhanFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Challenges (约战): browse, search, publish, detail, respond, accept, venue, phone, result, my lists, statistics. */
public class ChallengeTest extends AppTest {

	/** The main screen as the start command opens it, on tab (1..5). */
	static MainActivity main(int tab) throws Exception {
		Activity start = open(StartActivity.class, null);
		// Runs the main looper 3 s ahead so that the start screen's delayed launch of the main
		// screen fires; without it, next finds nothing started and throws.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = next(start);
		// the venue tab saves the current city, which the challenge tab's area filter lists
		assertTrue(until(() -> com.belrimex.util.LoginUtil.getCityID() != null && !com.belrimex.util.LoginUtil.getCityID().isEmpty()));
		// tab counts from 1: main(2) clicks tabs[1], which is R.id.tab_rb_2, and a tab outside
		// 1..5 throws ArrayIndexOutOfBoundsException.
		int[] tabs = { R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_5 };
		((RadioButton) main.findViewById(tabs[tab - 1])).performClick();
		settle();
		return main;
	}

	/** Logs out whoever is in, then logs phone in through the login screen. */
	static void as(String phone) throws Exception {
		// Every seeded user is logged in with the same password; login clears the saved token and
		// resid first, so calling as again switches users within one test.
		login(phone, "123456");
	}

	/** Opens the screen that from started for a result, lets act run there, and hands its result back. */
	static <A extends Activity> void forResult(Activity from, Act<A> act) throws Exception {
		// Takes the last start-for-result off the caller's shadow, so each forResult call must
		// follow exactly one click that started a screen for a result.
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		@SuppressWarnings("unchecked")
		A a = open((Class<A>) Class.forName(r.intent.getComponent().getClassName()), r.intent);
		// act runs only after the screen is set up and settled, so it sees the list the screen
		// loaded.
		act.run(a);
		settle();
		// Delivers whatever the opened screen passed to setResult to from's onActivityResult,
		// paired with the original request intent, as Android does after that screen finishes.
		shadowOf(from).receiveResult(r.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		settle();
	}

	/**
	 * Unlike Runnable, the lambda may throw checked exceptions, so helpers such as tap can be
	 * called inside it.
	 */
	interface Act<A> {
		void run(A a) throws Exception;
	}

	/** The challenge's detail as opened from the challenge tab's row. */
	static YueZhanDetialActivity detailFromTab(String title) throws Exception {
		MainActivity main = main(2);
		// fragments.get(1) is the second tab's fragment, the one main(2) shows; the row is found
		// by its title in that fragment's lv_venues.
		tap(list(main.fragments.get(1).getView(), R.id.lv_venues), title);
		return ready(next(main));
	}

	/** The detail once both its requests have answered. */
	static YueZhanDetialActivity ready(YueZhanDetialActivity d) throws Exception {
		// The responder list only gets an adapter once the answers have arrived, so later reads of
		// the detail do not see an empty screen.
		assertTrue(until(() -> list(d, R.id.list_name).getAdapter() != null));
		return d;
	}

	static YueZhanDetialActivity detail(String yzid, boolean mine) throws Exception {
		// yzid picks the challenge and "yuezhan" picks the initiator's view: after
		// as("13800138000"), detail("2", true) shows the agree and refuse buttons on each
		// responder row.
		return ready(open(YueZhanDetialActivity.class, new Intent().putExtra("yzid", yzid).putExtra("yuezhan", mine)));
	}

	/** The bottom button, and its confirm popup when it has one. */
	static void bottom(YueZhanDetialActivity d, boolean confirm) throws Exception {
		// What lay_btn_last does depends on its label, which button() reads from btn_txzg:
		// respond, withdraw, choose a venue, contact the other side, or fill in or view a result.
		d.findViewById(R.id.lay_btn_last).performClick();
		settle();
		if (confirm) {
			// textView3 confirms the popup: on "立即应战" it responds, and on "取消应战" it withdraws, as
			// respondThenWithdraw shows.
			popup().getContentView().findViewById(R.id.textView3).performClick();
			settle();
		}
	}

	static String button(Activity d) {
		return ((TextView) d.findViewById(R.id.btn_txzg)).getText().toString();
	}

	@Test
	public void browseFiltersBySportAreaAndSex() throws Exception {
		MainActivity main = main(2);
		View tab = main.fragments.get(1).getView();
		// rows builds every row from the adapter, so it also sees challenges that would be off
		// screen.
		String all = rows(tab, R.id.lv_venues);
		assertTrue(all, all.contains("周六五人制足球，约一场") && all.contains("羽毛球单打约战") && all.contains("锦江区 天府足球公园"));
		// The answered list still shows this challenge as "应战完成" (see
		// myPostedAndAnsweredChallenges), so the tab leaves out challenges in that state.
		assertFalse(all.contains("网球双打找搭档"));
		tab.findViewById(R.id.ll_sport).performClick();
		pick("羽毛球");
		String badminton = rows(tab, R.id.lv_venues);
		assertTrue(badminton.contains("羽毛球单打约战") && !badminton.contains("周六五人制足球"));
		tab.findViewById(R.id.ll_sport).performClick();
		// Resetting the sport to "全部类型" before the area filter keeps the filters from combining,
		// so the next result reflects the area alone.
		pick("全部类型");
		tab.findViewById(R.id.ll_area).performClick();
		pick("锦江区");
		String area = rows(tab, R.id.lv_venues);
		assertTrue(area.contains("周六五人制足球") && !area.contains("羽毛球单打约战"));
		tab.findViewById(R.id.ll_area).performClick();
		pick("全部地区");
		tab.findViewById(R.id.ll_sex).performClick();
		// pick matches a whole popup line, so the text must be the entry's exact line "应战 女".
		pick("应战 女");
		String women = rows(tab, R.id.lv_venues);
		assertTrue(women.contains("羽毛球单打约战") && !women.contains("周六五人制足球"));
	}

	@Test
	public void searchFindsByTitleWordAndChecksTheWord() throws Exception {
		MainActivity main = main(2);
		main.fragments.get(1).getView().findViewById(R.id.iv_search).performClick();
		YueZhanSearchActivity s = next(main);
		s.findViewById(R.id.tv_search).performClick();
		// An empty word is refused with a toast before any request, which is why no settle comes
		// first.
		assertEquals("请输入搜索词汇", toast());
		((EditText) s.findViewById(R.id.et_namelike)).setText("羽毛球");
		s.findViewById(R.id.tv_search).performClick();
		settle();
		String found = rows(s, R.id.lv_venuesOrder);
		// The match also shows "个人" and not "多人", so the search rows carry the challenge's kind as
		// well as its title.
		assertTrue(found, found.contains("羽毛球单打约战") && found.contains("个人") && !found.contains("多人") && !found.contains("周六五人制足球"));
		((EditText) s.findViewById(R.id.et_namelike)).setText("足球");
		s.findViewById(R.id.tv_search).performClick();
		settle();
		assertTrue(rows(s, R.id.lv_venuesOrder).contains("周六五人制足球"));
		((EditText) s.findViewById(R.id.et_namelike)).setText("冰球");
		s.findViewById(R.id.tv_search).performClick();
		settle();
		// A word with no match gives a toast rather than only an empty list.
		assertEquals("无相关搜索结果", toast());
	}

	@Test
	public void confirmedInfoIsSavedAndOpensPublishing() throws Exception {
		as("13900139000");
		MainActivity main = main(2);
		main.fragments.get(1).getView().findViewById(R.id.tv_fabu).performClick();
		CheckPersonInfortionActivity c = next(main);
		// The form is filled from the user's stored profile, here age 25.
		assertEquals("25", ((TextView) c.findViewById(R.id.text_age)).getText().toString());
		c.findViewById(R.id.image_nan).performClick();
		((TextView) c.findViewById(R.id.text_age)).setText("26");
		// the choice stays when the gallery comes back
		live.get(c).pause();
		c.findViewById(R.id.image_tx).performClick();
		// popview_button2 in the avatar popup starts the gallery, whose cancelled result below
		// carries no intent and no image.
		popup().getContentView().findViewById(R.id.popview_button2).performClick();
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		live.get(c).resume();
		settle();
		c.findViewById(R.id.text_tj).performClick();
		settle();
		// Submitting both starts the publishing screen and finishes this one, so back does not
		// return to the check.
		assertEquals(Fabu_yuezhanActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.isFinishing());
		// A fresh check screen shows 26, so the confirmed age reached the server rather than
		// staying in the old screen.
		CheckPersonInfortionActivity again = open(CheckPersonInfortionActivity.class, new Intent());
		assertEquals("26", ((TextView) again.findViewById(R.id.text_age)).getText().toString());
	}

	@Test
	public void withoutAnAvatarAsksToCompleteTheInfo() throws Exception {
		as("13900139000");
		// Emptying user_photo on the users row with user_id 2 before the screen opens makes its
		// profile load come back with no avatar.
		stub.Store.find("users", "user_id", "2").addProperty("user_photo", "");
		CheckPersonInfortionActivity c = open(CheckPersonInfortionActivity.class, new Intent());
		c.findViewById(R.id.text_tj).performClick();
		settle();
		assertEquals("请完善信息", toast());
		// Nothing is started, so a missing avatar blocks the way to publishing.
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	/**
	 * m counts from 0 as in DatePickerDialog: date(f, id, 2099, 5, 28) shows 2099-06-28, the date
	 * the posted row is checked for.
	 */
	static void date(Activity a, int id, int y, int m, int d) throws Exception {
		a.findViewById(id).performClick();
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(y, m, d);
		// Calling onClick with BUTTON_POSITIVE stands for pressing OK, so the screen's date-set
		// listener fills the field.
		dlg.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
	}

	static void time(Activity a, int id, int h, int min) throws Exception {
		a.findViewById(id).performClick();
		TimePickerDialog dlg = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateTime(h, min);
		// Same as date: the positive button fires the screen's time-set listener, and 19, 0 shows
		// as 19:00.
		dlg.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void publishWithABookedVenueShowsInMyChallengesAndOnTheTab() throws Exception {
		as("13800138000");
		Fabu_yuezhanActivity f = open(Fabu_yuezhanActivity.class, new Intent());
		((EditText) f.findViewById(R.id.text_edi_bt)).setText("周末羽毛球双打");
		f.findViewById(R.id.text_ydlx).performClick();
		pick("羽毛球");
		f.findViewById(R.id.text_dj).performClick();
		// The grade screen's btn confirms the choice it opens with, which comes back as "初级".
		forResult(f, (ToumingSelectGrade g) -> g.findViewById(R.id.btn).performClick());
		assertEquals("初级", ((TextView) f.findViewById(R.id.text_dj)).getText().toString());
		f.findViewById(R.id.text_yzcg).performClick();
		// The venue list offers only venues for the chosen sport, so the sport must be picked
		// first (publishChecksItsInput shows the toast otherwise).
		forResult(f, (QiWangChangdiActivity q) -> {
			tap(list(q, R.id.list_cg_name), "武侯羽毛球馆");
			q.findViewById(R.id.btn_qd).performClick();
		});
		assertEquals("武侯羽毛球馆", ((TextView) f.findViewById(R.id.text_yzcg)).getText().toString());
		((EditText) f.findViewById(R.id.text_yzfy)).setText("90");
		((EditText) f.findViewById(R.id.text_czrs)).setText("2");
		date(f, R.id.text_yy_date, 2099, 5, 28);
		time(f, R.id.text_yy_start, 19, 0);
		// image_AA sets how the fee is split, which the detail later shows as "AA制".
		f.findViewById(R.id.image_AA).performClick();
		f.findViewById(R.id.btn_fb).performClick();
		settle();
		// Publishing leads to the user's own challenge list rather than back.
		Intent i = shadowOf(f).getNextStartedActivity();
		assertEquals(DuiZhanActivity.class.getName(), i.getComponent().getClassName());
		DuiZhanActivity mine = open(DuiZhanActivity.class, i);
		// Fragment 0 of DuiZhanActivity holds the posted challenges.
		String posted = rows(mine.getSupportFragmentManager().getFragments().get(0).getView(), R.id.lv_venues);
		assertTrue(posted, posted.contains("周末羽毛球双打") && posted.contains("武侯区 武侯羽毛球馆") && posted.contains("2099-06-28 19:00"));
		// A second user checks that the new challenge appears on the public tab with its fee,
		// grade and kind.
		as("13900139000");
		YueZhanDetialActivity d = detailFromTab("周末羽毛球双打");
		String shown = shown(d);
		assertTrue(shown, shown.contains("AA制") && shown.contains("90") && shown.contains("初级") && shown.contains("多人"));
	}

	@Test
	public void publishChecksItsInput() throws Exception {
		as("13800138000");
		Fabu_yuezhanActivity f = open(Fabu_yuezhanActivity.class, new Intent());
		f.findViewById(R.id.btn_fb).performClick();
		// Each press stops at the first check that fails, so each fix below brings up the next
		// message: title, sport, venue, headcount, time, fee.
		assertEquals("请输入约战标题", toast());
		((EditText) f.findViewById(R.id.text_edi_bt)).setText("台球一局");
		f.findViewById(R.id.btn_fb).performClick();
		assertEquals("请选择运动类型", toast());
		f.findViewById(R.id.text_dj).performClick();
		// The grade and venue pickers both need a sport first and refuse with their own toasts.
		assertEquals("请先选择项目", toast());
		f.findViewById(R.id.text_yzcg).performClick();
		assertEquals("请先选择运动类型", toast());
		f.findViewById(R.id.text_ydlx).performClick();
		pick("台球");
		f.findViewById(R.id.btn_fb).performClick();
		assertEquals("请选择场馆", toast());
		// Removing the grades rows whose cate_id is 9 leaves the sport picked above without
		// grades, so the grade screen toasts and finishes itself.
		stub.Store.t("grades").removeIf(g -> stub.J.s(g, "cate_id").equals("9"));
		f.findViewById(R.id.text_dj).performClick();
		forResult(f, (ToumingSelectGrade g) -> {
			assertEquals("此项目暂无等级", toast());
			assertTrue(g.isFinishing());
		});
		// Choosing image_weiyue drops the venue check: the next press moves on to the headcount.
		f.findViewById(R.id.image_weiyue).performClick();
		f.findViewById(R.id.btn_fb).performClick();
		assertEquals("请输入参战人数", toast());
		((EditText) f.findViewById(R.id.text_czrs)).setText("1");
		f.findViewById(R.id.btn_fb).performClick();
		assertEquals("请选择时间", toast());
		// Switching back to image_yiyue brings the venue check back, so a venue is chosen before
		// the fee check can be reached.
		f.findViewById(R.id.image_yiyue).performClick();
		f.findViewById(R.id.text_ydlx).performClick();
		pick("羽毛球");
		f.findViewById(R.id.text_yzcg).performClick();
		forResult(f, (QiWangChangdiActivity q) -> {
			tap(list(q, R.id.list_cg_name), "武侯羽毛球馆");
			q.findViewById(R.id.btn_qd).performClick();
		});
		f.findViewById(R.id.btn_fb).performClick();
		assertEquals("请输入场地费用", toast());
	}

	@Test
	public void detailShowsTheChallengeAndItsResponders() throws Exception {
		as("13700137000");
		YueZhanDetialActivity d = detailFromTab("周六五人制足球");
		String s = shown(d);
		assertTrue(s, s.contains("约战详情") && s.contains("待接战") && s.contains("天府足球公园") && s.contains("2099-06-20 15:00") && s.contains("300")
				&& s.contains("中级") && s.contains("无对战人员"));
		String responders = rows(d, R.id.list_name);
		// Each responder row shows the responder's name and sex.
		assertTrue(responders, responders.contains("张伟") && responders.contains("男"));
		as("13900139000");
		YueZhanDetialActivity other = detailFromTab("羽毛球单打约战");
		assertTrue(shown(other).contains("我请客") && shown(other).contains("不限") && button(other).equals("立即应战"));
		// No responders gives an empty string, because rows strips blank lines.
		assertEquals("", rows(other, R.id.list_name));
	}

	/** user responds to the challenge titled title through its detail; returns the detail. */
	static YueZhanDetialActivity respond(String phone, String title) throws Exception {
		as(phone);
		YueZhanDetialActivity d = detailFromTab(title);
		// respond fails fast when the detail offers anything other than "立即应战".
		assertEquals("立即应战", button(d));
		bottom(d, true);
		return d;
	}

	@Test
	public void respondThenWithdraw() throws Exception {
		YueZhanDetialActivity d = respond("13900139000", "羽毛球单打约战");
		assertEquals("取消应战", button(d));
		assertTrue(rows(d, R.id.list_name).contains("李娜"));
		bottom(d, true);
		assertEquals("立即应战", button(d));
		assertEquals("", rows(d, R.id.list_name));
		respond("13700137000", "羽毛球单打约战");
		as("13800138000");
		// Challenge 2 is opened as the initiator, user 13800138000, to read the responder list
		// from that side.
		YueZhanDetialActivity mine = detail("2", true);
		String list = rows(mine, R.id.list_name);
		// Only the user still responding is listed; the one who withdrew is gone.
		assertTrue(list.contains("王强") && !list.contains("李娜"));
	}

	@Test
	public void acceptFillsTheChallengeThenRefuseAndFull() throws Exception {
		respond("13900139000", "羽毛球单打约战");
		respond("13700137000", "羽毛球单打约战");
		as("13800138000");
		YueZhanDetialActivity d = detail("2", true);
		ListView lv = list(d, R.id.list_name);
		// Accepting the first responder fills this challenge, so the result reads "约战成功" and the
		// next accept is refused with "人数已满".
		rowAction(lv, "李娜", R.id.text_list_agree);
		assertEquals("约战成功", ((TextView) d.findViewById(R.id.text_race_result)).getText().toString());
		rowAction(lv, "王强", R.id.text_list_agree);
		assertEquals("人数已满", toast());
		rowAction(lv, "王强", R.id.text_list_refuse);
		View wang = row(lv, "王强");
		// row rebuilds the view from the adapter, so it reflects the refused state: agree hidden,
		// result image shown.
		assertEquals(View.GONE, wang.findViewById(R.id.text_list_agree).getVisibility());
		assertEquals(View.VISIBLE, wang.findViewById(R.id.image_list_result).getVisibility());
	}

	static void rowAction(ListView lv, String text, int id) throws Exception {
		// The row view comes from the adapter with live listeners, so clicking a child by id works
		// although the row is not attached to the list.
		row(lv, text).findViewById(id).performClick();
		settle();
	}

	@Test
	public void theInitiatorChoosesABookedVenueForAnUnbookedChallenge() throws Exception {
		as("13800138000");
		YueZhanDetialActivity d = detail("2", true);
		// For a challenge without a booked venue, the initiator's bottom button offers to choose
		// one.
		assertEquals("选择场馆", button(d));
		bottom(d, false);
		forResult(d, (QiWangChangdiActivity q) -> {
			String venues = rows(q, R.id.list_cg_name);
			// Only venues for the challenge's sport are offered.
			assertTrue(venues.contains("武侯羽毛球馆") && !venues.contains("天府足球公园"));
			tap(list(q, R.id.list_cg_name), "武侯羽毛球馆");
			q.findViewById(R.id.btn_qd).performClick();
		});
		assertEquals("武侯羽毛球馆", ((TextView) d.findViewById(R.id.text_match_cg)).getText().toString());
		// Once a venue is chosen the bottom button is hidden, so it can be chosen only once.
		assertEquals(View.GONE, d.findViewById(R.id.lay_btn_last).getVisibility());
	}

	@Test
	public void anAcceptedResponderPhonesTheInitiator() throws Exception {
		as("13700137000");
		YueZhanDetialActivity poster = detail("1", true);
		// The initiator of challenge 1 accepts the responder first; only then does the responder's
		// button read "联系约战者".
		rowAction(list(poster, R.id.list_name), "张伟", R.id.text_list_agree);
		as("13800138000");
		YueZhanDetialActivity d = detail("1", false);
		assertEquals("联系约战者", button(d));
		bottom(d, false);
		TextView phone = (TextView) popup().getContentView().findViewById(R.id.text_phone);
		assertEquals("13700137000", phone.getText().toString());
		// Tapping the phone starts ACTION_CALL with a tel: URI built from the shown number.
		phone.performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700137000", call.getData().toString());
	}

	@Test
	public void submitAResultThenViewIt() throws Exception {
		as("13800138000");
		// Challenge 3 is opened by a participant who has not filled in a result yet.
		YueZhanDetialActivity d = detail("3", false);
		assertEquals("填写约战成果", button(d));
		bottom(d, false);
		SubmitResultActivity s = next(d);
		assertTrue(until(() -> list(s, R.id.list_others).getAdapter() != null));
		String others = rows(s, R.id.list_others);
		assertTrue(others, others.contains("李娜") && others.contains("未填"));
		s.findViewById(R.id.text_tjzg).performClick();
		assertEquals("请选择战果", toast());
		// image_yuezhan_1 picks the result that the view later shows as "赢"; image_yuezhan_3 below
		// gives "平".
		s.findViewById(R.id.image_yuezhan_1).performClick();
		s.findViewById(R.id.text_tjzg).performClick();
		settle();
		assertTrue(s.isFinishing());
		YueZhanDetialActivity again = detail("3", false);
		assertEquals("查看约战成果", button(again));
		bottom(again, false);
		SubmitResultActivity view = next(again);
		// In view mode the entry part lay_1 is hidden.
		assertEquals(View.GONE, view.findViewById(R.id.lay_1).getVisibility());
		assertTrue(rows(view, R.id.list_others).contains("赢"));
		as("13900139000");
		// Isfillresult "0" opens the entry form directly and "1" opens the view, without going
		// through the detail.
		SubmitResultActivity poster = open(SubmitResultActivity.class, new Intent().putExtra("yzid", "3").putExtra("Isfillresult", "0"));
		poster.findViewById(R.id.image_yuezhan_3).performClick();
		poster.findViewById(R.id.text_tjzg).performClick();
		settle();
		assertTrue(poster.isFinishing());
		assertTrue(rows(open(SubmitResultActivity.class, new Intent().putExtra("yzid", "3").putExtra("Isfillresult", "1")), R.id.list_others).contains("平"));
	}

	@Test
	public void myPostedAndAnsweredChallenges() throws Exception {
		as("13800138000");
		MainActivity main = main(5);
		main.fragments.get(4).getView().findViewById(R.id.ll_wddz).performClick();
		DuiZhanActivity dz = next(main);
		View posted = dz.getSupportFragmentManager().getFragments().get(0).getView();
		String mine = rows(posted, R.id.lv_venues);
		// The posted list holds only this user's challenges, each with its state.
		assertTrue(mine, mine.contains("羽毛球单打约战") && mine.contains("待接战") && !mine.contains("周六五人制足球"));
		((RadioButton) dz.findViewById(R.id.rb_2)).performClick();
		settle();
		DuiZhanFragment answered = (DuiZhanFragment) dz.getSupportFragmentManager().getFragments().get(1);
		String ans = rows(answered.getView(), R.id.lv_venues);
		assertTrue(ans, ans.contains("周六五人制足球") && ans.contains("应战中") && ans.contains("网球双打找搭档") && ans.contains("应战完成"));
		tap(list(answered.getView(), R.id.lv_venues), "网球双打找搭档");
		YueZhanDetialActivity d = ready(next(dz));
		assertTrue(shown(d).contains("网球双打找搭档"));
	}

	@Test
	public void statisticsCountTheSubmittedResults() throws Exception {
		as("13800138000");
		MainActivity main = main(5);
		main.fragments.get(4).getView().findViewById(R.id.ll_yztj).performClick();
		PieActivity pie = next(main);
		String s = shown(pie);
		// The pie shows the totals the server returns for this user: 10 matches, 6 won, 3 lost, 1
		// drawn.
		assertTrue(s, s.contains("战：10场") && s.contains("胜：6场") && s.contains("负：3场") && s.contains("平：1场"));
		SubmitResultActivity r = open(SubmitResultActivity.class, new Intent().putExtra("yzid", "3").putExtra("Isfillresult", "0"));
		// One more result for challenge 3 with image_yuezhan_2 adds a loss: matches 10 → 11,
		// losses 3 → 4.
		r.findViewById(R.id.image_yuezhan_2).performClick();
		r.findViewById(R.id.text_tjzg).performClick();
		settle();
		// A new main screen is opened so that the statistics are fetched again rather than shown
		// from before.
		main = main(5);
		main.fragments.get(4).getView().findViewById(R.id.ll_yztj).performClick();
		s = shown((Activity) next(main));
		assertTrue(s, s.contains("战：11场") && s.contains("负：4场"));
	}
}
