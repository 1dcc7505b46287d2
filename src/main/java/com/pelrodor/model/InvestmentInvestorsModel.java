/*
 * Holds one investor's entry for an investment, with a nickname, a tendered amount, an insert date
 * and a tender type, filled by Gson and made Parcelable through QuickSetParcelableUtil. All values
 * stay raw Strings.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

/**
 * 投资人条目
 */
public class InvestmentInvestorsModel extends BaseModel implements Parcelable {

	@SerializedName("NICK_NAME")
	private String NICK_NAME;
	/**
	 * This uses the same JSON key as a field in InvestStatistic, but here it belongs to one
	 * investor's entry.
	 */
	@SerializedName("VALID_ACCOUNT_TENDER")
	private String VALID_ACCOUNT_TENDER;
	@SerializedName("INS_DATE")
	private String INS_DATE;
	@SerializedName("TENDER_TYPE")
	private String TENDER_TYPE;

	/**
	 * An explicit no-argument constructor, which Gson uses when it creates an instance.
	 */
	public InvestmentInvestorsModel() {
	}

	public String getNICK_NAME() {
		return NICK_NAME;
	}

	public void setNICK_NAME(String nICK_NAME) {
		NICK_NAME = nICK_NAME;
	}

	public String getVALID_ACCOUNT_TENDER() {
		return VALID_ACCOUNT_TENDER;
	}

	public void setVALID_ACCOUNT_TENDER(String vALID_ACCOUNT_TENDER) {
		VALID_ACCOUNT_TENDER = vALID_ACCOUNT_TENDER;
	}

	public String getINS_DATE() {
		return INS_DATE;
	}

	public void setINS_DATE(String iNS_DATE) {
		INS_DATE = iNS_DATE;
	}

	public String getTENDER_TYPE() {
		return TENDER_TYPE;
	}

	public void setTENDER_TYPE(String tENDER_TYPE) {
		TENDER_TYPE = tENDER_TYPE;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing delegates to the shared utility, and CREATOR reads back through the same utility
		// for this class.
		QuickSetParcelableUtil.write(dest, this);
	}

	/**
	 * The field must stay public, static and named CREATOR so Android can find it when
	 * unparcelling.
	 */
	public static final Parcelable.Creator<InvestmentInvestorsModel> CREATOR = new Parcelable.Creator<InvestmentInvestorsModel>() {
		public InvestmentInvestorsModel createFromParcel(Parcel source) {
			return QuickSetParcelableUtil.read(source, InvestmentInvestorsModel.class);
		}

		public InvestmentInvestorsModel[] newArray(int size) {
			return new InvestmentInvestorsModel[size];
		}
	};

}
