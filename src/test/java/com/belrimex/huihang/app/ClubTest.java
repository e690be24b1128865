/*
 * Drives the club, follow, grade and message screens in Robolectric the way a logged-in user
 * would. Each test starts at StartActivity and usually reaches its screen through fromMe, which
 * taps a row on the Me tab. Screens started by a click are taken up with next(...). Work that a
 * tap sets going is waited out with settle() or until(...) before anything is asserted. Assertions
 * depend on the data seeded in stub.Store for the three phones. back() pauses and resumes a list
 * screen's controller so the list reloads after a child screen finishes.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrimex.gundong.PickerView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Clubs, people and grades, and messages: each from the app's start. */
public class ClubTest extends AppTest {
	/**
	 * Login phones, always used with password "123456". The assertions show ZHANG as 张伟, founder
	 * of 蓉城飞鹰足球队; LI as 李娜, whose identity info is incomplete; and WANG as 王强, founder of 青羊篮球俱乐部
	 * and 武侯乒乓球社 and a member of ZHANG's club.
	 */
	static final String ZHANG = "13800138000", LI = "13900139000", WANG = "13700137000";

	@Test
	public void myClubsListWhatIFoundedAndJoined() throws Exception {
		// Tab 0 of the club list holds the clubs the user founded and tab 1 the clubs he joined.
		// rows() joins each row's shown text with a newline.
		MyClubActivity clubs = fromMe(WANG, R.id.ll_wdjlb);
		assertEquals("青羊篮球俱乐部\n武侯乒乓球社\n", rows(clubs, R.id.lv_club));
		tab(clubs, 1);
		assertEquals("蓉城飞鹰足球队\n", rows(clubs, R.id.lv_club));
		// ZHANG lands on tab 0 and sees only the one club he founded.
		clubs = fromMe(ZHANG, R.id.ll_wdjlb);
		assertEquals("蓉城飞鹰足球队\n", rows(clubs, R.id.lv_club));
	}

	@Test
	public void anUnverifiedUserIsSentToCompleteHisInfoBeforeCreating() throws Exception {
		MyClubActivity clubs = fromMe(LI, R.id.ll_wdjlb);
		// The create button is gated on verified info, so for LI it opens a prompt dialog instead
		// of CreateClubActivity.
		clubs.findViewById(R.id.titlebar_right).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(shown(d.getWindow().getDecorView()).contains("您的身份信息尚未完善"));
		d.findViewById(R.id.ok).performClick();
		// Only the intent that was started is checked; BindMyInfoActivity itself is never built.
		assertEquals(BindMyInfoActivity.class.getName(), shadowOf(clubs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchFindsClubsByNameOrSport() throws Exception {
		ClubSearchActivity search = next(fromMe(ZHANG, R.id.ll_wdjlb), R.id.titlebar_search);
		find(search, "篮球");
		View row = row(list(search, R.id.lv_club), 0);
		// Each search row also shows its apply or joined label, so the regex strips those lines
		// and leaves only the club names to compare.
		assertEquals("青羊篮球俱乐部\n", rows(search, R.id.lv_club).replaceAll("(申请加入|已加入)\n", ""));
		// ZHANG is not in the basketball club, so its row offers the apply button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_apply).getVisibility());
		find(search, "足球");
		// ZHANG founded the football club, so its row hides the apply button.
		assertEquals(View.GONE, row(list(search, R.id.lv_club), 0).findViewById(R.id.tv_apply).getVisibility());
		row(list(search, R.id.lv_club), 0).performClick();
		ClubDetailsActivity detail = next(search);
		assertTrue(shown(detail).contains("蓉城飞鹰足球队"));
	}

	@Test
	public void searchChecksItsKeyword() throws Exception {
		ClubSearchActivity search = next(fromMe(LI, R.id.ll_wdjlb), R.id.titlebar_search);
		// An empty keyword is checked both on the search icon and on the keyboard's search action,
		// and each path has its own toast text.
		search.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入搜索词汇", toast());
		View et = search.findViewById(R.id.et_keyword);
		et.requestFocus();
		shadowOf(search).setCurrentFocus(et); // Robolectric keeps the activity's focus apart
		((EditText) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The keyboard path is only reached when the field holds focus, which is why focus was set
		// on both the view and the shadow activity above.
		assertEquals("请输入搜索关键字", toast());
		// A keyword that matches no club gives a toast instead of an empty list.
		find(search, "高尔夫");
		assertEquals("无相关搜索结果", toast());
	}

	@Test
	public void aVerifiedUserCreatesAClubWithItsLogo() throws Exception {
		MyClubActivity clubs = fromMe(ZHANG, R.id.ll_wdjlb);
		CreateClubActivity create = next(clubs, R.id.titlebar_right);
		// The arguments are name, sport, member count, city and intro.
		fill(create, "锦江羽毛球会", "羽毛球", "12", "成都市", "周三晚上打球");
		// The logo must be uploaded before tapping create, because its absence is the last thing
		// the form checks.
		logo(create);
		create.findViewById(R.id.tv_create).performClick();
		// Creation is asynchronous, and the screen finishes itself only once it succeeds.
		assertTrue(until(create::isFinishing));
		// Resuming the list makes it fetch again, so the new club appears after ZHANG's existing
		// one.
		back(clubs);
		settle();
		assertEquals("蓉城飞鹰足球队\n锦江羽毛球会\n", rows(clubs, R.id.lv_club));
		row(list(clubs, R.id.lv_club), 1).performClick();
		ClubDetailsActivity detail = next(clubs);
		assertTrue(shown(detail).contains("锦江羽毛球会\n创始人：张伟\n"));
		// A new club counts only its founder, so the total reads 1人.
		assertTrue(shown(detail).contains("周三晚上打球\n1人\n"));
	}

	@Test
	public void createChecksEachField() throws Exception {
		CreateClubActivity create = next(fromMe(ZHANG, R.id.ll_wdjlb), R.id.titlebar_right);
		// says[i] is the toast expected for inputs[i]. Each input row fills one more field than
		// the row before, so the toast names the first field still missing or wrong. Row 3, for
		// example, gives "十" as the count, which is not digits, so the toast is 请输入正确数字.
		String[] says = { "请输入正确名称", "请选择类别", "请输入人数", "请输入正确数字", "请选择城市", "请输入简介", "请上传俱乐部头像" };
		String[][] inputs = { { "", null, "", null, "" }, { "球会", null, "", null, "" }, { "球会", "网球", "", null, "" }, { "球会", "网球", "十", null, "" },
				{ "球会", "网球", "10", null, "" }, { "球会", "网球", "10", "重庆市", "" }, { "球会", "网球", "10", "重庆市", "简介" } };
		// The same screen is refilled on every pass. A null sport or city leaves whatever was
		// picked on an earlier pass.
		for (int i = 0; i < says.length; i++) {
			fill(create, inputs[i][0], inputs[i][1], inputs[i][2], inputs[i][3], inputs[i][4]);
			create.findViewById(R.id.tv_create).performClick();
			// The last row fills every field, but no logo was uploaded, so the final toast asks
			// for the logo.
			assertEquals(says[i], toast());
		}
	}

	/** The server's own check (code 02) behind MyClubActivity's gate, which no path from the start passes unverified. */
	@Test
	public void theServerAsksAnUnverifiedFounderToCompleteHisInfo() throws Exception {
		// LI is logged in without going through the app's start, and CreateClubActivity is opened
		// directly.
		login(LI, "123456");
		CreateClubActivity create = open(CreateClubActivity.class, new Intent());
		fill(create, "游泳队", "游泳", "8", "成都市", "一起游泳");
		logo(create);
		create.findViewById(R.id.tv_create).performClick();
		// The dialog only appears after the server replies, so the test waits for a dialog whose
		// text offers 去完善.
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去完善")));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(BindMyInfoActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aClubsDetailsShowItsFounderMembersAndButtons() throws Exception {
		// In WANG's joined tab, row 0 is ZHANG's football club.
		MyClubActivity clubs = fromMe(WANG, R.id.ll_wdjlb);
		tab(clubs, 1);
		row(list(clubs, R.id.lv_club), 0).performClick();
		ClubDetailsActivity detail = next(clubs);
		// The detail header lists founder, phone and WeChat id in that order, then the intro and
		// the member count.
		assertTrue(shown(detail).contains("蓉城飞鹰足球队\n创始人：张伟\n电话：13800138000\n微信号：rcfy2025\n"));
		assertTrue(shown(detail).contains("每周六下午天府足球公园训练，欢迎加入。\n2人\n"));
		// A member who is not the founder can leave but cannot apply.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_exit).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_apply).getVisibility());
		// The same list screen is switched back to tab 0. Row 1 there is WANG's own 武侯乒乓球社.
		tab(clubs, 0);
		row(list(clubs, R.id.lv_club), 1).performClick();
		detail = next(clubs);
		assertTrue(shown(detail).contains("武侯乒乓球社\n创始人：王强\n"));
		// The founder's own club shows neither leave nor apply.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_exit).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_apply).getVisibility());
	}

	@Test
	public void applyingWaitsForTheFoundersReview() throws Exception {
		ClubSearchActivity search = next(fromMe(LI, R.id.ll_wdjlb), R.id.titlebar_search);
		find(search, "篮球");
		// The first apply is made from the search row's button, the second from the club's detail
		// page.
		row(list(search, R.id.lv_club), 0).findViewById(R.id.tv_apply).performClick();
		assertTrue(toast("申请成功，等待审核"));
		find(search, "乒乓");
		row(list(search, R.id.lv_club), 0).performClick();
		ClubDetailsActivity detail = next(search);
		detail.findViewById(R.id.tv_apply).performClick();
		settle();
		assertEquals("申请成功，等待审核", toast());
		MyClubActivity founder = fromMe(WANG, R.id.ll_wdjlb);
		// Tab 2 lists applications to the clubs the user founded. WANG founded both clubs, so both
		// of LI's applications reach him.
		tab(founder, 2);
		// Each application row carries agree and refuse labels, which the regex strips.
		assertEquals("李娜\n申请加入：青羊篮球俱乐部\n李娜\n申请加入：武侯乒乓球社\n", rows(founder, R.id.lv_club).replaceAll("(同意|拒绝)\n", ""));
	}

	@Test
	public void leavingAClubRemovesItFromMyList() throws Exception {
		MyClubActivity clubs = fromMe(WANG, R.id.ll_wdjlb);
		tab(clubs, 1);
		row(list(clubs, R.id.lv_club), 0).performClick();
		ClubDetailsActivity detail = next(clubs);
		detail.findViewById(R.id.tv_exit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(shown(d.getWindow().getDecorView()).contains("确定退出俱乐部？"));
		// tv_sure confirms the dialog, and the detail screen finishes once the leave succeeds.
		d.findViewById(R.id.tv_sure).performClick();
		assertTrue(until(detail::isFinishing));
		back(clubs);
		// WANG was in only one club, so his joined tab is now empty.
		assertEquals("", rows(clubs, R.id.lv_club));
		clubs = fromMe(ZHANG, R.id.ll_wdjlb);
		row(list(clubs, R.id.lv_club), 0).performClick();
		// ZHANG's club drops from two members to one.
		assertTrue(shown(next(clubs)).contains("\n1人\n"));
	}

	@Test
	public void aClubsMembersOpenTheirPages() throws Exception {
		MyClubActivity clubs = fromMe(ZHANG, R.id.ll_wdjlb);
		row(list(clubs, R.id.lv_club), 0).performClick();
		// The detail screen opens first, and tapping its tv_touming opens the member grid.
		ClubMembersActivity members = next(next(clubs), R.id.tv_touming);
		AdapterView<?> grid = (AdapterView<?>) members.findViewById(R.id.gv_clubmembers);
		assertEquals("张伟\n王强\n", rows(grid));
		// Grid position 1 is 王强, the second member, after the founder 张伟.
		grid.performItemClick(null, 1, 0);
		TAHomePageActivity ta = next(members);
		assertTrue(shown(ta).contains("王强\n年龄：31\n"));
	}

	@Test
	public void theFounderAgreesOrRefusesAnApplication() throws Exception {
		MyClubActivity founder = fromMe(ZHANG, R.id.ll_wdjlb);
		tab(founder, 2);
		// ZHANG's tab 2 starts with LI's seeded application.
		View row = row(list(founder, R.id.lv_club), 0);
		assertTrue(shown(row).contains("李娜\n申请加入：蓉城飞鹰足球队\n"));
		// Tapping the applicant's head opens that user's page.
		row.findViewById(R.id.iv_clubhead).performClick();
		assertTrue(shown(next(founder)).contains("李娜\n"));
		// Agreeing removes the application and adds LI to the club, as her joined tab shows below.
		row.findViewById(R.id.tv_agree).performClick();
		settle();
		assertEquals("", rows(founder, R.id.lv_club));
		MyClubActivity li = fromMe(LI, R.id.ll_wdjlb);
		tab(li, 1);
		assertEquals("蓉城飞鹰足球队\n", rows(li, R.id.lv_club));
		// 李娜 applies to 王强's club, which he refuses
		ClubSearchActivity search = next(li, R.id.titlebar_search);
		find(search, "篮球");
		row(list(search, R.id.lv_club), 0).findViewById(R.id.tv_apply).performClick();
		settle();
		founder = fromMe(WANG, R.id.ll_wdjlb);
		tab(founder, 2);
		// WANG refuses LI's new application to his basketball club.
		row(list(founder, R.id.lv_club), 0).findViewById(R.id.tv_refuse).performClick();
		settle();
		assertEquals("", rows(founder, R.id.lv_club));
		MCActivity mc = fromMe(LI, R.id.ll_xxzx);
		// A refusal leaves a message in the applicant's message center naming the club.
		assertTrue(rows(mc, R.id.lv_message).contains("你加入俱乐部“青羊篮球俱乐部”的申请未通过。"));
	}

	@Test
	public void followAndUnfollowFromAUsersPage() throws Exception {
		MyClubActivity clubs = fromMe(ZHANG, R.id.ll_wdjlb);
		row(list(clubs, R.id.lv_club), 0).performClick();
		ClubMembersActivity members = next(next(clubs), R.id.tv_touming);
		AdapterView<?> grid = (AdapterView<?>) members.findViewById(R.id.gv_clubmembers);
		grid.performItemClick(null, 1, 0);
		TAHomePageActivity wang = next(members);
		TextView care = (TextView) wang.findViewById(R.id.tv_guanzu);
		// ZHANG already follows 王强, so the button starts as 取消关注.
		assertEquals("取消关注", care.getText().toString());
		assertTrue(shown(wang).contains("篮球\n高级\n"));
		care.performClick();
		// The label flips only after the server answers, so the test waits for it.
		assertTrue(until(() -> care.getText().toString().equals("添加关注")));
		// Position 0 is ZHANG himself, and his own page hides the follow button.
		grid.performItemClick(null, 0, 0);
		TAHomePageActivity me = next(members);
		assertEquals(View.GONE, me.findViewById(R.id.tv_guanzu).getVisibility());
		// Back on ZHANG's club list, tab 2 still holds LI's seeded application, whose head opens
		// her page.
		tab(clubs, 2);
		row(list(clubs, R.id.lv_club), 0).findViewById(R.id.iv_clubhead).performClick();
		TAHomePageActivity li = next(clubs);
		TextView care2 = (TextView) li.findViewById(R.id.tv_guanzu);
		assertEquals("添加关注", care2.getText().toString());
		care2.performClick();
		assertTrue(until(() -> care2.getText().toString().equals("取消关注")));
		// The newly followed user heads the follow list, whose row shows name and then age.
		assertTrue(rows(fromMe(ZHANG, R.id.ll_wdgz), R.id.lv_venues).startsWith("李娜\n25岁\n"));
	}

	@Test
	public void unfollowFromTheUsersIFollow() throws Exception {
		MyAttentionActivity mine = fromMe(ZHANG, R.id.ll_wdgz);
		View row = row(list(mine, R.id.lv_venues), 0);
		assertTrue(shown(row).contains("王强"));
		// Unfollowing from the list asks for confirmation in a dialog first.
		row.findViewById(R.id.tv_cancel).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(shown(d.getWindow().getDecorView()).contains("确定取消关注？"));
		d.findViewById(R.id.tv_sure).performClick();
		settle();
		// ZHANG followed only 王强, so the list is left empty.
		assertEquals(0, list(mine, R.id.lv_venues).getAdapter().getCount());
		// The row view taken before the removal still opens 王强's page, which now offers 添加关注.
		row.findViewById(R.id.iv_head).performClick();
		TAHomePageActivity wang = next(mine);
		assertEquals("添加关注", ((TextView) wang.findViewById(R.id.tv_guanzu)).getText().toString());
	}

	@Test
	public void editAGradeAndAddASport() throws Exception {
		MyGradeActivity grades = fromMe(ZHANG, R.id.ll_wddj);
		// Each grade row shows the sport, then its level.
		assertEquals("足球\n中级\n羽毛球\n高级\n", rows(grades, R.id.list_mygrade));
		MyGradeEditActivity edit = next(grades, R.id.titlebar_right);
		ListView lv = list(edit, R.id.list_mygrade_edi);
		// The item click is given a real row view from the adapter, since the handler may read
		// from the view it is given.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		ToumingSelectGrade pick = next(edit);
		// The picker's title is the chosen row's sport with 等级 appended.
		assertEquals("足球等级", ((TextView) pick.findViewById(R.id.text_gradetital)).getText().toString());
		choose(pick, "专业");
		// Choosing a level shows that level's description below the picker.
		assertEquals("专业队或等级运动员", ((TextView) pick.findViewById(R.id.text_detial)).getText().toString());
		give(edit, pick);
		// Edit rows end with a ">" line, which is dropped before comparing.
		assertEquals("足球\n专业\n羽毛球\n高级\n", rows(lv).replace(">\n", ""));
		AddProjectActivity add = next(edit, R.id.lay_add);
		// A project must be picked before the grade selector will open.
		project(add, "网球");
		pick = next(add, R.id.lay_selectgrade);
		choose(pick, "中级");
		give(add, pick);
		assertEquals("中级", ((TextView) add.findViewById(R.id.text_dj)).getText().toString());
		add.findViewById(R.id.text_btn).performClick();
		// Adding finishes the screen once the server accepts.
		assertTrue(until(add::isFinishing));
		assertEquals("添加成功", toast());
		back(grades);
		settle();
		// The new sport is listed after the existing ones.
		assertEquals("足球\n专业\n羽毛球\n高级\n网球\n中级\n", rows(grades, R.id.list_mygrade));
	}

	@Test
	public void addingASportChecksProjectAndGrade() throws Exception {
		MyGradeEditActivity edit = next(fromMe(LI, R.id.ll_wddj), R.id.titlebar_right);
		AddProjectActivity add = next(edit, R.id.lay_add);
		// Opening the grade selector with no project gives 请选择项目.
		add.findViewById(R.id.lay_selectgrade).performClick();
		assertEquals("请选择项目", toast());
		add.findViewById(R.id.text_btn).performClick();
		assertEquals("请选择等级", toast());
		// another sport drops the grade picked for the first
		project(add, "网球");
		ToumingSelectGrade pick = next(add, R.id.lay_selectgrade);
		choose(pick, "中级");
		give(add, pick);
		project(add, "篮球");
		add.findViewById(R.id.text_btn).performClick();
		// After a second sport is chosen, submitting again is refused with no grade, so the screen
		// stays open.
		settle();
		assertEquals("请选择等级", toast());
		assertFalse(add.isFinishing());
		// This removes every grade with cate_id 9 from the stub's grades table. The assertions
		// below show that 台球, picked next, then has no grades.
		stub.Store.t("grades").removeIf(g -> stub.J.s(g, "cate_id").equals("9"));
		project(add, "台球");
		pick = next(add, R.id.lay_selectgrade);
		// With no grades, the picker toasts and finishes itself right away.
		assertEquals("此项目暂无等级", toast());
		assertTrue(pick.isFinishing());
	}

	@Test
	public void readAndDeleteMessages() throws Exception {
		MCActivity mc = fromMe(ZHANG, R.id.ll_xxzx);
		assertEquals("俱乐部申请\n李娜申请加入你的俱乐部“蓉城飞鹰足球队”，请及时处理。\n系统维护通知\n本周日凌晨2点至4点系统维护，期间暂停预约服务。\n欢迎使用\n",
				rows(mc, R.id.lv_message).replaceAll("删除\n", "").replaceAll("(?s)欢迎使用\n.*", "欢迎使用\n"));
		// Row 1 is the maintenance notice, and tapping its content opens the full message.
		row(list(mc, R.id.lv_message), 1).findViewById(R.id.ll_content).performClick();
		MessageDetailActivity detail = next(mc);
		assertTrue(shown(detail).contains("系统维护通知\n本周日凌晨2点至4点系统维护，期间暂停预约服务。"));
		// Row 0 is the club application message.
		row(list(mc, R.id.lv_message), 0).findViewById(R.id.ll_del).performClick();
		settle();
		assertFalse(rows(mc, R.id.lv_message).contains("俱乐部申请"));
		// A fresh visit shows the delete is kept by the server, not only by the open list.
		assertFalse(rows(fromMe(ZHANG, R.id.ll_xxzx), R.id.lv_message).contains("俱乐部申请"));
		tab(mc, 1);
		View act = row(list(mc, R.id.lv_message), 0);
		assertTrue(shown(act).contains("摄影大赛开始啦"));
		// Rows on the activity tab have no delete button.
		assertEquals(View.GONE, act.findViewById(R.id.ll_del).getVisibility());
		// LI deletes his own first message. ZHANG still sees the maintenance notice afterwards, so
		// one user's delete does not change another user's list.
		row(list(fromMe(LI, R.id.ll_xxzx), R.id.lv_message), 0).findViewById(R.id.ll_del).performClick();
		settle();
		assertTrue(rows(fromMe(ZHANG, R.id.ll_xxzx), R.id.lv_message).contains("系统维护通知"));
	}

	// ---- helpers

	/** Comes back to the screen after the one it opened has finished. */
	static void back(Activity a) throws Exception {
		// Pausing and then resuming the controller that live keeps for this activity runs onResume
		// again, which is where the list reloads.
		live.get(a).pause().resume();
		settle();
	}

	/** Logs in, starts the app, opens the Me tab and taps its row, as a user would. */
	@SuppressWarnings("unchecked")
	static <A extends Activity> A fromMe(String phone, int row) throws Exception {
		// The login is stored before StartActivity is built, so the app starts as that user.
		login(phone, "123456");
		Activity start = open(StartActivity.class, null);
		// The main looper's clock is moved on three seconds so the start screen's delayed step
		// runs and opens MainActivity.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = next(start);
		((RadioButton) main.findViewById(R.id.tab_rb_5)).performClick();
		// The Me tab fills the nickname from the profile response, and waiting for it means the
		// rows below are ready to tap.
		assertTrue(until(() -> main.findViewById(R.id.tv_nicheng) != null && ((TextView) main.findViewById(R.id.tv_nicheng)).getText().length() > 0));
		main.findViewById(row).performClick();
		// The cast is unchecked. A caller that names the wrong screen type fails with
		// ClassCastException where the result is assigned.
		return (A) next(main);
	}

	/** Clicks the view and opens what it started. */
	static <A extends Activity> A next(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return next(a);
	}

	static void tab(Activity a, int i) throws Exception {
		// i is the child index inside the screen's RadioGroup R.id.rg, so 0 is the first tab.
		android.widget.RadioGroup rg = (android.widget.RadioGroup) a.findViewById(R.id.rg);
		((RadioButton) rg.getChildAt(i)).performClick();
		settle();
	}

	static void find(ClubSearchActivity s, String word) throws Exception {
		((EditText) s.findViewById(R.id.et_keyword)).setText(word);
		s.findViewById(R.id.iv_search).performClick();
		// The search runs asynchronously, so settle lets its results reach the list.
		settle();
	}

	/** Fills the create-club form; a null sport or city is left unchosen. */
	static void fill(CreateClubActivity c, String name, String sport, String num, String city, String intro) throws Exception {
		((EditText) c.findViewById(R.id.et_clubname)).setText(name);
		((EditText) c.findViewById(R.id.et_totalmembers)).setText(num);
		((EditText) c.findViewById(R.id.et_clubintro)).setText(intro);
		// Sport and city are chosen from popup lists through pick, while the three text fields are
		// set every time, even to "".
		if (sport != null) {
			c.findViewById(R.id.ll_clubtype).performClick();
			pick(sport);
		}
		if (city != null) {
			c.findViewById(R.id.ll_city).performClick();
			pick(city);
		}
	}

	/** The logo: gallery, then the crop screen writes the picture, then compress and upload. */
	static void logo(CreateClubActivity c) throws Exception {
		// Tapping the logo opens a popup whose button2 starts the image picker.
		c.findViewById(R.id.iv_clubhead).performClick();
		popup().getContentView().findViewById(R.id.button2).performClick();
		// A one-colour picture file stands for the gallery's choice.
		File pic = image("logo.png", 0xff3366cc);
		Intent pickIntent = shadowOf(c).getNextStartedActivity();
		// The picker's result carries the file's Uri, and the screen answers it by starting a crop
		// intent.
		shadowOf(c).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		Intent crop = shadowOf(c).getNextStartedActivity();
		// The crop intent names its output file in EXTRA_OUTPUT. No crop app runs here, so the
		// test writes the picture there itself, after creating the folder.
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		new File(out.getPath()).getParentFile().mkdirs();
		java.nio.file.Files.copy(pic.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Returning the crop result makes the screen read that file and upload it. url_ is set
		// only once the upload answers.
		shadowOf(c).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(until(() -> c.url_ != null));
	}

	/** Drags the grade picker, a row at a time, until the named grade is in the middle. */
	static void choose(ToumingSelectGrade pick, String grade) throws Exception {
		// The picker is assumed to show five rows, so one row is a fifth of its height, and each
		// drag starts at the middle.
		PickerView pv = (PickerView) pick.findViewById(R.id.second_pv);
		float row = pv.getHeight() / 5f, y = pv.getHeight() / 2f;
		int from = 0, to = 0;
		// from is the index of the grade shown now (gradename) and to the index of the target.
		// Either stays 0 when no name matches.
		for (int i = 0; i < pick.gread.size(); i++) {
			from = pick.gread.get(i).getGrade_name().equals(pick.gradename) ? i : from;
			to = pick.gread.get(i).getGrade_name().equals(grade) ? i : to;
		}
		pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		// Each step drags one row, as 0.6 then 0.4 of a row. Moving up selects the next grade and
		// moving down the previous. For example, from 1 to 3 there are two steps, and y ends two
		// rows above the middle.
		for (int i = from; i != to; i += to > from ? 1 : -1) {
			y += to > from ? -row * 0.6f : row * 0.6f;
			pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
			y += to > from ? -row * 0.4f : row * 0.4f;
			pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		// When from equals to, only a press and release are sent, which leaves the selection
		// unchanged.
		pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
	}

	/** Taps the picker's button and hands its result back to the screen that opened it. */
	static void give(Activity parent, ToumingSelectGrade pick) throws Exception {
		// btn stores the picker's result and finishes it. Robolectric does not pass that result
		// on, so it is handed to the parent here with the intent the picker was started with.
		pick.findViewById(R.id.btn).performClick();
		shadowOf(parent).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		settle();
	}

	/** Chooses a sport in the add-project popup. */
	static void project(AddProjectActivity add, String name) throws Exception {
		// lay_selectproject opens the sport popup, and pick taps the named sport in it.
		add.findViewById(R.id.lay_selectproject).performClick();
		pick(name);
	}
}
