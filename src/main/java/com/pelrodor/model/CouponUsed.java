/*
 * Carries one used voucher entry; Gson maps the four annotated JSON keys onto string fields,
 * leaving any absent key null, and the class adds nothing beyond plain accessors.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 代金券-已使用的代金券
 *
 */
public class CouponUsed extends BaseModel {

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
     *使用描述
     */
    @SerializedName("CONTENTS")
    private String CONTENTS;
    /**
     *使用规则
     */
    @SerializedName("USE_NOTE")
    private String USE_NOTE;

    public String getREDLOGBUNDLE() {
        return REDLOGBUNDLE;
    }

    public void setREDLOGBUNDLE(String rEDLOGBUNDLE) {
        REDLOGBUNDLE = rEDLOGBUNDLE;
    }

    public String getVALID_DATE() {
        return VALID_DATE;
    }

    public void setVALID_DATE(String vALID_DATE) {
        VALID_DATE = vALID_DATE;
    }

    /**
     * Returns null when the response had no CONTENTS key, so code that shows or measures the text
     * should guard for that first.
     */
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
}
