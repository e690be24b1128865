/*
 * Robolectric tests that drive the app as a user would, from StartActivity through venues,
 * booking, paying and the user's own records. The static helpers chain into one path, main →
 * detail → orderPay → appointment → cell and pick → book, each clicking a view and taking the
 * activity it started, so every test rebuilds its screens from a fresh start rather than sharing
 * them. Assertions compare the visible texts with the served data, and some tests first change
 * that data or the position (stub.Store, system properties, WXAPIFactory). Bookings made earlier
 * in a test stay visible to its later walks, which is how held slots are checked.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrimex.huihang.app.wxapi.WXPayEntryActivity;
import com.belrimex.huihang.fragment.CDYYFragment;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Venues, booking, paying, and my bookings, vouchers, cards and coupons. */
public class VenueTest extends AppTest {

	// ---------------------------------------------- helpers

	/** The app from its start (a new process: on tab 1, also when the test started it before and left it on another tab). */
	static MainActivity main() throws Exception {
		// index2 is a static that outlives activities; zeroing it before opening is what lets a
		// second main() in one test, for instance after me() moved to tab 5, begin on tab 1 again.
		com.belrimex.application.BaseConstants.index2 = 0;
		Activity start = open(StartActivity.class, null);
		// Advances the main looper's clock by 3 seconds so StartActivity's delayed posts run and
		// it starts the next screen.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = next(start);
		ListView lv = list(main, R.id.lv_venuesOrder);
		// A ListView's adapter counts its header views too, so the wait lasts until at least one
		// venue row beyond the headers has arrived; main() does not assert on the result, so an
		// empty list does not fail here.
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		return main;
	}

	/** The texts of the visible views, with every row of the visible lists (not only those laid out). */
	static String all(View v) {
		// A GONE or INVISIBLE view adds nothing, and neither do its children, since the recursion
		// stops here.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof ListView) {
			return rows((ListView) v);
		}
		// Every TextView adds a line, even an empty one, so blank labels appear as bare newlines;
		// AppStart.texts skips those instead.
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		// A view that is not a ViewGroup fails the instanceof test at once and so loops zero
		// times.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			sb.append(all(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	static String all(Activity a) {
		return all(a.getWindow().getDecorView());
	}

	/** Tab1's venue row → VenuesDetailActivity. */
	static VenuesDetailActivity detail(String venue) throws Exception {
		MainActivity main = main();
		tap(list(main, R.id.lv_venuesOrder), venue);
		return next(main);
	}

	/** Detail → the sport's first date row → OrderPayActivity. */
	static OrderPayActivity orderPay(VenuesDetailActivity d, String sport) throws Exception {
		RadioGroup rg = (RadioGroup) d.findViewById(R.id.rg_cate);
		// the default sport's dates first, so that they can't arrive after the picked one's
		assertTrue(until(() -> d.findViewById(R.id.lv_gotoorder) != null));
		// Every button whose text equals sport is clicked; a sport the venue lacks clicks nothing
		// and leaves the default sport's dates in the list.
		for (int i = 0; i < rg.getChildCount(); i++) {
			if (((RadioButton) rg.getChildAt(i)).getText().equals(sport)) {
				rg.getChildAt(i).performClick();
			}
		}
		// Lets the picked sport's dates replace the default ones before row 0, the first date, is
		// clicked.
		settle();
		row((ListView) d.findViewById(R.id.lv_gotoorder), 0).performClick();
		return next(d);
	}

	static AppointmentActivity appointment(String venue, String sport) throws Exception {
		OrderPayActivity op = orderPay(detail(venue), sport);
		// ll_normal is the non-member path; the member tests click ll_vip instead.
		op.findViewById(R.id.ll_normal).performClick();
		return next(op);
	}

	/** The slot cell of time row r, space c, as AppromentDatadapter / AppromentGridview build it. */
	static View cell(AppointmentActivity a, int r, int c) {
		ListView lv = (ListView) a.findViewById(R.id.lv_course);
		GridView g = (GridView) row(lv, r).findViewById(R.id.lay_detial);
		// Asks the grid's adapter for a fresh view with no view to reuse, so the cell reflects
		// what the adapter holds at the time of the call rather than the view on screen.
		return g.getAdapter().getView(c, null, g);
	}

	/** Taps the cell and continues in its popup with the type the popup chose. */
	static void pick(View cell) throws Exception {
		pick(cell, 0);
	}

	/** Taps the cell, chooses the type (rb_all, rb_half, rb_one; 0 = as the popup chose) and continues. */
	static void pick(View cell, int type) throws Exception {
		// fl is the cell's tappable frame; the click opens the popup that popup() returns.
		cell.findViewById(R.id.fl).performClick();
		if (type != 0) {
			// type is a view id inside the popup, such as R.id.rb_half, not an index.
			popup().getContentView().findViewById(type).performClick();
		}
		popup().getContentView().findViewById(R.id.tv_continue).performClick();
		// Waits before the next pick or submit so that whatever continue set off has finished.
		settle();
	}

	static PayMoneyActivity book(String venue, String sport, int slots) throws Exception {
		AppointmentActivity a = appointment(venue, sport);
		// Picks the first slots spaces of time row 0: slots = 2 picks cells (0, 0) and (0, 1),
		// each with the type its popup chose, which at 天府足球公园 comes to ￥600.00.
		for (int c = 0; c < slots; c++) {
			pick(cell(a, 0, c));
		}
		a.findViewById(R.id.tv_submit).performClick();
		settle();
		return next(a);
	}

	static Activity me(int row) throws Exception {
		MainActivity main = main();
		((RadioButton) main.findViewById(R.id.tab_rb_5)).performClick();
		settle();
		// Tab 5 is fragments.get(4), counting from 0; row is the id of an entry in that fragment's
		// view, such as R.id.ll_wdyd for my bookings.
		main.fragments.get(4).getView().findViewById(row).performClick();
		return next(main);
	}

	// ---------------------------------------------- finding venues

	@Test
	public void nearbyVenuesAreListedByDistanceFromTheFix() throws Exception {
		// At the default fix of 30.6586, 104.0648 the billiard club is nearest, 1.4 km away.
		String near = rows(main(), R.id.lv_venuesOrder);
		assertTrue(near, near.startsWith("锦江台球俱乐部\n地址：锦江区春熙路20号\n支持运动：中式台球，斯诺克\n1.4km"));
		assertTrue(near.contains("足球") && near.contains("篮球"));
		// LocationClient reads these properties on every report, so the next main() gets a fix
		// placed right at the football park, which then leads at 0 m.
		System.setProperty("huihang.lat", "30.6521");
		System.setProperty("huihang.lng", "104.0812");
		near = rows(main(), R.id.lv_venuesOrder);
		assertTrue(near, near.startsWith("天府足球公园\n地址：锦江区东大街88号\n支持运动：五人制足球，十一人制足球\n0m"));
	}

	@Test
	public void noFixOrNoVenuesSaySo() throws Exception {
		Activity start = open(StartActivity.class, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The activity is built from StartActivity's intent directly, skipping main()'s wait for
		// rows, so the fix can be lost while the list still waits for it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		CDYYFragment tab = (CDYYFragment) main.fragments.get(0);
		// the fix is lost while the list waits for it
		assertTrue(until(() -> {
			// Each attempt delivers a null fix to the tab's listener; until repeats it until the
			// failure toast shows.
			tab.myListener.onReceiveLocation(null);
			return "定位失败".equals(toast());
		}));
		// With the sellers table emptied, main()'s wait for rows finds none; since it does not
		// assert, it returns and the toast reports no data.
		stub.Store.t("sellers").clear();
		main();
		assertEquals("无数据", toast());
	}

	@Test
	public void anAdvertWithALinkOpensIt() throws Exception {
		MainActivity main = main();
		AdapterView<?> ads = (AdapterView<?>) main.findViewById(R.id.gallery_ad);
		// Item 1's advert has a link, so clicking it opens WebViewActivity with the advert's title
		// as name.
		ads.performItemClick(null, 1, 1);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("新馆开业：武侯篮球公园", i.getStringExtra("name"));
		// Item 0 has no link, and no activity is started.
		ads.performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theAreaFilterAndTheSortOrder() throws Exception {
		MainActivity main = main();
		// Row 1 of the sports grid opens that sport's venue list.
		row((GridView) main.findViewById(R.id.gv_sports), 1).performClick();
		Activity v = next(main);
		until(() -> list(v, R.id.lv_venues).getAdapter() != null);
		// Nearest first by default, so 青羊体育馆 leads.
		assertTrue(rows(v, R.id.lv_venues).startsWith("青羊体育馆"));
		// 最新 brings 武侯篮球公园 to the top while 青羊体育馆 stays listed.
		choose(v, R.id.ll_nearby, "最新");
		String s = rows(v, R.id.lv_venues);
		assertTrue(s, s.startsWith("武侯篮球公园") && s.contains("青羊体育馆"));
		// A layout before the reply meets the emptied rows, which the list must have been told of
		v.findViewById(R.id.ll_area).performClick();
		press("青羊区");
		ListView lv = list(v, R.id.lv_venues);
		// ListView throws IllegalStateException on layout when its adapter's count changed without
		// a notification, so this layout fails the test if the emptied rows went unannounced.
		lv.layout(0, 0, 480, 800);
		settle();
		s = rows(v, R.id.lv_venues);
		assertTrue(s, s.contains("青羊体育馆") && !s.contains("武侯篮球公园"));
		// Undoing both the area and the sort brings back both venues, nearest first.
		choose(v, R.id.ll_area, "全部地区");
		choose(v, R.id.ll_nearby, "附近");
		s = rows(v, R.id.lv_venues);
		assertTrue(s, s.startsWith("青羊体育馆") && s.contains("武侯篮球公园"));
	}

	/** Opens the filter's popup and taps its entry. */
	static void choose(Activity a, int filter, String entry) throws Exception {
		a.findViewById(filter).performClick();
		pick(entry);
	}

	@Test
	public void searchFindsVenuesByKeyword() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.ll_search).performClick();
		Activity s = next(main);
		search(s, "网球");
		assertTrue(rows(s, R.id.lv_venuesOrder).contains("金牛网球中心"));
		search(s, "游泳");
		String r = rows(s, R.id.lv_venuesOrder);
		// A second search replaces the results rather than adding to them.
		assertTrue(r, r.contains("高新游泳馆") && !r.contains("金牛网球中心"));
	}

	@Test
	public void venueSearchChecks() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.ll_search).performClick();
		SearchActivity s = next(main);
		// A lone space counts as no keyword.
		search(s, " ");
		assertEquals("请输入搜索词汇", toast());
		search(s, "冰球");
		assertEquals("无相关搜索结果", toast());
		((EditText) s.findViewById(R.id.et_namelike)).setText("网球");
		s.findViewById(R.id.tv_search).performClick();
		s.myListener.onReceiveLocation(null);
		assertEquals("定位失败", toast());
	}

	static void search(Activity s, String word) throws Exception {
		((EditText) s.findViewById(R.id.et_namelike)).setText(word);
		s.findViewById(R.id.tv_search).performClick();
		// Lets posts delayed up to a second run before settle() waits for the answers.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
	}

	// ---------------------------------------------- booking and paying

	@Test
	public void venueDetailShowsTheSellerItsSportsAndDates() throws Exception {
		// a sport's venue list opens the detail without a login
		MainActivity main = main();
		row((GridView) main.findViewById(R.id.gv_sports), 1).performClick();
		Activity v = next(main);
		tap(list(v, R.id.lv_venues), "青羊体育馆");
		VenuesDetailActivity d = next(v);
		String s = shown(d);
		// The detail lists the seller's name, address and phone, then its sports in order.
		assertTrue(s, s.contains("青羊体育馆\n青羊区文化路12号\n028-80002222") && s.contains("全场篮球\n半场篮球\n乒乓球") && s.contains("1/3"));
		// Seven date rows for the default sport.
		assertEquals(7, ((ListView) d.findViewById(R.id.lv_gotoorder)).getAdapter().getCount());
		d.findViewById(R.id.ll_device).performClick();
		Activity svc = next(d);
		assertTrue(shown(svc).contains("场馆设施") && shown(svc).contains("更衣室"));
		// Once logged in, detail() reaches a venue from the main tab rather than from a sport's
		// list.
		login("13800138000", "123456");
		String other = shown(detail("金牛网球中心"));
		assertTrue(other, other.contains("金牛区交大路166号") && other.contains("室内网球\n室外网球"));
	}

	@Test
	public void pickSlotsAndBook() throws Exception {
		login("13900139000", "123456");
		AppointmentActivity a = appointment("天府足球公园", "五人制足球");
		// Row r is a time and column c a field: (0, 0) is 1号场 at 09:00-11:00 and (1, 2) is 3号场 at
		// 11:00-13:00, each ￥300.00 as a whole field, ￥600.00 together.
		pick(cell(a, 0, 0));
		pick(cell(a, 1, 2));
		String s = shown(a);
		assertTrue(s, s.contains("1号场  09:00-11:00  包场  ￥300.00\n3号场  11:00-13:00  包场  ￥300.00") && s.contains("合计：￥600.00"));
		a.findViewById(R.id.tv_submit).performClick();
		settle();
		PayMoneyActivity pay = next(a);
		s = shown(pay);
		assertTrue(s, s.contains("天府足球公园") && s.contains("五人制足球") && s.contains("￥600.00"));
		// the slots are now held: a new grid shows them closed, the others open
		AppointmentActivity again = appointment("天府足球公园", "五人制足球");
		// Gray is the closed colour: the two booked cells are closed in a new grid while (1, 1),
		// never picked, is not.
		assertEquals(gray, color(cell(again, 0, 0)));
		assertEquals(gray, color(cell(again, 1, 2)));
		assertNotEquals(gray, color(cell(again, 1, 1)));
		// The booking is recorded as ordered but unpaid, with its ￥600.00 total.
		s = rows(me(R.id.ll_wdyd), R.id.list_myappoint);
		assertTrue(s, s.contains("天府足球公园") && s.contains("下单成功(待支付)") && s.contains("600.00"));
	}

	/**
	 * Resolved once, when the class loads, from the app's own resources.
	 */
	static final int gray = RuntimeEnvironment.getApplication().getResources().getColor(R.color.gray_1);

	static int color(View cell) {
		// The cell's background must be a plain ColorDrawable, or the cast throws
		// ClassCastException.
		return ((android.graphics.drawable.ColorDrawable) cell.findViewById(R.id.text_bg).getBackground()).getColor();
	}

	@Test
	public void bookingChecks() throws Exception {
		login("13900139000", "123456");
		// 乒乓球 offers two types and chooses none; basketball chooses 全场 for a free slot
		AppointmentActivity t = appointment("青羊体育馆", "乒乓球");
		cell(t, 0, 0).findViewById(R.id.fl).performClick();
		// Continuing without a type is refused with 请选择类型.
		popup().getContentView().findViewById(R.id.tv_continue).performClick();
		assertEquals("请选择类型", toast());
		AppointmentActivity a = appointment("青羊体育馆", "全场篮球");
		// The popup's own choice here is 全场, and rows 1 to 3 add half courts: 500 = 200 + 3 × 100,
		// with a half court at ￥100 as aHalfCourtBesideAFewSingles shows.
		pick(cell(a, 0, 0));
		for (int r = 1; r < 4; r++) {
			pick(cell(a, r, 0), R.id.rb_half);
		}
		assertTrue(shown(a), shown(a).contains("合计：￥500.00"));
		// Four picks are the limit; tapping a fifth cell shows 一次最多预约4单.
		cell(a, 4, 0).findViewById(R.id.fl).performClick();
		assertEquals("一次最多预约4单", toast());
		// a slot seen open here is booked from another screen meanwhile: this one then hears it is taken
		AppointmentActivity stale = appointment("青羊体育馆", "全场篮球");
		// The cell view is taken while the slot is still open, before the other grid books it.
		View open = cell(stale, 5, 1);
		AppointmentActivity other = appointment("青羊体育馆", "全场篮球");
		pick(cell(other, 5, 1), R.id.rb_all);
		other.findViewById(R.id.tv_submit).performClick();
		settle();
		assertTrue(next(other) instanceof PayMoneyActivity);
		// The stale cell's popup gets the taken hint, and popup() still returns it after continue.
		pick(open, R.id.rb_half);
		TextView hint = (TextView) popup().getContentView().findViewById(R.id.tv_hint);
		assertEquals("提示：该场次已被预订，请选择其他场次", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	@Test
	public void aHalfCourtBesideAFewSingles() throws Exception {
		login("13900139000", "123456");
		AppointmentActivity a = appointment("青羊体育馆", "全场篮球");
		// A single place (rb_one) on (0, 0) is booked and submitted.
		pick(cell(a, 0, 0), R.id.rb_one);
		a.findViewById(R.id.tv_submit).performClick();
		settle();
		assertTrue(next(a) instanceof PayMoneyActivity);
		// one single of 20 places leaves room for a half court, which the grid offers
		AppointmentActivity b = appointment("青羊体育馆", "全场篮球");
		pick(cell(b, 0, 0));
		// With one place taken, the grid offers (0, 0) as a half court for ￥100.00.
		assertTrue(shown(b), shown(b).contains("合计：￥100.00"));
		b.findViewById(R.id.tv_submit).performClick();
		settle();
		assertTrue(next(b) instanceof PayMoneyActivity);
	}

	@Test
	public void memberBooksAtVipPriceWithNothingToPay() throws Exception {
		login("13800138000", "123456");
		OrderPayActivity op = orderPay(detail("天府足球公园"), "五人制足球");
		// ll_vip is the member path.
		op.findViewById(R.id.ll_vip).performClick();
		settle();
		AppointmentActivity a = next(op);
		pick(cell(a, 0, 1));
		// ￥240.00 for a five-a-side field that costs ￥300.00 at the normal price.
		assertTrue(shown(a).contains("合计：￥240.00"));
		a.findViewById(R.id.tv_submit).performClick();
		settle();
		// A member's booking needs no payment: no pay screen opens, and both OrderPayActivity and
		// the grid finish.
		assertEquals("预约成功", toast());
		assertTrue(op.isFinishing() && a.isFinishing());
		// The screen started after the grid is the bookings list, where the order already counts
		// as 预约成功.
		String s = rows(next(a), R.id.list_myappoint);
		assertTrue(s, s.contains("天府足球公园") && s.contains("预约成功") && s.contains("240.00"));
	}

	@Test
	public void nonMemberBindsACardThatIsThenChecked() throws Exception {
		login("13900139000", "123456");
		OrderPayActivity op = orderPay(detail("青羊体育馆"), "全场篮球");
		op.findViewById(R.id.ll_vip).performClick();
		settle();
		// A non-member is told so and taken to the card binding screen.
		assertEquals("您还不是该场馆会员", toast());
		Activity bind = next(op);
		// The phone field starts with the logged-in number.
		assertEquals("13900139000", ((EditText) bind.findViewById(R.id.et_tel)).getText().toString());
		((EditText) bind.findViewById(R.id.et_vip_id)).setText("QY0100");
		((EditText) bind.findViewById(R.id.et_name)).setText("李娜");
		bind.findViewById(R.id.tv_bind).performClick();
		settle();
		assertTrue(bind.isFinishing());
		// a bound card is checked by the venue first: no member booking until then
		op.findViewById(R.id.ll_vip).performClick();
		settle();
		assertEquals("会员卡审核中", toast());
		// While the card is under review, no activity is started.
		assertNull(shadowOf(op).getNextStartedActivity());
	}

	@Test
	public void payWithACouponUnpaidStaysUnpaid() throws Exception {
		login("13800138000", "123456");
		PayMoneyActivity pay = book("天府足球公园", "五人制足球", 2);
		assertTrue(shown(pay), shown(pay).contains("不使用优惠券\n实付：\n￥600.00"));
		pay.findViewById(R.id.ll_coupon).performClick();
		Activity yhq = next(pay);
		// The coupon screen gets the total as a string.
		assertEquals("600.00", yhq.getIntent().getStringExtra("allMoney"));
		ListView coupons = list(yhq, R.id.lv_message);
		// Row 1 is the ￥30 football coupon: 600.00 - 30 = 570.00 to pay.
		row(coupons, 1).findViewById(R.id.fl_content).performClick();
		yhq.findViewById(R.id.tv_confirm).performClick();
		settle();
		assertTrue(shown(pay), shown(pay).contains("足球场地券 -￥30\n实付：\n￥570.00"));
		// Here the payment screen finishes at once while the pay screen stays, and the order
		// remains unpaid.
		pay.findViewById(R.id.tv_pay).performClick();
		settle();
		WXPayEntryActivity wx = next(pay);
		assertTrue(wx.isFinishing());
		assertFalse(pay.isFinishing());
		assertTrue(shown(me(R.id.ll_wdyd)).contains("下单成功(待支付)"));
	}

	@Test
	public void paidGoesToMyBookings() throws Exception {
		login("13800138000", "123456");
		PayMoneyActivity pay = book("天府足球公园", "十一人制足球", 1);
		// The payment answer is set to paid before paying.
		WXAPIFactory.setAnswerPaidForTest(true);
		pay.findViewById(R.id.tv_pay).performClick();
		settle();
		WXPayEntryActivity wx = next(pay);
		assertEquals("微信支付成功", toast());
		// Success closes both screens and opens my bookings.
		assertTrue(pay.isFinishing() && wx.isFinishing());
		assertEquals(MyAppionmentListActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCouponForOneVenueIsRefusedAtAnother() throws Exception {
		login("13800138000", "123456");
		PayMoneyActivity pay = book("青羊体育馆", "全场篮球", 2);
		pay.findViewById(R.id.ll_coupon).performClick();
		Activity yhq = next(pay);
		// Row 1 is the football coupon, valid only at 天府足球公园.
		View row = row(list(yhq, R.id.lv_message), 1);
		assertTrue(shown(row).contains("足球场地券"));
		row.findViewById(R.id.fl_content).performClick();
		yhq.findViewById(R.id.tv_confirm).performClick();
		settle();
		pay.findViewById(R.id.tv_pay).performClick();
		settle();
		// The coupon is refused at payment, not when chosen, and no payment screen starts.
		assertEquals("该优惠券仅限天府足球公园使用", toast());
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	// ---------------------------------------------- my bookings, vouchers, cards and coupons

	@Test
	public void myBookingsFilterAndDetail() throws Exception {
		login("13800138000", "123456");
		Activity l = me(R.id.ll_wdyd);
		String s = rows(l, R.id.list_myappoint);
		assertTrue(s, s.contains("已使用") && s.contains("预约成功") && s.contains("下单成功(待支付)"));
		// lay_ddzt opens the status list whose entries filter the bookings.
		l.findViewById(R.id.lay_ddzt).performClick();
		tap((ListView) l.findViewById(R.id.list_rigth), "预约成功");
		s = rows(l, R.id.list_myappoint);
		assertTrue(s, s.contains("武侯羽毛球馆") && !s.contains("青羊体育馆"));
		tap(list(l, R.id.list_myappoint), "武侯羽毛球馆");
		Activity d = next(l);
		// all() is used because it includes every row of the detail's lists.
		s = all(d);
		assertTrue(s, s.contains("202506020001") && s.contains("预约成功") && s.contains("武侯羽毛球馆") && s.contains("51736284"));
		ListView slots = (ListView) d.findViewById(R.id.listView);
		// The slot's code image is a bitmap.
		assertTrue(((ImageView) row(slots, 0).findViewById(R.id.image_yzm)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void myVouchersShowTheirCodes() throws Exception {
		login("13800138000", "123456");
		Activity h = me(R.id.ll_wdhhq);
		ListView lv = list(h, R.id.lv_huihanquan);
		assertTrue(rows(lv).contains("武侯羽毛球馆预约券"));
		assertTrue(((ImageView) row(lv, 0).findViewById(R.id.image_zwm)).getDrawable() instanceof BitmapDrawable);
		login("13900139000", "123456");
		// The second user has no vouchers, so the empty background shows.
		assertEquals(View.VISIBLE, me(R.id.ll_wdhhq).findViewById(R.id.bg_kong).getVisibility());
	}

	@Test
	public void myCards() throws Exception {
		login("13800138000", "123456");
		Activity c = me(R.id.ll_wdhyk);
		assertEquals("天府足球公园会员卡", ((TextView) row(list(c, R.id.list_mycard), 0).findViewById(R.id.text_name)).getText().toString());
		login("13900139000", "123456");
		assertFalse(all(me(R.id.ll_wdhyk)).contains("天府足球公园"));
	}

	@Test
	public void myCouponsInTwoTabs() throws Exception {
		login("13800138000", "123456");
		Activity y = me(R.id.ll_yhq);
		String s = all(y);
		// The first tab lists the coupons running to 2099 and the football coupon, not the one
		// ending 2025-01-31; rb_activity's tab shows that one and none of the others.
		assertTrue(s, s.contains("¥10\n场地券\n●消费满50元可抵用\n●至2099-12-31") && s.contains("足球场地券") && !s.contains("2025-01-31"));
		y.findViewById(R.id.rb_activity).performClick();
		settle();
		assertTrue(all(y), all(y).contains("●至2025-01-31") && !all(y).contains("2099"));
	}
}
