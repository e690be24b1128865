// Stand-in for the app's server, which can't be had: the HTML pages under /v14/pageUtil/ that WebViewActivity shows, computed from the state.
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Pages {

	/** The page for name (e.g. "racecontent.aspx") and the query, or null when there is none. */
	static String page(String name, Map<String, String> q) {
		String id = q.containsKey("id") ? q.get("id") : "";
		switch (name) {
		case "yhxy.html":
			return html("用户协议", "<p>欢迎注册本运动社区。注册即表示您同意以下条款：</p>"
					+ "<p>一、您应使用本人手机号注册，并妥善保管密码；因密码泄露造成的损失由您自行承担。</p>"
					+ "<p>二、实名认证信息仅用于赛事报名和俱乐部管理，我们不会向第三方提供。</p>"
					+ "<p>三、您上传的照片应为本人拍摄，不得含有违法或侵权内容，否则平台有权删除。</p>"
					+ "<p>四、场地预约以场馆确认为准，预约成功后请按时到场并出示验证码。</p>"
					+ "<p>五、约战、赛事中请遵守比赛规则，注意运动安全。</p>");
		case "aboutUs.html":
			return html("关于我们", "<p>我们是一个面向运动爱好者的社区，提供场地预约、约战、赛事报名、俱乐部和照片墙服务。</p>"
					+ "<p>目前已入驻场馆 " + Store.t("sellers").size() + " 家，开设运动项目 " + Reference.parents().size() + " 类，举办赛事 "
					+ Store.t("races").size() + " 场，注册用户 " + Store.t("users").size() + " 人。</p>");
		case "honorList.aspx": {
			List<JsonObject> users = new ArrayList<JsonObject>(Store.t("users"));
			users.sort(Comparator.comparingInt((JsonObject u) -> J.i(u, "user_score")).reversed());
			StringBuilder b = new StringBuilder("<p>积分来自参加约战与赛事：每场约战胜 3 分、平 1 分；赛事按名次另计积分。积分越高，荣誉称号越高。</p><h3>积分排行</h3><ol>");
			for (JsonObject u : users.subList(0, Math.min(10, users.size()))) {
				b.append("<li>").append(esc(J.s(u, "user_name"))).append("：").append(J.s(u, "user_score")).append(" 分</li>");
			}
			return html("积分说明", b.append("</ol>").toString());
		}
		case "racecontent.aspx":
		case "shareRace.aspx": {
			JsonObject race = Store.find("races", "race_id", id);
			if (race == null) {
				return html("秩序册", "<p>赛事不存在</p>");
			}
			return html(J.s(race, "race_name"), "<p>比赛时间：" + J.s(race, "race_bsbegindate") + " 至 " + J.s(race, "race_bsenddate") + "</p><p>报名时间："
					+ J.s(race, "race_bmbegindate") + " 至 " + J.s(race, "race_bmenddate") + "</p><p>比赛地点：" + esc(J.s(race, "race_sellername")) + "（"
					+ esc(J.s(race, "race_selleraddr")) + "）</p><p>报名须知：" + esc(J.s(race, "race_bmxz")) + "</p><p>奖励：" + esc(J.s(race, "race_reward"))
					+ "</p><p>主办：" + esc(J.s(race, "race_sponsor")) + "　承办：" + esc(J.s(race, "race_organizer")) + "</p>" + J.s(race, "race_content"));
		}
		case "raceNotice.aspx": {
			JsonObject n = Store.find("racenotices", "notice_id", id);
			return n == null ? html("通知", "<p>通知不存在</p>") : html(J.s(n, "notice_title"), "<p>" + J.s(n, "notice_createtime") + "　" + esc(J.s(n, "notice_creator"))
					+ "</p><p>" + esc(J.s(n, "notice_content")) + "</p>");
		}
		case "shareActive.aspx": {
			JsonObject a = Store.find("actives", "active_id", id);
			return a == null ? html("活动", "<p>活动不存在</p>") : html(J.s(a, "active_name"), "<p>" + J.s(a, "active_begindate") + " 至 " + J.s(a, "active_enddate")
					+ "</p><p>" + esc(J.s(a, "active_content")) + "</p><p>奖励：" + esc(J.s(a, "active_reward")) + "</p><p>主办：" + esc(J.s(a, "active_sponsor"))
					+ "</p><p>已有 " + Store.where("photos", "active_id", id).size() + " 张参赛照片</p>");
		}
		case "shareYueZhan.aspx": {
			JsonObject yz = Store.find("yuezhans", "yz_id", id);
			if (yz == null) {
				return html("约战", "<p>约战不存在</p>");
			}
			JsonObject o = Yuezhan.info(yz, null);
			return html(J.s(yz, "yz_title"), "<p>发起人：" + esc(J.s(o, "yz_mainusername")) + "</p><p>时间：" + J.s(yz, "yz_yytime") + "</p><p>场馆："
					+ esc(J.s(o, "yz_sellername")) + "</p><p>费用：" + J.s(yz, "yz_money") + " 元（" + esc(J.s(yz, "yz_paytype")) + "）</p>");
		}
		case "getVoucher.aspx": {
			JsonObject gift = Store.find("gifts", "gift_id", q.containsKey("giftid") ? q.get("giftid") : "");
			JsonObject u = Store.byToken(q.containsKey("token") ? q.get("token") : "");
			if (gift == null) {
				return html("优惠券", "<p>活动不存在</p>");
			}
			if (u == null || !J.s(u, "user_id").equals(q.get("userid"))) {
				return html(J.s(gift, "gift_title"), "<p>请先登录后再领取</p>");
			}
			return html(J.s(gift, "gift_title"), "<p>满 " + J.s(gift, "vou_fullamount") + " 元减 " + J.s(gift, "vou_amount") + " 元，领取后 " + J.s(gift, "vou_days")
					+ " 天内有效。</p><p>" + Coupon.take(u, gift) + "</p>");
		}
		default:
			return null;
		}
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
