/*
 * Carries two string totals decoded by Gson from the ALL_AMOUNT and EXPECTED_INTEREST keys; both
 * stay as text and are null when the key is absent, so callers parse them before doing arithmetic.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class TenderAllModel extends BaseModel {

    @SerializedName("ALL_AMOUNT")
    private String ALL_AMOUNT;
    @SerializedName("EXPECTED_INTEREST")
    private String EXPECTED_INTEREST;

    public String getALL_AMOUNT() {
        return ALL_AMOUNT;
    }

    public void setALL_AMOUNT(String ALL_AMOUNT) {
        this.ALL_AMOUNT = ALL_AMOUNT;
    }

    public String getEXPECTED_INTEREST() {
        return EXPECTED_INTEREST;
    }

    public void setEXPECTED_INTEREST(String EXPECTED_INTEREST) {
        this.EXPECTED_INTEREST = EXPECTED_INTEREST;
    }

}
