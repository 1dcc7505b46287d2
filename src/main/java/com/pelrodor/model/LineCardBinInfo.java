/*
 * Holds two bank-card values, BANK_CHECK and BANK_LIMIT, which Gson reads as strings; each setter
 * takes the value under an m-prefixed parameter name and stores it unchanged.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class LineCardBinInfo extends BaseModel {

    @SerializedName("BANK_CHECK")
    private String bankCheck;
    @SerializedName("BANK_LIMIT")
    private String bankLimit;

    public String getBankCheck() {
        return bankCheck;
    }

    public void setBankCheck(String mBankCheck) {
        this.bankCheck = mBankCheck;
    }

    public String getBankLimit() {
        return bankLimit;
    }

    public void setBankLimit(String mBankLimit) {
        this.bankLimit = mBankLimit;
    }
}
