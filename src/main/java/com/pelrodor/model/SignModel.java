/*
 * Carries two string values decoded by Gson from the SIGN_POINTS and CONTINUE_LOGIN_DATE keys,
 * mapped through @SerializedName onto camel-case fields with plain accessors that keep the fields'
 * own spelling.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class SignModel extends BaseModel {

    @SerializedName("SIGN_POINTS")
    private String signPoints;
    @SerializedName("CONTINUE_LOGIN_DATE")
    private String coutinueLoginDate;

    public String getSignPoints() {
        return signPoints;
    }

    public void setSignPoints(String mSignPoints) {
        signPoints = mSignPoints;
    }

    public String getCoutinueLoginDate() {
        return coutinueLoginDate;
    }

    public void setCoutinueLoginDate(String mCoutinueLoginDate) {
        coutinueLoginDate = mCoutinueLoginDate;
    }
}
