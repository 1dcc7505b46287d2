/*
 * Holds one in-progress investment row from JSON, with Gson placing eleven annotated keys into
 * private String fields that plain accessors read and replace. Compared with the recovered-project
 * model, it drops FILE_URL and adds AWARD_ACCOUNT, RECOVER_ACCOUNT_ALL, REPAY_LAST_TIME and
 * ADD_RATE_FLG. It keeps BORROW_ID and SEQ, so a row still carries the same identifiers.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 回收中项目模型
 */
public class RecyclingModel extends BaseModel {

	/**
	 * 项目名称
	 */
	@SerializedName("BORROW_TITLE")
	private String BORROW_TITLE;

	/**
	 * 借款利率
	 */
	@SerializedName("BORROW_RATE")
	private String BORROW_RATE;

	/**
	 * 借款期限
	 */
	@SerializedName("BORROW_PERIOD")
	private String BORROW_PERIOD;

	/**
	 * 有效金额
	 */
	@SerializedName("VALID_ACCOUNT_TENDER")
	private String VALID_ACCOUNT_TENDER;
	/**
	 * 收益奖励
	 */
	@SerializedName("AWARD_ACCOUNT")
	private String AWARD_ACCOUNT;

	/**
	 * 回款总额
	 */
	@SerializedName("RECOVER_ACCOUNT_ALL")
	private String RECOVER_ACCOUNT_ALL;

	/**
	 * 已收本金
	 */
	@SerializedName("RECOVER_ACCOUNT_YES")
	private String RECOVER_ACCOUNT_YES;

	/**
	 * 最后还款时间
	 */
	@SerializedName("REPAY_LAST_TIME")
	private String REPAY_LAST_TIME;

	/**
	 * 标id
	 */
	@SerializedName("BORROW_ID")
	private String BORROW_ID;

	/**
	 * 投资人id
	 */
	@SerializedName("SEQ")
	private String SEQ;

	/**
	 * 是否加息
	 */
	@SerializedName("ADD_RATE_FLG")
	private String ADD_RATE_FLG;

	public String getBORROW_TITLE() {
		return BORROW_TITLE;
	}

	public void setBORROW_TITLE(String bORROW_TITLE) {
		BORROW_TITLE = bORROW_TITLE;
	}

	public String getBORROW_RATE() {
		return BORROW_RATE;
	}

	public void setBORROW_RATE(String bORROW_RATE) {
		BORROW_RATE = bORROW_RATE;
	}

	public String getBORROW_PERIOD() {
		return BORROW_PERIOD;
	}

	public void setBORROW_PERIOD(String bORROW_PERIOD) {
		BORROW_PERIOD = bORROW_PERIOD;
	}

	public String getVALID_ACCOUNT_TENDER() {
		return VALID_ACCOUNT_TENDER;
	}

	public void setVALID_ACCOUNT_TENDER(String vALID_ACCOUNT_TENDER) {
		VALID_ACCOUNT_TENDER = vALID_ACCOUNT_TENDER;
	}

	/**
	 * AWARD_ACCOUNT is text like the other amounts, so adding it to a total requires parsing
	 * first; a missing key yields null here.
	 */
	public String getAWARD_ACCOUNT() {
		return AWARD_ACCOUNT;
	}

	public void setAWARD_ACCOUNT(String aWARD_ACCOUNT) {
		AWARD_ACCOUNT = aWARD_ACCOUNT;
	}

	public String getRECOVER_ACCOUNT_ALL() {
		return RECOVER_ACCOUNT_ALL;
	}

	public void setRECOVER_ACCOUNT_ALL(String rECOVER_ACCOUNT_ALL) {
		RECOVER_ACCOUNT_ALL = rECOVER_ACCOUNT_ALL;
	}

	public String getRECOVER_ACCOUNT_YES() {
		return RECOVER_ACCOUNT_YES;
	}

	public void setRECOVER_ACCOUNT_YES(String rECOVER_ACCOUNT_YES) {
		RECOVER_ACCOUNT_YES = rECOVER_ACCOUNT_YES;
	}

	/**
	 * REPAY_LAST_TIME comes back unparsed, in whatever format the JSON used, so date comparisons
	 * must parse it first.
	 */
	public String getREPAY_LAST_TIME() {
		return REPAY_LAST_TIME;
	}

	public void setREPAY_LAST_TIME(String rEPAY_LAST_TIME) {
		REPAY_LAST_TIME = rEPAY_LAST_TIME;
	}

	public String getBORROW_ID() {
		return BORROW_ID;
	}

	public void setBORROW_ID(String bORROW_ID) {
		BORROW_ID = bORROW_ID;
	}

	public String getSEQ() {
		return SEQ;
	}

	public void setSEQ(String sEQ) {
		SEQ = sEQ;
	}

	/**
	 * ADD_RATE_FLG is kept as a String, not a boolean, so callers must compare its text against
	 * the values the server sends; nothing here converts or defaults it.
	 */
	public String getADD_RATE_FLG() {
		return ADD_RATE_FLG;
	}

	public void setADD_RATE_FLG(String aDD_RATE_FLG) {
		ADD_RATE_FLG = aDD_RATE_FLG;
	}

}
