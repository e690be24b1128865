// Stand-in for the app's server, which can't be had: the user's coupons; gifts are taken on pageUtil/getVoucher.aspx.
package stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** coupons rows: vou_state 1 unused / 2 used; past vou_passtime a coupon is expired. */
public class Coupon {
	static final String[] COUPON = { "vou_id", "user_id", "user_resid", "vou_amount", "vou_fullamount", "vou_passtime", "vou_picktime", "vou_usetime",
			"vou_remark", "vou_type", "vou_sellerid", "vou_sellername", "vou_source", "vou_state" };

	static void register() {
		// type 1 usable, 2 used or expired
		Server.register("GetUserCouponList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : Store.where("coupons", "user_id", J.s(r.user(), "user_id"))) {
				if (usable(c) == r.get("type").equals("1")) {
					out.add(J.pick(c, COUPON));
				}
			}
			return Reply.list(out);
		});
	}

	static boolean usable(JsonObject c) {
		return J.s(c, "vou_state").equals("1") && J.s(c, "vou_passtime").compareTo(Store.today()) >= 0;
	}

	/** Gives the user the gift's coupon once; returns the message to show. */
	static String take(JsonObject user, JsonObject gift) {
		for (JsonObject c : Store.where("coupons", "user_id", J.s(user, "user_id"))) {
			if (J.s(c, "vou_source").equals("gift" + J.s(gift, "gift_id"))) {
				return "您已领取过该优惠券";
			}
		}
		Calendar pass = Calendar.getInstance();
		pass.add(Calendar.DAY_OF_MONTH, J.i(gift, "vou_days"));
		Store.insert("coupons", "vou_id", J.obj("user_id", J.s(user, "user_id"), "user_resid", J.s(user, "user_phone"), "vou_amount", J.s(gift, "vou_amount"),
				"vou_fullamount", J.s(gift, "vou_fullamount"), "vou_passtime", new SimpleDateFormat("yyyy-MM-dd").format(pass.getTime()), "vou_picktime", Store.now(),
				"vou_usetime", "", "vou_remark", J.s(gift, "gift_title"), "vou_type", J.s(gift, "vou_type"), "vou_sellerid", J.s(gift, "vou_sellerid"),
				"vou_sellername", J.s(gift, "vou_sellername"), "vou_source", "gift" + J.s(gift, "gift_id"), "vou_state", "1"));
		return "领取成功：" + J.s(gift, "gift_title") + "，已放入“我的优惠券”";
	}
}
