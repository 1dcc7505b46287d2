/*
 * Collects the values decoded by Gson from one JSON object into fifteen fields, each bound to its
 * key by @SerializedName and read back through a matching getter and setter. All fields are
 * strings holding the payload text unchanged, except DIRECTIONAL_PWD_FLG, which is a primitive
 * boolean; string fields are null when their key is missing, and nothing here checks or converts
 * their contents.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class TenderInfoModel extends BaseModel {

    @SerializedName("WANDER_FLG")
    private String WANDER_FLG;
    @SerializedName("BALANCE")
    private String BALANCE;
    @SerializedName("BALANCE_CASH")
    private String BALANCE_CASH;
    @SerializedName("PRODUCTS_TITLE")
    private String PRODUCTS_TITLE;
    /**
     * Amount and balance fields hold the payload text as is; callers compare or add them only
     * after parsing, and must expect null when a key was missing.
     */
    @SerializedName("FINANCE_AMOUNT")
    private String FINANCE_AMOUNT;
    @SerializedName("WAIT_AMOUNT")
    private String WAIT_AMOUNT;
    @SerializedName("STATUS")
    private String STATUS;
    @SerializedName("TENDER_MIN_CAPTION")
    private String TENDER_MIN_CAPTION;
    @SerializedName("TENDER_MAX_CAPTION")
    private String TENDER_MAX_CAPTION;
    /**
     * Being a primitive boolean, this field is false when the key is absent, and Gson fills it
     * from a JSON true or false; if the server sends it as a string, Gson's boolean adapter
     * applies Boolean.parseBoolean, so "true" gives true while "1" or "Y" give false.
     */
    @SerializedName("DIRECTIONAL_PWD_FLG")
    private boolean DIRECTIONAL_PWD_FLG;
    @SerializedName("REDCOUPON_COUNT")
    private String REDCOUPON_COUNT;
    /**
     * Unlike its neighbours this field is camel-case, so its accessors are getRateCnt and
     * setRateCnt while the JSON key stays RATE_CNT.
     */
    @SerializedName("RATE_CNT")
    private String rateCnt;
    @SerializedName("EXPERIENCE_BALANCE")
    private String EXPERIENCE_BALANCE;
    @SerializedName("BORROW_TYPE")
    private String BORROW_TYPE;
    @SerializedName("TRADE_PWD_FLG_TEXT")
    private String TRADE_PWD_FLG_TEXT;

    public String getWANDER_FLG() {
        return WANDER_FLG;
    }

    public void setWANDER_FLG(String WANDER_FLG) {
        this.WANDER_FLG = WANDER_FLG;
    }

    public String getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(String BALANCE) {
        this.BALANCE = BALANCE;
    }

    public String getBALANCE_CASH() {
        return BALANCE_CASH;
    }

    public void setBALANCE_CASH(String BALANCE_CASH) {
        this.BALANCE_CASH = BALANCE_CASH;
    }

    public String getPRODUCTS_TITLE() {
        return PRODUCTS_TITLE;
    }

    public void setPRODUCTS_TITLE(String PRODUCTS_TITLE) {
        this.PRODUCTS_TITLE = PRODUCTS_TITLE;
    }

    public String getFINANCE_AMOUNT() {
        return FINANCE_AMOUNT;
    }

    public void setFINANCE_AMOUNT(String FINANCE_AMOUNT) {
        this.FINANCE_AMOUNT = FINANCE_AMOUNT;
    }

    public String getWAIT_AMOUNT() {
        return WAIT_AMOUNT;
    }

    public void setWAIT_AMOUNT(String WAIT_AMOUNT) {
        this.WAIT_AMOUNT = WAIT_AMOUNT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getTENDER_MIN_CAPTION() {
        return TENDER_MIN_CAPTION;
    }

    public void setTENDER_MIN_CAPTION(String TENDER_MIN_CAPTION) {
        this.TENDER_MIN_CAPTION = TENDER_MIN_CAPTION;
    }

    public String getTENDER_MAX_CAPTION() {
        return TENDER_MAX_CAPTION;
    }

    public void setTENDER_MAX_CAPTION(String TENDER_MAX_CAPTION) {
        this.TENDER_MAX_CAPTION = TENDER_MAX_CAPTION;
    }

    /**
     * Returns the primitive, so callers get false rather than null when the payload omitted the
     * flag.
     */
    public boolean getDIRECTIONAL_PWD_FLG() {
        return DIRECTIONAL_PWD_FLG;
    }

    public void setDIRECTIONAL_PWD_FLG(boolean DIRECTIONAL_PWD_FLG) {
        this.DIRECTIONAL_PWD_FLG = DIRECTIONAL_PWD_FLG;
    }

    public String getREDCOUPON_COUNT() {
        return REDCOUPON_COUNT;
    }

    public void setREDCOUPON_COUNT(String REDCOUPON_COUNT) {
        this.REDCOUPON_COUNT = REDCOUPON_COUNT;
    }

    public String getRateCnt() {
        return rateCnt;
    }

    public void setRateCnt(String mRateCnt) {
        this.rateCnt = mRateCnt;
    }

    public String getEXPERIENCE_BALANCE() {
        return EXPERIENCE_BALANCE;
    }

    public void setEXPERIENCE_BALANCE(String EXPERIENCE_BALANCE) {
        this.EXPERIENCE_BALANCE = EXPERIENCE_BALANCE;
    }

    public String getBORROW_TYPE() {
        return BORROW_TYPE;
    }

    public void setBORROW_TYPE(String BORROW_TYPE) {
        this.BORROW_TYPE = BORROW_TYPE;
    }

    public String getTRADE_PWD_FLG_TEXT() {
        return TRADE_PWD_FLG_TEXT;
    }

    public void setTRADE_PWD_FLG_TEXT(String TRADE_PWD_FLG_TEXT) {
        this.TRADE_PWD_FLG_TEXT = TRADE_PWD_FLG_TEXT;
    }
}
