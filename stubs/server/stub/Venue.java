// Stand-in for the app's server, which can't be had: venues (sellers), VIP cards, orders and vouchers.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class Venue {
	static final String[] SELLER = { "seller_id", "seller_name", "seller_addr", "seller_lng", "seller_lat", "seller_remark", "seller_linkphone",
			"seller_device", "seller_service", "seller_mainphoto" };
	static final String[] DETAIL = { "order_id", "order_courseid", "order_num", "order_price", "order_totleprice", "order_ydtype", "order_ckcode",
			"order_detailstate", "course_begintime", "course_endtime", "space_id", "space_name" };

	static void register() {
		// cityid ("null" = any), areaid, layer 1 parent / 2 sub-category + cateid, p keyword; sorttype 101 nearest first, 102 newest first
		Server.register("GetSellerList", r -> {
			double lat = r.dbl("userlat"), lng = r.dbl("userlng");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject s : Store.t("sellers")) {
				if (matches(s, r)) {
					JsonObject o = sellerInfo(s);
					o.addProperty("distance", String.valueOf(Math.round(distance(lat, lng, Double.parseDouble(J.s(s, "seller_lat")), Double.parseDouble(J.s(s, "seller_lng"))))));
					out.add(o);
				}
			}
			if (r.get("sorttype").equals("102")) {
				out.sort(Comparator.comparing((JsonObject o) -> J.s(Store.find("sellers", "seller_id", J.s(o, "seller_id")), "seller_createtime")).reversed());
			} else {
				out.sort(Comparator.comparingDouble(o -> Double.parseDouble(J.s(o, "distance"))));
			}
			return Reply.page(out, r);
		});
		// venue picker for a challenge: type 11 = venues the caller has booked (paid orders from today on), 00 = all of the area; cateid a parent sport
		Server.register("GetSellerListByAreaId", r -> {
			List<String> booked = new ArrayList<String>();
			if (r.get("type").equals("11")) {
				JsonObject me = r.user();
				for (JsonObject o : Store.where("orders", "order_userid", J.s(me, "user_id"))) {
					if (J.s(o, "order_state").equals("2") && J.s(o, "order_date").compareTo(Store.today()) >= 0) {
						booked.add(J.s(o, "order_sellerid"));
					}
				}
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject s : Store.t("sellers")) {
				if ((r.get("areaid").isEmpty() || J.s(s, "seller_areaid").equals(r.get("areaid"))) && hasCate(s, r.get("cateid"), "1")
						&& (!r.get("type").equals("11") || booked.contains(J.s(s, "seller_id")))) {
					out.add(J.pick(s, "seller_id", "seller_name", "seller_addr"));
				}
			}
			return Reply.page(out, r);
		});
		// code 80: the card is being checked, 81: the card has expired; other non-00: not a member (the client opens the bind screen)
		Server.register("UserCheckSellerVip", r -> {
			JsonObject me = r.user();
			for (JsonObject v : Store.where("vips", "user_id", J.s(me, "user_id"))) {
				if (J.s(v, "seller_id").equals(r.get("sellerid"))) {
					if (J.s(v, "vip_state").equals("0")) {
						throw new Fail("80", "会员卡审核中");
					}
					if (J.s(v, "vip_state").equals("2")) {
						throw new Fail("81", "会员卡已过期");
					}
					return Reply.ok(Account.userInfo(me, me), "会员验证成功");
				}
			}
			throw new Fail("99", "您还不是该场馆会员");
		});
		Server.register("UserBindSellerVip", r -> {
			JsonObject me = r.user();
			String seller = J.s(Store.get("sellers", "seller_id", r.get("sellerid"), "场馆不存在"), "seller_id");
			String number = r.need("vipnumber", "请输入会员卡号");
			for (JsonObject v : Store.t("vips")) {
				if (J.s(v, "seller_id").equals(seller) && J.s(v, "vipnumber").equals(number)) {
					throw new Fail("99", "该会员卡已被绑定");
				}
			}
			Store.insert("vips", "vip_id", J.obj("user_id", J.s(me, "user_id"), "seller_id", seller, "vipnumber", number, "phone", r.need("phone", "请输入手机号"),
					"truename", r.need("truename", "请输入姓名"), "vip_state", "0", "vip_createtime", Store.now()));
			return Reply.ok(Account.userInfo(me, me), "绑定成功");
		});
		Server.register("GetUserVipList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject v : Store.where("vips", "user_id", J.s(r.user(), "user_id"))) {
				JsonObject card = Store.find("sellercards", "seller_id", J.s(v, "seller_id"));
				out.add(J.obj("seller_id", J.s(v, "seller_id"), "seller_name", J.s(Store.find("sellers", "seller_id", J.s(v, "seller_id")), "seller_name"),
						"card_name", J.s(card, "card_name"), "vip_state", J.s(v, "vip_state"), "vipnumber", J.s(v, "vipnumber")));
			}
			return Reply.list(out);
		});
		// state filter 0 cancelled, 1 to pay, 2 booked, 6 used, 7 expired; cateid a parent sport; newest first
		Server.register("GetOrderList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject o : Store.where("orders", "order_userid", J.s(r.user(), "user_id"))) {
				JsonObject cate = Store.find("cates", "cate_id", J.s(o, "order_cateid"));
				if ((r.get("state").isEmpty() || state(o).equals(r.get("state")))
						&& (r.get("cateid").isEmpty() || r.get("cateid").equals("all") || r.get("cateid").equals(J.s(cate, "parent_id")) || r.get("cateid").equals(J.s(cate, "cate_id")))) {
					JsonObject s = Store.find("sellers", "seller_id", J.s(o, "order_sellerid"));
					JsonObject row = J.pick(o, "order_id", "order_sellerid", "order_cateid", "order_userid", "order_date", "order_needpay", "order_createtime");
					row.addProperty("order_state", state(o));
					row.addProperty("seller_name", J.s(s, "seller_name"));
					row.addProperty("seller_mainphoto", J.s(s, "seller_mainphoto"));
					row.addProperty("cate_name", J.s(cate, "cate_name"));
					out.add(row);
				}
			}
			out.sort(Comparator.comparing((JsonObject o) -> J.s(o, "order_createtime")).reversed());
			return Reply.page(out, r);
		});
		Server.register("GetOrderInfo", r -> {
			JsonObject me = r.user();
			JsonObject o = Store.get("orders", "order_id", r.get("orderid"), "订单不存在");
			if (!J.s(o, "order_userid").equals(J.s(me, "user_id"))) {
				throw new Fail("99", "订单不存在");
			}
			return Reply.ok(orderInfo(o));
		});
		// the check codes of the caller's booked, unused slots
		Server.register("GetVoucherList", r -> {
			JsonObject me = r.user();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject o : Store.where("orders", "order_userid", J.s(me, "user_id"))) {
				if (state(o).equals("2")) {
					for (JsonObject d : Store.where("orderdetails", "order_id", J.s(o, "order_id"))) {
						if (J.s(d, "order_detailstate").equals("1")) {
							out.add(J.obj("order_ckcode", J.s(d, "order_ckcode"), "order_date", J.s(o, "order_date"), "course_begintime", J.s(d, "course_begintime"),
									"course_endtime", J.s(d, "course_endtime"), "order_detailstate", "1", "seller_id", J.s(o, "order_sellerid"),
									"order_userid", J.s(me, "user_id"), "seller_name", J.s(Store.find("sellers", "seller_id", J.s(o, "order_sellerid")), "seller_name")));
						}
					}
				}
			}
			return Reply.page(out, r);
		});
		// courselist: JSON array of {courseid "<date>_<space_id>_<temp_id>", num, ydtype 0 full / 1 half / 2 single, price, totleprice}; 12 = a slot is taken
		Server.register("CheckBeforeOrder", r -> {
			r.user();
			JsonArray list;
			try {
				list = new JsonParser().parse(r.need("courselist", "请选择场次")).getAsJsonArray();
			} catch (RuntimeException e) {
				throw new Fail("99", "场次数据有误");
			}
			if (list.size() > 4) {
				throw new Fail("99", "最多选择4个场次");
			}
			for (JsonElement e : list) {
				JsonObject c = e.getAsJsonObject();
				int free = free(J.s(c, "courseid"), J.s(c, "ydtype"));
				if (free < Math.max(1, J.i(c, "num"))) {
					throw new Fail("12", "该场次已被预订，请选择其他场次");
				}
			}
			return Reply.ok(null, "可以预订");
		});
		Server.register("GetSellerInfoById", r -> {
			return Reply.ok(sellerInfo(Store.get("sellers", "seller_id", r.get("sellerid"), "场馆不存在")));
		});
		Server.register("GetSellerPhotoList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : Store.where("sellerphotos", "seller_id", r.get("sellerid"))) {
				out.add(J.pick(p, "sellerphoto_id", "seller_id", "seller_photo"));
			}
			return Reply.list(out);
		});
		// the next 7 days (from today) on which some course template of the seller's cateid holds
		Server.register("GetSellerCateDateList", r -> {
			JsonObject s = Store.get("sellers", "seller_id", r.get("sellerid"), "场馆不存在");
			JsonObject cate = Store.get("cates", "cate_id", r.get("cateid"), "项目不存在");
			JsonArray dates = new JsonArray();
			Calendar day = Calendar.getInstance();
			for (int k = 0; k < 7; k++, day.add(Calendar.DAY_OF_MONTH, 1)) {
				String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
				if (!temps(J.s(s, "seller_id"), J.s(cate, "cate_id"), date).isEmpty()) {
					dates.add(J.obj("course_date", date, "course_week", week(date), "seller_id", J.s(s, "seller_id"), "cate_id", J.s(cate, "cate_id"),
							"cate_name", J.s(cate, "cate_name")));
				}
			}
			JsonObject o = new JsonObject();
			o.add("datelist", dates);
			return Reply.ok(o);
		});
		// one BookingSpaceInfo per course template of that date, each with every space of the seller's cateid; course_all/half/onenum count what is booked
		Server.register("GetSellerCourseList", r -> {
			r.user();
			String seller = r.get("sellerid"), cate = r.get("cateid"), date = r.get("selectdate");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : temps(seller, cate, date)) {
				JsonObject b = J.pick(t, "temp_id", "seller_id", "temp_week", "temp_begintime", "temp_endtime", "temp_state");
				b.addProperty("course_begintime", J.s(t, "temp_begintime"));
				b.addProperty("course_endtime", J.s(t, "temp_endtime"));
				b.addProperty("sellercate_id", seller + "_" + cate);
				JsonArray spaces = new JsonArray();
				for (JsonObject sp : Store.where("spaces", "seller_id", seller)) {
					if (J.s(sp, "cate_id").equals(cate)) {
						String id = date + "_" + J.s(sp, "space_id") + "_" + J.s(t, "temp_id");
						int[] n = booked(id);
						JsonObject c = J.pick(sp, "space_id", "space_name", "space_isall", "space_ishalf", "space_isone", "space_state", "space_photo");
						c.addProperty("course_id", id);
						c.addProperty("course_allnum", String.valueOf(n[0]));
						c.addProperty("course_halfnum", String.valueOf(n[1]));
						c.addProperty("course_onenum", String.valueOf(n[2]));
						c.addProperty("course_upnum", J.s(t, "course_upnum"));
						c.addProperty("course_state", free(id, "0") + free(id, "1") + free(id, "2") > 0 ? "1" : "2");
						for (String f : new String[] { "course_allprice", "course_allvipprice", "course_halfprice", "course_halfvipprice", "course_oneprice", "course_onevipprice" }) {
							c.addProperty(f, money(Double.parseDouble(J.s(t, f))));
						}
						spaces.add(c);
					}
				}
				b.add("sapcelist", spaces);
				out.add(b);
			}
			return Reply.list(out);
		});
		// prices from the templates (VIP prices for a member, who pays by card: nothing to pay online, the order is booked at once)
		Server.register("UserCreateOrder", r -> {
			JsonObject me = r.user();
			JsonObject s = Store.get("sellers", "seller_id", r.get("sellerid"), "场馆不存在");
			String cate = J.s(Store.get("cates", "cate_id", r.get("cateid"), "项目不存在"), "cate_id");
			String date = r.need("selectdate", "请选择日期");
			boolean vip = r.get("isvip").equals("1");
			if (vip) {
				boolean member = false;
				for (JsonObject v : Store.where("vips", "user_id", J.s(me, "user_id"))) {
					member |= J.s(v, "seller_id").equals(J.s(s, "seller_id")) && J.s(v, "vip_state").equals("1");
				}
				if (!member) {
					throw new Fail("99", "您还不是该场馆会员");
				}
			}
			JsonArray list;
			try {
				list = new JsonParser().parse(r.need("courselist", "请选择场地")).getAsJsonArray();
			} catch (IllegalStateException | com.google.gson.JsonParseException e) {
				throw new Fail("99", "场次数据有误");
			}
			if (list.size() > 4) {
				throw new Fail("99", "最多选择4个场次");
			}
			String prefix = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
			String id = prefix + String.format("%04d", Store.t("orders").stream().filter(o -> J.s(o, "order_id").startsWith(prefix)).count() + 1);
			List<JsonObject> details = new ArrayList<JsonObject>();
			double total = 0;
			for (JsonElement e : list) {
				JsonObject c = e.getAsJsonObject();
				String[] k = J.s(c, "courseid").split("_");
				String type = J.s(c, "ydtype");
				int num = type.equals("2") ? Math.max(1, J.i(c, "num")) : 1;
				if (k.length != 3 || !k[0].equals(date) || !cate.equals(J.s(Store.find("spaces", "space_id", k[1]), "cate_id"))
						|| !J.s(s, "seller_id").equals(J.s(Store.find("spaces", "space_id", k[1]), "seller_id"))) {
					throw new Fail("99", "场次数据有误");
				}
				if (free(J.s(c, "courseid"), type) < num) {
					throw new Fail("12", "该场次已被预订，请选择其他场次");
				}
				JsonObject t = Store.find("coursetemps", "temp_id", k[2]);
				JsonObject sp = Store.find("spaces", "space_id", k[1]);
				double price = Double.parseDouble(J.s(t, "course_" + (type.equals("0") ? "all" : type.equals("1") ? "half" : "one") + (vip ? "vip" : "") + "price"));
				total += price * num;
				details.add(J.obj("order_id", id, "order_courseid", J.s(c, "courseid"), "order_num", String.valueOf(num), "order_price", money(price),
						"order_totleprice", money(price * num), "order_ydtype", type, "order_ckcode", vip ? ckcode() : "", "order_detailstate", vip ? "1" : "0",
						"course_begintime", J.s(t, "temp_begintime"), "course_endtime", J.s(t, "temp_endtime"), "space_id", J.s(sp, "space_id"),
						"space_name", J.s(sp, "space_name")));
			}
			Calendar end = Calendar.getInstance();
			end.add(Calendar.MINUTE, 15);
			boolean paid = vip || total == 0;
			JsonObject o = J.obj("order_id", id, "order_sellerid", J.s(s, "seller_id"), "order_cateid", cate, "order_userid", J.s(me, "user_id"), "order_date", date,
					"order_week", week(date), "order_createtime", Store.now(), "order_endtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()),
					"order_needpay", money(total), "order_feepay", "0", "order_realpay", paid ? money(total) : "0", "order_type", "0", "order_isvip", vip ? "1" : "0",
					"order_state", paid ? "2" : "1", "order_paytype", vip ? "会员卡支付" : "");
			if (paid) {
				for (JsonObject d : details) {
					d.addProperty("order_ckcode", ckcode());
					d.addProperty("order_detailstate", "1");
				}
			}
			Store.t("orders").add(o);
			Store.t("orderdetails").addAll(details);
			return Reply.ok(orderInfo(o), paid ? "预约成功" : "下单成功，请尽快支付");
		});
		// ordertype 1: a booking order (orders) / 2: a competition registration (racebms, id = bmorderid); vouid: an unused coupon of the caller
		Server.register("UserOrderPay", r -> {
			JsonObject me = r.user();
			double total;
			String seller = "";
			if (r.get("ordertype").equals("2")) {
				JsonObject bm = Store.get("racebms", "racebm_id", r.get("orderid"), "报名单不存在");
				if (!J.s(bm, "racebm_userid").equals(J.s(me, "user_id"))) {
					throw new Fail("99", "报名单不存在");
				}
				if (!J.s(bm, "racebm_ispay").equals("0")) {
					throw new Fail("99", "该报名已支付");
				}
				total = Double.parseDouble(J.s(bm, "racebm_money"));
			} else {
				JsonObject o = Store.get("orders", "order_id", r.get("orderid"), "订单不存在");
				if (!J.s(o, "order_userid").equals(J.s(me, "user_id"))) {
					throw new Fail("99", "订单不存在");
				}
				if (!J.s(o, "order_state").equals("1")) {
					throw new Fail("99", "该订单不是待支付状态");
				}
				total = Double.parseDouble(J.s(o, "order_needpay"));
				seller = J.s(o, "order_sellerid");
			}
			double pay = total;
			if (!r.get("vouid").isEmpty()) {
				JsonObject c = Store.get("coupons", "vou_id", r.get("vouid"), "优惠券不存在");
				if (!J.s(c, "user_id").equals(J.s(me, "user_id")) || !Coupon.usable(c)) {
					throw new Fail("99", "优惠券不可用");
				}
				if (!J.s(c, "vou_sellerid").equals("0") && !J.s(c, "vou_sellerid").equals(seller)) {
					throw new Fail("99", "该优惠券仅限" + J.s(c, "vou_sellername") + "使用");
				}
				if (Double.parseDouble(J.s(c, "vou_fullamount")) > total) {
					throw new Fail("99", "未满" + J.s(c, "vou_fullamount") + "元，不能使用该优惠券");
				}
				pay = Math.max(0, total - Double.parseDouble(J.s(c, "vou_amount")));
			}
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
			String prepay = "wx" + timestamp + md5(r.get("ordertype") + ":" + r.get("orderid") + ":" + money(pay) + ":" + nonce).substring(0, 16);
			JsonObject info = J.obj("appid", "WECHAT_APP_ID_PLACEHOLDER", "noncestr", nonce, "partnerid", "1900000109", "prepayid", prepay, "timestamp", timestamp);
			info.addProperty("sign", md5("appid=" + J.s(info, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + J.s(info, "partnerid") + "&prepayid="
					+ prepay + "&timestamp=" + timestamp + "&total_fee=" + Math.round(pay * 100)).toUpperCase());
			return Reply.ok(info, "￥" + money(pay));
		});
	}

	/** The course templates of the seller's cate that hold on date's weekday (none for a past or malformed date). */
	static List<JsonObject> temps(String seller, String cate, String date) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String w = weekday(date);
		if (w != null && date.compareTo(Store.today()) >= 0) {
			for (JsonObject t : Store.where("coursetemps", "seller_id", seller)) {
				if (J.s(t, "cate_id").equals(cate) && J.s(t, "temp_state").equals("1") && ("," + J.s(t, "temp_week") + ",").contains("," + w + ",")) {
					out.add(t);
				}
			}
		}
		out.sort(Comparator.comparing((JsonObject t) -> J.s(t, "temp_begintime")));
		return out;
	}

	/** 1 Monday … 7 Sunday, or null for a malformed date. */
	static String weekday(String date) {
		Calendar day = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			day.setTime(f.parse(date));
		} catch (ParseException e) {
			return null;
		}
		return String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
	}

	static String week(String date) {
		return "星期" + "一二三四五六日".charAt(Integer.parseInt(weekday(date)) - 1);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String ckcode() {
		return String.valueOf(10000000 + (int) (Math.random() * 90000000));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** SellerInfo (+ VenuesInfo's seller_cates and seller_cards) for a seller row. */
	static JsonObject sellerInfo(JsonObject s) {
		JsonObject o = J.pick(s, SELLER);
		JsonArray cates = new JsonArray();
		for (JsonElement id : s.getAsJsonArray("cates")) {
			JsonObject c = Store.find("cates", "cate_id", id.getAsString());
			JsonObject sc = J.pick(c, "cate_id", "parent_id", "cate_name", "class_layer", "cate_state");
			sc.addProperty("sellercate_id", J.s(s, "seller_id") + "_" + id.getAsString());
			sc.addProperty("seller_id", J.s(s, "seller_id"));
			sc.addProperty("sellercate_state", "1");
			cates.add(sc);
		}
		o.add("seller_cates", cates);
		JsonArray cards = new JsonArray();
		for (JsonObject c : Store.where("sellercards", "seller_id", J.s(s, "seller_id"))) {
			cards.add(J.pick(c, "id", "seller_id", "card_name", "card_type", "card_style", "card_price", "card_marketprice"));
		}
		o.add("seller_cards", cards);
		return o;
	}

	/** Does the seller offer cateid (layer 1: any sub-category of that parent; 2: exactly it)? Blank or "all" = any. */
	static boolean hasCate(JsonObject s, String cateid, String layer) {
		if (cateid.isEmpty() || cateid.equals("all")) {
			return true;
		}
		for (JsonElement id : s.getAsJsonArray("cates")) {
			JsonObject c = Store.find("cates", "cate_id", id.getAsString());
			if (id.getAsString().equals(cateid) || (!layer.equals("2") && J.s(c, "parent_id").equals(cateid))) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(JsonObject s, Req r) {
		String city = r.get("cityid").trim();
		String p = r.get("p").trim();
		return (city.isEmpty() || city.equals("null") || Store.find("cities", "ID", city) == null || J.s(s, "seller_cityid").equals(city))
				&& (r.get("areaid").isEmpty() || J.s(s, "seller_areaid").equals(r.get("areaid")))
				&& hasCate(s, r.get("cateid"), r.get("layer"))
				&& (p.isEmpty() || J.s(s, "seller_name").contains(p) || J.s(s, "seller_addr").contains(p));
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The order state as shown: a booked (2) order whose date has passed with slots unused becomes 7 (expired). */
	static String state(JsonObject o) {
		String st = J.s(o, "order_state");
		return st.equals("2") && J.s(o, "order_date").compareTo(Store.today()) < 0 ? "7" : st;
	}

	static JsonObject orderInfo(JsonObject o) {
		JsonObject s = Store.find("sellers", "seller_id", J.s(o, "order_sellerid"));
		JsonObject cate = Store.find("cates", "cate_id", J.s(o, "order_cateid"));
		JsonObject info = J.pick(o, "order_id", "order_date", "order_week", "order_createtime", "order_endtime", "order_needpay", "order_feepay", "order_realpay",
				"order_type", "order_isvip", "order_paytype");
		info.addProperty("order_state", state(o));
		info.addProperty("seller_id", J.s(s, "seller_id"));
		info.addProperty("seller_name", J.s(s, "seller_name"));
		info.addProperty("seller_addr", J.s(s, "seller_addr"));
		info.addProperty("cate_id", J.s(cate, "cate_id"));
		info.addProperty("cate_name", J.s(cate, "cate_name"));
		info.addProperty("parent_id", J.s(cate, "parent_id"));
		JsonArray details = new JsonArray();
		for (JsonObject d : Store.where("orderdetails", "order_id", J.s(o, "order_id"))) {
			JsonObject row = J.pick(d, DETAIL);
			if (state(o).equals("7") && J.s(d, "order_detailstate").equals("1")) {
				row.addProperty("order_detailstate", "3");
			}
			details.add(row);
		}
		info.add("orderdetails", details);
		return info;
	}

	/**
	 * How many more of the course (ydtype 0 full / 1 half / 2 single) can be booked: its template must hold on
	 * that weekday, the date not be past, and the unpaid-or-booked orders leave room (a full booking takes all).
	 */
	static int free(String courseid, String ydtype) {
		String[] k = courseid.split("_");
		if (k.length != 3) {
			return 0;
		}
		JsonObject space = Store.find("spaces", "space_id", k[1]);
		JsonObject temp = Store.find("coursetemps", "temp_id", k[2]);
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(k[0]));
		} catch (ParseException e) {
			return 0;
		}
		int week = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		if (space == null || temp == null || !J.s(space, "seller_id").equals(J.s(temp, "seller_id")) || !J.s(space, "cate_id").equals(J.s(temp, "cate_id"))
				|| !("," + J.s(temp, "temp_week") + ",").contains("," + week + ",") || k[0].compareTo(Store.today()) < 0) {
			return 0;
		}
		int[] n = booked(courseid);
		int full = n[0], half = n[1], one = n[2];
		if (full > 0) {
			return 0;
		}
		// as the client's grid: a half court takes half of the course's places (course_upnum)
		int halfPlaces = Math.max(1, J.i(temp, "course_upnum") / 2), left = J.i(temp, "course_upnum") - half * halfPlaces - one;
		switch (ydtype) {
		case "0":
			return J.s(space, "space_isall").equals("1") && half == 0 && one == 0 ? 1 : 0;
		case "1":
			return J.s(space, "space_ishalf").equals("1") ? Math.max(0, Math.min(J.i(space, "course_halfnum") - half, left / halfPlaces)) : 0;
		default:
			return J.s(space, "space_isone").equals("1") ? Math.max(0, Math.min(J.i(space, "course_onenum") - one, left)) : 0;
		}
	}

	/** Full, half and single places of the course held by unpaid or booked orders. */
	static int[] booked(String courseid) {
		int[] n = new int[3];
		for (JsonObject d : Store.where("orderdetails", "order_courseid", courseid)) {
			String st = J.s(Store.find("orders", "order_id", J.s(d, "order_id")), "order_state");
			if (st.equals("1") || st.equals("2") || st.equals("6")) {
				n[Math.min(2, J.i(d, "order_ydtype"))] += J.i(d, "order_num");
			}
		}
		return n;
	}
}
