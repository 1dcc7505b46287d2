/*
 * Holds five string values decoded by Gson from one JSON object, each bound by @SerializedName to
 * the key of the same spelling and read through a plain getter and setter.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class ValidUnusedIIVModel extends BaseModel {

    /**
     * Stored as text, so comparing it with an entered amount needs a numeric parse first;
     * comparing the strings directly would order "900" after "1000".
     */
    @SerializedName("MIN_TENDER_AMOUNT")
    private String MIN_TENDER_AMOUNT;
    @SerializedName("RATE_COUPON_POSITION")
    private String RATE_COUPON_POSITION;
    /**
     * END_DATE is the raw payload string; nothing here checks whether it has passed.
     */
    @SerializedName("END_DATE")
    private String END_DATE;
    @SerializedName("RATE_COUPON_ID")
    private String RATE_COUPON_ID;
    @SerializedName("CONDITIONS")
    private String CONDITIONS;

    public String getMIN_TENDER_AMOUNT() {
        return MIN_TENDER_AMOUNT;
    }

    public void setMIN_TENDER_AMOUNT(String MIN_TENDER_AMOUNT) {
        this.MIN_TENDER_AMOUNT = MIN_TENDER_AMOUNT;
    }

    public String getRATE_COUPON_POSITION() {
        return RATE_COUPON_POSITION;
    }

    public void setRATE_COUPON_POSITION(String RATE_COUPON_POSITION) {
        this.RATE_COUPON_POSITION = RATE_COUPON_POSITION;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getRATE_COUPON_ID() {
        return RATE_COUPON_ID;
    }

    public void setRATE_COUPON_ID(String RATE_COUPON_ID) {
        this.RATE_COUPON_ID = RATE_COUPON_ID;
    }

    public String getCONDITIONS() {
        return CONDITIONS;
    }

    public void setCONDITIONS(String CONDITIONS) {
        this.CONDITIONS = CONDITIONS;
    }
}
