/*
 * Holds one row of a detail list, decoded by Gson into thirteen string fields bound to the
 * annotated JSON keys. Original, actually bought, transfer and fair-value amounts sit side by side
 * as separate strings, and nothing here derives one from another. Status, repayment type and both
 * dates also stay raw text, and absent keys leave their fields null.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 回款明细的列表
 *
 */
public class HuiKuanDetailModel extends BaseModel {


    /**
     * 产品名称
     */
    @SerializedName("PRODUCTS_TITLE")
    private String PRODUCTS_TITLE;
    /**
     * 项目利率
     */
    @SerializedName("RATE")
    private String RATE;
    /**
     * 原始金额
     */
    @SerializedName("TENDER_AMOUNT")
    private String TENDER_AMOUNT;
    /**
     * 实际购买金额
     */
    @SerializedName("TENDER_AMOUNT_TRANS")
    private String TENDER_AMOUNT_TRANS;
    /**
     * 转让金额
     */
    @SerializedName("ACTUAL_AMOUNT")
    private String ACTUAL_AMOUNT;
    /**
     * 产品期限
     */
    @SerializedName("PERIOD")
    private String PERIOD;
    /**
     * 投标奖励
     */
    @SerializedName("AWARD")
    private String AWARD;
    /**
     * 还款方式
     */
    @SerializedName("REPAY_TYPE")
    private String REPAY_TYPE;
    /**
     * 项目持有状态。0表示在持有中，1表示已退出，2表示已过期
     */
    @SerializedName("STATUS")
    private String STATUS;
    /**
     * 公允价值
     */
    @SerializedName("FAIR_VALUE")
    private String FAIR_VALUE;
    /**
     * 转让成功时间
     */
    @SerializedName("SUCCESS_DATE")
    private String SUCCESS_DATE;
    /**
     * 到期日期
     */
    @SerializedName("RECOVER_END_DATE")
    private String RECOVER_END_DATE;
    /**
     * 转让合同号
     */
    @SerializedName("TRANSFER_CONTRACT_ID")
    private String TRANSFER_CONTRACT_ID;

    public String getPRODUCTS_TITLE() {
        return PRODUCTS_TITLE;
    }

    public void setPRODUCTS_TITLE(String pRODUCTS_TITLE) {
        PRODUCTS_TITLE = pRODUCTS_TITLE;
    }

    public String getRATE() {
        return RATE;
    }

    public void setRATE(String rATE) {
        RATE = rATE;
    }

    /**
     * TENDER_AMOUNT and TENDER_AMOUNT_TRANS are independent strings; a difference between them,
     * such as 1000 against 980, comes from the server and is not computed here.
     */
    public String getTENDER_AMOUNT() {
        return TENDER_AMOUNT;
    }

    public void setTENDER_AMOUNT(String tENDER_AMOUNT) {
        TENDER_AMOUNT = tENDER_AMOUNT;
    }

    public String getPERIOD() {
        return PERIOD;
    }

    public void setPERIOD(String pERIOD) {
        PERIOD = pERIOD;
    }

    public String getAWARD() {
        return AWARD;
    }

    public void setAWARD(String aWARD) {
        AWARD = aWARD;
    }

    /**
     * The repayment type is a raw value from the server; nothing here maps it to another form.
     */
    public String getREPAY_TYPE() {
        return REPAY_TYPE;
    }

    public void setREPAY_TYPE(String rEPAY_TYPE) {
        REPAY_TYPE = rEPAY_TYPE;
    }

    /**
     * Status is text, so callers test "0", "1" or "2" with equals; any other value, or null when
     * the key is missing, matches none of them.
     */
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }

    public String getTENDER_AMOUNT_TRANS() {
        return TENDER_AMOUNT_TRANS;
    }

    public void setTENDER_AMOUNT_TRANS(String tENDER_AMOUNT_TRANS) {
        TENDER_AMOUNT_TRANS = tENDER_AMOUNT_TRANS;
    }

    public String getACTUAL_AMOUNT() {
        return ACTUAL_AMOUNT;
    }

    public void setACTUAL_AMOUNT(String aCTUAL_AMOUNT) {
        ACTUAL_AMOUNT = aCTUAL_AMOUNT;
    }

    /**
     * Fair value is read as-is from FAIR_VALUE; it is not recalculated from RATE, PERIOD or the
     * amounts.
     */
    public String getFAIR_VALUE() {
        return FAIR_VALUE;
    }

    public void setFAIR_VALUE(String fAIR_VALUE) {
        FAIR_VALUE = fAIR_VALUE;
    }

    /**
     * Both dates stay raw strings, with no parsing and no ordering check between SUCCESS_DATE and
     * RECOVER_END_DATE.
     */
    public String getSUCCESS_DATE() {
        return SUCCESS_DATE;
    }

    public void setSUCCESS_DATE(String sUCCESS_DATE) {
        SUCCESS_DATE = sUCCESS_DATE;
    }

    public String getRECOVER_END_DATE() {
        return RECOVER_END_DATE;
    }

    public void setRECOVER_END_DATE(String rECOVER_END_DATE) {
        RECOVER_END_DATE = rECOVER_END_DATE;
    }

    public String getTRANSFER_CONTRACT_ID() {
        return TRANSFER_CONTRACT_ID;
    }

    public void setTRANSFER_CONTRACT_ID(String tRANSFER_CONTRACT_ID) {
        TRANSFER_CONTRACT_ID = tRANSFER_CONTRACT_ID;
    }



}
