// Stand-in for the app's server, which can't be had: clubs, members and join applications.
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** clubmembers rows: clubm_usertype 0 founder / 1 member; clubapplies rows are pending applications. */
public class Club {
	/**
	 * The fields clubInfo copies from a club row before adding the derived ones.
	 */
	static final String[] CLUB = { "club_id", "club_name", "club_photo", "club_userid", "club_userresid", "club_upnum", "cate_id", "club_wxhm", "club_remark",
			"club_cityid", "club_createtime", "club_state" };

	static void register() {
		// type 0 clubs I founded, 1 clubs I joined
		Server.register("GetUserClubList", r -> {
			JsonObject me = r.user();
			String id = J.s(me, "user_id");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : Store.where("clubmembers", "clubm_userid", id)) {
				// Type 0 selects founder rows and any other value member rows, so a founder's own
				// club shows only under type 0.
				if (J.s(m, "clubm_usertype").equals(r.get("type").equals("0") ? "0" : "1")) {
					out.add(clubInfo(Store.find("clubs", "club_id", J.s(m, "club_id")), me));
				}
			}
			return Reply.page(out, r);
		});
		Server.register("GetClubListByKeyWords", r -> {
			JsonObject me = r.viewer();
			String p = r.get("p").trim();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : Store.t("clubs")) {
				// A blank keyword lists every club; otherwise the club name or its sport name must
				// contain it.
				if (p.isEmpty() || J.s(c, "club_name").contains(p) || Reference.cateName(J.s(c, "cate_id")).contains(p)) {
					out.add(clubInfo(c, me));
				}
			}
			return Reply.page(out, r);
		});
		Server.register("GetClubInfoById", r -> {
			JsonObject me = r.viewer();
			JsonObject c = club(r);
			JsonObject founder = Store.find("users", "user_id", J.s(c, "club_userid"));
			JsonObject o = J.pick(c, "club_id", "club_name", "club_photo", "club_wxhm", "club_remark", "club_userid");
			o.addProperty("user_truename", Account.name(founder));
			o.addProperty("user_phone", J.s(founder, "user_phone"));
			// The count includes the founder's own member row, and the founder also gets
			// userisjoin 1.
			o.addProperty("club_nownum", String.valueOf(members(c).size()));
			o.addProperty("userisjoin", member(J.s(c, "club_id"), J.s(me, "user_id")) != null ? "1" : "0");
			o.addProperty("ismyclub", J.s(c, "club_userid").equals(J.s(me, "user_id")) ? "1" : "0");
			o.add("club_members", J.array(members(c)));
			return Reply.ok(o);
		});
		Server.register("GetClubAllMemberList", r -> Reply.list(members(club(r))));
		// applies (13: waiting for the founder); a full club or an existing member is refused
		Server.register("UserApplyJoinClub", r -> {
			JsonObject me = r.user();
			JsonObject c = club(r);
			String id = J.s(me, "user_id");
			// Checks run in order: already a member, club full, application pending; the member
			// count includes the founder, so upnum 5 allows four joiners.
			if (member(J.s(c, "club_id"), id) != null) {
				throw new Fail("99", "您已是该俱乐部成员");
			}
			if (members(c).size() >= J.i(c, "club_upnum")) {
				throw new Fail("99", "俱乐部人数已满");
			}
			for (JsonObject a : Store.where("clubapplies", "club_id", J.s(c, "club_id"))) {
				if (J.s(a, "log_userid").equals(id)) {
					// A pending application answers code 13 as a failure, the same code a fresh
					// application gets on success.
					throw new Fail("13", "已申请，等待审核");
				}
			}
			Store.insert("clubapplies", "log_id", J.obj("club_id", J.s(c, "club_id"), "log_userid", id, "log_applytime", Store.now(), "log_type", "0"));
			// The founder is told through Message.send; the application stays in clubapplies until
			// CheckClubApply removes it.
			Message.send(J.s(c, "club_userid"), "俱乐部申请", J.s(me, "user_name") + "申请加入你的俱乐部“" + J.s(c, "club_name") + "”，请及时处理。");
			return new Reply("13", "申请成功，等待审核", null, "0");
		});
		Server.register("UserExitJoinClub", r -> {
			JsonObject me = r.user();
			JsonObject c = club(r);
			JsonObject m = member(J.s(c, "club_id"), J.s(me, "user_id"));
			if (m == null) {
				throw new Fail("99", "您不是该俱乐部成员");
			}
			// The founder's row has usertype 0 and cannot be removed here, so the founder stays
			// counted in the club.
			if (J.s(m, "clubm_usertype").equals("0")) {
				throw new Fail("99", "创建者不能退出俱乐部");
			}
			Store.t("clubmembers").remove(m);
			return Reply.ok(null, "已退出俱乐部");
		});
		// pending applications to the clubs I founded
		Server.register("GetClubApplyList", r -> {
			JsonObject me = r.user();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : founded(J.s(me, "user_id"))) {
				// Each pending application becomes a clubInfo row whose blank log fields are then
				// filled with the applicant's data.
				for (JsonObject a : Store.where("clubapplies", "club_id", J.s(c, "club_id"))) {
					JsonObject u = Store.find("users", "user_id", J.s(a, "log_userid"));
					JsonObject o = clubInfo(c, me);
					o.addProperty("log_id", J.s(a, "log_id"));
					o.addProperty("log_userid", J.s(a, "log_userid"));
					o.addProperty("log_truename", Account.name(u));
					o.addProperty("log_userphoto", J.s(u, "user_photo"));
					o.addProperty("log_applytime", J.s(a, "log_applytime"));
					o.addProperty("log_type", J.s(a, "log_type"));
					out.add(o);
				}
			}
			return Reply.page(out, r);
		});
		// type 1 agree (adds the member) / 0 refuse; either way the application is gone
		Server.register("CheckClubApply", r -> {
			JsonObject me = r.user();
			JsonObject c = club(r);
			if (!J.s(c, "club_userid").equals(J.s(me, "user_id"))) {
				throw new Fail("99", "只有创建者可以审核");
			}
			String user = r.get("userid");
			JsonObject a = null;
			for (JsonObject x : Store.where("clubapplies", "club_id", J.s(c, "club_id"))) {
				// Keeps the last matching application; UserApplyJoinClub refuses a second pending
				// one for the same user.
				a = J.s(x, "log_userid").equals(user) ? x : a;
			}
			if (a == null) {
				throw new Fail("99", "申请不存在");
			}
			boolean agree = r.get("type").equals("1");
			// The capacity check comes before the removal, so an agree refused for a full club
			// leaves the application pending; a refusal never checks capacity.
			if (agree && members(c).size() >= J.i(c, "club_upnum")) {
				throw new Fail("99", "俱乐部人数已满");
			}
			Store.t("clubapplies").remove(a);
			if (agree) {
				JsonObject u = Store.find("users", "user_id", user);
				Store.t("clubmembers").add(J.obj("club_id", J.s(c, "club_id"), "clubm_userid", user, "clubm_usertype", "1", "clubm_nikename", J.s(u, "user_name"),
						"clubm_jointime", Store.now()));
			}
			// The applicant is notified whichever way it went.
			Message.send(user, "俱乐部申请结果", "你加入俱乐部“" + J.s(c, "club_name") + "”的申请" + (agree ? "已通过" : "未通过") + "。");
			return Reply.ok(null, agree ? "已同意" : "已拒绝");
		});
		// 02 = identity not verified
		Server.register("UserCreateNewClub", r -> {
			JsonObject me = r.user();
			// Identity verification is required first, answered with code 02 so the app can tell
			// it apart from other failures.
			if (!J.s(me, "user_issmrz").equals("1")) {
				throw new Fail("02", "请先完善个人信息");
			}
			String name = r.need("clubname", "请输入俱乐部名称");
			// Club names must be unique by exact match.
			if (Store.find("clubs", "club_name", name) != null) {
				throw new Fail("99", "俱乐部名称已存在");
			}
			String cate = J.s(Store.get("cates", "cate_id", r.get("cateid"), "请选择运动类型"), "cate_id");
			// A value below 1, including the fallback 0 passed here, is refused.
			int upnum = r.num("upnum", 0);
			if (upnum < 1) {
				throw new Fail("99", "请输入人数上限");
			}
			String id = Store.insert("clubs", "club_id", J.obj("club_name", name, "club_photo", r.get("clubphoto"), "club_userid", J.s(me, "user_id"),
					"club_userresid", J.s(me, "user_phone"), "club_upnum", String.valueOf(upnum), "cate_id", cate, "club_wxhm", r.get("wxhm"), "club_remark", r.get("remark"),
					"club_cityid", r.get("cityid"), "club_createtime", Store.now(), "club_state", "1"));
			// The founder joins as usertype 0 at once, so a new club starts with one member
			// counted against upnum.
			Store.t("clubmembers").add(J.obj("club_id", id, "clubm_userid", J.s(me, "user_id"), "clubm_usertype", "0", "clubm_nikename", J.s(me, "user_name"),
					"clubm_jointime", Store.now()));
			return Reply.ok(null, "创建成功");
		});
	}

	private static JsonObject club(Req r) {
		return Store.get("clubs", "club_id", r.get("clubid"), "俱乐部不存在");
	}

	/** ClubInfo as the viewer sees it. */
	static JsonObject clubInfo(JsonObject c, JsonObject viewer) {
		JsonObject o = J.pick(c, CLUB);
		// Derived per call from the member rows, not stored on the club.
		o.addProperty("club_nownum", String.valueOf(members(c).size()));
		o.addProperty("cate_name", Reference.cateName(J.s(c, "cate_id")));
		o.addProperty("club_cityname", J.s(Store.find("cities", "ID", J.s(c, "club_cityid")), "CityName"));
		// ClubNameLike repeats the club name.
		o.addProperty("ClubNameLike", J.s(c, "club_name"));
		o.addProperty("userisjoin", member(J.s(c, "club_id"), J.s(viewer, "user_id")) != null ? "1" : "0");
		// Blank log fields give every row the same keys that GetClubApplyList fills in for
		// applications.
		for (String f : new String[] { "log_userid", "log_truename", "log_id", "log_userphoto", "log_applytime", "log_type" }) {
			o.addProperty(f, "");
		}
		return o;
	}

	/** Club_members / JulebuPerson rows, founder first. */
	static List<JsonObject> members(JsonObject c) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : Store.where("clubmembers", "club_id", J.s(c, "club_id"))) {
			JsonObject u = Store.find("users", "user_id", J.s(m, "clubm_userid"));
			JsonObject o = J.pick(m, "club_id", "clubm_userid", "clubm_nikename", "clubm_usertype");
			o.addProperty("user_truename", Account.name(u));
			o.addProperty("user_photo", J.s(u, "user_photo"));
			out.add(o);
		}
		// Sorting the usertype strings puts 0 before 1; ArrayList.sort is stable, so members keep
		// their stored order after the founder.
		out.sort((a, b) -> J.s(a, "clubm_usertype").compareTo(J.s(b, "clubm_usertype")));
		return out;
	}

	static JsonObject member(String clubId, String userId) {
		// Linear scan of the club's member rows; null means the user is not a member.
		for (JsonObject m : Store.where("clubmembers", "club_id", clubId)) {
			if (J.s(m, "clubm_userid").equals(userId)) {
				return m;
			}
		}
		return null;
	}

	static List<JsonObject> founded(String userId) {
		return Store.where("clubs", "club_userid", userId);
	}
}
