/*
 * Drives the account screens through Robolectric. Each test opens activities, types into fields
 * and taps views, then asserts on toasts, finishing state, LoginUtil and MyFragment's static
 * fields. Standard output is captured during every test so that sms() can read the six-digit codes
 * printed for a phone. myTab() stores a fresh MainActivity controller in main, which settings()
 * and several tests read afterwards, so myTab() must run first. When a screen finishes, handBack()
 * passes its result to the screen that started it before that screen is checked again.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrimex.huihang.fragment.MyFragment;
import com.belrimex.util.LoginUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Logging in and out, registering, passwords, the profile and the settings screen. */
public class AccountTest extends AppTest {
	/**
	 * Every byte printed during the test accumulates here and is never cleared, so sms() takes the
	 * last code found for a phone.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/**
	 * The original System.out is kept so that output still reaches the console and can be restored
	 * after the test.
	 */
	private PrintStream out;
	/**
	 * Reassigned by every myTab() call, so a later call replaces the main screen an earlier one
	 * opened. settings() and the logout test read main.get().
	 */
	private ActivityController<MainActivity> main;

	/** The stand-in writes each SMS code to its log, as the text message would reach the phone. */
	@Before
	public void readTheLog() {
		out = System.out;
		// Each byte goes both into the buffer and to the original stream.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				log.write(b);
				out.write(b);
			}
		}, true));
	}

	@After
	public void restoreTheLog() {
		// Without this, later tests would keep printing into this test's buffer.
		System.setOut(out);
	}

	@Test
	public void loginFromTheMyTabShowsTheProfile() throws Exception {
		// The test starts logged out, with the tv_in prompt showing on the My tab; tapping the
		// prompt opens LoginActivity from main.
		MyFragment my = myTab();
		assertEquals(View.VISIBLE, my.getView().findViewById(R.id.tv_in).getVisibility());
		my.getView().findViewById(R.id.tv_in).performClick();
		LoginActivity login = next(main.get());
		type(login, R.id.et_tel, "13800138000");
		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.tv_login).performClick();
		assertTrue(until(() -> login.isFinishing()));
		// The profile is checked only after the login screen's result has been handed to main. The
		// assertion message is the whole shown text, so a failure prints what was on screen.
		handBack(main.get(), login);
		String shown = shown(my.getView());
		assertTrue(shown, shown.contains("张伟\n") && shown.contains("年龄：28") && shown.contains("男") && shown.contains("羽毛球达人") && shown.contains("320"));
		assertEquals("13800138000", LoginUtil.getAccount());
		// user_isopen is a static field on MyFragment, expected to hold "1" for this account once
		// logged in.
		assertEquals("1", MyFragment.user_isopen);
	}

	@Test
	public void loginChecks() throws Exception {
		// A one-space password is rejected like an empty one, and an empty phone gives the same
		// message.
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_tel, "13800138000");
		type(login, R.id.et_pwd, " ");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("用户名或密码不能为空", toast());
		type(login, R.id.et_tel, "");
		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("用户名或密码不能为空", toast());
		type(login, R.id.et_tel, "13800138000");
		type(login, R.id.et_pwd, "654321");
		// A well-formed pair with the wrong password gets the wrong-password reply, leaving the
		// user logged out and the screen open.
		login.findViewById(R.id.tv_login).performClick();
		assertTrue(toast("用户名或密码错误"));
		assertFalse(LoginUtil.isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithTheSmsCodeLogsIn() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// tv_regist starts RegistActivity from the login screen, so next(login) returns it.
		login.findViewById(R.id.tv_regist).performClick();
		RegistActivity reg = next(login);
		// The first attempt uses a five-character password and is refused by the six-character
		// minimum, while the typed code stays in its field.
		register(reg, "13600136000", "abc12");
		assertTrue(toast("密码不能少于6位"));
		// the code still holds for a longer password
		type(reg, R.id.et_pwd_new, "abc123");
		type(reg, R.id.et_pwd_confirm, "abc123");
		// Confirming again with abc123 reuses the code already typed, without a second SMS
		// request.
		reg.findViewById(R.id.tv_confirm).performClick();
		assertTrue(until(() -> reg.isFinishing()));
		// Registration finishes with result code 200. Once that result is handed back, the login
		// screen finishes too and LoginUtil holds the new phone as resid.
		assertEquals(200, shadowOf(reg).getResultCode());
		handBack(login, reg);
		assertTrue(login.isFinishing());
		assertEquals("13600136000", LoginUtil.getResid());
		MyFragment my = myTab();
		// A new account's nickname is expected to end in the phone's last four digits, here 6000.
		assertTrue(until(() -> shown(my.getView()).contains("用户6000")));
	}

	@Test
	public void registerChecks() throws Exception {
		// Each tap stops at the first failing check, so the fields are filled one at a time in the
		// screen's order: phone format, registered phone, code, confirmation, match, agreement,
		// and then the code itself.
		RegistActivity reg = open(RegistActivity.class, new Intent());
		// Ten digits fail the phone pattern, both when asking for a code and when confirming.
		type(reg, R.id.et_tel, "1380013800");
		reg.findViewById(R.id.tv_getcode).performClick();
		assertEquals("手机号码为空或格式不正确", toast());
		reg.findViewById(R.id.tv_confirm).performClick();
		assertEquals("手机号码为空或格式不正确", toast());
		type(reg, R.id.et_tel, "13800138000");
		reg.findViewById(R.id.tv_getcode).performClick();
		assertTrue(toast("该手机号已注册"));
		type(reg, R.id.et_tel, "13600136000");
		reg.findViewById(R.id.tv_confirm).performClick();
		assertEquals("验证码为空", toast());
		// 123456 was never sent to this phone. It only gets past the empty-code check, and the
		// final reply rejects it.
		type(reg, R.id.et_code, "123456");
		type(reg, R.id.et_pwd_new, "abc123");
		reg.findViewById(R.id.tv_confirm).performClick();
		// With the new password filled but the confirmation empty, the message is still the
		// empty-password one.
		assertEquals("密码为空", toast());
		type(reg, R.id.et_pwd_confirm, "abc124");
		reg.findViewById(R.id.tv_confirm).performClick();
		assertEquals("两次密码输入不一致", toast());
		type(reg, R.id.et_pwd_confirm, "abc123");
		reg.findViewById(R.id.tv_confirm).performClick();
		assertEquals("未遵守用户协议", toast());
		// performClick ticks the agreement box, so the next confirm reaches the code check.
		reg.findViewById(R.id.cb_accept).performClick();
		reg.findViewById(R.id.tv_confirm).performClick();
		assertTrue(toast("验证码错误"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the value NetworkUtils.isNetworkAvailable reads, asking for
		// a code stops at the network message and nothing is registered.
		shadowOf(cm).setActiveNetworkInfo(null);
		reg.findViewById(R.id.tv_getcode).performClick();
		assertEquals("请检测网络连接是否正常", toast());
		assertFalse(LoginUtil.isLogin());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// tv_pwd opens ForgetPwdActivity; the code for this phone is read from the captured output
		// after it is requested.
		login.findViewById(R.id.tv_pwd).performClick();
		ForgetPwdActivity f = next(login);
		type(f, R.id.et_tel, "13900139000");
		f.findViewById(R.id.tv_getcode).performClick();
		type(f, R.id.et_code, sms("13900139000"));
		// A four-character password is refused first, as in registration.
		type(f, R.id.et_pwd_new, "lina");
		type(f, R.id.et_pwd_confirm, "lina");
		f.findViewById(R.id.tv_confirm).performClick();
		assertTrue(toast("密码不能少于6位"));
		type(f, R.id.et_pwd_new, "lina2025");
		type(f, R.id.et_pwd_confirm, "lina2025");
		f.findViewById(R.id.tv_confirm).performClick();
		assertTrue(until(() -> f.isFinishing()));
		// A successful reset finishes both the reset screen and the login screen. It also opens a
		// fresh LoginActivity from the reset screen, with the password field empty.
		assertTrue(login.isFinishing());
		LoginActivity again = next(f);
		assertEquals("", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
		type(again, R.id.et_tel, "13900139000");
		type(again, R.id.et_pwd, "123456");
		again.findViewById(R.id.tv_login).performClick();
		// The old password no longer works, and login() with the new one has to succeed.
		assertTrue(toast("用户名或密码错误"));
		login("13900139000", "lina2025");
	}

	@Test
	public void forgottenPasswordChecks() throws Exception {
		ForgetPwdActivity f = open(ForgetPwdActivity.class, new Intent());
		// A number starting with 2 fails the mobile pattern, which needs a leading 1.
		type(f, R.id.et_tel, "23900139000");
		f.findViewById(R.id.tv_getcode).performClick();
		assertEquals("手机号码为空或格式不正确", toast());
		f.findViewById(R.id.tv_confirm).performClick();
		assertEquals("手机号码为空或格式不正确", toast());
		type(f, R.id.et_tel, "13500135000");
		f.findViewById(R.id.tv_getcode).performClick();
		// An unregistered number is refused when a reset code is requested.
		assertTrue(toast("该手机号未注册"));
		f.findViewById(R.id.tv_confirm).performClick();
		assertEquals("验证码为空", toast());
		// 000000 only has to be non-empty to move on to the password checks.
		type(f, R.id.et_code, "000000");
		f.findViewById(R.id.tv_confirm).performClick();
		assertEquals("密码为空", toast());
		type(f, R.id.et_pwd_new, "abc123");
		type(f, R.id.et_pwd_confirm, "abc12");
		f.findViewById(R.id.tv_confirm).performClick();
		assertEquals("两次密码输入不一致", toast());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		f.findViewById(R.id.tv_getcode).performClick();
		assertEquals("请检测网络连接是否正常", toast());
	}

	@Test
	public void changingThePasswordLogsOutAndTheNewOneLogsIn() throws Exception {
		// The account is logged in, and the password change starts from Settings.
		login("13700137000", "123456");
		SettingsActivity s = settings();
		s.findViewById(R.id.ll_change_password).performClick();
		ModifyPwdActivity m = next(s);
		type(m, R.id.et_pwd_old, "123456");
		type(m, R.id.et_pwd_new, "wq8888");
		type(m, R.id.et_pwd_confirm, "wq8888");
		m.findViewById(R.id.tv_confirm).performClick();
		// Success finishes both the change screen and Settings and logs out. The login screen that
		// follows carries a boolean extra, modify, set to true.
		assertTrue(until(() -> m.isFinishing()));
		assertTrue(s.isFinishing());
		assertFalse(LoginUtil.isLogin());
		LoginActivity login = next(m);
		assertTrue(login.getIntent().getBooleanExtra("modify", false));
		// The phone is typed again before logging in with the new password.
		type(login, R.id.et_tel, "13700137000");
		type(login, R.id.et_pwd, "wq8888");
		login.findViewById(R.id.tv_login).performClick();
		assertTrue(until(() -> login.isFinishing()));
		assertTrue(LoginUtil.isLogin());
	}

	@Test
	public void changePasswordChecks() throws Exception {
		// Opened while logged out, confirming does nothing visible: after settle() there is no
		// toast and the screen is still open.
		ModifyPwdActivity m = open(ModifyPwdActivity.class, new Intent());
		type(m, R.id.et_pwd_old, "123456");
		type(m, R.id.et_pwd_new, "abc123");
		type(m, R.id.et_pwd_confirm, "abc123");
		m.findViewById(R.id.tv_confirm).performClick();
		settle();
		assertFalse(m.isFinishing());
		assertNull(toast());
		// Logging in through the helper leaves m open, so the same screen is reused for the checks
		// that follow.
		login("13800138000", "123456");
		type(m, R.id.et_pwd_old, "");
		m.findViewById(R.id.tv_confirm).performClick();
		assertEquals("密码为空", toast());
		// Each check needs the earlier ones to pass: empty old password, then a mismatched
		// confirmation, then a wrong old password, which leaves the user logged in.
		type(m, R.id.et_pwd_old, "123456");
		type(m, R.id.et_pwd_confirm, "abc321");
		m.findViewById(R.id.tv_confirm).performClick();
		assertEquals("两次密码输入不一致", toast());
		type(m, R.id.et_pwd_old, "111111");
		type(m, R.id.et_pwd_confirm, "abc123");
		m.findViewById(R.id.tv_confirm).performClick();
		assertTrue(toast("原密码错误"));
		assertTrue(LoginUtil.isLogin());
	}

	@Test
	public void logOutShowsTheLoginPrompt() throws Exception {
		login("13900139000", "123456");
		SettingsActivity s = settings();
		// Fragment index 4 is the My tab that settings() opened; while logged in, its tv_in prompt
		// is gone.
		MyFragment my = (MyFragment) main.get().fragments.get(4);
		assertEquals(View.GONE, my.getView().findViewById(R.id.tv_in).getVisibility());
		s.findViewById(R.id.tv_exit).performClick();
		assertTrue(s.isFinishing());
		assertFalse(LoginUtil.isLogin());
		// After main is paused and resumed, the tab is expected to show the logged-out state, with
		// the prompt back and the nickname empty.
		main.pause().resume();
		assertEquals(View.VISIBLE, my.getView().findViewById(R.id.tv_in).getVisibility());
		assertEquals("", ((TextView) my.getView().findViewById(R.id.tv_nicheng)).getText().toString());
	}

	@Test
	public void aReplacedTokenAsksToLogInAgain() throws Exception {
		login("13800138000", "123456");
		SettingsActivity s = settings();
		// Logging the same account in directly on the server is expected to replace its token, so
		// this app's next request, toggling phone visibility, is refused.
		post("UserLogin", "resid=13800138000&password=123456&pushid=");
		s.findViewById(R.id.iv_public_tel).performClick();
		assertTrue(toast("登录已失效，请重新登录"));
		// The refusal clears the saved token to an empty string and starts LoginActivity with the
		// phone filled in.
		assertEquals("", LoginUtil.getToken());
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		LoginActivity login = open(LoginActivity.class, i);
		assertEquals("13800138000", ((EditText) login.findViewById(R.id.et_tel)).getText().toString());
		// Login is tapped without typing, so the reopened screen must already hold both phone and
		// password.
		login.findViewById(R.id.tv_login).performClick();
		assertTrue(until(() -> login.isFinishing()));
		s.findViewById(R.id.iv_public_tel).performClick();
		// After the fresh login the toggle succeeds and user_isopen becomes "0".
		assertTrue(until(() -> "0".equals(MyFragment.user_isopen)));
		post("UserLogin", "resid=13800138000&password=123456&pushid=");
		MyFragment my = myTab();
		// A second outside login should be noticed when the My tab opens, which logs the app out
		// and shows the prompt again.
		assertTrue(until(() -> !LoginUtil.isLogin()));
		assertEquals(View.VISIBLE, my.getView().findViewById(R.id.tv_in).getVisibility());
	}

	@Test
	public void myInfoShowsTheProfileAndTheEditsAreSaved() throws Exception {
		login("13900139000", "123456");
		// My info opens from the ll_my row; tv_bind is visible because this account has no bound
		// identity yet.
		MyFragment my = myTab();
		my.getView().findViewById(R.id.ll_my).performClick();
		MyInfoActivity info = next(main.get());
		String shown = shown(info);
		assertTrue(shown, shown.contains("李娜") && shown.contains("年龄：25") && shown.contains("165") && shown.contains("网球,游泳"));
		assertEquals("13900139000", ((TextView) info.findViewById(R.id.tv_tel)).getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_bind).getVisibility());
		info.findViewById(R.id.tv_edit).performClick();
		EditMyInfoActivity edit = next(info);
		type(edit, R.id.et_nicheng, "娜娜");
		type(edit, R.id.et_interest, "游泳和网球");
		((RadioButton) edit.findViewById(R.id.rb_male)).setChecked(true);
		((RadioButton) edit.findViewById(R.id.rb_female)).setChecked(true);
		// The two radio taps above end on female. Age 26 and height 168 are then picked from the
		// popup lists.
		pick(edit, R.id.ll_age, 26);
		pick(edit, R.id.ll_height, 168);
		sport(edit, "羽毛球");
		// The profile starts with 网球,游泳. Ticking 羽毛球 adds it and ticking 游泳 removes it, which
		// gives 网球,羽毛球.
		sport(edit, "游泳");
		edit.findViewById(R.id.tv_save).performClick();
		assertTrue(until(() -> edit.isFinishing()));
		// The saved edit's result reaches info, which must show the new values; going back
		// afterwards updates the nickname on the My tab.
		handBack(info, edit);
		shown = shown(info);
		assertTrue(shown, shown.contains("娜娜") && shown.contains("年龄：26") && shown.contains("168") && shown.contains("网球,羽毛球") && shown.contains("游泳和网球"));
		info.findViewById(R.id.titlebar_back).performClick();
		handBack(main.get(), info);
		assertTrue(shown(my.getView()).contains("娜娜\n"));
	}

	@Test
	public void newUserProfileChecks() throws Exception {
		// A fresh registration has no age, height or sport, so saving reports them in that order.
		RegistActivity reg = open(RegistActivity.class, new Intent());
		register(reg, "15800158000", "pass01");
		assertTrue(until(() -> LoginUtil.isLogin()));
		MyFragment my = myTab();
		my.getView().findViewById(R.id.ll_my).performClick();
		MyInfoActivity info = next(main.get());
		info.findViewById(R.id.tv_edit).performClick();
		EditMyInfoActivity edit = next(info);
		edit.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择年龄", toast());
		pick(edit, R.id.ll_age, 20);
		edit.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择身高", toast());
		pick(edit, R.id.ll_height, 175);
		edit.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择运动类型", toast());
		// A one-space nickname is rejected while the sport is still missing, so the nickname check
		// comes before the sport check.
		type(edit, R.id.et_nicheng, " ");
		edit.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入正确昵称", toast());
		assertFalse(edit.isFinishing());

		// The identity form is opened from info while the edit screen is still open. Its checks
		// run name, age, height, ID number, photo, and then the ID number format.
		info.findViewById(R.id.tv_bind).performClick();
		BindMyInfoActivity bind = next(info);
		bind.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入真实姓名", toast());
		type(bind, R.id.et_name, "赵敏");
		bind.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择年龄", toast());
		pick(bind, R.id.ll_age, 22);
		bind.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择身高", toast());
		pick(bind, R.id.ll_height, 160);
		bind.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入身份证号", toast());
		// A 14-digit number passes the empty check but is refused once the photo is added, and the
		// screen stays open.
		type(bind, R.id.et_id, "51010420000101");
		bind.findViewById(R.id.tv_save).performClick();
		assertEquals("请上传证件照", toast());
		idPhoto(bind);
		bind.findViewById(R.id.tv_save).performClick();
		assertTrue(toast("身份证号格式不正确"));
		assertFalse(bind.isFinishing());
	}

	@Test
	public void aNewAvatarFromTheGalleryIsUploadedAndShown() throws Exception {
		login("13800138000", "123456");
		MyFragment my = myTab();
		// Tapping the avatar on the My tab also opens My info.
		my.getView().findViewById(R.id.iv_myhead).performClick();
		MyInfoActivity info = next(main.get());
		info.findViewById(R.id.tv_edit).performClick();
		EditMyInfoActivity edit = next(info);
		edit.findViewById(R.id.iv_myhead).performClick();
		PopupWindow pop = popup();
		// Popup button2 picks from the gallery with ACTION_PICK; the reply carries a file Uri of a
		// red test image.
		pop.getContentView().findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File img = image("gallery.png", Color.RED);
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request names an output Uri. The test writes a blue image there and returns
		// RESULT_OK with no data, as a crop app that writes to output would.
		Uri output = crop.getParcelableExtra("output");
		image(new File(output.getPath()), Color.BLUE);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
		// After the upload, the edit screen sets result code 1 and a url_ under /upload/.
		assertTrue(until(() -> shadowOf(edit).getResultCode() == 1));
		assertTrue(edit.url_, edit.url_.startsWith("/upload/"));
		byte[] served = get(com.belrimex.huihang.bean.ApiConfig.baseUrl + edit.url_);
		// FF D8 is the JPEG start-of-image marker, so the file served back is a JPEG.
		assertEquals((byte) 0xFF, served[0]);
		assertEquals((byte) 0xD8, served[1]);
	}

	@Test
	public void bindingTheIdentityShowsItOnMyInfo() throws Exception {
		login("13900139000", "123456");
		MyFragment my = myTab();
		my.getView().findViewById(R.id.ll_my).performClick();
		MyInfoActivity info = next(main.get());
		// ll_bindinfo stays hidden until an identity is bound.
		assertEquals(View.GONE, info.findViewById(R.id.ll_bindinfo).getVisibility());
		info.findViewById(R.id.tv_bind).performClick();
		BindMyInfoActivity bind = next(info);
		// The form starts from the profile, with female checked and age 25.
		assertTrue(((RadioButton) bind.findViewById(R.id.rb_female)).isChecked());
		assertEquals("25", ((TextView) bind.findViewById(R.id.tv_age)).getText().toString());
		type(bind, R.id.et_name, "李娜");
		// The ID number ends in a lowercase x; after binding, My info is expected to show it in
		// upper case.
		type(bind, R.id.et_id, "51010419991212002x");
		idPhoto(bind);
		bind.findViewById(R.id.tv_save).performClick();
		assertTrue(until(() -> bind.isFinishing()));
		// isRealNameAuthentication is a static flag that is expected to be true after a successful
		// bind.
		assertTrue(BindMyInfoActivity.isRealNameAuthentication);
		handBack(info, bind);
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bindinfo).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.tv_bind).getVisibility());
		assertEquals("51010419991212002X", ((TextView) info.findViewById(R.id.tv_idnumber)).getText().toString());
		assertEquals("李娜", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void thePhoneNumberIsHiddenAndShownAgain() throws Exception {
		login("13800138000", "123456");
		SettingsActivity s = settings();
		ImageView tel = (ImageView) s.findViewById(R.id.iv_public_tel);
		// The icon's tag holds the flag as "1" or "0". Each tap flips it, and
		// MyFragment.user_isopen follows.
		assertEquals("1", tel.getTag());
		tel.performClick();
		assertTrue(until(() -> "0".equals(tel.getTag())));
		assertEquals("0", MyFragment.user_isopen);
		// A fresh main screen and Settings read the flag back as "0" before it is flipped to "1".
		myTab();
		SettingsActivity again = settings();
		ImageView tel2 = (ImageView) again.findViewById(R.id.iv_public_tel);
		assertEquals("0", tel2.getTag());
		tel2.performClick();
		assertTrue(until(() -> "1".equals(tel2.getTag())));
		assertEquals("1", MyFragment.user_isopen);
	}

	@Test
	public void clearingTheCacheEmptiesTheImageCaches() throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		// One disk entry and one memory entry are seeded in the shared ImageLoader before the
		// cache is cleared.
		loader.getDiskCache().save("http://x/a.png", new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
		loader.getMemoryCache().put("http://x/a.png_10x10", Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565));
		assertTrue(loader.getDiskCache().get("http://x/a.png").exists());
		login("13800138000", "123456");
		SettingsActivity s = settings();
		s.findViewById(R.id.ll_clear_cache).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(shown(d.getWindow().getDecorView()).contains("是否清除缓存？"));
		// Confirming with the dialog's ok button closes it and empties both caches.
		d.findViewById(R.id.ok).performClick();
		assertFalse(d.isShowing());
		assertFalse(loader.getDiskCache().get("http://x/a.png").exists());
		assertTrue(loader.getMemoryCache().keys().isEmpty());
	}

	@Test
	public void feedbackIsSentAndBlankTextIsNot() throws Exception {
		login("13800138000", "123456");
		SettingsActivity s = settings();
		s.findViewById(R.id.ll_feedback).performClick();
		FeedBackActivity f = next(s);
		// Whitespace-only feedback is not sent: after settle() there is no toast and the screen
		// stays open.
		type(f, R.id.et_feedback, "   ");
		f.findViewById(R.id.tv_submit).performClick();
		settle();
		assertFalse(f.isFinishing());
		assertNull(toast());
		type(f, R.id.et_feedback, "希望增加夜场预约");
		f.findViewById(R.id.tv_submit).performClick();
		assertTrue(until(() -> f.isFinishing()));
	}

	@Test
	public void theInfoPagesAndTheVersionShow() throws Exception {
		login("13900139000", "123456");
		SettingsActivity s = settings();
		// Settings shows the version text. Each info row opens a page with its title, and its
		// WebView loads ApiConfig.baseUrl plus a fixed path. The user agreement is reached from
		// the registration screen.
		assertTrue(shown(s).contains("版本号v1.0"));
		s.findViewById(R.id.ll_jifen).performClick();
		page(next(s), "积分说明", "/pageUtil/honorList.aspx");
		s.findViewById(R.id.ll_about_us).performClick();
		page(next(s), "关于我们", "/pageUtil/aboutUs.html");
		RegistActivity reg = open(RegistActivity.class, new Intent());
		reg.findViewById(R.id.tv_xieyi).performClick();
		page(next(reg), "用户协议", "/pageUtil/yhxy.html");
	}

	private static void page(Activity w, String title, String path) {
		// Checks the page title and the last URL its WebView was told to load.
		assertTrue(shown(w).contains(title));
		assertEquals(com.belrimex.huihang.bean.ApiConfig.baseUrl + path, shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	// ---- helpers

	/** Opens the app's main screen on its 我的 tab. */
	private MyFragment myTab() throws Exception {
		// Creates, starts and resumes a new MainActivity each time, replacing main. tab_rb_5 is
		// the fifth tab, whose fragment sits at index 4.
		main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		settle();
		main.get().findViewById(R.id.tab_rb_5).performClick();
		settle();
		return (MyFragment) main.get().fragments.get(4);
	}

	/** 我的 › 设置. */
	private SettingsActivity settings() throws Exception {
		MyFragment my = myTab();
		// Waits until the My tab has text and shows ll_info, then opens Settings through ll_sz;
		// the tests call it after login().
		assertTrue(until(() -> shown(my.getView()).length() > 0 && my.getView().findViewById(R.id.ll_info).getVisibility() == View.VISIBLE));
		my.getView().findViewById(R.id.ll_sz).performClick();
		return next(main.get());
	}

	/** Hands the finished screen's result to the screen that started it, as Android does, and resumes that one. */
	private static void handBack(Activity to, Activity child) throws Exception {
		assertTrue(child.isFinishing());
		// The child's own start intent is passed as the request, so Robolectric matches it to the
		// call that started the child. The result code and data are whatever the child set.
		shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Taps the field and types, as a user would. */
	private static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		// Focus is set on both the view and the shadow, so code that asks the activity for its
		// current focus finds this field.
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	/** Asks for the SMS code, reads it from the message and fills in the form. */
	private void register(RegistActivity reg, String phone, String pwd) throws Exception {
		type(reg, R.id.et_tel, phone);
		reg.findViewById(R.id.tv_getcode).performClick();
		// The code comes from the captured output; the button is then expected to show a countdown
		// ending in s.
		type(reg, R.id.et_code, sms(phone));
		assertTrue(until(() -> ((TextView) reg.findViewById(R.id.tv_getcode)).getText().toString().endsWith("s")));
		type(reg, R.id.et_pwd_new, pwd);
		type(reg, R.id.et_pwd_confirm, pwd);
		((CheckBox) reg.findViewById(R.id.cb_accept)).setChecked(true);
		// The agreement box is set with setChecked rather than a click, so it ends up ticked
		// whatever its state was.
		reg.findViewById(R.id.tv_confirm).performClick();
	}

	/** The code in the last text message to the phone. */
	private String sms(String phone) throws Exception {
		// Matches "[sms] to <phone>: ", any non-digits, then six digits. The loop keeps the last
		// match, so a second request for the same phone yields the newer code.
		Pattern p = Pattern.compile("\\[sms\\] to " + phone + ": \\D*(\\d{6})");
		assertTrue(until(() -> p.matcher(log.toString("UTF-8")).find()));
		Matcher m = p.matcher(log.toString("UTF-8"));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Opens the popup list of a row (age or height) and taps the value. */
	private static void pick(Activity a, int row, int value) throws Exception {
		a.findViewById(row).performClick();
		PopupWindow pop = popup();
		ListView lv = (ListView) pop.getContentView().findViewById(R.id.lv_list);
		// Rows start at 1, so for example age 26 is adapter position 25. The row's tv_content is
		// tapped, and the popup must close.
		View item = lv.getAdapter().getView(value - 1, null, lv);
		item.findViewById(R.id.tv_content).performClick();
		assertFalse(pop.isShowing());
	}

	/** Ticks the sport's checkbox in the grid. */
	private static void sport(Activity a, String name) {
		android.widget.GridView gv = (android.widget.GridView) a.findViewById(R.id.gv_sports);
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			// Each cell is built fresh from the adapter, and the checkbox whose label equals name
			// is clicked; an unknown name fails the test.
			CheckBox cb = (CheckBox) gv.getAdapter().getView(i, null, gv).findViewById(R.id.cb_content);
			if (cb.getText().toString().equals(name)) {
				cb.performClick();
				return;
			}
		}
		fail(name);
	}

	/** Takes the ID photo with the camera, which writes it where the screen asked. */
	private static void idPhoto(Activity a) throws Exception {
		a.findViewById(R.id.iv_idphoto).performClick();
		// button1 is the camera choice. Its intent names EXTRA_OUTPUT, where the test writes a
		// green image before returning RESULT_OK with no data.
		popup().getContentView().findViewById(R.id.button1).performClick();
		Intent cam = shadowOf(a).getNextStartedActivity();
		Uri output = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		image(new File(output.getPath()), Color.GREEN);
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
		ImageView iv = (ImageView) a.findViewById(R.id.iv_idphoto);
		// The step is done once ImageLoader has begun loading some Uri into the photo view.
		assertTrue(until(() -> ImageLoader.getInstance().getLoadingUriForView(iv) != null));
	}

	private static byte[] get(String url) throws Exception {
		// Fetches the URL and returns the whole body.
		return get((HttpURLConnection) new URL(url).openConnection());
	}

	/** A call from another device, straight to the server. */
	private static void post(String mn, String form) throws Exception {
		// Sends the form as a POST body to the API URL for method mn, as another device would, and
		// requires the reply to contain the quoted string 00.
		HttpURLConnection c = (HttpURLConnection) new URL(com.belrimex.huihang.bean.ApiConfig.getApiPostUrl(mn)).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertTrue(new String(get(c), StandardCharsets.UTF_8).contains("\"00\""));
	}

	private static byte[] get(HttpURLConnection c) throws Exception {
		// Reads the body in 8 KB chunks until read reports no more bytes; try-with-resources
		// closes the stream even if a read fails.
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
			return b.toByteArray();
		}
	}
}
