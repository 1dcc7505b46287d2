/*
 * Gson model of one bidding record whose Java field names copy the uppercase JSON keys, such as
 * BORROW_RATE and TENDER_STATUS. Every value, including IS_DAY and the date field, is held as an
 * unparsed string. Each field has a getter and setter named after it, so the object can be filled
 * by Gson or by hand.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class BiddingModel extends BaseModel {
	/**
	 * Each SerializedName matches its field name exactly, so renaming a field keeps the JSON
	 * mapping only while the annotation stays unchanged.
	 */
	@SerializedName("OID_TENDER_ID")
	private String OID_TENDER_ID;
	@SerializedName("BORROW_TITLE")
	private String BORROW_TITLE;
	@SerializedName("BORROW_RATE")
	private String BORROW_RATE;
	@SerializedName("BORROW_PERIOD")
	private String BORROW_PERIOD;
	@SerializedName("VALID_ACCOUNT_TENDER")
	private String VALID_ACCOUNT_TENDER;
	@SerializedName("IS_DAY")
	private String IS_DAY;
	@SerializedName("INS_DATE_FORMAT")
	private String INS_DATE_FORMAT;
	@SerializedName("TENDER_STATUS")
	private String TENDER_STATUS;
	@SerializedName("TENDER_FROM")
	private String TENDER_FROM;
	@SerializedName("TRANSFER_CONTRACT_ID")
	private String TRANSFER_CONTRACT_ID;

	public String getOID_TENDER_ID() {
		return OID_TENDER_ID;
	}

	/**
	 * The setters store values as given, with no trimming, null checks or format checks.
	 */
	public void setOID_TENDER_ID(String oID_TENDER_ID) {
		OID_TENDER_ID = oID_TENDER_ID;
	}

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

	public String getIS_DAY() {
		return IS_DAY;
	}

	public void setIS_DAY(String iS_DAY) {
		IS_DAY = iS_DAY;
	}

	public String getINS_DATE_FORMAT() {
		return INS_DATE_FORMAT;
	}

	public void setINS_DATE_FORMAT(String iNS_DATE_FORMAT) {
		INS_DATE_FORMAT = iNS_DATE_FORMAT;
	}

	public String getTENDER_STATUS() {
		return TENDER_STATUS;
	}

	public void setTENDER_STATUS(String tENDER_STATUS) {
		TENDER_STATUS = tENDER_STATUS;
	}

	public String getTENDER_FROM() {
		return TENDER_FROM;
	}

	public void setTENDER_FROM(String tENDER_FROM) {
		TENDER_FROM = tENDER_FROM;
	}

	public String getTRANSFER_CONTRACT_ID() {
		return TRANSFER_CONTRACT_ID;
	}

	public void setTRANSFER_CONTRACT_ID(String tRANSFER_CONTRACT_ID) {
		TRANSFER_CONTRACT_ID = tRANSFER_CONTRACT_ID;
	}

}
