/*
 * Robolectric tests for login with a captcha, registration, password recovery, logout from the
 * account header, an expired session and the identity verification screen. The captcha answer is
 * read from ActivityLogin's private verifyCodeContent field, because the screen shows it only as a
 * bitmap, and a new captcha is detected by bitmap identity. Session state is checked through the
 * PreferenceCache token, username and skip-login flag.
 */
package com.pelrodor.ui.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.account.ActivityRealNameCertificate;
import com.pelrodor.ui.widget.FragmentTabHost;
import com.pelrodor.ui.widget.KEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AppTestCase {

	private static Object captchaImage(ActivityLogin login) {
		// The bitmap is returned as a plain Object because tests only compare identity with
		// assertNotSame, so any new Bitmap instance counts as a new captcha.
		return ((BitmapDrawable) ((ImageView) login.findViewById(R.id.iv_verify_code)).getDrawable()).getBitmap();
	}

	/** The captcha's answer, which the screen keeps from the stand-in's reply. */
	private static String captcha(ActivityLogin login) {
		// The generic return of getField is inferred as String from the return type.
		return ReflectionHelpers.getField(login, "verifyCodeContent");
	}

	private static void fill(ActivityLogin login, String phone, String pwd, String code) {
		type(login, R.id.edt_login_name, phone);
		type(login, R.id.edt_login_pwd, pwd);
		type(login, R.id.edt_login_verify_code, code);
		// All three fields are typed before the click, so empty strings exercise the screen's
		// empty-field checks.
		click(login, R.id.btn_login);
	}

	private static void clickTab(MainActivity main, int index) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
		idle();
	}

	private static ActivityLogin openLogin() {
		return start(ActivityLogin.class);
	}

	@Test
	public void loginFromAccountTab() {
		// The controller is kept so the test can later pause and resume MainActivity as if
		// returning from the login screen.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		MainActivity main = mc.get();
		clickTab(main, 2);
		ActivityLogin login = follow(main, ActivityLogin.class);
		Object image = captchaImage(login);
		assertNotNull(image);
		click(login, R.id.iv_verify_code_refrash);
		assertNotSame(image, captchaImage(login));

		// The checks run in order, phone then password then captcha, and each one stops the login
		// before any server call.
		fill(login, "", "abc12345", "");
		assertEquals("请输入手机号码", toast());
		fill(login, "13800000001", "", "");
		assertEquals("请输入密码", toast());
		fill(login, "13800000001", "abc12345", "x" + captcha(login));
		assertEquals("请输入正确的验证码", toast());

		image = captchaImage(login);
		// A wrong password refused by the server fetches a new captcha and stores no token.
		fill(login, "13800000001", "wrong123", captcha(login));
		assertEquals("用户名或密码错误", toast());
		assertNotSame(image, captchaImage(login));
		assertEquals("", PreferenceCache.getToken());

		fill(login, "13800000001", "abc12345", captcha(login));
		assertTrue(login.isFinishing());
		assertFalse(PreferenceCache.getToken().isEmpty());
		assertEquals("13800000001", PreferenceCache.getUsername());
		// After the login screen finishes, pause and resume bring MainActivity back; it must still
		// be on tab 2 with the "account" fragment resumed.
		mc.pause().resume();
		idle();
		assertEquals(2, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("account").isResumed());
	}

	@Test
	public void registerLogsInAndOpensRealName() throws Exception {
		ActivityLogin login = openLogin();
		click(login, R.id.btn_regist);
		ActivityRegist reg = follow(login, ActivityRegist.class);
		click(reg, R.id.btn_get_verify_code);
		assertEquals("请输入手机号码", toast());
		type(reg, R.id.edt_phone_num, "13900000009");
		click(reg, R.id.btn_get_verify_code);
		String code = server.sentCode("13900000009");
		assertNotNull(code);
		// The sleep lets real time pass before idle runs the posted work, after which the code
		// button's label is expected to read "60s".
		Thread.sleep(1300);
		idle();
		assertEquals("60s", text(reg, R.id.btn_get_verify_code));

		click(reg, R.id.btn_regist);
		assertEquals("请输入正确的验证码", toast());
		type(reg, R.id.verify_code, code);
		// "a1b2" fails the 6 to 20 length rule and "abcdefgh" fails the letters-and-digits rule.
		// Clicking the agreement text once unticks it and a second click ticks it again.
		type(reg, R.id.edt_pwd, "a1b2");
		click(reg, R.id.btn_regist);
		assertEquals("密码长度为6-20位", toast());
		type(reg, R.id.edt_pwd, "abcdefgh");
		click(reg, R.id.btn_regist);
		assertEquals("密码须由字母和数字组成", toast());
		type(reg, R.id.edt_pwd, "abc12345");
		click(reg, R.id.tv_agree_regist);
		click(reg, R.id.btn_regist);
		assertEquals("请先阅读并同意注册协议", toast());
		click(reg, R.id.tv_agree_regist);
		click(reg, R.id.btn_regist);

		ActivityRealNameCertificate realName = follow(reg, ActivityRealNameCertificate.class);
		// Registration ends on real-name certification with the "type" extra "1", a stored token
		// and the new phone number as username.
		assertEquals("1", realName.getIntent().getStringExtra("type"));
		assertTrue(reg.isFinishing());
		assertFalse(PreferenceCache.getToken().isEmpty());
		assertEquals("13900000009", PreferenceCache.getUsername());

		ActivityRegist again = start(ActivityRegist.class);
		// The same phone number and code used again are refused with "该手机号已注册", and no screen
		// follows.
		type(again, R.id.edt_phone_num, "13900000009");
		type(again, R.id.verify_code, code);
		type(again, R.id.edt_pwd, "xyz12345");
		click(again, R.id.btn_regist);
		assertEquals("该手机号已注册", toast());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void findAndResetPassword() throws Exception {
		ActivityLogin login = openLogin();
		click(login, R.id.tv_forget_pwd);
		ActivityFindPWD find = follow(login, ActivityFindPWD.class);
		type(find, R.id.ed_activity_findpwd_phonenum, "13800000002");
		tapCodeTwice(find, R.id.btn_find_pwd_get_verify_code);
		String code = server.sentCode("13800000002");
		// "12345" is not the code that was sent, so the next step is refused and nothing starts.
		type(find, R.id.ed_activity_findpwd_pwd, "12345");
		click(find, R.id.btn_activity_next_step);
		assertEquals("验证码错误", toast());
		assertNull(shadowOf(find).getNextStartedActivity());
		type(find, R.id.ed_activity_findpwd_pwd, code);
		click(find, R.id.btn_activity_next_step);

		ActivityResetPWD reset = follow(find, ActivityResetPWD.class);
		type(reset, R.id.edt_pwd, "new12345");
		type(reset, R.id.edt_pwd_again, "new12346");
		click(reset, R.id.btn_reset_pwd);
		assertEquals("两次输入的密码不一致", toast());
		type(reset, R.id.edt_pwd_again, "new12345");
		click(reset, R.id.btn_reset_pwd);
		assertEquals("密码修改成功", toast());
		assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

		// HomeBiz.login reports a refusal by throwing BizFailure, so success with the old password
		// fails the test.
		try {
			HomeBiz.login("13800000002", "abc12345");
			fail("old password still works");
		} catch (BizFailure e) {
			assertEquals("用户名或密码错误", e.getMessage());
		}
		assertFalse(HomeBiz.login("13800000002", "new12345").isEmpty());
	}

	@Test
	public void logoutFromAccountHeader() throws Exception {
		login("13800000001", "abc12345");
		MainActivity main = start(MainActivity.class);
		clickTab(main, 2);
		// btn_right opens a confirm dialog. Its positive button clears the token and the
		// skip-login flag, then sends the user to the login screen.
		click(main, R.id.btn_right);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出账户?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", PreferenceCache.getToken());
		assertFalse(PreferenceCache.ifSkipLogin());
		follow(main, ActivityLogin.class);
	}

	@Test
	public void expiredLoginShowsLogin() {
		// The token is one the server does not recognise, and the skip-login flag is set so that
		// opening the account tab uses it. The result is an expiry toast, a cleared token and the
		// login screen.
		PreferenceCache.putToken("session-the-stand-in-no-longer-holds");
		PreferenceCache.putIfSkipLogin(true);
		MainActivity main = start(MainActivity.class);
		clickTab(main, 2);
		assertEquals("登录已过期，请重新登录", toast());
		assertEquals("", PreferenceCache.getToken());
		follow(main, ActivityLogin.class);
	}

	@Test
	public void verifyScreenChecksItsFields() {
		// The phone number comes in through the "safe_verify_phonenum" extra and is shown in the
		// screen's phone field.
		ActivityVerify verify = start(ActivityVerify.class, new Intent(WajrApp.getAppContext(), ActivityVerify.class)
				.putExtra("safe_verify_phonenum", "13800000001"));
		assertEquals("13800000001", ((KEditText) verify.findViewById(R.id.ked_activity_verify_phonenum)).getEditTextContent());
		// "before" is seeded so the test can see whether a click clears the stored code. With only
		// a name filled in, the click toasts and leaves it; once the ID is filled in too, the
		// click clears it to "".
		PreferenceCache.putVerificationCode("before");
		((KEditText) verify.findViewById(R.id.ked_activity_verify_name)).setEditTextContent("张三");
		click(verify, R.id.btn_activity_verify_dologin);
		assertEquals("请输入正确的验证码", toast());
		assertEquals("before", PreferenceCache.getVerificationCode());
		((KEditText) verify.findViewById(R.id.ked_activity_verify_id)).setEditTextContent("110101199001011234");
		click(verify, R.id.btn_activity_verify_dologin);
		assertEquals("", PreferenceCache.getVerificationCode());
	}
}
