/*
 * Wraps EloanInfoService operations for login, registration, SMS codes, passwords, bank and
 * withdrawal codes, the home page and the version check. Each SOAP method builds a SoapProcessor
 * for one operation without the automatic token, adds its arguments as string properties, calls
 * request, and turns the returned data element into a String, a Gson model or nothing. Methods
 * that need the session take the token as an argument. A non-1 status comes back as BizFailure.
 * version alone skips SOAP and reads JSON over plain HTTP.
 */
package com.pelrodor.biz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelrodor.WajrApp;
import com.pelrodor.WajrConfig;
import com.pelrodor.biz.SoapProcessor.PropertyType;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.NetWorkNotAvailableException;
import com.pelrodor.biz.exception.OperationTimeOutException;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.model.BannerItem;
import com.pelrodor.model.HomePageModel;
import com.pelrodor.model.RedomVerifyCode;
import com.pelrodor.model.VersionModel;
import com.pelrodor.utils.android.NetworkDetector;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Login, registration, verification codes, passwords, the home page and the version check.
 */
public class HomeBiz extends BaseBiz {

	/**
	 * Returns the token for the session.
	 */
	public static String login(String userName, String password) throws BizFailure, ZYException {
		// false: no token exists before login. The reply data is the token, and getAsString
		// expects it to be a JSON primitive.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "login", false);
		ksoap2.setProperty("userName", userName, PropertyType.TYPE_STRING);
		ksoap2.setProperty("password", password, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	public static String register(String phone, String password, String inviterPhone, String verifyCode)
			throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "register", false);
		ksoap2.setProperty("mobile", phone, PropertyType.TYPE_STRING);
		ksoap2.setProperty("password", password, PropertyType.TYPE_STRING);
		// A null inviterPhone is sent as an empty element, the same as "".
		ksoap2.setProperty("invitePhone", inviterPhone, PropertyType.TYPE_STRING);
		ksoap2.setProperty("verifyCode", verifyCode, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	public static RedomVerifyCode getCaptchaImage() throws BizFailure, ZYException {
		// The data object is mapped onto RedomVerifyCode by Gson through matching field names.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getCaptchaImage", false);
		JsonElement je = ksoap2.request();
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(je, RedomVerifyCode.class);
	}

	/**
	 * Sends a registration SMS code to the phone; returns the code.
	 */
	public static String applyVerificationCode(String phone) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "applyVerificationCode", false);
		ksoap2.setProperty("mobile", phone, PropertyType.TYPE_STRING);
		// The code comes back in the data member as a primitive, which getAsString turns into
		// text.
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * Sends a password-reset SMS code; returns the code itself.
	 */
	public static String getVertifyCodeForForgetPassword(String phone) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getVertifyCodeForForgetPassword", false);
		ksoap2.setProperty("mobile", phone, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * A wrong code comes back as a BizFailure.
	 */
	public static String confirmVerificationCode(String phone, String code) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "confirmVerificationCode", false);
		ksoap2.setProperty("mobile", phone, PropertyType.TYPE_STRING);
		ksoap2.setProperty("verifyCode", code, PropertyType.TYPE_STRING);
		// Success is only that request did not throw; the returned text is whatever data holds.
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * pwdType 0 resets the login password, 1 the trade password.
	 */
	public static String findPassword(String phone, String newPassword, int pwdType, String verifyCode)
			throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "resetPassword", false);
		ksoap2.setProperty("mobile", phone, PropertyType.TYPE_STRING);
		ksoap2.setProperty("newPassword", newPassword, PropertyType.TYPE_STRING);
		// pwdType goes out as text, so 0 becomes "0" and 1 becomes "1".
		ksoap2.setProperty("pwdType", pwdType + "", PropertyType.TYPE_STRING);
		ksoap2.setProperty("verifyCode", verifyCode, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * Sets a password for the first time (pwdType 1: the trade password).
	 */
	public static void setPassword(String token, String newPassword, int pwdType) throws BizFailure, ZYException {
		// The token is passed in explicitly here rather than through the constructor's addToken
		// flag.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "setPassword", false);
		ksoap2.setProperty("token", token, PropertyType.TYPE_STRING);
		ksoap2.setProperty("newPassword", newPassword, PropertyType.TYPE_STRING);
		ksoap2.setProperty("pwdType", pwdType + "", PropertyType.TYPE_STRING);
		// The reply data is discarded; success means only that request returned without an
		// exception.
		ksoap2.request();
	}

	public static String checkIdIdentityForModifyPhone(String token, String loginPwd, String cardId)
			throws BizFailure, ZYException {
		// Login password and ID card number go out together with the token; the reply data is
		// returned as text.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "checkIdIdentityForModifyPhone", false);
		ksoap2.setProperty("token", token, PropertyType.TYPE_STRING);
		ksoap2.setProperty("loginPwd", loginPwd, PropertyType.TYPE_STRING);
		ksoap2.setProperty("cardId", cardId, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	public static String getVertifyCodeForBindBank(String phone) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getVertifyCodeForBindBank", false);
		ksoap2.setProperty("mobile", phone, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * Same pattern as the other SMS code calls, differing only in the operation name.
	 */
	public static String getCodeForUpdateBink(String phone) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getCodeForUpdateBink", false);
		ksoap2.setProperty("mobile", phone, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * 提现验证码
	 */
	public static String getTixianCode(String phone) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getTixianCode", false);
		ksoap2.setProperty("mobile", phone, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	public static List<BannerItem> getBannerList() throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getBannerList", false);
		JsonElement je = ksoap2.request();
		Gson gson = new GsonBuilder().create();
		// The TypeToken subclass keeps the List<BannerItem> element type that erasure would drop,
		// so Gson builds BannerItem objects instead of maps.
		Type listType = new TypeToken<List<BannerItem>>() {
		}.getType();
		return gson.fromJson(je, listType);
	}

	public static HomePageModel getBorrowListForIndexPage() throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getBorrowListForIndexPage", false);
		JsonElement je = ksoap2.request();
		Gson gson = new GsonBuilder().create();
		// The home page data object maps onto HomePageModel in a single step.
		return gson.fromJson(je, HomePageModel.class);
	}

	/**
	 * The newest version's description: a plain HTTP GET of WajrConfig.VERSION_DETECTION_URL,
	 * whose body is one VersionModel object.
	 */
	public static VersionModel version() throws BizFailure, ZYException {
		// Checked first, so an offline device fails at once with NetWorkNotAvailableException
		// instead of waiting out the timeout.
		if (!NetworkDetector.isNetworkAvailable(WajrApp.getAppContext())) {
			throw new NetWorkNotAvailableException();
		}
		// The specific IOException subclasses are caught before IOException itself. Each maps to
		// its own exception: timeout to OperationTimeOutException, refused connection or unknown
		// host to NetWorkNotAvailableException, other I/O or bad JSON to ZYException.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(WajrConfig.VERSION_DETECTION_URL).openConnection();
			// 20000 ms for connecting and for reading each, the same limits SoapProcessor uses.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Any status other than 200, such as 404 or 500, ends the check with a ZYException
			// carrying the code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				throw new ZYException("HTTP " + conn.getResponseCode());
			}
			// The body is decoded as UTF-8 and Gson parses it straight from the stream.
			Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
			Gson gson = new GsonBuilder().create();
			VersionModel versionModel = gson.fromJson(reader, VersionModel.class);
			reader.close();
			conn.disconnect();
			return versionModel;
		} catch (SocketTimeoutException e) {
			throw new OperationTimeOutException(e);
		} catch (ConnectException e) {
			throw new NetWorkNotAvailableException(e);
		} catch (UnknownHostException e) {
			throw new NetWorkNotAvailableException(e);
		} catch (IOException e) {
			throw new ZYException(e);
		} catch (JsonParseException e) {
			throw new ZYException(e);
		}
	}
}
