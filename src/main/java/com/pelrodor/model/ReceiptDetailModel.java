/*
 * Models one returned-payment detail row read from JSON, with Gson mapping each annotated key onto
 * a private String field and plain accessors exposing it. It shares most keys with the unpaid-loan
 * model. It differs in carrying RECOVER_ACCOUNT_CAPITAL_YES and RECOVER_ACCOUNT_INTEREST_YES for
 * amounts already received, and a STATUS key instead of RECOVER_STATUS. As a result, a payload
 * shaped for one class leaves the differing fields of the other null.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 回款明细
 */
public class ReceiptDetailModel extends BaseModel {

	/**
	 * 项目名称
	 */
	@SerializedName("BORROW_TITLE")
	private String BORROW_TITLE;
	/**
	 * 借款期限
	 */
	@SerializedName("BORROW_PERIOD")
	private String BORROW_PERIOD;

	/**
	 * 投标总额
	 */
	@SerializedName("VALID_ACCOUNT_TENDER")
	private String VALID_ACCOUNT_TENDER;

	/**
	 * 投标本金
	 */
	@SerializedName("RECOVER_ACCOUNT_YES")
	private String RECOVER_ACCOUNT_YES;

	/**
	 * 借款利率
	 */
	@SerializedName("BORROW_RATE")
	private String BORROW_RATE;

	/**
	 * 回款总额
	 */
	@SerializedName("RECOVER_ACCOUNT_ALL")
	private String RECOVER_ACCOUNT_ALL;

	/**
	 * 已回款本金
	 */
	@SerializedName("RECOVER_ACCOUNT_CAPITAL_YES")
	private String RECOVER_ACCOUNT_CAPITAL_YES;

	/**
	 * 已回款利息
	 */
	@SerializedName("RECOVER_ACCOUNT_INTEREST_YES")
	private String RECOVER_ACCOUNT_INTEREST_YES;

	/**
	 * 应回款时间
	 */
	@SerializedName("RECOVER_TIME")
	private String RECOVER_TIME;

	/**
	 * 回款截止时间
	 */
	@SerializedName("RECOVER_TIME_YES")
	private String RECOVER_TIME_YES;

	/**
	 * 逾期天数
	 */
	@SerializedName("OVERDUE_DAY")
	private String OVERDUE_DAY;

	/**
	 * 借款笔数
	 */
	@SerializedName("BORROW_TIMES")
	private String BORROW_TIMES;
	/**
	 * 回款期数
	 */
	@SerializedName("REPAY_ACCOUNT_TIMES")
	private String REPAY_ACCOUNT_TIMES;

	/**
	 * 状态
	 */
	@SerializedName("STATUS")
	private String STATUS;

	public String getBORROW_TITLE() {
		return BORROW_TITLE;
	}

	/**
	 * The lowercase first letter of the parameter is what keeps it distinct from the field,
	 * letting the assignment work without this.
	 */
	public void setBORROW_TITLE(String bORROW_TITLE) {
		BORROW_TITLE = bORROW_TITLE;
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

	public String getRECOVER_ACCOUNT_YES() {
		return RECOVER_ACCOUNT_YES;
	}

	public void setRECOVER_ACCOUNT_YES(String rECOVER_ACCOUNT_YES) {
		RECOVER_ACCOUNT_YES = rECOVER_ACCOUNT_YES;
	}

	public String getBORROW_RATE() {
		return BORROW_RATE;
	}

	public void setBORROW_RATE(String bORROW_RATE) {
		BORROW_RATE = bORROW_RATE;
	}

	public String getRECOVER_ACCOUNT_ALL() {
		return RECOVER_ACCOUNT_ALL;
	}

	public void setRECOVER_ACCOUNT_ALL(String rECOVER_ACCOUNT_ALL) {
		RECOVER_ACCOUNT_ALL = rECOVER_ACCOUNT_ALL;
	}

	/**
	 * Only the JSON key RECOVER_ACCOUNT_CAPITAL_YES fills this field; a payload that sends
	 * RECOVER_ACCOUNT_CAPITAL, as the unpaid-loan rows do, leaves it null.
	 */
	public String getRECOVER_ACCOUNT_CAPITAL_YES() {
		return RECOVER_ACCOUNT_CAPITAL_YES;
	}

	public void setRECOVER_ACCOUNT_CAPITAL_YES(String rECOVER_ACCOUNT_CAPITAL_YES) {
		RECOVER_ACCOUNT_CAPITAL_YES = rECOVER_ACCOUNT_CAPITAL_YES;
	}

	/**
	 * The same rule applies as for received capital: the key must be RECOVER_ACCOUNT_INTEREST_YES
	 * exactly, and the value stays as text that callers parse before adding it to the capital.
	 */
	public String getRECOVER_ACCOUNT_INTEREST_YES() {
		return RECOVER_ACCOUNT_INTEREST_YES;
	}

	public void setRECOVER_ACCOUNT_INTEREST_YES(String rECOVER_ACCOUNT_INTEREST_YES) {
		RECOVER_ACCOUNT_INTEREST_YES = rECOVER_ACCOUNT_INTEREST_YES;
	}

	public String getRECOVER_TIME() {
		return RECOVER_TIME;
	}

	public void setRECOVER_TIME(String rECOVER_TIME) {
		RECOVER_TIME = rECOVER_TIME;
	}

	public String getRECOVER_TIME_YES() {
		return RECOVER_TIME_YES;
	}

	public void setRECOVER_TIME_YES(String rECOVER_TIME_YES) {
		RECOVER_TIME_YES = rECOVER_TIME_YES;
	}

	public String getOVERDUE_DAY() {
		return OVERDUE_DAY;
	}

	public void setOVERDUE_DAY(String oVERDUE_DAY) {
		OVERDUE_DAY = oVERDUE_DAY;
	}

	public String getBORROW_TIMES() {
		return BORROW_TIMES;
	}

	public void setBORROW_TIMES(String bORROW_TIMES) {
		BORROW_TIMES = bORROW_TIMES;
	}

	public String getREPAY_ACCOUNT_TIMES() {
		return REPAY_ACCOUNT_TIMES;
	}

	public void setREPAY_ACCOUNT_TIMES(String rEPAY_ACCOUNT_TIMES) {
		REPAY_ACCOUNT_TIMES = rEPAY_ACCOUNT_TIMES;
	}

	/**
	 * Returns the raw STATUS text; this class does not map it to labels or codes, so callers
	 * interpret each value themselves.
	 */
	public String getSTATUS() {
		return STATUS;
	}

	/**
	 * Gson writes the field directly during parsing, so logic placed here only affects explicit
	 * calls.
	 */
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

}
