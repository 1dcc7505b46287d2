/*
 * Holds one entry of the user's friend list as Gson reads it from JSON, with each value, dates and
 * amounts included, kept as the raw string.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class MyFriend extends BaseModel {

    @SerializedName("FRIENDS_USER_ID")
    private String FRIENDS_USER_ID;// 好友ID
    @SerializedName("REAL_NAME")
    private String REAL_NAME;// 好友名字
    @SerializedName("TENDER_ACCOUNT")
    private String TENDER_ACCOUNT;
    /**
     * The two rebate amounts are stored separately and never summed here, so a total shown to the
     * user has to be computed from both strings by the caller.
     */
    @SerializedName("RECOVER_ACCOUNT_WAIT")
    private String RECOVER_ACCOUNT_WAIT;// 待返利金额
    @SerializedName("RECOVER_ACCOUNT_YES")
    private String RECOVER_ACCOUNT_YES;// 已返利金额
    /**
     * INS_DATE is not parsed into a date here, so any sorting or formatting by registration time
     * must parse the string in the caller, and this class does not fix its format.
     */
    @SerializedName("INS_DATE")
    private String INS_DATE;// 注册时间

    public String getFRIENDS_USER_ID() {
        return FRIENDS_USER_ID;
    }

    public void setFRIENDS_USER_ID(String FRIENDS_USER_ID) {
        this.FRIENDS_USER_ID = FRIENDS_USER_ID;
    }

    public String getREAL_NAME() {
        return REAL_NAME;
    }

    public void setREAL_NAME(String REAL_NAME) {
        this.REAL_NAME = REAL_NAME;
    }

    public String getTENDER_ACCOUNT() {
        return TENDER_ACCOUNT;
    }

    public void setTENDER_ACCOUNT(String TENDER_ACCOUNT) {
        this.TENDER_ACCOUNT = TENDER_ACCOUNT;
    }

    public String getRECOVER_ACCOUNT_WAIT() {
        return RECOVER_ACCOUNT_WAIT;
    }

    public void setRECOVER_ACCOUNT_WAIT(String RECOVER_ACCOUNT_WAIT) {
        this.RECOVER_ACCOUNT_WAIT = RECOVER_ACCOUNT_WAIT;
    }

    public String getRECOVER_ACCOUNT_YES() {
        return RECOVER_ACCOUNT_YES;
    }

    public void setRECOVER_ACCOUNT_YES(String RECOVER_ACCOUNT_YES) {
        this.RECOVER_ACCOUNT_YES = RECOVER_ACCOUNT_YES;
    }

    public String getINS_DATE() {
        return INS_DATE;
    }

    public void setINS_DATE(String INS_DATE) {
        this.INS_DATE = INS_DATE;
    }
}
