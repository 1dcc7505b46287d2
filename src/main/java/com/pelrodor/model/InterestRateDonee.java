/*
 * Holds one recipient pair decoded by Gson; mobile is read from the USER_ID key and useName from
 * NICK_NAME, so field names do not match the JSON.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 加息券--受赠人
 *
 */
public class InterestRateDonee extends BaseModel {

    /**
     * 受赠人手机号
     */
    @SerializedName("USER_ID")
    private String mobile;
    /**
     * 受赠人昵称
     */
    @SerializedName("NICK_NAME")
    private String useName;


    public String getUseName() {
        return useName;
    }

    public void setUseName(String mUseName) {
        useName = mUseName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mMobile) {
        mobile = mMobile;
    }

}
