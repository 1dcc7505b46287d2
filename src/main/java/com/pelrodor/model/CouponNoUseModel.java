/*
 * Holds one unused voucher entry decoded by Gson, each field filled from the JSON key in its
 * annotation and left null when that key is absent; every value, the deadline included, stays a
 * raw string.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 代金券--未使用的代金券
 *
 */
public class CouponNoUseModel extends BaseModel {

    /**
     * 代金券bundle
     */
    @SerializedName("REDLOGBUNDLE")
    private String REDLOGBUNDLE;
    /**
     * 有效截止时间
     */
    @SerializedName("VALID_DATE")
    private String VALID_DATE;
    /**
     * 代金券描述
     */
    @SerializedName("CONTENTS")
    private String CONTENTS;
    /**
     * 代金券备注
     */
    @SerializedName("NOTE")
    private String NOTE;
    /**
     * 使用规则
     */
    @SerializedName("USE_NOTE")
    private String USE_NOTE;

    public String getREDLOGBUNDLE() {
        return REDLOGBUNDLE;
    }

    /**
     * Parameter and field differ only in the case of the first letter, which is what lets the bare
     * assignment reach the field; naming the parameter REDLOGBUNDLE would make it a
     * self-assignment.
     */
    public void setREDLOGBUNDLE(String rEDLOGBUNDLE) {
        REDLOGBUNDLE = rEDLOGBUNDLE;
    }

    public String getVALID_DATE() {
        return VALID_DATE;
    }

    public void setVALID_DATE(String vALID_DATE) {
        VALID_DATE = vALID_DATE;
    }

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String cONTENTS) {
        CONTENTS = cONTENTS;
    }


    public String getUSE_NOTE() {
        return USE_NOTE;
    }

    public void setUSE_NOTE(String uSE_NOTE) {
        USE_NOTE = uSE_NOTE;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String nOTE) {
        NOTE = nOTE;
    }

}
