// Stand-in for the app's server, which can't be had: the photo wall, activities and their photos, likes.
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** photos rows: active_id 0 = the wall, else the activity's; zans rows: one like per (ps_id, user_id). */
public class Photo {

	static void register() {
		Server.register("GetPhotoList", r -> Reply.page(photos("0", r), r));
		Server.register("GetActivePhotoList", r -> Reply.page(photos(J.s(active(r.get("id")), "active_id"), r), r));
		// running activities (bz 1) and coupon gifts (bz 2, taken through pageUtil/getVoucher.aspx)
		Server.register("GetActiveAndAdvertList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : Store.t("actives")) {
				if (running(a)) {
					out.add(J.obj("id", J.s(a, "active_id"), "photo", J.s(a, "active_photo"), "title", J.s(a, "active_name"), "linkurl", "", "bz", "1"));
				}
			}
			for (JsonObject g : Store.t("gifts")) {
				out.add(J.obj("id", J.s(g, "gift_id"), "photo", J.s(g, "gift_photo"), "title", J.s(g, "gift_title"), "linkurl", "", "bz", "2"));
			}
			return Reply.list(out);
		});
		Server.register("GetActiveDetailsById", r -> Reply.ok(J.pick(active(r.get("id")), "active_id", "active_name", "active_begindate", "active_enddate",
				"active_content", "active_reward", "active_sponsor", "active_photo")));
		Server.register("UserPhotoShowUpload", r -> {
			add(r.user(), r.need("photo", "请先上传照片"), "0");
			return Reply.ok(J.obj("path", r.get("photo")), "上传成功");
		});
		Server.register("UserActiveShowUpload", r -> {
			JsonObject me = r.user();
			JsonObject a = active(r.get("id"));
			if (!running(a)) {
				throw new Fail("99", "活动已结束");
			}
			add(me, r.need("photo", "请先上传照片"), J.s(a, "active_id"));
			return Reply.ok(J.obj("path", r.get("photo")), "参与成功");
		});
		Server.register("UserPhotoShowZan", r -> zan(r, "0"));
		Server.register("UserActiveShowZan", r -> zan(r, r.get("activeid")));
	}

	/** sorttype 100 newest, 101 oldest, 102 most liked, 103 least liked; p: the poster's phone or name contains it. */
	private static List<JsonObject> photos(String activeId, Req r) {
		JsonObject me = r.viewer();
		String p = r.get("p").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject ps : Store.where("photos", "active_id", activeId)) {
			JsonObject u = Store.find("users", "user_id", J.s(ps, "ps_userid"));
			if (p.isEmpty() || J.s(u, "user_phone").contains(p) || J.s(u, "user_name").contains(p)) {
				JsonObject o = J.pick(ps, "ps_id", "ps_userid", "ps_hit", "ps_photo", "ps_remark", "ps_createtime", "ps_state", "active_id");
				o.addProperty("ps_userresid", J.s(u, "user_phone"));
				o.addProperty("ResIdLike", J.s(u, "user_phone"));
				o.addProperty("iszan", liked(J.s(ps, "ps_id"), J.s(me, "user_id")) ? "1" : "0");
				out.add(o);
			}
		}
		Comparator<JsonObject> time = Comparator.comparing((JsonObject o) -> J.s(o, "ps_createtime")).thenComparingInt(o -> J.i(o, "ps_id"));
		Comparator<JsonObject> hits = Comparator.comparingInt(o -> J.i(o, "ps_hit"));
		switch (r.get("sorttype")) {
		case "101": out.sort(time); break;
		case "102": out.sort(hits.reversed().thenComparing(time.reversed())); break;
		case "103": out.sort(hits.thenComparing(time.reversed())); break;
		default: out.sort(time.reversed());
		}
		return out;
	}

	private static Reply zan(Req r, String activeId) {
		JsonObject me = r.user();
		JsonObject ps = Store.get("photos", "ps_id", r.get("psid"), "照片不存在");
		if (!J.s(ps, "active_id").equals(activeId)) {
			throw new Fail("99", "照片不存在");
		}
		if (liked(J.s(ps, "ps_id"), J.s(me, "user_id"))) {
			throw new Fail("99", "您已经赞过了");
		}
		Store.t("zans").add(J.obj("ps_id", J.s(ps, "ps_id"), "user_id", J.s(me, "user_id")));
		ps.addProperty("ps_hit", String.valueOf(J.i(ps, "ps_hit") + 1));
		return Reply.ok(J.obj("path", ""), "点赞成功");
	}

	private static void add(JsonObject me, String photo, String activeId) {
		Store.insert("photos", "ps_id", J.obj("ps_userid", J.s(me, "user_id"), "ps_hit", "0", "ps_photo", photo, "ps_remark", "", "ps_createtime", Store.now(),
				"ps_state", "1", "active_id", activeId));
	}

	private static boolean liked(String psId, String userId) {
		for (JsonObject z : Store.where("zans", "ps_id", psId)) {
			if (J.s(z, "user_id").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject active(String id) {
		return Store.get("actives", "active_id", id, "活动不存在");
	}

	static boolean running(JsonObject a) {
		String today = Store.today();
		return J.s(a, "active_begindate").compareTo(today) <= 0 && J.s(a, "active_enddate").compareTo(today) >= 0;
	}
}
