/*
 * Holds one bank's name and branch name as Gson reads them from the BANK_NAME and BRANCH_NAME
 * keys; it has no setters, so the values come only from parsing.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bank offered for binding (getSiteBankList).
 */
public class Bank extends BaseModel {

    @SerializedName("BANK_NAME")
    private String bankName;
    @SerializedName("BRANCH_NAME")
    private String branchName;

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }
}
