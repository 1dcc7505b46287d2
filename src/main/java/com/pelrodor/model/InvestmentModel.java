/*
 * Holds one investment listing as Gson reads it from JSON. Every value is kept as the text the
 * server sent, except the progress figure, which is a Float. Gson fills the private fields
 * directly by their @SerializedName keys, while the accessors serve the rest of the app. The
 * object can also pass between Android components as a Parcelable: writeToParcel and CREATOR both
 * hand the work to QuickSetParcelableUtil, so the two sides must stay in step for an object to
 * come back intact.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

/**
 * Instances are built either by Gson from a response or by CREATOR from a Parcel. This class
 * declares no constructor that sets a field, so every field stays null until one of those paths,
 * or a setter, fills it.
 */
public class InvestmentModel extends BaseModel implements Parcelable {
    /**
     * Android looks up a static field with exactly this name when it unparcels the type, so
     * renaming or removing it makes reading the object back from a Parcel, Intent extra or Bundle
     * fail.
     */
    public static Parcelable.Creator<InvestmentModel> CREATOR = new Parcelable.Creator<InvestmentModel>() {
        @Override
        public InvestmentModel createFromParcel(Parcel source) {
            // QuickSetParcelableUtil builds an instance of the class it is
            // given. That class must be the same one written by writeToParcel.
            return QuickSetParcelableUtil.read(source, InvestmentModel.class);
        }

        // Used when Android unparcels an array of this type; the returned slots all start null and
        // are filled one by one through createFromParcel.
        @Override
        public InvestmentModel[] newArray(int size) {
            return new InvestmentModel[size];
        }
    };
    @SerializedName("BORROW_ID")
    private String BORROW_ID;
    @SerializedName("TENDER_AWARD_SCALE")
    private String TENDER_AWARD_SCALE;// 投资奖励比例
    @SerializedName("BORROW_ACCOUNT")
    private String BORROW_ACCOUNT;// 借款金额
    @SerializedName("BORROW_TYPE")
    private String BORROW_TYPE;// 借款类型
    @SerializedName("BORROW_CONTENTS")
    private String BORROW_CONTENTS;// 借款描述
    @SerializedName("DIRECTIONAL_PWD")
    private String DIRECTIONAL_PWD;// 定向密码
    /**
     * Kept as raw text: nothing here turns it into a boolean, so callers compare the string
     * themselves.
     */
    @SerializedName("IS_DAY")
    private String IS_DAY;// 标的期限是否为天
    @SerializedName("BORROW_TITLE")
    private String BORROW_TITLE;// 借款标题
    @SerializedName("TENDER_AWARD_FLG")
    private String TENDER_AWARD_FLG;// 是否有投标奖励
    @SerializedName("FINANCE_AMOUNT_WAIT_UNIT")
    private String FINANCE_AMOUNT_WAIT_UNIT;
    @SerializedName("MARK")
    private String MARK;// 标签
    @SerializedName("BORROW_STATUS_CONTENT")
    private String BORROW_STATUS_CONTENT;// 借款状态
    @SerializedName("BORROW_PERIOD")
    private String BORROW_PERIOD;// 借款期限
    @SerializedName("BORROW_STYLE")
    private String BORROW_STYLE;// 还款方式
    @SerializedName("TENDER_CNT")
    private String TENDER_CNT;// 投标人数
    @SerializedName("FINANCE_DATE_FORMAT")
    private String FINANCE_DATE_FORMAT;
    @SerializedName("BORROW_RATE")
    private String BORROW_RATE;// 年化收益率
    /**
     * BORROW_ACCOUNT_SCALE is boxed, so when the key is absent or null in the JSON it stays null,
     * and callers must check it before unboxing to a float or they get a NullPointerException.
     */
    @SerializedName("BORROW_ACCOUNT_SCALE")
    private Float BORROW_ACCOUNT_SCALE;// 进度
    @SerializedName("FINANCE_AMOUNT_UNIT")
    private String FINANCE_AMOUNT_UNIT;
    @SerializedName("INTEREST_RATE_TYPE")
    private String INTEREST_RATE_TYPE;// 利率还款方式
    @SerializedName("BORROW_ACCOUNT_WAIT")
    private String BORROW_ACCOUNT_WAIT;
    @SerializedName("FINANCE_END_DATE_FORMAT")
    private String FINANCE_END_DATE_FORMAT;
    @SerializedName("TENDER_ACCOUNT_MIN")
    private String TENDER_ACCOUNT_MIN;// 最小投标金额
    @SerializedName("BORROW_ACCOUNT_TEXT")
    private String BORROW_ACCOUNT_TEXT;
    @SerializedName("OID_PLATFORM_PRODUCTS_ID")
    private String OID_PLATFORM_PRODUCTS_ID;// 平台产品id

    /**
     * Accessors only read and write the matching field, with no parsing, trimming or null checks;
     * amounts and rates such as BORROW_RATE come back exactly as Gson stored them.
     */
    public String getBORROW_ID() {
        return BORROW_ID;
    }

    public void setBORROW_ID(String BORROW_ID) {
        this.BORROW_ID = BORROW_ID;
    }

    public String getBORROW_TYPE() {
        return BORROW_TYPE;
    }

    public void setBORROW_TYPE(String BORROW_TYPE) {
        this.BORROW_TYPE = BORROW_TYPE;
    }

    public String getBORROW_CONTENTS() {
        return BORROW_CONTENTS;
    }

    public void setBORROW_CONTENTS(String BORROW_CONTENTS) {
        this.BORROW_CONTENTS = BORROW_CONTENTS;
    }

    public String getDIRECTIONAL_PWD() {
        return DIRECTIONAL_PWD;
    }

    public void setDIRECTIONAL_PWD(String DIRECTIONAL_PWD) {
        this.DIRECTIONAL_PWD = DIRECTIONAL_PWD;
    }

    public String getIS_DAY() {
        return IS_DAY;
    }

    public void setIS_DAY(String IS_DAY) {
        this.IS_DAY = IS_DAY;
    }

    public String getBORROW_TITLE() {
        return BORROW_TITLE;
    }

    public void setBORROW_TITLE(String BORROW_TITLE) {
        this.BORROW_TITLE = BORROW_TITLE;
    }

    public String getTENDER_AWARD_FLG() {
        return TENDER_AWARD_FLG;
    }

    public void setTENDER_AWARD_FLG(String TENDER_AWARD_FLG) {
        this.TENDER_AWARD_FLG = TENDER_AWARD_FLG;
    }

    public String getTENDER_AWARD_SCALE() {
        return TENDER_AWARD_SCALE;
    }

    public void setTENDER_AWARD_SCALE(String TENDER_AWARD_SCALE) {
        this.TENDER_AWARD_SCALE = TENDER_AWARD_SCALE;
    }

    public String getBORROW_ACCOUNT() {
        return BORROW_ACCOUNT;
    }

    public void setBORROW_ACCOUNT(String BORROW_ACCOUNT) {
        this.BORROW_ACCOUNT = BORROW_ACCOUNT;
    }

    public String getBORROW_ACCOUNT_WAIT() {
        return BORROW_ACCOUNT_WAIT;
    }

    public void setBORROW_ACCOUNT_WAIT(String BORROW_ACCOUNT_WAIT) {
        this.BORROW_ACCOUNT_WAIT = BORROW_ACCOUNT_WAIT;
    }

    public String getFINANCE_AMOUNT_WAIT_UNIT() {
        return FINANCE_AMOUNT_WAIT_UNIT;
    }

    public void setFINANCE_AMOUNT_WAIT_UNIT(String FINANCE_AMOUNT_WAIT_UNIT) {
        this.FINANCE_AMOUNT_WAIT_UNIT = FINANCE_AMOUNT_WAIT_UNIT;
    }

    public String getBORROW_PERIOD() {
        return BORROW_PERIOD;
    }

    public void setBORROW_PERIOD(String BORROW_PERIOD) {
        this.BORROW_PERIOD = BORROW_PERIOD;
    }

    public String getINTEREST_RATE_TYPE() {
        return INTEREST_RATE_TYPE;
    }

    public void setINTEREST_RATE_TYPE(String INTEREST_RATE_TYPE) {
        this.INTEREST_RATE_TYPE = INTEREST_RATE_TYPE;
    }

    public String getBORROW_STYLE() {
        return BORROW_STYLE;
    }

    public void setBORROW_STYLE(String BORROW_STYLE) {
        this.BORROW_STYLE = BORROW_STYLE;
    }

    public String getBORROW_RATE() {
        return BORROW_RATE;
    }

    public void setBORROW_RATE(String BORROW_RATE) {
        this.BORROW_RATE = BORROW_RATE;
    }

    public Float getBORROW_ACCOUNT_SCALE() {
        return BORROW_ACCOUNT_SCALE;
    }

    public void setBORROW_ACCOUNT_SCALE(Float BORROW_ACCOUNT_SCALE) {
        this.BORROW_ACCOUNT_SCALE = BORROW_ACCOUNT_SCALE;
    }

    /**
     * getBORROW_STATUS and setBORROW_STATUS are the only accessors whose name differs from their
     * field: both work on BORROW_STATUS_CONTENT, which is filled from the JSON key
     * "BORROW_STATUS_CONTENT".
     */
    public String getBORROW_STATUS() {
        return BORROW_STATUS_CONTENT;
    }

    public void setBORROW_STATUS(String BORROW_STATUS) {
        this.BORROW_STATUS_CONTENT = BORROW_STATUS;
    }

    public String getMARK() {
        return MARK;
    }

    public void setMARK(String MARK) {
        this.MARK = MARK;
    }

    public String getFINANCE_AMOUNT_UNIT() {
        return FINANCE_AMOUNT_UNIT;
    }

    public void setFINANCE_AMOUNT_UNIT(String FINANCE_AMOUNT_UNIT) {
        this.FINANCE_AMOUNT_UNIT = FINANCE_AMOUNT_UNIT;
    }

    public String getTENDER_CNT() {
        return TENDER_CNT;
    }

    public void setTENDER_CNT(String TENDER_CNT) {
        this.TENDER_CNT = TENDER_CNT;
    }

    public String getFINANCE_DATE_FORMAT() {
        return FINANCE_DATE_FORMAT;
    }

    public void setFINANCE_DATE_FORMAT(String FINANCE_DATE_FORMAT) {
        this.FINANCE_DATE_FORMAT = FINANCE_DATE_FORMAT;
    }

    public String getOID_PLATFORM_PRODUCTS_ID() {
        return OID_PLATFORM_PRODUCTS_ID;
    }

    public void setOID_PLATFORM_PRODUCTS_ID(String OID_PLATFORM_PRODUCTS_ID) {
        this.OID_PLATFORM_PRODUCTS_ID = OID_PLATFORM_PRODUCTS_ID;
    }

    public String getFINANCE_END_DATE_FORMAT() {
        return FINANCE_END_DATE_FORMAT;
    }

    public void setFINANCE_END_DATE_FORMAT(String FINANCE_END_DATE_FORMAT) {
        this.FINANCE_END_DATE_FORMAT = FINANCE_END_DATE_FORMAT;
    }

    public String getTENDER_ACCOUNT_MIN() {
        return TENDER_ACCOUNT_MIN;
    }

    public void setTENDER_ACCOUNT_MIN(String TENDER_ACCOUNT_MIN) {
        this.TENDER_ACCOUNT_MIN = TENDER_ACCOUNT_MIN;
    }

    public String getBORROW_ACCOUNT_TEXT() {
        return BORROW_ACCOUNT_TEXT;
    }

    public void setBORROW_ACCOUNT_TEXT(String BORROW_ACCOUNT_TEXT) {
        this.BORROW_ACCOUNT_TEXT = BORROW_ACCOUNT_TEXT;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors, so Android needs no
     * special handling when the object is bundled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole object through QuickSetParcelableUtil.write, and CREATOR reads it back with
     * QuickSetParcelableUtil.read for InvestmentModel.class; flags is not passed on, so the
     * written form is the same whatever flags the caller gives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }
}
