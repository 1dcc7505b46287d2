/*
 * Carries three string values decoded by Gson from INTEREST_TOTAL, DISCOUNT and ACTUAL_ACCOUNT,
 * read and written unchanged through plain accessors.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class TenderExpectForTransferModel extends BaseModel {

    @SerializedName("INTEREST_TOTAL")
    private String INTEREST_TOTAL;
    @SerializedName("DISCOUNT")
    private String DISCOUNT;
    @SerializedName("ACTUAL_ACCOUNT")
    private String ACTUAL_ACCOUNT;

    /**
     * The accessor is spelled getiNTEREST_TOTAL with a lower-case i, so callers must use that
     * exact name; the JSON binding comes only from the annotation on the field.
     */
    public String getiNTEREST_TOTAL() {
        return INTEREST_TOTAL;
    }

    public void setiNTEREST_TOTAL(String iNTEREST_TOTAL) {
        this.INTEREST_TOTAL = iNTEREST_TOTAL;
    }

    public String getDISCOUNT() {
        return DISCOUNT;
    }

    public void setDISCOUNT(String dISCOUNT) {
        this.DISCOUNT = dISCOUNT;
    }

    public String getACTUAL_ACCOUNT() {
        return ACTUAL_ACCOUNT;
    }

    public void setACTUAL_ACCOUNT(String aCTUAL_ACCOUNT) {
        this.ACTUAL_ACCOUNT = aCTUAL_ACCOUNT;
    }

}
