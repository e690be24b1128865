// Stand-in for the app's server, which can't be had: competitions (races), registration, follow, schedules, standings, media, notices.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** race_state 1 registration / 5 running / 6 ended; race_type 0 team / 1 individual; racebms rows are the registrations. */
public class Competition {
	static final String[] RACE = { "race_id", "race_name", "race_type", "race_sellername", "race_selleraddr", "race_photo", "race_state", "cate_id",
			"race_upnum", "race_lownum" };

	static void register() {
		// racestate 1 / 5 / 6, or 10 = any (search with p); cateid, areaid, racetype
		Server.register("GetAllRaceList", r -> {
			JsonObject me = r.viewer();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject race : filter(r)) {
				out.add(info(race, bm(race, J.s(me, "user_id"))));
			}
			return Reply.page(out, r);
		});
		Server.register("GetUserJoinRaceList", r -> {
			String me = J.s(r.user(), "user_id");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject race : filter(r)) {
				JsonObject bm = bm(race, me);
				if (bm != null) {
					out.add(info(race, bm));
				}
			}
			return Reply.page(out, r);
		});
		Server.register("GetRaceInfoById", r -> {
			JsonObject me = r.viewer();
			JsonObject race = race(r);
			JsonObject o = J.pick(race, "race_id", "race_name", "race_photo", "race_bmbegindate", "race_bmenddate", "race_bsbegindate", "race_bsenddate",
					"race_sellername", "race_selleraddr", "race_bmxz", "race_reward", "race_sponsor", "race_organizer", "race_type", "race_lownum", "race_upnum");
			o.addProperty("useriscare", cared(J.s(me, "user_id"), J.s(race, "race_id")) ? "1" : "0");
			return Reply.ok(o);
		});
		// type 1 follow / 0 unfollow; 12 = already so
		Server.register("UserCareRace", r -> {
			String me = J.s(r.user(), "user_id");
			String id = J.s(race(r), "race_id");
			boolean follow = r.get("type").equals("1");
			if (follow == cared(me, id)) {
				throw new Fail("12", follow ? "您已关注该赛事" : "您未关注该赛事");
			}
			if (follow) {
				Store.t("racecares").add(J.obj("user_id", me, "race_id", id));
			} else {
				Store.t("racecares").removeIf(c -> J.s(c, "user_id").equals(me) && J.s(c, "race_id").equals(id));
			}
			return Reply.ok(null, follow ? "关注成功" : "已取消关注");
		});
		Server.register("GetUserCareRaceList", r -> {
			String me = J.s(r.user(), "user_id");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : Store.where("racecares", "user_id", me)) {
				JsonObject race = Store.find("races", "race_id", J.s(c, "race_id"));
				out.add(info(race, bm(race, me)));
			}
			return Reply.page(out, r);
		});
		// 02 = identity not verified (individual race), 03 = no own club of this sport (team race)
		Server.register("CheckUserRaceAccept", r -> {
			JsonObject me = r.user();
			JsonObject race = race(r);
			JsonArray clubs = new JsonArray();
			if (J.s(race, "race_type").equals("0")) {
				for (JsonObject c : Club.founded(J.s(me, "user_id"))) {
					if (J.s(c, "cate_id").equals(J.s(race, "cate_id"))) {
						clubs.add(Club.clubInfo(c, me));
					}
				}
				if (clubs.size() == 0) {
					throw new Fail("03", "您还没有该项目的俱乐部，请先创建");
				}
			} else if (!J.s(me, "user_issmrz").equals("1")) {
				throw new Fail("02", "请先完善个人信息");
			}
			JsonObject o = J.pick(me, "user_id", "user_truename", "user_photo", "user_sex", "user_age", "user_height", "user_identitycard", "user_identityphoto", "user_issmrz");
			o.addProperty("isuserbm", paid(race, J.s(me, "user_id")) ? "1" : "0");
			o.addProperty("race_isuse", isuse(race));
			o.add("clublist", clubs);
			return Reply.ok(o);
		});
		// individual: clubid and bmuserids ""; team: one of my clubs of the sport and its members joined by ","
		Server.register("UserBmRace", r -> {
			JsonObject me = r.user();
			JsonObject race = race(r);
			String id = J.s(me, "user_id");
			if (!isuse(race).equals("1")) {
				throw new Fail("99", "该赛事不在报名时间内");
			}
			if (paid(race, id)) {
				throw new Fail("99", "你已经成功报名");
			}
			JsonObject due = own(race, id);
			String clubid = "", users = id;
			if (J.s(race, "race_type").equals("0")) {
				JsonObject club = Store.get("clubs", "club_id", r.get("clubid"), "请选择俱乐部");
				if (!J.s(club, "club_userid").equals(id) || !J.s(club, "cate_id").equals(J.s(race, "cate_id"))) {
					throw new Fail("99", "只能以您创建的该项目俱乐部报名");
				}
				List<String> ids = new ArrayList<String>();
				for (String u : r.get("bmuserids").split(",")) {
					if (!u.trim().isEmpty() && Club.member(J.s(club, "club_id"), u.trim()) == null) {
						throw new Fail("99", "参赛人员须为俱乐部成员");
					}
					if (!u.trim().isEmpty() && !ids.contains(u.trim())) {
						ids.add(u.trim());
					}
				}
				if (ids.size() < J.i(race, "race_lownum") || ids.size() > J.i(race, "race_upnum")) {
					throw new Fail("99", "参赛人数须在" + J.s(race, "race_lownum") + "到" + J.s(race, "race_upnum") + "人之间");
				}
				clubid = J.s(club, "club_id");
				users = String.join(",", ids);
			} else if (!J.s(me, "user_issmrz").equals("1")) {
				throw new Fail("02", "请先完善个人信息");
			}
			// an entry whose fee is due (state 2) is signed up once paid; signing up again pays the user's own entry
			String fee = J.s(race, "racebm_onlinepay");
			if (due != null) {
				due.addProperty("racebm_clubid", clubid);
				due.addProperty("racebm_userids", users);
				return Reply.ok(J.obj("bmorderid", J.s(due, "racebm_id"), "racebm_onlinepay", fee), "请支付报名费");
			}
			boolean free = J.i(race, "racebm_onlinepay") <= 0;
			String bmid = Store.insert("racebms", "racebm_id", J.obj("race_id", J.s(race, "race_id"), "racebm_type", J.s(race, "race_type"), "racebm_userid", id,
					"racebm_clubid", clubid, "racebm_userids", users, "racebm_state", free ? "1" : "2", "racebm_money", fee, "racebm_ispay", free ? "1" : "0",
					"racebm_createtime", Store.now()));
			return Reply.ok(J.obj("bmorderid", bmid, "racebm_onlinepay", fee), free ? "报名成功" : "请支付报名费");
		});
		Server.register("GetRacePhotoAndVideoList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject pv : Store.where("racepvs", "race_id", J.s(race(r), "race_id"))) {
				JsonObject o = J.pick(pv, "pv_id", "race_id", "pv_title", "pv_url", "pv_description", "pv_type", "pv_addtime", "pv_addman", "pv_state");
				o.addProperty("pv_num", String.valueOf(Store.where("racepvitems", "pv_id", J.s(pv, "pv_id")).size()));
				out.add(o);
			}
			return Reply.page(out, r);
		});
		Server.register("GetRacePhotoAndVideoDetails", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject it : Store.where("racepvitems", "pv_id", r.get("pvid"))) {
				out.add(J.pick(it, "id", "pv_id", "race_id", "pv_thumbpath", "pv_originalpath", "pv_remark", "pv_add_time"));
			}
			return Reply.list(out);
		});
		// standings by group, best score (then goal difference) first
		Server.register("GetRaceJfList", r -> {
			List<JsonObject> rows = Store.where("racepoints", "point_raceid", J.s(race(r), "race_id"));
			rows.sort(Comparator.comparingInt((JsonObject p) -> J.i(p, "point_score")).thenComparingInt(p -> J.i(p, "point_jsq")).reversed());
			Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
			for (JsonObject p : rows) {
				groups.computeIfAbsent(J.s(p, "point_groupname"), g -> new JsonArray()).add(J.pick(p, "point_id", "point_raceid", "point_racetype", "point_joinid",
						"point_joinname", "point_winnum", "point_drawnum", "point_failnum", "point_score", "point_lose", "point_jsq", "point_groupname", "point_goal"));
			}
			List<String> names = new ArrayList<String>(groups.keySet());
			names.sort(null);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String g : names) {
				JsonObject o = J.obj("point_groupname", g);
				o.add("jflist", groups.get(g));
				out.add(o);
			}
			return Reply.list(out);
		});
		Server.register("GetRacePlanNumberList", r -> {
			List<String> seen = new ArrayList<String>();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : plans(J.s(race(r), "race_id"))) {
				if (!seen.contains(J.s(p, "plan_number"))) {
					seen.add(J.s(p, "plan_number"));
					out.add(J.obj("plan_number", J.s(p, "plan_number")));
				}
			}
			return Reply.list(out);
		});
		Server.register("GetRacePlanList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : plans(J.s(race(r), "race_id"))) {
				if (J.s(p, "plan_number").equals(r.get("plannumber"))) {
					out.add(J.pick(p, "plan_id", "plan_raceid", "plan_racetype", "plan_number", "plan_bstime", "plan_joinid1", "plan_joinname1", "plan_joinphoto1",
							"plan_joinname2", "plan_joinid2", "plan_joinphoto2", "plan_result"));
				}
			}
			return Reply.page(out, r);
		});
		Server.register("GetRaceScoreList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject s : Store.where("racescores", "score_raceid", J.s(race(r), "race_id"))) {
				out.add(J.pick(s, "score_id", "score_raceid", "score_racetype", "score_clubid", "score_clubname", "score_userid", "score_username", "score_value"));
			}
			out.sort(Comparator.comparingInt((JsonObject s) -> J.i(s, "score_value")).reversed());
			return Reply.page(out, r);
		});
		Server.register("GetRaceNoticeList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : Store.where("racenotices", "notice_raceid", J.s(race(r), "race_id"))) {
				out.add(J.pick(n, "notice_id", "notice_raceid", "notice_title", "notice_remark", "notice_content", "notice_type", "notice_isdel", "notice_createtime",
						"notice_creator", "notice_state"));
			}
			out.sort(Comparator.comparing((JsonObject n) -> J.s(n, "notice_createtime")).reversed());
			return Reply.page(out, r);
		});
	}

	private static JsonObject race(Req r) {
		return Store.get("races", "race_id", r.get("raceid"), "赛事不存在");
	}

	private static List<JsonObject> filter(Req r) {
		String state = r.get("racestate"), p = r.get("p").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject race : Store.t("races")) {
			if ((state.isEmpty() || state.equals("10") || J.s(race, "race_state").equals(state))
					&& (r.get("cateid").isEmpty() || r.get("cateid").equals("all") || J.s(race, "cate_id").equals(r.get("cateid")))
					&& (r.get("areaid").isEmpty() || J.s(race, "race_areaid").equals(r.get("areaid")))
					&& (r.get("racetype").isEmpty() || J.s(race, "race_type").equals(r.get("racetype")))
					&& (p.isEmpty() || J.s(race, "race_name").contains(p))) {
				out.add(race);
			}
		}
		out.sort(Comparator.comparing((JsonObject x) -> J.s(x, "race_bsbegindate")).reversed());
		return out;
	}

	/** CompetitionInfo; racebm_state from the viewer's registration (or the race state). */
	static JsonObject info(JsonObject race, JsonObject bm) {
		JsonObject o = J.pick(race, RACE);
		o.addProperty("cate_name", Reference.cateName(J.s(race, "cate_id")));
		o.addProperty("race_isuse", isuse(race));
		o.addProperty("racebm_state", bm == null ? J.s(race, "race_state") : J.s(bm, "racebm_state"));
		return o;
	}

	/** "1" while the race takes registrations (state 1, today within the registration dates). */
	static String isuse(JsonObject race) {
		String today = Store.today();
		return J.s(race, "race_state").equals("1") && J.s(race, "race_bmbegindate").compareTo(today) <= 0 && J.s(race, "race_bmenddate").compareTo(today) >= 0 ? "1" : "0";
	}

	/** The user's registration for the race (as registrant or listed player), or null. */
	static JsonObject bm(JsonObject race, String userId) {
		for (JsonObject b : Store.where("racebms", "race_id", J.s(race, "race_id"))) {
			if (names(b, userId)) {
				return b;
			}
		}
		return null;
	}

	/** Whether the registration names the user, as registrant or listed player. */
	private static boolean names(JsonObject b, String userId) {
		return J.s(b, "racebm_userid").equals(userId) || Arrays.asList(J.s(b, "racebm_userids").split(",")).contains(userId);
	}

	/** The registration the user made himself for the race, or null. */
	static JsonObject own(JsonObject race, String userId) {
		for (JsonObject b : Store.where("racebms", "race_id", J.s(race, "race_id"))) {
			if (J.s(b, "racebm_userid").equals(userId)) {
				return b;
			}
		}
		return null;
	}

	/** Whether a paid registration for the race names the user. */
	static boolean paid(JsonObject race, String userId) {
		for (JsonObject b : Store.where("racebms", "race_id", J.s(race, "race_id"))) {
			if (J.s(b, "racebm_ispay").equals("1") && names(b, userId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean cared(String userId, String raceId) {
		for (JsonObject c : Store.where("racecares", "user_id", userId)) {
			if (J.s(c, "race_id").equals(raceId)) {
				return true;
			}
		}
		return false;
	}

	private static List<JsonObject> plans(String raceId) {
		List<JsonObject> out = Store.where("raceplans", "plan_raceid", raceId);
		out.sort(Comparator.comparing((JsonObject p) -> J.s(p, "plan_bstime")));
		return out;
	}
}
