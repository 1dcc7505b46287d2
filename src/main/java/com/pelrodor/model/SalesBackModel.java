/*
 * Holds one record decoded from JSON by Gson, with each private field bound to an upper-case key
 * through @SerializedName and exposed by a plain getter and setter. All nine values, amounts and
 * rates included, are kept as the raw strings the payload carried, so any arithmetic or formatting
 * happens in the caller after parsing them.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class SalesBackModel extends BaseModel {

    /**
     * The annotation, not the field name, decides which JSON key fills the field, so renaming a
     * field is harmless while changing the string breaks the mapping; a key missing from the
     * payload leaves the field null.
     */
    @SerializedName("OID_TENDER_ID")
    private String OID_TENDER_ID;
    @SerializedName("PRODUCTS_TITLE")
    private String PRODUCTS_TITLE;
    @SerializedName("FINANCE_INTEREST_RATE")
    private String FINANCE_INTEREST_RATE;
    @SerializedName("FINANCE_PERIOD_FORMAT")
    private String FINANCE_PERIOD_FORMAT;
    /**
     * Amount fields stay strings so a value such as "1000.00" keeps the exact digits and scale the
     * server sent; callers that need a number must parse it and handle null.
     */
    @SerializedName("TENDER_AMOUNT")
    private String TENDER_AMOUNT;
    @SerializedName("RECOVER_AMOUNT_TOTAL_YES")
    private String RECOVER_AMOUNT_TOTAL_YES;
    @SerializedName("RECOVER_AMOUNT_INTEREST")
    private String RECOVER_AMOUNT_INTEREST;
    @SerializedName("TENDER_FROM")
    private String TENDER_FROM;
    @SerializedName("TRANSFER_CONTRACT_ID")
    private String TRANSFER_CONTRACT_ID;

    public String getOID_TENDER_ID() {
        return OID_TENDER_ID;
    }

    public void setOID_TENDER_ID(String OID_TENDER_ID) {
        this.OID_TENDER_ID = OID_TENDER_ID;
    }

    public String getPRODUCTS_TITLE() {
        return PRODUCTS_TITLE;
    }

    public void setPRODUCTS_TITLE(String PRODUCTS_TITLE) {
        this.PRODUCTS_TITLE = PRODUCTS_TITLE;
    }

    public String getFINANCE_INTEREST_RATE() {
        return FINANCE_INTEREST_RATE;
    }

    public void setFINANCE_INTEREST_RATE(String FINANCE_INTEREST_RATE) {
        this.FINANCE_INTEREST_RATE = FINANCE_INTEREST_RATE;
    }

    public String getFINANCE_PERIOD_FORMAT() {
        return FINANCE_PERIOD_FORMAT;
    }

    public void setFINANCE_PERIOD_FORMAT(String FINANCE_PERIOD_FORMAT) {
        this.FINANCE_PERIOD_FORMAT = FINANCE_PERIOD_FORMAT;
    }

    public String getTENDER_AMOUNT() {
        return TENDER_AMOUNT;
    }

    public void setTENDER_AMOUNT(String TENDER_AMOUNT) {
        this.TENDER_AMOUNT = TENDER_AMOUNT;
    }

    public String getRECOVER_AMOUNT_TOTAL_YES() {
        return RECOVER_AMOUNT_TOTAL_YES;
    }

    public void setRECOVER_AMOUNT_TOTAL_YES(String RECOVER_AMOUNT_TOTAL_YES) {
        this.RECOVER_AMOUNT_TOTAL_YES = RECOVER_AMOUNT_TOTAL_YES;
    }

    public String getRECOVER_AMOUNT_INTEREST() {
        return RECOVER_AMOUNT_INTEREST;
    }

    public void setRECOVER_AMOUNT_INTEREST(String RECOVER_AMOUNT_INTEREST) {
        this.RECOVER_AMOUNT_INTEREST = RECOVER_AMOUNT_INTEREST;
    }

    public String getTENDER_FROM() {
        return TENDER_FROM;
    }

    public void setTENDER_FROM(String TENDER_FROM) {
        this.TENDER_FROM = TENDER_FROM;
    }

    public String getTRANSFER_CONTRACT_ID() {
        return TRANSFER_CONTRACT_ID;
    }

    public void setTRANSFER_CONTRACT_ID(String TRANSFER_CONTRACT_ID) {
        this.TRANSFER_CONTRACT_ID = TRANSFER_CONTRACT_ID;
    }
}
