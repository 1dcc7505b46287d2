/*
 * Holds one record of five string values decoded by Gson, each bound by @SerializedName to the key
 * of the same spelling. DATE and AMOUNT are kept as raw text, so the model does no date parsing or
 * number formatting and leaves both to the caller, which must also handle null for missing keys.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class TransactionRecordModel extends BaseModel {

    @SerializedName("FUND_TYPE")
    private String FUND_TYPE;
    /**
     * Kept as the server's string rather than a date type, so its format is whatever the payload
     * used and sorting by it compares text, not time.
     */
    @SerializedName("DATE")
    private String DATE;
    @SerializedName("REVENUE_EXPEND_TYPE")
    private String REVENUE_EXPEND_TYPE;
    @SerializedName("AMOUNT")
    private String AMOUNT;
    @SerializedName("USABLE_AMOUNT")
    private String USABLE_AMOUNT;

    public String getFUND_TYPE() {
        return FUND_TYPE;
    }

    public void setFUND_TYPE(String FUND_TYPE) {
        this.FUND_TYPE = FUND_TYPE;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getREVENUE_EXPEND_TYPE() {
        return REVENUE_EXPEND_TYPE;
    }

    public void setREVENUE_EXPEND_TYPE(String REVENUE_EXPEND_TYPE) {
        this.REVENUE_EXPEND_TYPE = REVENUE_EXPEND_TYPE;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getUSABLE_AMOUNT() {
        return USABLE_AMOUNT;
    }

    public void setUSABLE_AMOUNT(String USABLE_AMOUNT) {
        this.USABLE_AMOUNT = USABLE_AMOUNT;
    }
}
