/*
 * Carries one recharge record parsed from JSON: Gson fills five private String fields from their
 * annotated keys, and the getters and setters only read or overwrite them. Amount, fee, time and
 * status all stay text, so a total such as amount plus fee needs parsing by the caller.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 充值记录
 */
public class RechargeRecord extends BaseModel {

	/**
	 * 充值金额
	 */
	@SerializedName("RECHARGE_AMOUNT")
	private String RECHARGE_AMOUNT;

	/**
	 * 手续费
	 */
	@SerializedName("FEE_AMOUNT")
	private String FEE_AMOUNT;

	/**
	 * 充值时间
	 */
	@SerializedName("INS_DATE")
	private String INS_DATE;

	/**
	 * 充值方式
	 */
	@SerializedName("RECHARGE_TYPE")
	private String RECHARGE_TYPE;

	/**
	 * 到账状态
	 */
	@SerializedName("STATUS")
	private String STATUS;

	public String getRECHARGE_AMOUNT() {
		return RECHARGE_AMOUNT;
	}

	public void setRECHARGE_AMOUNT(String rECHARGE_AMOUNT) {
		RECHARGE_AMOUNT = rECHARGE_AMOUNT;
	}

	public String getFEE_AMOUNT() {
		return FEE_AMOUNT;
	}

	public void setFEE_AMOUNT(String fEE_AMOUNT) {
		FEE_AMOUNT = fEE_AMOUNT;
	}

	public String getINS_DATE() {
		return INS_DATE;
	}

	public void setINS_DATE(String iNS_DATE) {
		INS_DATE = iNS_DATE;
	}

	public String getRECHARGE_TYPE() {
		return RECHARGE_TYPE;
	}

	public void setRECHARGE_TYPE(String rECHARGE_TYPE) {
		RECHARGE_TYPE = rECHARGE_TYPE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	/**
	 * Accepts null or any text without checking it.
	 */
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

}
