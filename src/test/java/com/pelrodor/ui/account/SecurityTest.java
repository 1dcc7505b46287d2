/*
 * Robolectric tests for the security center and the flows it opens: login password, trade password
 * set, change and reset, phone number change, real-name certification and email binding. Three
 * seeded accounts share one password: USER has a real name, an activated email and a trade
 * password, FRESH has none of them, and LOCKED has an email that is not activated. Each test logs
 * in, opens the center through openFromGrid or openCenter, steps through screens with follow, and
 * checks both what the screens show and what the server now accepts. buyWith and loginOnScreen
 * show which trade or login password the server now takes.
 */
package com.pelrodor.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.model.MyAccount;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.init.ActivityLogin;
import com.pelrodor.ui.init.ActivityRegist;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SecurityTest extends AppTestCase {

	/**
	 * USER, FRESH and LOCKED are phone numbers of the seeded accounts, and PWD is the login
	 * password of all three.
	 */
	static final String USER = "13800000001", FRESH = "13800000002", LOCKED = "13800000003", PWD = "abc12345";

	/** The security center as the account grid (position 6) opens it for the logged-in user. */
	static ActivitySecurityCenter openFromGrid() {
		// The account tab is chosen with setCurrentTab instead of a tab click, and the grid click
		// passes a null view because only the position 6 is needed.
		MainActivity main = start(MainActivity.class);
		main.setCurrentTab(2);
		idle();
		((GridView) main.findViewById(R.id.gv_fragment_my_account)).performItemClick(null, 6, 6);
		return follow(main, ActivitySecurityCenter.class);
	}

	static ActivitySecurityCenter openCenter() throws Exception {
		// Unlike openFromGrid, this builds the center's intent directly, with the MY_ACCOUNT extra
		// read from AccountBiz at call time, so after a login switch it holds the newly logged-in
		// account.
		Intent it = new Intent(WajrApp.getAppContext(), ActivitySecurityCenter.class);
		it.putExtra("MY_ACCOUNT", AccountBiz.getMyAccount());
		return start(ActivitySecurityCenter.class, it);
	}

	/** Logs in through the login screen, reading the captcha the screen fetched. */
	static boolean loginOnScreen(ActivityLogin login, String phone, String pwd) throws Exception {
		// The captcha answer is read from the screen's private field because the screen shows it
		// only as an image.
		java.lang.reflect.Field f = ActivityLogin.class.getDeclaredField("verifyCodeContent");
		f.setAccessible(true);
		type(login, R.id.edt_login_name, phone);
		type(login, R.id.edt_login_pwd, pwd);
		// The captcha field is read again on every call, and LoginTest shows that a failed login
		// fetches a new captcha, so repeated attempts on one screen still send the current answer.
		type(login, R.id.edt_login_verify_code, (String) f.get(login));
		click(login, R.id.btn_login);
		// Whether the login screen is finishing is the success signal, because a failed login
		// leaves it open.
		return login.isFinishing();
	}

	/** What the stand-in says to a purchase of the experience product B001 with this trade password. */
	static String buyWith(String tradePwd) throws Exception {
		try {
			// A refusal comes back as a BizFailure, and its message is returned in its place, so
			// tests compare "投资成功" against refusals such as "交易密码错误" as plain strings.
			return InvestmentBiz.biddingborrowT("B001", "100", "", tradePwd);
		} catch (BizFailure e) {
			return e.getMessage();
		}
	}

	@Test
	public void centerShowsAccountStateAndEmailLinePerFlag() throws Exception {
		login(USER, PWD);
		ActivitySecurityCenter center = openFromGrid();
		assertEquals(USER, text(center, R.id.tv_security_center_phone_num));
		assertEquals("张明", text(center, R.id.tv_user_name));
		assertEquals("110101199001011234", text(center, R.id.tv_user_id_card_num));
		assertEquals(View.GONE, center.findViewById(R.id.tv_security_center_unauthorization).getVisibility());
		assertEquals("zhangming@example.com", text(center, R.id.tv_security_center_email));
		// Compound drawables come in left, top, right, bottom order. The trade password line has
		// no right drawable for USER but has one for FRESH, and the email line gets a left
		// drawable for LOCKED.
		assertNull(((TextView) center.findViewById(R.id.tv_security_trade_pwd)).getCompoundDrawables()[2]);
		click(center, R.id.tv_security_center_email);
		assertEquals("您已绑定邮箱", toast());

		// Logging in as another account switches the session, and openCenter then reads that
		// account.
		login(LOCKED, PWD);
		center = openCenter();
		assertTrue(((TextView) center.findViewById(R.id.tv_security_center_email)).getCompoundDrawables()[0] != null);
		click(center, R.id.tv_security_center_email);
		assertEquals("邮箱未激活", toast());

		login(FRESH, PWD);
		center = openCenter();
		assertEquals(View.VISIBLE, center.findViewById(R.id.tv_security_center_unauthorization).getVisibility());
		assertEquals("", text(center, R.id.tv_security_center_email));
		assertTrue(((TextView) center.findViewById(R.id.tv_security_trade_pwd)).getCompoundDrawables()[2] != null);
	}

	@Test
	public void changeLoginPasswordChecksThenOnlyNewPasswordLogsIn() throws Exception {
		login(USER, PWD);
		ActivitySecurityCenter center = openCenter();
		// The change screen checks in this order: length ("abc1" is too short), letters plus
		// digits ("abcdefgh" has no digit), a matching repeat, and only then the old password on
		// the server. Each step retypes just the field it changes.
		click(center, R.id.tv_security_center_login_pwd);
		ActivityLoginPwdChange change = follow(center, ActivityLoginPwdChange.class);
		type(change, R.id.edt_old_login_pwd, PWD);
		type(change, R.id.edt_new_login_pwd, "abc1");
		click(change, R.id.btn_change_login_pwd_confirm);
		assertEquals(change.getString(R.string.msg_password_length_check), toast());
		// On a length failure the new-password field takes focus.
		assertTrue(change.findViewById(R.id.edt_new_login_pwd).isFocused());
		type(change, R.id.edt_new_login_pwd, "abcdefgh");
		click(change, R.id.btn_change_login_pwd_confirm);
		assertEquals(change.getString(R.string.msg_pwd_pattern_check), toast());
		type(change, R.id.edt_new_login_pwd, "new12345");
		type(change, R.id.edt_repeat_new_login_pwd, "new12346");
		click(change, R.id.btn_change_login_pwd_confirm);
		assertEquals(change.getString(R.string.msg_different_new_login_pwd), toast());
		type(change, R.id.edt_old_login_pwd, "wrong123");
		type(change, R.id.edt_repeat_new_login_pwd, "new12345");
		click(change, R.id.btn_change_login_pwd_confirm);
		assertEquals("原密码错误", toast());
		// A refusal from the server leaves the change screen open.
		assertFalse(change.isFinishing());

		type(change, R.id.edt_old_login_pwd, PWD);
		click(change, R.id.btn_change_login_pwd_confirm);
		assertEquals("密码已修改，请用新密码登录", toast());
		// Success clears the stored token and sends the user to the login screen, where only the
		// new password works and leads on to MainActivity.
		assertEquals("", PreferenceCache.getToken());
		ActivityLogin login = follow(change, ActivityLogin.class);
		assertFalse(loginOnScreen(login, USER, PWD));
		assertTrue(loginOnScreen(login, USER, "new12345"));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void setTradePasswordFirstTimeAfterSmsCode() throws Exception {
		login(FRESH, PWD);
		ActivitySecurityCenter center = openCenter();
		click(center, R.id.tv_security_trade_pwd);
		ActivitySetTradePwdVerify verify = follow(center, ActivitySetTradePwdVerify.class);
		assertEquals(FRESH, text(verify, R.id.ed_activity_findpwd_phonenum));
		click(verify, R.id.btn_find_pwd_get_verify_code);
		// "000000x" is rejected by the screen itself with the msg_v_code_error string, while the
		// later "验证码错误" is the server's refusal of a well-formed but stale code.
		type(verify, R.id.ed_activity_findpwd_pwd, "000000x");
		click(verify, R.id.btn_activity_next_step);
		assertEquals(verify.getString(R.string.msg_v_code_error), toast());
		// The first code is saved before a newer one is requested, so the screen submits a code
		// the server has already replaced.
		String code = server.sentCode(FRESH);
		HomeBiz.getVertifyCodeForForgetPassword(FRESH); // a newer code: the server no longer takes the first
		type(verify, R.id.ed_activity_findpwd_pwd, code);
		click(verify, R.id.btn_activity_next_step);
		assertEquals("验证码错误", toast());
		// After the refusal no next screen is started.
		assertNull(shadowOf(verify).getNextStartedActivity());
		click(verify, R.id.btn_find_pwd_get_verify_code);
		// A fresh request from the screen, followed by the latest code sent to FRESH, passes
		// verification.
		type(verify, R.id.ed_activity_findpwd_pwd, server.sentCode(FRESH));
		click(verify, R.id.btn_activity_next_step);
		ActivitySetTradePwd set = follow(verify, ActivitySetTradePwd.class);
		type(set, R.id.edt_new_payment_pwd, "trade123");
		type(set, R.id.edt_repeat_new_payment_pwd, "trade123");
		click(set, R.id.btn_modify_payment_pwd);
		assertEquals("交易密码已设置，请妥善保管", toast());
		assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// After setting the trade password the account's TRADE_UPDATE_FLG reads "1", and purchases
		// accept only the new trade password, not the login password.
		assertEquals("1", AccountBiz.getMyAccount().getTRADE_UPDATE_FLG());
		assertEquals("交易密码错误", buyWith(PWD));
		assertEquals("投资成功", buyWith("trade123"));
	}

	@Test
	public void changeTradePasswordRefusesWrongOldThenNewOneBuys() throws Exception {
		login(USER, PWD);
		ActivitySecurityCenter center = openCenter();
		click(center, R.id.tv_security_trade_pwd);
		// USER already has a trade password, so the same center line opens the change screen
		// rather than the SMS verification that FRESH gets.
		ActivityPaymentPwdChange change = follow(center, ActivityPaymentPwdChange.class);
		type(change, R.id.edt_old_payment_pwd, "pay00000");
		type(change, R.id.edt_new_payment_pwd, "trade123");
		type(change, R.id.edt_repeat_new_payment_pwd, "trade123");
		click(change, R.id.btn_change_payment_pwd_confirm);
		assertEquals("原密码错误", toast());
		type(change, R.id.edt_old_payment_pwd, "pay12345");
		click(change, R.id.btn_change_payment_pwd_confirm);
		assertEquals("交易密码已修改，请妥善保管", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		// The center is handed RESULT_OK by hand and finishes on it.
		shadowOf(center).receiveResult(change.getIntent(), Activity.RESULT_OK, null);
		assertTrue(center.isFinishing());
		assertEquals("交易密码错误", buyWith("pay12345"));
		assertEquals("投资成功", buyWith("trade123"));
	}

	@Test
	public void forgetTradePasswordResetsItWithSmsCode() throws Exception {
		login(USER, PWD);
		ActivitySecurityCenter center = openCenter();
		click(center, R.id.tv_security_trade_pwd);
		ActivityPaymentPwdChange change = follow(center, ActivityPaymentPwdChange.class);
		click(change, R.id.tv_forget_payment_pwd);
		ActivityPaymentPwdForget forget = follow(change, ActivityPaymentPwdForget.class);
		assertEquals(USER, text(forget, R.id.ed_activity_findpwd_phonenum));
		tapCodeTwice(forget, R.id.btn_find_pwd_get_verify_code);
		type(forget, R.id.ed_activity_findpwd_pwd, "000000x");
		click(forget, R.id.btn_activity_next_step);
		// The code check here is done by the server, so the wrong code gives the server's message
		// and no next screen.
		assertEquals("验证码错误", toast());
		type(forget, R.id.ed_activity_findpwd_pwd, server.sentCode(USER));
		click(forget, R.id.btn_activity_next_step);
		ActivityPaymentPwdReset reset = follow(forget, ActivityPaymentPwdReset.class);
		type(reset, R.id.edt_new_payment_pwd, "trade123");
		type(reset, R.id.edt_repeat_new_payment_pwd, "trade123");
		click(reset, R.id.btn_modify_payment_pwd);
		assertEquals("交易密码已修改，请妥善保管", toast());
		assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		assertEquals("交易密码错误", buyWith("pay12345"));
		assertEquals("投资成功", buyWith("trade123"));
	}

	@Test
	public void changePhoneAfterIdentityCheckThenLoginWithNewNumber() throws Exception {
		login(USER, PWD);
		ActivitySecurityCenter center = openCenter();
		click(center, R.id.tv_security_center_phone_num);
		ActivityVerifyIdentity verify = follow(center, ActivityVerifyIdentity.class);
		type(verify, R.id.edt_verify_login_pwd, PWD);
		type(verify, R.id.edt_verify_id_card_num, "110101199001019999");
		// An identity check needs both the login password and the account's ID card number; a
		// different number is refused with "身份证号码不正确".
		click(verify, R.id.btn_verify_identity_next);
		assertEquals("身份证号码不正确", toast());
		type(verify, R.id.edt_verify_id_card_num, "110101199001011234");
		click(verify, R.id.btn_verify_identity_next);
		ActivityPhoneNumberChangeNew change = follow(verify, ActivityPhoneNumberChangeNew.class);
		type(change, R.id.edt_change_phone_new_num, "13900000009");
		tapCodeTwice(change, R.id.btn_change_phone_get_verify_code);
		// The code is read from the one sent to the new number, not the old one.
		type(change, R.id.edt_change_phone_verify_code, server.sentCode("13900000009"));
		click(change, R.id.btn_change_phone_confirm);
		assertEquals("修改手机号码成功，请重新登录", toast());
		assertEquals("", PreferenceCache.getToken());
		ActivityLogin login = follow(change, ActivityLogin.class);
		// After the change the old number no longer logs in and the new number does, with the same
		// password.
		assertFalse(loginOnScreen(login, USER, PWD));
		assertTrue(loginOnScreen(login, "13900000009", PWD));
	}

	@Test
	public void realNameFromCenterIsStoredAndShown() throws Exception {
		login(FRESH, PWD);
		MainActivity main = start(MainActivity.class);
		main.setCurrentTab(2);
		idle();
		// A withdraw attempt by an account without a real name shows a toast and opens the
		// security center.
		click(main, R.id.btn_withdraw);
		assertEquals("请先到安全中心进行实名", toast());
		ActivitySecurityCenter center = follow(main, ActivitySecurityCenter.class);
		click(center, R.id.tv_security_center_unauthorization);
		ActivityRealNameCertificate cert = follow(center, ActivityRealNameCertificate.class);
		assertEquals(FRESH, text(cert, R.id.tv_user_login_name));
		type(cert, R.id.edt_real_name, "王芳");
		// A five-character ID number fails the screen's format check, while the 18-character value
		// with a trailing X passes.
		type(cert, R.id.edt_real_id_num, "12345");
		click(cert, R.id.btn_submit);
		assertEquals("身份证号码格式不正确", toast());
		type(cert, R.id.edt_real_id_num, "44010119950505123X");
		click(cert, R.id.btn_submit);
		assertEquals("实名认证成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(cert).getResultCode());
		// On RESULT_OK the center finishes with RESULT_OK itself, passing the success on to
		// whatever opened it.
		shadowOf(center).receiveResult(cert.getIntent(), Activity.RESULT_OK, null);
		assertTrue(center.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());

		// The center is reopened through the grid, so the shown name and ID number come from the
		// account as stored after certification.
		center = openFromGrid();
		assertEquals("王芳", text(center, R.id.tv_user_name));
		assertEquals("44010119950505123X", text(center, R.id.tv_user_id_card_num));
	}

	@Test
	public void realNameAfterRegisteringGoesOnToTradePasswordThenCard() throws Exception {
		// After registering, the screens go in this order: real-name certification, trade
		// password, bank card binding. The card screen fills in owner and phone from the account,
		// and leaving it with btn_prev returns to MainActivity with a registration dialog.
		ActivityRegist regist = start(ActivityRegist.class);
		type(regist, R.id.edt_phone_num, "13900000008");
		click(regist, R.id.btn_get_verify_code);
		type(regist, R.id.verify_code, server.sentCode("13900000008"));
		type(regist, R.id.edt_pwd, PWD);
		click(regist, R.id.btn_regist);
		ActivityRealNameCertificate cert = follow(regist, ActivityRealNameCertificate.class);
		type(cert, R.id.edt_real_name, "赵强");
		type(cert, R.id.edt_real_id_num, "440101199505051234");
		click(cert, R.id.btn_submit);
		ActivitySetTradePwd set = follow(cert, ActivitySetTradePwd.class);
		type(set, R.id.edt_new_payment_pwd, "trade123");
		type(set, R.id.edt_repeat_new_payment_pwd, "trade123");
		click(set, R.id.btn_modify_payment_pwd);
		ActivityBindBankCard bind = follow(set, ActivityBindBankCard.class);
		assertEquals("赵强", text(bind, R.id.tv_card_owner));
		assertEquals("13900000008", text(bind, R.id.tv_phone_num));
		MyAccount account = AccountBiz.getMyAccount();
		assertEquals("赵强", account.getREAL_NAME());
		assertEquals("1", account.getTRADE_UPDATE_FLG());
		assertEquals("投资成功", buyWith("trade123"));
		click(bind, R.id.btn_prev);
		follow(bind, MainActivity.class);
		assertTrue(showsText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "注册成功"));
	}

	@Test
	public void bindEmailChecksPatternAndStoresAddress() throws Exception {
		login(FRESH, PWD);
		ActivitySecurityCenter center = openCenter();
		click(center, R.id.tv_security_center_email);
		ActivityMailBox box = follow(center, ActivityMailBox.class);
		// "wang@fang" fails the screen's address check, while the next value's surrounding spaces
		// are removed before it is stored, as the stored address shows.
		type(box, R.id.tv_security_center_email_address, "wang@fang");
		click(box, R.id.btn_email_box_active);
		assertEquals("请输入正确的邮箱地址", toast());
		type(box, R.id.tv_security_center_email_address, " wang.fang@example.com ");
		click(box, R.id.btn_email_box_active);
		assertEquals("邮箱绑定申请已发送", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
		assertEquals("wang.fang@example.com", AccountBiz.getMyAccount().getMAIL_ADDRESS());
		// A newly bound address is stored but not activated, so the center now shows FRESH's email
		// the same way it shows LOCKED's.
		center = openFromGrid();
		assertTrue(((TextView) center.findViewById(R.id.tv_security_center_email)).getCompoundDrawables()[0] != null);
		click(center, R.id.tv_security_center_email);
		assertEquals("邮箱未激活", toast());
	}
}
