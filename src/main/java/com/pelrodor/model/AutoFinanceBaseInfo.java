/*
 * Gson model holding three auto-finance amounts, read from uppercase JSON keys and kept as
 * unparsed strings. Plain getters and setters let callers read or override each value.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class AutoFinanceBaseInfo extends BaseModel {
	/**
	 * Amounts keep the server's text format; no parsing or validation happens here.
	 */
	@SerializedName("AMOUNT_ALL")
	private String amountAll;
	@SerializedName("AMOUNT_IN")
	private String amountIn;
	@SerializedName("AMOUNT_YESTERDAY_IN")
	private String amountYesterdayIn;

	public String getAmountAll() {
		return amountAll;
	}

	public void setAmountAll(String mAmountAll) {
		this.amountAll = mAmountAll;
	}

	public String getAmountIn() {
		return amountIn;
	}

	public void setAmountIn(String mAmountIn) {
		this.amountIn = mAmountIn;
	}

	public String getAmountYesterdayIn() {
		return amountYesterdayIn;
	}

	public void setAmountYesterdayIn(String mAmountYesterdayIn) {
		this.amountYesterdayIn = mAmountYesterdayIn;
	}

}
