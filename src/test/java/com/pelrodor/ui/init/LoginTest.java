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
		return ((BitmapDrawable) ((ImageView) login.findViewById(R.id.iv_verify_code)).getDrawable()).getBitmap();
	}

	/** The captcha's answer, which the screen keeps from the stand-in's reply. */
	private static String captcha(ActivityLogin login) {
		return ReflectionHelpers.getField(login, "verifyCodeContent");
	}

	private static void fill(ActivityLogin login, String phone, String pwd, String code) {
		type(login, R.id.edt_login_name, phone);
		type(login, R.id.edt_login_pwd, pwd);
		type(login, R.id.edt_login_verify_code, code);
		click(login, R.id.btn_login);
	}

	/** A tap on a tab (Robolectric's TabHost keeps no tab views, so the tap goes to the host). */
	private static void clickTab(MainActivity main, int index) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		idle();
	}

	private static ActivityLogin openLogin() {
		return start(ActivityLogin.class);
	}

	@Test
	public void loginFromAccountTab() {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		MainActivity main = mc.get();
		clickTab(main, 2);
		ActivityLogin login = follow(main, ActivityLogin.class);
		Object image = captchaImage(login);
		assertNotNull(image);
		click(login, R.id.iv_verify_code_refrash);
		assertNotSame(image, captchaImage(login));

		fill(login, "", "abc12345", "");
		assertEquals("请输入手机号码", toast());
		fill(login, "13800000001", "", "");
		assertEquals("请输入密码", toast());
		fill(login, "13800000001", "abc12345", "x" + captcha(login));
		assertEquals("请输入正确的验证码", toast());

		image = captchaImage(login);
		fill(login, "13800000001", "wrong123", captcha(login).toLowerCase());
		assertEquals("用户名或密码错误", toast());
		assertNotSame(image, captchaImage(login));
		assertEquals("", PreferenceCache.getToken());

		fill(login, "13800000001", "abc12345", captcha(login));
		assertTrue(login.isFinishing());
		assertFalse(PreferenceCache.getToken().isEmpty());
		assertEquals("13800000001", PreferenceCache.getUsername());
		mc.pause().resume();
		idle();
		assertEquals(2, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
	}
}
