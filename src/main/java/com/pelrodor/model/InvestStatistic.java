/*
 * Carries an investor's account summary figures, such as amounts invested, awaiting return,
 * received, overdue, rewards and rates, as Gson maps them from the JSON keys named in each
 * annotation. Every value is kept as an unparsed String and exposed through plain getters and
 * setters, with no arithmetic or validation. Unlike the other models shown here it does not
 * implement Parcelable, so it cannot be put into a Bundle or Intent as a parcel.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class InvestStatistic extends BaseModel {

	/**
	 * The field names copy the JSON keys, but the annotation is what Gson matches, so renaming a
	 * field alone does not change the key.
	 */
	@SerializedName("TENDERING_ACCOUNT")
	private String TENDERING_ACCOUNT;// 投资中的总金额

	@SerializedName("RECOVERING_ACCOUNT")
	private String RECOVERING_ACCOUNT;// 等待收款

	@SerializedName("RECOVER_ACCOUNT_WAIT")
	private String RECOVER_ACCOUNT_WAIT;// 待收回款

	@SerializedName("RECOVEREND_ACCOUNT")
	private String RECOVEREND_ACCOUNT;// 总共收款

	@SerializedName("RECOVER_ACCOUNT_INTEREST_YES")
	private String RECOVER_ACCOUNT_INTEREST_YES;// 已经收到的利息

	@SerializedName("RECOVER_ACCOUNT_YES")
	private String RECOVER_ACCOUNT_YES;// 已经收到的本金

	@SerializedName("OVERDUE_ACCOUNT_TENDER")
	private String OVERDUE_ACCOUNT_TENDER;// 逾期本金

	/**
	 * Unlike the fields around it, this one carries no description, and nothing here shows its
	 * meaning.
	 */
	@SerializedName("WEB_MAT_ACCOUNT")
	private String WEB_MAT_ACCOUNT;

	@SerializedName("RECOVER_ACCOUNT_WAIT_TIMES")
	private String RECOVER_ACCOUNT_WAIT_TIMES;// 待回款次数

	@SerializedName("VALID_ACCOUNT_TENDER")
	private String VALID_ACCOUNT_TENDER;// 历史投资总额

	/**
	 * Amounts arrive as text, so any currency formatting or sum has to parse this first.
	 */
	@SerializedName("REWARDMONEY")
	private String REWARDMONEY;// 累计奖励总额

	/**
	 * The rates are also text, and nothing here adds or strips a percent sign.
	 */
	@SerializedName("BAD_RATE")
	private String BAD_RATE;// 投资坏账率

	@SerializedName("AVERAGE_INCOME")
	private String AVERAGE_INCOME;// 平均投资收益率

	/**
	 * The counts are also Strings, so a caller needing a number must parse them and handle a
	 * malformed value itself.
	 */
	@SerializedName("RECOVER_TIMES")
	private String RECOVER_TIMES;// 历史累计收款次数

	@SerializedName("OVERDUE_INTEREST")
	private String OVERDUE_INTEREST;// 累计逾期利息

	/**
	 * Returns null when the response lacked this key, because Gson leaves a missing field unset.
	 */
	public String getTENDERING_ACCOUNT() {
		return TENDERING_ACCOUNT;
	}

	/**
	 * The parameter's first letter is lowercase, so it does not shadow the field and the
	 * assignment works without this.
	 */
	public void setTENDERING_ACCOUNT(String tENDERING_ACCOUNT) {
		TENDERING_ACCOUNT = tENDERING_ACCOUNT;
	}

	public String getRECOVERING_ACCOUNT() {
		return RECOVERING_ACCOUNT;
	}

	public void setRECOVERING_ACCOUNT(String rECOVERING_ACCOUNT) {
		RECOVERING_ACCOUNT = rECOVERING_ACCOUNT;
	}

	public String getRECOVER_ACCOUNT_WAIT() {
		return RECOVER_ACCOUNT_WAIT;
	}

	public void setRECOVER_ACCOUNT_WAIT(String rECOVER_ACCOUNT_WAIT) {
		RECOVER_ACCOUNT_WAIT = rECOVER_ACCOUNT_WAIT;
	}

	public String getRECOVEREND_ACCOUNT() {
		return RECOVEREND_ACCOUNT;
	}

	public void setRECOVEREND_ACCOUNT(String rECOVEREND_ACCOUNT) {
		RECOVEREND_ACCOUNT = rECOVEREND_ACCOUNT;
	}

	public String getRECOVER_ACCOUNT_INTEREST_YES() {
		return RECOVER_ACCOUNT_INTEREST_YES;
	}

	public void setRECOVER_ACCOUNT_INTEREST_YES(String rECOVER_ACCOUNT_INTEREST_YES) {
		RECOVER_ACCOUNT_INTEREST_YES = rECOVER_ACCOUNT_INTEREST_YES;
	}

	public String getRECOVER_ACCOUNT_YES() {
		return RECOVER_ACCOUNT_YES;
	}

	public void setRECOVER_ACCOUNT_YES(String rECOVER_ACCOUNT_YES) {
		RECOVER_ACCOUNT_YES = rECOVER_ACCOUNT_YES;
	}

	public String getOVERDUE_ACCOUNT_TENDER() {
		return OVERDUE_ACCOUNT_TENDER;
	}

	public void setOVERDUE_ACCOUNT_TENDER(String oVERDUE_ACCOUNT_TENDER) {
		OVERDUE_ACCOUNT_TENDER = oVERDUE_ACCOUNT_TENDER;
	}

	public String getWEB_MAT_ACCOUNT() {
		return WEB_MAT_ACCOUNT;
	}

	public void setWEB_MAT_ACCOUNT(String wEB_MAT_ACCOUNT) {
		WEB_MAT_ACCOUNT = wEB_MAT_ACCOUNT;
	}

	/**
	 * Returns the stored text as it is, with no parsing to a number.
	 */
	public String getRECOVER_ACCOUNT_WAIT_TIMES() {
		return RECOVER_ACCOUNT_WAIT_TIMES;
	}

	public void setRECOVER_ACCOUNT_WAIT_TIMES(String rECOVER_ACCOUNT_WAIT_TIMES) {
		RECOVER_ACCOUNT_WAIT_TIMES = rECOVER_ACCOUNT_WAIT_TIMES;
	}

	public String getVALID_ACCOUNT_TENDER() {
		return VALID_ACCOUNT_TENDER;
	}

	public void setVALID_ACCOUNT_TENDER(String vALID_ACCOUNT_TENDER) {
		VALID_ACCOUNT_TENDER = vALID_ACCOUNT_TENDER;
	}

	public String getREWARDMONEY() {
		return REWARDMONEY;
	}

	public void setREWARDMONEY(String rEWARDMONEY) {
		REWARDMONEY = rEWARDMONEY;
	}

	public String getBAD_RATE() {
		return BAD_RATE;
	}

	/**
	 * Stores the value as given and checks no range or format.
	 */
	public void setBAD_RATE(String bAD_RATE) {
		BAD_RATE = bAD_RATE;
	}

	public String getAVERAGE_INCOME() {
		return AVERAGE_INCOME;
	}

	public void setAVERAGE_INCOME(String aVERAGE_INCOME) {
		AVERAGE_INCOME = aVERAGE_INCOME;
	}

	public String getRECOVER_TIMES() {
		return RECOVER_TIMES;
	}

	public void setRECOVER_TIMES(String rECOVER_TIMES) {
		RECOVER_TIMES = rECOVER_TIMES;
	}

	public String getOVERDUE_INTEREST() {
		return OVERDUE_INTEREST;
	}

	/**
	 * Like every setter here it only replaces the stored String and recomputes nothing.
	 */
	public void setOVERDUE_INTEREST(String oVERDUE_INTEREST) {
		OVERDUE_INTEREST = oVERDUE_INTEREST;
	}

}
