/*
 * Holds one lending record's repayment figures, read by Gson from JSON keys of the same names and
 * exposed through plain getters and setters, with every value kept as a string.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Nothing here computes or checks totals. RECOVER_ACCOUNT_ALL is stored as sent and is not derived
 * from the received and pending fields, so a caller that needs arithmetic must parse each string
 * itself, for example with BigDecimal, and handle null for a missing key.
 */
public class LendDetailModel extends BaseModel {

    @SerializedName("VALID_ACCOUNT_TENDER")
    private String VALID_ACCOUNT_TENDER;// 金额
    @SerializedName("BORROW_TITLE")
    private String BORROW_TITLE;// 标题
    @SerializedName("RECOVER_ACCOUNT_YES")
    private String RECOVER_ACCOUNT_YES;// 已收本金
    @SerializedName("RECOVER_ACCOUNT_INTEREST_YES")
    private String RECOVER_ACCOUNT_INTEREST_YES;// 已收利息
    @SerializedName("RECOVER_ACCOUNT_ALL")
    private String RECOVER_ACCOUNT_ALL;// 合计
    @SerializedName("RECOVER_ACCOUNT_WAIT")
    private String RECOVER_ACCOUNT_WAIT;// 待收本金
    @SerializedName("RECOVER_ACCOUNT_INTEREST_WAIT")
    private String RECOVER_ACCOUNT_INTEREST_WAIT;// 待收利息
    /**
     * RECOVER_TIMES and REPAY_ACCOUNT_TIMES are both strings, so showing progress such as 3 of 12
     * periods needs both parsed to numbers first; a missing key leaves either one null.
     */
    @SerializedName("RECOVER_TIMES")
    private String RECOVER_TIMES;// 已还期数
    @SerializedName("REPAY_ACCOUNT_TIMES")
    private String REPAY_ACCOUNT_TIMES;// 总期数

    /**
     * Accessors are listed in a different order from the fields, but each one reads or writes only
     * the field of its own name.
     */
    public String getBORROW_TITLE() {
        return BORROW_TITLE;
    }

    public void setBORROW_TITLE(String BORROW_TITLE) {
        this.BORROW_TITLE = BORROW_TITLE;
    }

    public String getVALID_ACCOUNT_TENDER() {
        return VALID_ACCOUNT_TENDER;
    }

    public void setVALID_ACCOUNT_TENDER(String VALID_ACCOUNT_TENDER) {
        this.VALID_ACCOUNT_TENDER = VALID_ACCOUNT_TENDER;
    }

    public String getRECOVER_ACCOUNT_YES() {
        return RECOVER_ACCOUNT_YES;
    }

    public void setRECOVER_ACCOUNT_YES(String RECOVER_ACCOUNT_YES) {
        this.RECOVER_ACCOUNT_YES = RECOVER_ACCOUNT_YES;
    }

    public String getRECOVER_ACCOUNT_INTEREST_YES() {
        return RECOVER_ACCOUNT_INTEREST_YES;
    }

    public void setRECOVER_ACCOUNT_INTEREST_YES(String RECOVER_ACCOUNT_INTEREST_YES) {
        this.RECOVER_ACCOUNT_INTEREST_YES = RECOVER_ACCOUNT_INTEREST_YES;
    }

    public String getRECOVER_ACCOUNT_ALL() {
        return RECOVER_ACCOUNT_ALL;
    }

    public void setRECOVER_ACCOUNT_ALL(String RECOVER_ACCOUNT_ALL) {
        this.RECOVER_ACCOUNT_ALL = RECOVER_ACCOUNT_ALL;
    }

    public String getRECOVER_ACCOUNT_WAIT() {
        return RECOVER_ACCOUNT_WAIT;
    }

    public void setRECOVER_ACCOUNT_WAIT(String RECOVER_ACCOUNT_WAIT) {
        this.RECOVER_ACCOUNT_WAIT = RECOVER_ACCOUNT_WAIT;
    }

    public String getRECOVER_ACCOUNT_INTEREST_WAIT() {
        return RECOVER_ACCOUNT_INTEREST_WAIT;
    }

    public void setRECOVER_ACCOUNT_INTEREST_WAIT(String RECOVER_ACCOUNT_INTEREST_WAIT) {
        this.RECOVER_ACCOUNT_INTEREST_WAIT = RECOVER_ACCOUNT_INTEREST_WAIT;
    }

    public String getRECOVER_TIMES() {
        return RECOVER_TIMES;
    }

    public void setRECOVER_TIMES(String RECOVER_TIMES) {
        this.RECOVER_TIMES = RECOVER_TIMES;
    }

    public String getREPAY_ACCOUNT_TIMES() {
        return REPAY_ACCOUNT_TIMES;
    }

    public void setREPAY_ACCOUNT_TIMES(String REPAY_ACCOUNT_TIMES) {
        this.REPAY_ACCOUNT_TIMES = REPAY_ACCOUNT_TIMES;
    }
}
