// Stand-in for the app's server, which can't be had: system and activity messages.
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** sysmessages rows: msg_userid 0 = to everyone, msg_type 0 system / 1 activity; msgdels rows hide a message from one user. */
public class Message {

	static void register() {
		Server.register("GetSysMessageList", r -> {
			String me = J.s(r.user(), "user_id");
			String type = r.get("type").isEmpty() ? "0" : r.get("type");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : Store.t("sysmessages")) {
				if (J.s(m, "msg_type").equals(type) && visible(m, me)) {
					JsonObject o = J.pick(m, "msg_id", "msg_title", "msg_content", "msg_userid", "msg_usertype", "msg_type", "msg_createtime", "msg_state");
					o.addProperty("msg_userphone", J.s(Store.find("users", "user_id", me), "user_phone"));
					o.addProperty("msg_isdel", "0");
					out.add(o);
				}
			}
			out.sort(Comparator.comparing((JsonObject m) -> J.s(m, "msg_createtime")).thenComparingInt(m -> J.i(m, "msg_id")).reversed());
			return Reply.page(out, r);
		});
		Server.register("DelSysMessage", r -> {
			String me = J.s(r.user(), "user_id");
			JsonObject m = Store.get("sysmessages", "msg_id", r.get("msgid"), "消息不存在");
			if (!visible(m, me)) {
				throw new Fail("99", "消息不存在");
			}
			Store.t("msgdels").add(J.obj("msg_id", J.s(m, "msg_id"), "user_id", me));
			return Reply.ok(null, "删除成功");
		});
	}

	/** Sends a system message to one user. */
	static void send(String userId, String title, String content) {
		Store.insert("sysmessages", "msg_id", J.obj("msg_title", title, "msg_content", content, "msg_userid", userId, "msg_usertype", "1", "msg_type", "0",
				"msg_createtime", Store.now(), "msg_state", "1"));
	}

	private static boolean visible(JsonObject m, String userId) {
		if (!(J.s(m, "msg_userid").equals("0") || J.s(m, "msg_userid").equals(userId))) {
			return false;
		}
		for (JsonObject d : Store.where("msgdels", "msg_id", J.s(m, "msg_id"))) {
			if (J.s(d, "user_id").equals(userId)) {
				return false;
			}
		}
		return true;
	}
}
