/*
 * Static helpers over one private SharedPreferences file named "Wajr", opened through the
 * application context from WajrApp on every call. Each put method writes a single key and each
 * getter reads the same key, returning a default when it was never stored. Most writes use commit,
 * which blocks until the disk write ends. The skip-login and auto-login writes use apply, which
 * updates memory at once and writes to disk in the background. No method needs to be called before
 * another.
 */
package com.pelrodor.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrodor.WajrApp;

/**
 * 利用系统的SharedPreferences
 */
public class PreferenceCache {
    /**
     * Each getter and put method pair shares one of these keys, so changing a key's text makes
     * values already saved under the old text unreachable.
     */
    public static final String PF_TOKEN = "token";
    public static final String PF_USERNAME = "username";
    public static final String PF_MOBILE_VERIFICATION_CODE = "mobile_verification_code";
    public static final String PF_MOBILE_VERIFICATION_CODE_FOR_BIND_BANK = "mobile_verification_code_for_bind_bank";
    public static final String PF_VERSION = "";
    public static final String PF_PHONE_NUM = "phone_number";
    public static final String PF_GUIDE_PAGE = "guide_page";
    /**
     * The stored key is the exact text "auton_login"; editing it would make isAutoLogin fall back
     * to its default for values saved earlier.
     */
    public static final String PF_AUTO_LOGIN = "auton_login";
    public static final String PF_IF_TIPS = "if_tips";
    public static final String PF_SKIP_LOGIN = "skip_login";
    public static final String GESTURE_FLG = "gesture_flg";
    public static final String VERSION_UPDATE = "version_update";

    /**
     * 得到SharedPreferences
     *
     * @return
     */
    private static SharedPreferences getSharedPreferences() {
        /* 得到sharedPreferences */
        return WajrApp.getAppContext().getSharedPreferences("Wajr",
                Context.MODE_PRIVATE);
    }

    /**
     * 存储Token
     *
     * @param token
     */
    public static void putToken(String token) {
        // Each put method follows the same pattern: open the file, take an Editor, put one value,
        // then write it out.
        SharedPreferences pref = getSharedPreferences();
        /* 创建Editor */
        SharedPreferences.Editor editor = pref.edit();
        // The commit that follows writes synchronously and returns a success flag, which this
        // method does not check.
        editor.putString(PreferenceCache.PF_TOKEN, token);
        /* 提交保存数据 */
        editor.commit();
    }

    /**
     * 得到Token
     *
     * @return
     */
    public static String getToken() {
        // Gives back "" when no token was ever saved, so callers test for an empty string rather
        // than null.
        return getSharedPreferences().getString(PF_TOKEN, "");
    }

    /**
     * 存储是否有新版本更新
     *
     * @param bool
     */
    public static void putHasNewVersion(boolean bool) {
        SharedPreferences pref = getSharedPreferences();
        /* 创建Editor */
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PreferenceCache.VERSION_UPDATE, bool);
        /* 提交保存数据 */
        editor.commit();
    }

    /**
     * 得到是否有新版本更新
     *
     * @return
     */
    public static boolean hasNewVersion() {
        // Reads false until putHasNewVersion(true) has been stored.
        return getSharedPreferences().getBoolean(VERSION_UPDATE, false);
    }

    /**
     * 存储用户名
     *
     * @param username
     */
    public static void putUsername(String username) {
        SharedPreferences pref = getSharedPreferences();
        /* 创建Editor */
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PreferenceCache.PF_USERNAME, username);
        /* 提交保存数据 */
        editor.commit();
    }

    /**
     * 得到用户名
     *
     * @return
     */
    public static String getUsername() {
        return getSharedPreferences().getString(PF_USERNAME, "");
    }

    /**
     * 是否跳过登陆页
     *
     * @return
     */
    public static boolean ifSkipLogin() {
        // Reads false when the flag was never written.
        return getSharedPreferences().getBoolean(PF_SKIP_LOGIN, false);
    }

    /**
     * 存储是否跳过登陆页
     *
     * @param ifSkip
     */
    public static void putIfSkipLogin(boolean ifSkip) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PF_SKIP_LOGIN, ifSkip);
        // Unlike most writers here, this uses apply: a getter called right after in the same
        // process already sees the new value while the disk write is still pending.
        editor.apply();
    }

    /**
     * 存储自动登陆
     *
     * @param autoLogin
     */
    public static void putAutoLogin(boolean autoLogin) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PF_AUTO_LOGIN, autoLogin);
        // apply has the same in-memory-first behaviour as in putIfSkipLogin.
        editor.apply();
    }

    /**
     * 是否自动登陆
     *
     * @return
     */
    public static boolean isAutoLogin() {
        // Defaults to true, unlike every other boolean flag here, so auto-login counts as on until
        // putAutoLogin(false) is stored.
        return getSharedPreferences().getBoolean(PF_AUTO_LOGIN, true);
    }

    /**
     * 存储手机号
     *
     * @param phoneNum
     */
    public static void putPhoneNum(String phoneNum) {
        SharedPreferences pref = getSharedPreferences();
        /* 创建Editor */
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PreferenceCache.PF_PHONE_NUM, phoneNum);
        /* 提交保存数据 */
        editor.commit();
    }

    /**
     * 得到手机号
     *
     * @return
     */
    public static String getPhoneNum() {
        return getSharedPreferences().getString(PF_PHONE_NUM, "");
    }

    /**
     * 存储是否已经浏览指示页
     *
     * @param guidePage
     */
    public static void putGuidePage(boolean guidePage) {
        SharedPreferences pref = getSharedPreferences();
        /* 创建Editor */
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PreferenceCache.PF_GUIDE_PAGE, guidePage);
        /* 提交保存数据 */
        editor.commit();
    }

    /**
     * 得到是否已读
     *
     * @return
     */
    public static String getIfTips() {
        // This flag is kept as a string, not a boolean, and reads "" until putIfTips stores
        // something.
        return getSharedPreferences().getString(PF_IF_TIPS, "");
    }


    /**
     * 存储是否已读
     *
     * @param ifTip
     */
    public static void putIfTips(String ifTip) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_IF_TIPS, ifTip);
        editor.commit();
    }

    /**
     * 得到是否已经浏览过指示页
     *
     * @return
     */
    public static boolean getGuidePage() {
        // Reads false until putGuidePage(true) has been stored.
        return getSharedPreferences().getBoolean(PF_GUIDE_PAGE, false);
    }


    /**
     * 获取版本号
     *
     * @return
     */
    public static String getVersion() {
        return getSharedPreferences().getString(PF_VERSION, "");
    }

    /**
     * 存储版本号
     *
     * @param version
     */
    public static void putVersion(String version) {
        SharedPreferences pref = getSharedPreferences();
        /* 创建Editor */
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PreferenceCache.PF_VERSION, version);
        /* 提交保存数据 */
        editor.commit();
    }

    /**
     * Stores the mobile verification code under its own key; it is overwritten on each call.
     */
    public static void putVerificationCode(String mobileVerificationCode) {
        SharedPreferences pref = getSharedPreferences();
        /* 创建Editor */
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PreferenceCache.PF_MOBILE_VERIFICATION_CODE,
                mobileVerificationCode);
        /* 提交保存数据 */
        editor.commit();
    }

    public static String getVerificationCode() {
        return getSharedPreferences().getString(
                PF_MOBILE_VERIFICATION_CODE, "");
    }

    /**
     * Uses a separate key from putVerificationCode, so the bank-binding code and the general code
     * never overwrite each other.
     */
    public static void puttVertifyCodeForBindBank(String mobileVerificationCodeForBank) {
        SharedPreferences pref = getSharedPreferences();
        /* 创建Editor */
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_MOBILE_VERIFICATION_CODE_FOR_BIND_BANK,
                mobileVerificationCodeForBank);
        /* 提交保存数据 */
        editor.commit();
    }

    public static String gettVertifyCodeForBindBank() {
        // Gives back "" when no bank-binding code was stored.
        return getSharedPreferences().getString(
                PF_MOBILE_VERIFICATION_CODE_FOR_BIND_BANK, "");
    }



}
