/*
 * Represents one entry of a repayment schedule parsed from JSON, with Gson filling eight private
 * String fields from their annotated keys while the accessors only read or replace them. Amounts,
 * the due time, period counts and overdue days all stay text, so deriving a figure such as
 * remaining periods needs parsing by the caller.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class RepaymentPlan extends BaseModel {

	/**
	 * 项目名称
	 * */
	@SerializedName("BORROW_TITLE")
	private String BORROW_TITLE;

	/**
	 * 应回款总额
	 * */
	@SerializedName("RECOVER_ACCOUNT_ALL")
	private String RECOVER_ACCOUNT_ALL;
	/**
	 * 应回款利息
	 * */
	@SerializedName("RECOVER_ACCOUNT_INTEREST")
	private String RECOVER_ACCOUNT_INTEREST;
	/**
	 * 应回款时间
	 * */
	@SerializedName("RECOVER_TIME")
	private String RECOVER_TIME;
	/**
	 * 已回款期数
	 * */
	@SerializedName("REPAY_ACCOUNT_TIMES")
	private String REPAY_ACCOUNT_TIMES;

	/**
	 * 回款期数
	 * */
	@SerializedName("BORROW_TIMES")
	private String BORROW_TIMES;
	/**
	 * 逾期天数
	 * */
	@SerializedName("OVERDUE_DAY")
	private String OVERDUE_DAY;

	/**
	 * 应回款本金
	 * */
	@SerializedName("RECOVER_ACCOUNT_CAPITAL")
	private String RECOVER_ACCOUNT_CAPITAL;

	public String getBORROW_TITLE() {
		return BORROW_TITLE;
	}

	/**
	 * Here the parameter has the field's exact name, so this. is what makes the assignment reach
	 * the field; dropping it would assign the parameter to itself and leave the field unchanged.
	 */
	public void setBORROW_TITLE(String BORROW_TITLE) {
		this.BORROW_TITLE = BORROW_TITLE;
	}

	public String getRECOVER_ACCOUNT_ALL() {
		return RECOVER_ACCOUNT_ALL;
	}

	public void setRECOVER_ACCOUNT_ALL(String RECOVER_ACCOUNT_ALL) {
		this.RECOVER_ACCOUNT_ALL = RECOVER_ACCOUNT_ALL;
	}

	public String getRECOVER_ACCOUNT_INTEREST() {
		return RECOVER_ACCOUNT_INTEREST;
	}

	public void setRECOVER_ACCOUNT_INTEREST(String RECOVER_ACCOUNT_INTEREST) {
		this.RECOVER_ACCOUNT_INTEREST = RECOVER_ACCOUNT_INTEREST;
	}

	public String getRECOVER_TIME() {
		return RECOVER_TIME;
	}

	public void setRECOVER_TIME(String RECOVER_TIME) {
		this.RECOVER_TIME = RECOVER_TIME;
	}

	public String getREPAY_ACCOUNT_TIMES() {
		return REPAY_ACCOUNT_TIMES;
	}

	public void setREPAY_ACCOUNT_TIMES(String REPAY_ACCOUNT_TIMES) {
		this.REPAY_ACCOUNT_TIMES = REPAY_ACCOUNT_TIMES;
	}

	/**
	 * BORROW_TIMES and REPAY_ACCOUNT_TIMES are both text; for example "12" and "5" must be parsed
	 * before subtracting them gives 7 periods left.
	 */
	public String getBORROW_TIMES() {
		return BORROW_TIMES;
	}

	public void setBORROW_TIMES(String BORROW_TIMES) {
		this.BORROW_TIMES = BORROW_TIMES;
	}

	public String getOVERDUE_DAY() {
		return OVERDUE_DAY;
	}

	public void setOVERDUE_DAY(String OVERDUE_DAY) {
		this.OVERDUE_DAY = OVERDUE_DAY;
	}

	public String getRECOVER_ACCOUNT_CAPITAL() {
		return RECOVER_ACCOUNT_CAPITAL;
	}

	public void setRECOVER_ACCOUNT_CAPITAL(String RECOVER_ACCOUNT_CAPITAL) {
		this.RECOVER_ACCOUNT_CAPITAL = RECOVER_ACCOUNT_CAPITAL;
	}

}
