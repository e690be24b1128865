// Stand-in for the app's server, which can't be had: reference data: categories, cities, areas, adverts, share content.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Reference {
	static final String[] CATE = { "cate_id", "channel_id", "cate_name", "cate_photo", "cate_createtime", "parent_id", "class_list", "class_layer", "sort_id", "cate_state" };

	static void register() {
		// parent categories, in sort order (the venue tab shows the first 8)
		Server.register("GetAllCateList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : parents()) {
				out.add(J.pick(c, CATE));
			}
			return Reply.list(out);
		});
		Server.register("GetAllAndSubCateList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : parents()) {
				JsonObject s = J.pick(c, "cate_id", "cate_name", "class_layer");
				JsonArray subs = new JsonArray();
				for (JsonObject sub : children(J.s(c, "cate_id"))) {
					JsonObject o = J.pick(sub, CATE);
					for (String f : new String[] { "cate_isall", "cate_ishalf", "cate_isone" }) {
						o.addProperty(f, J.s(sub, f));
					}
					subs.add(o);
				}
				s.add("catelist", subs);
				out.add(s);
			}
			return Reply.list(out);
		});
		Server.register("GetCityList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : Store.t("cities")) {
				out.add(J.obj("ID", J.s(c, "ID"), "id", J.s(c, "ID"), "CityName", J.s(c, "CityName"), "cityName", J.s(c, "CityName")));
			}
			return Reply.list(out);
		});
		// an unknown or empty cityid gives an empty list
		Server.register("GetAreaListByCityId", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : Store.where("areas", "city_id", r.get("cityid").trim())) {
				out.add(J.obj("ID", J.s(a, "ID"), "id", J.s(a, "ID"), "DistrictName", J.s(a, "DistrictName"), "districtName", J.s(a, "DistrictName")));
			}
			return Reply.list(out);
		});
		// adtype 0 challenge tab, 1 competition tab, 2 photo wall; none = the venue home banner (type 3)
		Server.register("GetAdvertList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			String type = r.get("adtype").isEmpty() ? "3" : r.get("adtype");
			for (JsonObject a : Store.where("adverts", "ad_type", type)) {
				JsonObject o = J.pick(a, "ad_id", "ad_title", "ad_photo", "ad_type", "ad_keyword", "ad_linkurl");
				o.addProperty("ad_linkurl", absolute(J.s(a, "ad_linkurl")));
				out.add(o);
			}
			return Reply.list(out);
		});
		// shareType shareRace / shareYueZhan / shareActive with the id; the link is relative to baseUrl
		Server.register("GetShareContent", r -> {
			String id = r.need("id", "分享对象不存在");
			switch (r.get("shareType")) {
			case "shareRace": {
				JsonObject race = Store.get("races", "race_id", id, "赛事不存在");
				return Reply.ok(J.obj("shareTitle", J.s(race, "race_name"), "shareContent", J.s(race, "race_sellername") + "，" + J.s(race, "race_bsbegindate") + " 开赛，快来报名！",
						"shareLogo", J.s(race, "race_photo"), "shareLink", "/pageUtil/shareRace.aspx?id=" + id));
			}
			case "shareYueZhan": {
				JsonObject yz = Store.get("yuezhans", "yz_id", id, "约战不存在");
				JsonObject main = Store.find("users", "user_id", J.s(yz, "yz_mainuserid"));
				return Reply.ok(J.obj("shareTitle", J.s(yz, "yz_title"), "shareContent", J.s(main, "user_name") + " 发起约战，时间 " + J.s(yz, "yz_yytime") + "，敢来应战吗？",
						"shareLogo", J.s(main, "user_photo"), "shareLink", "/pageUtil/shareYueZhan.aspx?id=" + id));
			}
			case "shareActive": {
				JsonObject a = Store.get("actives", "active_id", id, "活动不存在");
				return Reply.ok(J.obj("shareTitle", J.s(a, "active_name"), "shareContent", J.s(a, "active_content"), "shareLogo", J.s(a, "active_photo"),
						"shareLink", "/pageUtil/shareActive.aspx?id=" + id));
			}
			default:
				throw new Fail("99", "不支持的分享类型");
			}
		});
	}

	static List<JsonObject> parents() {
		List<JsonObject> out = Store.where("cates", "class_layer", "1");
		out.sort(Comparator.comparingInt(c -> J.i(c, "sort_id")));
		return out;
	}

	static List<JsonObject> children(String parentId) {
		List<JsonObject> out = Store.where("cates", "parent_id", parentId);
		out.sort(Comparator.comparingInt(c -> J.i(c, "sort_id")));
		return out;
	}

	/** The category's name, "" for an unknown id. */
	static String cateName(String cateId) {
		return J.s(Store.find("cates", "cate_id", cateId), "cate_name");
	}

	/** A seeded link that starts with "/" becomes an address on this server. */
	static String absolute(String link) {
		return link.startsWith("/") ? Server.base() + link.substring(1) : link;
	}
}
