// Stand-in for the app's server, which can't be had: challenges (约战) and their responders.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * yuezhans rows keep yz_state 1 open / 5 matched; past yz_yytime a matched one shows 6 (finished) and an open one 7 (failed).
 * fighters rows: fz_state 1 applied / 2 accepted / 3 refused, fz_result 0 none / 1 win / 2 lose / 3 draw (the poster's own result is yz_mainresult).
 */
public class Yuezhan {
	static final String[] FZ = { "fz_yzid", "fz_userid", "fz_userresid", "fz_username", "fz_usersex", "fz_userphoto", "fz_userphone", "fz_usertype",
			"fz_puttime", "fz_state", "fz_opreatetime", "fz_result", "fz_filltime" };

	static void register() {
		// open challenges; cateid, areaid (the venue's), mainsex 01/02 poster male/female, 03/04 wanted male/female, racetype = yz_type, p keyword
		Server.register("GetYueZhanList", r -> {
			JsonObject me = r.viewer();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject yz : newest()) {
				JsonObject main = Store.find("users", "user_id", J.s(yz, "yz_mainuserid"));
				String sex = J.s(main, "user_sex"), want = J.s(yz, "yz_sex");
				String ms = r.get("mainsex");
				if (state(yz).equals("1") && (r.get("cateid").isEmpty() || r.get("cateid").equals("all") || J.s(yz, "yz_cateid").equals(r.get("cateid")))
						&& (r.get("areaid").isEmpty() || J.s(Store.find("sellers", "seller_id", J.s(yz, "yz_sellerid")), "seller_areaid").equals(r.get("areaid")))
						&& (ms.isEmpty() || ms.equals("00") || (ms.equals("01") && sex.equals("1")) || (ms.equals("02") && sex.equals("0"))
								|| (ms.equals("03") && !want.equals("0")) || (ms.equals("04") && !want.equals("1")))
						&& (r.get("racetype").isEmpty() || J.s(yz, "yz_type").equals(r.get("racetype")))
						&& (r.get("p").trim().isEmpty() || J.s(yz, "yz_title").contains(r.get("p").trim()))) {
					out.add(info(yz, me));
				}
			}
			return Reply.page(out, r);
		});
		Server.register("GetMyYueZhanList", r -> {
			JsonObject me = r.user();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject yz : newest()) {
				if (J.s(yz, "yz_mainuserid").equals(J.s(me, "user_id"))) {
					out.add(info(yz, me));
				}
			}
			return Reply.page(out, r);
		});
		Server.register("GetMyYingZhanList", r -> {
			JsonObject me = r.user();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject yz : newest()) {
				if (fighter(yz, J.s(me, "user_id")) != null) {
					out.add(info(yz, me));
				}
			}
			return Reply.page(out, r);
		});
		Server.register("GetYueZhanInfoById", r -> {
			JsonObject me = r.viewer();
			JsonObject yz = Store.get("yuezhans", "yz_id", r.get("yzid"), "约战不存在");
			JsonObject o = info(yz, me);
			for (String f : new String[] { "yz_isqd", "yz_money", "yz_remark", "yz_paytype", "yz_neednum", "yz_cateid", "yz_isyy" }) {
				o.addProperty(f, J.s(yz, f));
			}
			List<JsonObject> accepted = accepted(yz);
			JsonObject first = accepted.isEmpty() ? null : Store.find("users", "user_id", J.s(accepted.get(0), "fz_userid"));
			o.addProperty("yz_fightuserid", J.s(first, "user_id"));
			o.addProperty("yz_fightusername", J.s(first, "user_name"));
			o.addProperty("yz_fightuserphoto", J.s(first, "user_photo"));
			o.addProperty("yz_joinnum", String.valueOf(accepted.size()));
			String myId = J.s(me, "user_id");
			boolean poster = myId.equals(J.s(yz, "yz_mainuserid"));
			o.addProperty("isyzfz", poster ? "0" : "1");
			// the other side's phone once matched
			JsonObject mine = fighter(yz, myId);
			String phone = "";
			if (poster && first != null) {
				phone = J.s(first, "user_phone");
			} else if (mine != null && J.s(mine, "fz_state").equals("2")) {
				phone = J.s(Store.find("users", "user_id", J.s(yz, "yz_mainuserid")), "user_phone");
			}
			o.addProperty("user_phone", phone);
			return Reply.ok(o);
		});
		Server.register("GetFightUserListById", r -> {
			JsonObject me = r.viewer();
			JsonObject yz = Store.get("yuezhans", "yz_id", r.get("yzid"), "约战不存在");
			JsonArray list = new JsonArray();
			for (JsonObject f : Store.where("fighters", "fz_yzid", J.s(yz, "yz_id"))) {
				list.add(fz(f));
			}
			JsonObject o = new JsonObject();
			o.addProperty("isfillresult", result(yz, J.s(me, "user_id")).equals("0") ? "0" : "1");
			o.add("fzuserlist", list);
			return Reply.ok(o);
		});
		// paytype AA制 / 我请客 / 对方请客; fzsex 1 male / 0 female / 2 any; neednum 1 = one-on-one (yz_type 1), more = team (2)
		Server.register("UserCreateYueZhan", r -> {
			JsonObject me = r.user();
			String cate = J.s(Store.get("cates", "cate_id", r.get("cateid"), "请选择运动类型"), "cate_id");
			String time = r.need("yytime", "请选择约战时间");
			if (time.compareTo(Store.now()) < 0) {
				throw new Fail("99", "约战时间不能早于当前时间");
			}
			int need = r.num("neednum", 0);
			if (need < 1) {
				throw new Fail("99", "请输入需要人数");
			}
			String seller = r.get("sellerid").trim();
			if (!seller.isEmpty()) {
				Store.get("sellers", "seller_id", seller, "场馆不存在");
			}
			JsonObject yz = J.obj("yz_title", r.need("yztitle", "请输入约战标题"), "yz_cateid", cate, "yz_type", need == 1 ? "1" : "2", "yz_mainuserid", J.s(me, "user_id"),
					"yz_isyy", r.get("isyy").equals("1") ? "1" : "0", "yz_sellerid", seller, "yz_yytime", time, "yz_money", r.get("yymoney"), "yz_paytype", r.get("paytype"),
					"yz_neednum", String.valueOf(need), "yz_sex", r.get("fzsex").isEmpty() ? "2" : r.get("fzsex"), "yz_agerange", r.get("fzage"),
					"yz_heightrange", r.get("fzheight"), "yz_grade", r.get("fzgrade"), "yz_state", "1", "yz_remark", "", "yz_isqd", "0", "yz_mainresult", "0",
					"yz_createtime", Store.now());
			Store.insert("yuezhans", "yz_id", yz);
			return Reply.ok(null, "发布成功");
		});
		Server.register("FightUserFz", r -> {
			JsonObject me = r.user();
			JsonObject yz = Store.get("yuezhans", "yz_id", r.get("yzid"), "约战不存在");
			String id = J.s(me, "user_id");
			if (id.equals(J.s(yz, "yz_mainuserid"))) {
				throw new Fail("99", "不能应战自己发起的约战");
			}
			if (!state(yz).equals("1")) {
				throw new Fail("99", "该约战已结束应战");
			}
			if (fighter(yz, id) != null) {
				throw new Fail("99", "您已应战");
			}
			String want = J.s(yz, "yz_sex");
			if (!want.equals("2") && !want.equals(J.s(me, "user_sex"))) {
				throw new Fail("99", "性别不符合约战要求");
			}
			Store.t("fighters").add(J.obj("fz_yzid", J.s(yz, "yz_id"), "fz_userid", id, "fz_usertype", "1", "fz_puttime", Store.now(), "fz_state", "1",
					"fz_opreatetime", "", "fz_result", "0", "fz_filltime", ""));
			return Reply.ok(null, "应战成功，等待对方处理");
		});
		Server.register("FightUserCanCelFz", r -> {
			JsonObject me = r.user();
			JsonObject yz = Store.get("yuezhans", "yz_id", r.get("yzid"), "约战不存在");
			JsonObject f = fighter(yz, J.s(me, "user_id"));
			if (f == null || !J.s(f, "fz_state").equals("1")) {
				throw new Fail("99", "当前状态不能取消应战");
			}
			Store.t("fighters").remove(f);
			return Reply.ok(null, "已取消应战");
		});
		// hdtype 2 accept / 3 refuse; when the accepted reach yz_neednum the challenge is matched (5)
		Server.register("UserHandleFz", r -> {
			JsonObject yz = poster(r);
			JsonObject f = fighter(yz, r.get("fzuserid"));
			String type = r.get("hdtype");
			String st = state(yz);
			if (f == null || !J.s(f, "fz_state").equals("1") || !(st.equals("1") || st.equals("5")) || !(type.equals("2") || type.equals("3"))) {
				throw new Fail("99", "当前状态不能处理");
			}
			// a matched challenge can still refuse the ones left waiting, not accept more
			if (type.equals("2") && accepted(yz).size() >= J.i(yz, "yz_neednum")) {
				throw new Fail("99", "人数已满");
			}
			f.addProperty("fz_state", type);
			f.addProperty("fz_opreatetime", Store.now());
			if (accepted(yz).size() >= J.i(yz, "yz_neednum")) {
				yz.addProperty("yz_state", "5");
			}
			return Reply.ok(null, type.equals("2") ? "已接受应战" : "已拒绝应战");
		});
		Server.register("UserYzSellerModify", r -> {
			JsonObject yz = poster(r);
			yz.addProperty("yz_sellerid", J.s(Store.get("sellers", "seller_id", r.get("sellerid"), "请选择场馆"), "seller_id"));
			yz.addProperty("yz_isyy", "1");
			return Reply.ok(null, "场馆已修改");
		});
		// the poster (fz_usertype 0) and the accepted responders with their results
		Server.register("GetYueZhanResultList", r -> {
			r.user();
			JsonObject yz = Store.get("yuezhans", "yz_id", r.get("yzid"), "约战不存在");
			List<JsonObject> out = new ArrayList<JsonObject>();
			JsonObject main = fz(J.obj("fz_yzid", J.s(yz, "yz_id"), "fz_userid", J.s(yz, "yz_mainuserid"), "fz_usertype", "0", "fz_puttime", J.s(yz, "yz_createtime"),
					"fz_state", "2", "fz_result", J.s(yz, "yz_mainresult").isEmpty() ? "0" : J.s(yz, "yz_mainresult"), "fz_filltime", J.s(yz, "yz_mainfilltime")));
			out.add(main);
			for (JsonObject f : accepted(yz)) {
				out.add(fz(f));
			}
			return Reply.list(out);
		});
		// yzresult 1 win / 2 lose / 3 draw, once, by a participant after the challenge time; counts into the user's record
		Server.register("UserSubmitYzResult", r -> {
			JsonObject me = r.user();
			JsonObject yz = Store.get("yuezhans", "yz_id", r.get("yzid"), "约战不存在");
			String id = J.s(me, "user_id"), res = r.get("yzresult");
			if (!state(yz).equals("6")) {
				throw new Fail("99", "约战完成后才能填写结果");
			}
			if (!(res.equals("1") || res.equals("2") || res.equals("3"))) {
				throw new Fail("99", "请选择结果");
			}
			if (!result(yz, id).equals("0")) {
				throw new Fail("99", "您已填写过结果");
			}
			if (id.equals(J.s(yz, "yz_mainuserid"))) {
				yz.addProperty("yz_mainresult", res);
				yz.addProperty("yz_mainfilltime", Store.now());
			} else {
				JsonObject f = fighter(yz, id);
				if (f == null || !J.s(f, "fz_state").equals("2")) {
					throw new Fail("99", "您未参加该约战");
				}
				f.addProperty("fz_result", res);
				f.addProperty("fz_filltime", Store.now());
			}
			String field = res.equals("1") ? "user_winnum" : res.equals("2") ? "user_failnum" : "user_drawnum";
			me.addProperty(field, String.valueOf(J.i(me, field) + 1));
			return Reply.ok(null, "提交成功");
		});
	}

	/** The shown state: past its time a matched challenge is finished (6), an unmatched one failed (7). */
	static String state(JsonObject yz) {
		String st = J.s(yz, "yz_state");
		if (J.s(yz, "yz_yytime").compareTo(Store.now()) < 0) {
			return st.equals("5") ? "6" : st.equals("1") ? "7" : st;
		}
		return st;
	}

	/** YueZhanInfo as the viewer sees it. */
	static JsonObject info(JsonObject yz, JsonObject viewer) {
		JsonObject o = J.pick(yz, "yz_id", "yz_title", "yz_yytime", "yz_sex", "yz_agerange", "yz_heightrange", "yz_mainuserid", "yz_type");
		JsonObject main = Store.find("users", "user_id", J.s(yz, "yz_mainuserid"));
		JsonObject seller = Store.find("sellers", "seller_id", J.s(yz, "yz_sellerid"));
		o.addProperty("yz_sellername", J.s(seller, "seller_name"));
		o.addProperty("yz_sellerareaname", J.s(Store.find("areas", "ID", J.s(seller, "seller_areaid")), "DistrictName"));
		o.addProperty("yz_grade", J.s(Store.find("grades", "grade_id", J.s(yz, "yz_grade")), "grade_name"));
		o.addProperty("yz_mainuserresid", J.s(main, "user_phone"));
		o.addProperty("yz_mainusername", J.s(main, "user_name"));
		o.addProperty("yz_mainuserphoto", J.s(main, "user_photo"));
		o.addProperty("yz_state", state(yz));
		JsonObject mine = fighter(yz, J.s(viewer, "user_id"));
		o.addProperty("fz_state", mine == null ? "0" : J.s(mine, "fz_state"));
		int put = 0;
		for (JsonObject f : Store.where("fighters", "fz_yzid", J.s(yz, "yz_id"))) {
			put += J.s(f, "fz_state").equals("1") ? 1 : 0;
		}
		o.addProperty("yz_putnum", String.valueOf(put));
		return o;
	}

	private static JsonObject fz(JsonObject f) {
		JsonObject u = Store.find("users", "user_id", J.s(f, "fz_userid"));
		JsonObject o = J.pick(f, FZ);
		o.addProperty("fz_userresid", J.s(u, "user_phone"));
		o.addProperty("fz_username", J.s(u, "user_name"));
		o.addProperty("fz_usersex", J.s(u, "user_sex"));
		o.addProperty("fz_userphoto", J.s(u, "user_photo"));
		o.addProperty("fz_userphone", J.s(u, "user_isopen").equals("1") ? J.s(u, "user_phone") : "");
		return o;
	}

	private static List<JsonObject> newest() {
		List<JsonObject> all = new ArrayList<JsonObject>(Store.t("yuezhans"));
		all.sort(Comparator.comparing((JsonObject y) -> J.s(y, "yz_createtime")).reversed());
		return all;
	}

	static JsonObject fighter(JsonObject yz, String userId) {
		for (JsonObject f : Store.where("fighters", "fz_yzid", J.s(yz, "yz_id"))) {
			if (J.s(f, "fz_userid").equals(userId)) {
				return f;
			}
		}
		return null;
	}

	private static List<JsonObject> accepted(JsonObject yz) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject f : Store.where("fighters", "fz_yzid", J.s(yz, "yz_id"))) {
			if (J.s(f, "fz_state").equals("2")) {
				out.add(f);
			}
		}
		return out;
	}

	/** The user's filled result ("0" none). */
	private static String result(JsonObject yz, String userId) {
		if (userId.equals(J.s(yz, "yz_mainuserid"))) {
			return J.s(yz, "yz_mainresult").isEmpty() ? "0" : J.s(yz, "yz_mainresult");
		}
		JsonObject f = fighter(yz, userId);
		return f == null ? "0" : J.s(f, "fz_result");
	}

	/** The challenge of yzid, when the caller posted it. */
	private static JsonObject poster(Req r) {
		JsonObject me = r.user();
		JsonObject yz = Store.get("yuezhans", "yz_id", r.get("yzid"), "约战不存在");
		if (!J.s(yz, "yz_mainuserid").equals(J.s(me, "user_id"))) {
			throw new Fail("99", "只有发起人可以操作");
		}
		return yz;
	}
}
