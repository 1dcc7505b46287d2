/*
 * Carries the account summary that the account screens use. Gson fills it from upper-case JSON
 * keys, a few setters let it be built or patched locally, and Parcelable support lets it travel in
 * an Intent extra; ActivityRecharge reads it under "myAccount". Every field, amounts and flags
 * included, is kept as text, so screens show values exactly as the server sent them. Writing and
 * reading the parcel both go through QuickSetParcelableUtil with this class, so the two must stay
 * paired.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

/**
 * Account summary from getUserAccount; also built locally and passed between screens as a Parcelable.
 */
public class MyAccount extends BaseModel implements Parcelable {

    @SerializedName("USER_NAME")
    private String USER_NAME;
    @SerializedName("REAL_NAME")
    private String REAL_NAME;
    @SerializedName("REAL_FLG")
    private String REAL_FLG;
    /**
     * Sent as idNumber in the payment request that the recharge screen builds.
     */
    @SerializedName("CARD_ID")
    private String CARD_ID;
    @SerializedName("MAIL_ADDRESS")
    private String MAIL_ADDRESS;
    @SerializedName("MAIL_FLG")
    private String MAIL_FLG;
    @SerializedName("TRADE_UPDATE_FLG")
    private String TRADE_UPDATE_FLG;
    @SerializedName("PWD_SAME_FLG")
    private String PWD_SAME_FLG;
    /**
     * Shown as the bank card on the recharge screen.
     */
    @SerializedName("BANK_CARD_CODE")
    private String BANK_CARD_CODE;
    @SerializedName("BANK_CARD_CODE_CONTENT")
    private String BANK_CARD_CODE_CONTENT;
    @SerializedName("WITHDRAW_MONEY")
    private String WITHDRAW_MONEY;
    /**
     * Balance as text; the recharge screen puts it straight into a TextView without parsing.
     */
    @SerializedName("BALANCE")
    private String balance;
    @SerializedName("FROZE_AMOUNT")
    private String frozeAmount;
    @SerializedName("AWAIT")
    private String await;
    @SerializedName("EXP_ACCOUNT")
    private String expAccount;
    @SerializedName("BANK_FLG")
    private String bankFlg;
    @SerializedName("BANK_ID")
    private String bankId;
    @SerializedName("BANK_REAL_NAME")
    private String bankRealName;
    @SerializedName("PROVINCE_ID")
    private String provinceId;
    @SerializedName("PROVINCE_NAME")
    private String provinceName;
    @SerializedName("CITY_ID")
    private String cityId;
    @SerializedName("CITY_NAME")
    private String cityName;
    @SerializedName("PROVINCE_CITY")
    private String provinceCity;
    @SerializedName("LOCK_CARD")
    private String lockCard;
    /**
     * Sent as phone in the same payment request; it has a setter so it can be filled in locally.
     */
    @SerializedName("PHONE_NUMBER")
    private String phoneNumber;

    public String getUSER_NAME() {
        return USER_NAME;
    }

    /**
     * USER_NAME, REAL_NAME and phoneNumber are the only fields with setters.
     */
    public void setUSER_NAME(String user_name) {
        this.USER_NAME = user_name;
    }

    public String getREAL_NAME() {
        return REAL_NAME;
    }

    public void setREAL_NAME(String real_name) {
        this.REAL_NAME = real_name;
    }

    public String getREAL_FLG() {
        return REAL_FLG;
    }

    public String getCARD_ID() {
        return CARD_ID;
    }

    public String getMAIL_ADDRESS() {
        return MAIL_ADDRESS;
    }

    public String getMAIL_FLG() {
        return MAIL_FLG;
    }

    public String getTRADE_UPDATE_FLG() {
        return TRADE_UPDATE_FLG;
    }

    public String getPWD_SAME_FLG() {
        return PWD_SAME_FLG;
    }

    public String getBANK_CARD_CODE() {
        return BANK_CARD_CODE;
    }

    public String getBANK_CARD_CODE_CONTENT() {
        return BANK_CARD_CODE_CONTENT;
    }

    public String getWITHDRAW_MONEY() {
        return WITHDRAW_MONEY;
    }

    public String getBalance() {
        return balance;
    }

    public String getFrozeAmount() {
        return frozeAmount;
    }

    public String getAwait() {
        return await;
    }

    public String getExpAccount() {
        return expAccount;
    }

    public String getBankFlg() {
        return bankFlg;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankRealName() {
        return bankRealName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public String getLockCard() {
        return lockCard;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are not passed on; the utility receives only the parcel and this object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so getParcelableExtra
     * depends on the name.
     */
    public static Parcelable.Creator<MyAccount> CREATOR = new Parcelable.Creator<MyAccount>() {
        @Override
        public MyAccount createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, MyAccount.class);
        }

        // Used for arrays of accounts; the entries start null.
        @Override
        public MyAccount[] newArray(int size) {
            return new MyAccount[size];
        }
    };
}
