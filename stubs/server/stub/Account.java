// Stand-in for the app's server, which can't be had: accounts and profiles, SMS codes written to the log, uploads.
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

public class Account {
	private static final Random random = new Random();

	static void register() {
		// type 10 register (the phone must be new), 11 reset password (the phone must exist)
		Server.register("GetPhoneCheckCode", r -> {
			String phone = phone(r);
			String type = r.get("type");
			// Any type other than 10 or 11 skips both checks and still gets a code stored under
			// its own key.
			JsonObject u = Store.find("users", "user_phone", phone);
			if (type.equals("10") && u != null) {
				throw new Fail("99", "该手机号已注册");
			}
			if (type.equals("11") && u == null) {
				throw new Fail("99", "该手机号未注册");
			}
			// Zero-padded to six digits, e.g. 42 becomes 000042; a new request replaces any
			// earlier code under the same type:phone key.
			String code = String.format("%06d", random.nextInt(1000000));
			Store.codes.put(type + ":" + phone, code);
			System.out.println("[sms] to " + phone + ": 您的验证码是" + code + "，请勿泄露。");
			return Reply.ok(null, "验证码已发送");
		});
		Server.register("UserRegister", r -> {
			String phone = phone(r);
			// Order matters: the phone, duplicate and password checks run before checkCode, so a
			// rejected request leaves the code in place for a retry.
			if (Store.find("users", "user_phone", phone) != null) {
				throw new Fail("99", "该手机号已注册");
			}
			String password = password(r.get("password"));
			checkCode("10", phone, r.get("phonecode"));
			// phone() has already ensured 11 digits, so substring(7) is the last four: 13812345678
			// gives the default name 用户5678. Sex starts as 2 and the open flag as 1.
			JsonObject u = J.obj("user_phone", phone, "password", password, "user_name", "用户" + phone.substring(7), "user_sex", "2",
					"user_age", "", "user_height", "", "user_photo", "", "user_honor", "", "user_score", "0", "user_fevorate", "", "user_hobby", "",
					"user_truename", "", "user_identitycard", "", "user_identityphoto", "", "user_issmrz", "0", "user_isopen", "1",
					"user_winnum", "0", "user_failnum", "0", "user_drawnum", "0", "user_createtime", Store.now());
			Store.insert("users", "user_id", u);
			return Reply.ok(null, "注册成功");
		});
		Server.register("UserLogin", r -> {
			// Unlike registration, the login phone is only trimmed, not checked for format; the
			// password must equal the stored one exactly, with no trimming.
			JsonObject u = Store.find("users", "user_phone", r.get("resid").trim());
			if (u == null || !J.s(u, "password").equals(r.get("password"))) {
				throw new Fail("99", "用户名或密码错误");
			}
			// The push id from this login replaces any stored one on the user record.
			u.addProperty("user_pushid", r.get("pushid"));
			return Reply.ok(J.obj("token", Store.login(u), "userid", J.s(u, "user_id")), "登录成功");
		});
		Server.register("UserForgetPwd", r -> {
			String phone = phone(r);
			JsonObject u = Store.get("users", "user_phone", phone, "该手机号未注册");
			String password = password(r.get("newpassword"));
			// The code must be the one sent for type 11 (reset); a type 10 code for the same phone
			// does not match this key.
			checkCode("11", phone, r.get("phonecode"));
			u.addProperty("password", password);
			return Reply.ok(null, "密码已重置，请重新登录");
		});
		// authenticated by resid + old password only
		Server.register("UserModifyPwd", r -> {
			JsonObject u = Store.find("users", "user_phone", r.get("resid").trim());
			if (u == null || !J.s(u, "password").equals(r.get("oldpassword"))) {
				throw new Fail("99", "原密码错误");
			}
			// The new password goes through the same six-character minimum as registration.
			u.addProperty("password", password(r.get("newpassword")));
			return Reply.ok(null, "密码修改成功，请重新登录");
		});
		// userid: whose profile (blank = the caller)
		Server.register("GetUserInfoByToken", r -> {
			JsonObject me = r.user();
			String id = r.get("userid").trim();
			// A userid that is blank after trimming gives the caller's own record, so userInfo
			// then treats the viewer as self.
			JsonObject u = id.isEmpty() ? me : Store.get("users", "user_id", id, "用户不存在");
			return Reply.ok(userInfo(u, me));
		});
		Server.register("UserInfoModify", r -> {
			JsonObject u = r.user();
			// username is required, while sex, age, height and favourite change only when sent
			// non-blank; hobby is always overwritten, so a blank value clears it.
			u.addProperty("user_name", r.need("username", "请输入正确昵称"));
			set(u, "user_sex", r.get("usersex"));
			set(u, "user_age", r.get("userage"));
			set(u, "user_height", r.get("userheight"));
			set(u, "user_fevorate", r.get("userfevorate"));
			u.addProperty("user_hobby", r.get("userhobby"));
			return Reply.ok(null, "修改成功");
		});
		Server.register("UserPhotoUpload", r -> {
			JsonObject u = r.user();
			u.addProperty("user_photo", upload(r));
			// The caller is also the viewer here, so the returned profile keeps the phone and
			// identity fields and has isusercare 2.
			return Reply.ok(userInfo(u, u), "头像上传成功");
		});
		// data carries path (IDInfo) and thumb (TupianInfo): the same stored file
		Server.register("UpLoadFile", r -> {
			r.user();
			String path = upload(r);
			return Reply.ok(J.obj("path", path, "thumb", path), "上传成功");
		});
		Server.register("UserBindIdCard", r -> {
			JsonObject u = r.user();
			String name = r.need("usertruename", "请输入真实姓名");
			// Upper-cased before the match so a trailing lowercase x passes: 17 digits plus a
			// digit or X, or the 15-digit form.
			String card = r.need("useridentitycard", "请输入身份证号").toUpperCase();
			if (!card.matches("\\d{17}[\\dX]|\\d{15}")) {
				throw new Fail("99", "身份证号格式不正确");
			}
			String photo = r.need("useridentityphoto", "请上传证件照");
			u.addProperty("user_truename", name);
			u.addProperty("user_identitycard", card);
			u.addProperty("user_identityphoto", photo);
			set(u, "user_sex", r.get("usersex"));
			set(u, "user_age", r.get("userage"));
			set(u, "user_height", r.get("userheight"));
			// This flag is what CheckUserSmrz and UserCreateNewClub test; sex, age and height
			// above are only overwritten when sent non-blank.
			u.addProperty("user_issmrz", "1");
			return Reply.ok(null, "实名认证成功");
		});
		Server.register("CheckUserSmrz", r -> {
			if (!J.s(r.user(), "user_issmrz").equals("1")) {
				// Code 02, not the usual 99, lets the caller tell an unverified user from other
				// failures.
				throw new Fail("02", "请先完成实名认证");
			}
			return Reply.ok(null, "已实名认证");
		});
		Server.register("GetUserIsOpen", r -> Reply.ok(J.obj("user_isopen", J.s(r.user(), "user_isopen"))));
		Server.register("UserSetIsOpen", r -> {
			JsonObject u = r.user();
			String open = r.get("isopen");
			// Only the exact strings 0 and 1 are accepted, without trimming; userInfo hides the
			// phone from others unless the value is 1.
			if (!open.equals("0") && !open.equals("1")) {
				throw new Fail("99", "参数错误");
			}
			u.addProperty("user_isopen", open);
			return Reply.ok(null, open.equals("1") ? "已公开手机号" : "已隐藏手机号");
		});
		Server.register("UserFeedbackAdd", r -> {
			JsonObject u = r.user();
			Store.insert("feedbacks", "feedback_id", J.obj("user_id", J.s(u, "user_id"), "feedback_content", r.need("feedbackcontent", "请输入反馈内容"), "feedback_createtime", Store.now()));
			return Reply.ok(null, "感谢您的反馈");
		});
		// caretype 1 follow / 0 unfollow
		Server.register("UserCare", r -> {
			String me = J.s(r.user(), "user_id");
			String other = r.get("careuserid").trim();
			// The target must exist before the self-follow check runs.
			Store.get("users", "user_id", other, "用户不存在");
			if (other.equals(me)) {
				throw new Fail("99", "不能关注自己");
			}
			// Any earlier row for this pair is removed first, so following twice leaves one row
			// and any caretype other than 1 acts as an unfollow.
			Store.t("cares").removeIf(c -> J.s(c, "user_id").equals(me) && J.s(c, "careuser_id").equals(other));
			if (r.get("caretype").equals("1")) {
				Store.t("cares").add(J.obj("user_id", me, "careuser_id", other, "care_time", Store.now()));
				return Reply.ok(null, "关注成功");
			}
			return Reply.ok(null, "已取消关注");
		});
		Server.register("GetCareUserList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			// One output row per follow row of the caller, paged through Reply.page.
			for (JsonObject c : Store.where("cares", "user_id", J.s(r.user(), "user_id"))) {
				JsonObject u = Store.find("users", "user_id", J.s(c, "careuser_id"));
				JsonObject o = J.pick(u, "user_photo", "user_name", "user_age", "user_sex");
				o.addProperty("careuser_id", J.s(c, "careuser_id"));
				out.add(o);
			}
			return Reply.page(out, r);
		});
		// userid: whose grades (blank = the caller)
		Server.register("GetUserCateGradeList", r -> {
			JsonObject me = r.user();
			String id = r.get("userid").trim().isEmpty() ? J.s(me, "user_id") : r.get("userid").trim();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject g : Store.where("usergrades", "user_id", id)) {
				JsonObject grade = Store.find("grades", "grade_id", J.s(g, "grade_id"));
				// The sport name comes from Reference.cateName and the grade name from the grades
				// table, joined per user grade row.
				out.add(J.obj("cate_id", J.s(g, "cate_id"), "cate_name", Reference.cateName(J.s(g, "cate_id")), "grade_id", J.s(g, "grade_id"), "grade_name", J.s(grade, "grade_name")));
			}
			return Reply.list(out);
		});
		// sets (or replaces) the caller's grade in a sport
		Server.register("UserCateGrade", r -> {
			String me = J.s(r.user(), "user_id");
			String cate = r.get("cateid").trim();
			JsonObject grade = Store.get("grades", "grade_id", r.get("gradeid").trim(), "请选择等级");
			// The grade must belong to the named sport, so a grade id from another sport is
			// refused even though it exists.
			if (!J.s(grade, "cate_id").equals(cate)) {
				throw new Fail("99", "等级与项目不符");
			}
			// a sport keeps its place in the list when its grade changes
			for (JsonObject g : Store.where("usergrades", "user_id", me)) {
				if (J.s(g, "cate_id").equals(cate)) {
					g.addProperty("grade_id", J.s(grade, "grade_id"));
					// Both branches return an empty path; only the message tells an update from an
					// add.
					return Reply.ok(J.obj("path", ""), "修改成功");
				}
			}
			Store.t("usergrades").add(J.obj("user_id", me, "cate_id", cate, "grade_id", J.s(grade, "grade_id")));
			return Reply.ok(J.obj("path", ""), "添加成功");
		});
		Server.register("GetGradeListByCate", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject g : Store.where("grades", "cate_id", r.get("cateid").trim())) {
				out.add(J.pick(g, "grade_id", "grade_name", "grade_remark"));
			}
			return Reply.list(out);
		});
	}

	/** UserInfo as the viewer sees it: the phone hidden unless public or their own; isusercare 2 = self. */
	static JsonObject userInfo(JsonObject u, JsonObject viewer) {
		// Starts from a copy of the listed fields; other viewers then get blank identity card
		// fields, and a blank phone unless the user made it public.
		JsonObject o = J.pick(u, "user_id", "user_name", "user_age", "user_height", "user_sex", "user_photo", "user_phone", "user_honor", "user_score",
				"user_fevorate", "user_hobby", "user_truename", "user_identitycard", "user_identityphoto", "user_issmrz", "user_isopen",
				"user_winnum", "user_failnum", "user_drawnum");
		String me = J.s(viewer, "user_id");
		boolean self = me.equals(J.s(u, "user_id"));
		if (!self) {
			if (!J.s(u, "user_isopen").equals("1")) {
				o.addProperty("user_phone", "");
			}
			o.addProperty("user_identitycard", "");
			o.addProperty("user_identityphoto", "");
		}
		// Win rate in percent with two decimals: 3 wins, 1 loss, 0 draws gives 75.00; no games
		// gives 0.00 instead of dividing by zero. Locale.ROOT keeps the decimal point a dot.
		int win = J.i(u, "user_winnum"), all = win + J.i(u, "user_failnum") + J.i(u, "user_drawnum");
		o.addProperty("user_winrate", String.format(java.util.Locale.ROOT, "%.2f", all == 0 ? 0.0 : win * 100.0 / all));
		boolean cared = false;
		// Scans the viewer's follow rows; cared ends true if any of them points at this user.
		for (JsonObject c : Store.where("cares", "user_id", me)) {
			cared |= J.s(c, "careuser_id").equals(J.s(u, "user_id"));
		}
		o.addProperty("isusercare", self ? "2" : cared ? "1" : "0");
		return o;
	}

	/** The caller's display name: real name when verified, else nickname. */
	static String name(JsonObject u) {
		return J.s(u, "user_truename").isEmpty() ? J.s(u, "user_name") : J.s(u, "user_truename");
	}

	/** Decodes photostr (Base64 with line breaks) and stores it; returns the relative path. */
	static String upload(Req r) {
		byte[] b;
		try {
			// The MIME decoder ignores line breaks, and a malformed string becomes a Fail instead
			// of an exception escaping.
			b = Base64.getMimeDecoder().decode(r.need("photostr", "请选择图片"));
		} catch (IllegalArgumentException e) {
			throw new Fail("99", "图片数据有误");
		}
		// The length guard keeps short data from indexing past its end; only data starting 0x89
		// 'P' is stored as .png, everything else as .jpg.
		boolean png = b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P';
		return Store.save(b, png ? ".png" : ".jpg");
	}

	private static String phone(Req r) {
		String phone = r.get("resid").trim();
		// A 1 followed by ten digits, 11 in all, e.g. 13812345678.
		if (!phone.matches("1\\d{10}")) {
			throw new Fail("99", "手机号码为空或格式不正确");
		}
		return phone;
	}

	private static void checkCode(String type, String phone, String code) {
		String sent = Store.codes.get(type + ":" + phone);
		// The sent code is matched against the trimmed input and removed only on a match, so each
		// code works once and a wrong guess leaves it valid.
		if (sent == null || !sent.equals(code.trim())) {
			throw new Fail("99", "验证码错误");
		}
		Store.codes.remove(type + ":" + phone);
	}

	private static String password(String p) {
		// Length only, untrimmed: 12345 is refused, 123456 accepted.
		if (p.length() < 6) {
			throw new Fail("99", "密码不能少于6位");
		}
		return p;
	}

	/** Sets the field when the value is not blank. */
	static void set(JsonObject o, String f, String v) {
		// Trims before storing, so a blank or spaces-only value leaves the field unchanged.
		if (!v.trim().isEmpty()) {
			o.addProperty(f, v.trim());
		}
	}
}
