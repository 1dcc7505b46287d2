/*
 * Describes one held investment row decoded by Gson into eleven string fields, each bound to the
 * JSON key in its annotation. Amounts, the rate, the period and both dates arrive as text and are
 * never converted here, so arithmetic or sorting needs parsing by the caller. Keys missing from
 * the response leave the matching field null.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 持有中项目
 */
public class HoldingModel extends BaseModel {
    /**
     * 投标记录号
     */
    @SerializedName("OID_TENDER_ID")
    private String OID_TENDER_ID;
    /**
     * 项目名称
     */
    @SerializedName("PRODUCTS_TITLE")
    private String PRODUCTS_TITLE;
    /**
     * 利率
     */
    @SerializedName("FINANCE_INTEREST_RATE")
    private String FINANCE_INTEREST_RATE;
    /**
     * 周期
     */
    @SerializedName("FINANCE_PERIOD_FORMAT")
    private String FINANCE_PERIOD_FORMAT;
    /**
     * 投标金额
     */
    @SerializedName("TENDER_AMOUNT")
    private String TENDER_AMOUNT;
    /**
     * 待收金额
     */
    @SerializedName("RECOVER_AMOUNT_TOTAL_WAIT")
    private String RECOVER_AMOUNT_TOTAL_WAIT;
    /**
     * 总收益
     */
    @SerializedName("RECOVER_AMOUNT_TOTAL_YES")
    private String RECOVER_AMOUNT_TOTAL_YES;
    /**
     * 投资日期
     */
    @SerializedName("INS_DATE_FORMAT")
    private String INS_DATE_FORMAT;
    /**
     * 还款日期
     */
    @SerializedName("RECOVER_DATE_FORMAT")
    private String RECOVER_DATE_FORMAT;
    /**
     * 投标来源
     * 1手机，2：PC
     */
    @SerializedName("TENDER_FROM")
    private String TENDER_FROM;
    /**
     * 转让合同号组合
     */
    @SerializedName("TRANSFER_CONTRACT_ID")
    private String TRANSFER_CONTRACT_ID;


    public String getOID_TENDER_ID() {
        return OID_TENDER_ID;
    }

    public void setOID_TENDER_ID(String oID_TENDER_ID) {
        OID_TENDER_ID = oID_TENDER_ID;
    }

    public String getPRODUCTS_TITLE() {
        return PRODUCTS_TITLE;
    }

    public void setPRODUCTS_TITLE(String pRODUCTS_TITLE) {
        PRODUCTS_TITLE = pRODUCTS_TITLE;
    }

    /**
     * The rate is kept as text exactly as received; compare rates only after parsing, since plain
     * string order puts "10" before "9".
     */
    public String getFINANCE_INTEREST_RATE() {
        return FINANCE_INTEREST_RATE;
    }

    public void setFINANCE_INTEREST_RATE(String fINANCE_INTEREST_RATE) {
        FINANCE_INTEREST_RATE = fINANCE_INTEREST_RATE;
    }

    public String getFINANCE_PERIOD_FORMAT() {
        return FINANCE_PERIOD_FORMAT;
    }

    public void setFINANCE_PERIOD_FORMAT(String fINANCE_PERIOD_FORMAT) {
        FINANCE_PERIOD_FORMAT = fINANCE_PERIOD_FORMAT;
    }

    public String getTENDER_AMOUNT() {
        return TENDER_AMOUNT;
    }

    public void setTENDER_AMOUNT(String tENDER_AMOUNT) {
        TENDER_AMOUNT = tENDER_AMOUNT;
    }

    /**
     * The waiting and already-received totals are separate strings; nothing here sums them or
     * checks them against TENDER_AMOUNT.
     */
    public String getRECOVER_AMOUNT_TOTAL_WAIT() {
        return RECOVER_AMOUNT_TOTAL_WAIT;
    }

    public void setRECOVER_AMOUNT_TOTAL_WAIT(String rECOVER_AMOUNT_TOTAL_WAIT) {
        RECOVER_AMOUNT_TOTAL_WAIT = rECOVER_AMOUNT_TOTAL_WAIT;
    }

    public String getRECOVER_AMOUNT_TOTAL_YES() {
        return RECOVER_AMOUNT_TOTAL_YES;
    }

    public void setRECOVER_AMOUNT_TOTAL_YES(String rECOVER_AMOUNT_TOTAL_YES) {
        RECOVER_AMOUNT_TOTAL_YES = rECOVER_AMOUNT_TOTAL_YES;
    }

    /**
     * Dates are passed through unparsed, so any change in the server's format reaches callers
     * unchanged.
     */
    public String getINS_DATE_FORMAT() {
        return INS_DATE_FORMAT;
    }

    public void setINS_DATE_FORMAT(String iNS_DATE_FORMAT) {
        INS_DATE_FORMAT = iNS_DATE_FORMAT;
    }

    public String getRECOVER_DATE_FORMAT() {
        return RECOVER_DATE_FORMAT;
    }

    public void setRECOVER_DATE_FORMAT(String rECOVER_DATE_FORMAT) {
        RECOVER_DATE_FORMAT = rECOVER_DATE_FORMAT;
    }

    /**
     * The source code is a string, so a check must use "1".equals(...) rather than a comparison
     * with the integer 1.
     */
    public String getTENDER_FROM() {
        return TENDER_FROM;
    }

    public void setTENDER_FROM(String tENDER_FROM) {
        TENDER_FROM = tENDER_FROM;
    }

    /**
     * Returned as a single string; any splitting into separate contract numbers is up to the
     * caller.
     */
    public String getTRANSFER_CONTRACT_ID() {
        return TRANSFER_CONTRACT_ID;
    }

    public void setTRANSFER_CONTRACT_ID(String tRANSFER_CONTRACT_ID) {
        TRANSFER_CONTRACT_ID = tRANSFER_CONTRACT_ID;
    }

}
