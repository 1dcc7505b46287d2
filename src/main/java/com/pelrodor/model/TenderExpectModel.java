/*
 * Wraps the single string EXPECTED_INTEREST value decoded by Gson, reached through accessors
 * spelled geteXPECTED_INTEREST and seteXPECTED_INTEREST.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class TenderExpectModel extends BaseModel {

    @SerializedName("EXPECTED_INTEREST")
    private String EXPECTED_INTEREST;

    public String geteXPECTED_INTEREST() {
        return EXPECTED_INTEREST;
    }

    public void seteXPECTED_INTEREST(String eXPECTED_INTEREST) {
        this.EXPECTED_INTEREST = eXPECTED_INTEREST;
    }
}
