/*
 * Carries one withdrawal record filled in by Gson: each field takes the JSON value under the key
 * in its SerializedName annotation. All values, including amounts and dates, stay as strings and
 * are not parsed or checked here.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 提现记录数据model
 */
public class WithdrawRecord extends BaseModel {
    /**
     * Amount fields hold the server's text as-is, so callers must parse them before doing any
     * arithmetic.
     */
    @SerializedName("CASH_AMOUNT")
    private String CASH_AMOUNT;
    @SerializedName("REAL_CASH")
    private String REAL_CASH;
    @SerializedName("FEE_CASH")
    private String FEE_CASH;
    /**
     * The JSON key is CASH_STATUS while the field and its accessors use STATUS. Gson reads by the
     * annotation, so renaming the field is harmless, but changing the annotation changes what gets
     * filled.
     */
    @SerializedName("CASH_STATUS")
    private String STATUS;
    @SerializedName("INS_DATE")
    private String INS_DATE;
    @SerializedName("VERIFY_REMARK")
    private String VERIFY_REMARK;

    public String getCASH_AMOUNT() {
        return CASH_AMOUNT;
    }

    public void setCASH_AMOUNT(String cASH_AMOUNT) {
        CASH_AMOUNT = cASH_AMOUNT;
    }

    public String getREAL_CASH() {
        return REAL_CASH;
    }

    public void setREAL_CASH(String rEAL_CASH) {
        REAL_CASH = rEAL_CASH;
    }

    public String getFEE_CASH() {
        return FEE_CASH;
    }

    public void setFEE_CASH(String fEE_CASH) {
        FEE_CASH = fEE_CASH;
    }

    public String getINS_DATE() {
        return INS_DATE;
    }

    public void setINS_DATE(String iNS_DATE) {
        INS_DATE = iNS_DATE;
    }

    public String getVERIFY_REMARK() {
        return VERIFY_REMARK;
    }

    public void setVERIFY_REMARK(String vERIFY_REMARK) {
        VERIFY_REMARK = vERIFY_REMARK;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }

}
