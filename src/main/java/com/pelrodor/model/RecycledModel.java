/*
 * Holds one recovered-project row read from JSON, mapping eight annotated keys onto private String
 * fields behind plain accessors. Besides the shared loan keys it carries BORROW_ID, SEQ and
 * FILE_URL, none of which are validated or combined here.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 已回收项目实体
 */
public class RecycledModel extends BaseModel {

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
	 * 文件下载路径
	 */
	@SerializedName("FILE_URL")
	private String FILE_URL;

	public String getBORROW_TITLE() {
		return BORROW_TITLE;
	}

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

	/**
	 * Returns FILE_URL exactly as received; the class neither builds nor checks the path, so an
	 * empty or null value reaches the caller unchanged.
	 */
	public String getFILE_URL() {
		return FILE_URL;
	}

	public void setFILE_URL(String fILE_URL) {
		FILE_URL = fILE_URL;
	}

	public String getBORROW_ID() {
		return BORROW_ID;
	}

	public void setBORROW_ID(String bORROW_ID) {
		BORROW_ID = bORROW_ID;
	}

	/**
	 * SEQ is exposed under its JSON key name as is; like BORROW_ID it is a String, so comparing
	 * identifiers should use equals rather than ==.
	 */
	public String getSEQ() {
		return SEQ;
	}

	public void setSEQ(String sEQ) {
		SEQ = sEQ;
	}

}
