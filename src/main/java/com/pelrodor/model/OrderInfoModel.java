/*
 * Holds the order details Gson reads from one payment-order response, including merchant id, order
 * number, card number, fee and signing values, each kept as the string the server sent.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class OrderInfoModel extends BaseModel {
    /**
     * MESSAGE sits in the same object as the order fields, so a response carrying only an error
     * leaves the other fields null, and callers should check it before using them.
     */
    @SerializedName("MESSAGE")
    private String MESSAGE;// 错误信息
    @SerializedName("NOTIFY_URL")
    private String NOTIFY_URL;// 通知url
    @SerializedName("MER_ID")
    private String MER_ID;// 商户id
    @SerializedName("SIGN_TYPE")
    private String SIGN_TYPE;// 签名类型
    @SerializedName("CARD_NO")
    private String CARD_NO;// 银行卡号
    @SerializedName("MER_ORDER_NUM")
    private String MER_ORDER_NUM;// 订单号
    @SerializedName("REAL_NAME")
    private String REAL_NAME;// 真实姓名

    /**
     * Gson matches the key "MER_FEE_AMOUT" exactly as spelled, and the accessors carry the same
     * spelling; the amount stays a string with no currency or decimal handling here.
     */
    @SerializedName("MER_FEE_AMOUT")
    private String MER_FEE_AMOUT;// 收费金额
    @SerializedName("TRAN_DATETIME")
    private String TRAN_DATETIME;// 交易时间
    @SerializedName("PKEY")
    private String PKEY;// 商户公钥
    @SerializedName("USER_ID")
    private String USER_ID;// 用户号

    /**
     * Every accessor passes its field through unchanged, with no formatting or validation, so
     * CARD_NO and the other values come back exactly as received.
     */
    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getREAL_NAME() {
        return REAL_NAME;
    }

    public void setREAL_NAME(String REAL_NAME) {
        this.REAL_NAME = REAL_NAME;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public void setCARD_NO(String CARD_NO) {
        this.CARD_NO = CARD_NO;
    }

    public String getMER_ORDER_NUM() {
        return MER_ORDER_NUM;
    }

    public void setMER_ORDER_NUM(String MER_ORDER_NUM) {
        this.MER_ORDER_NUM = MER_ORDER_NUM;
    }

    public String getMER_ID() {
        return MER_ID;
    }

    public void setMER_ID(String MER_ID) {
        this.MER_ID = MER_ID;
    }

    public String getSIGN_TYPE() {
        return SIGN_TYPE;
    }

    public void setSIGN_TYPE(String SIGN_TYPE) {
        this.SIGN_TYPE = SIGN_TYPE;
    }

    public String getNOTIFY_URL() {
        return NOTIFY_URL;
    }

    public void setNOTIFY_URL(String NOTIFY_URL) {
        this.NOTIFY_URL = NOTIFY_URL;
    }

    public String getMER_FEE_AMOUT() {
        return MER_FEE_AMOUT;
    }

    public void setMER_FEE_AMOUT(String MER_FEE_AMOUT) {
        this.MER_FEE_AMOUT = MER_FEE_AMOUT;
    }

    public String getTRAN_DATETIME() {
        return TRAN_DATETIME;
    }

    public void setTRAN_DATETIME(String TRAN_DATETIME) {
        this.TRAN_DATETIME = TRAN_DATETIME;
    }

    public String getPKEY() {
        return PKEY;
    }

    public void setPKEY(String PKEY) {
        this.PKEY = PKEY;
    }
}
