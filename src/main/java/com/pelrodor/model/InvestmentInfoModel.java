/*
 * Holds the detail payload for one investment: a server date, an end time, text descriptions and
 * three lists of InvestmentDescription entries, all filled by Gson. It is Parcelable through
 * QuickSetParcelableUtil, and its lists hold InvestmentDescription items, which are themselves
 * Parcelable. Dates and times stay as Strings, so any countdown or comparison between NOW_DATE and
 * BORROW_END_TIME is left to callers.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

import java.util.List;

public class InvestmentInfoModel extends BaseModel implements Parcelable {

	@SerializedName("NOW_DATE")
	private String NOW_DATE;

	/**
	 * The key GUARANTEE_AGENCY_DESCRIPTION fills DETAIL_DESCRIPTION, so code reading
	 * getDETAIL_DESCRIPTION gets the guarantee agency text.
	 */
	@SerializedName("GUARANTEE_AGENCY_DESCRIPTION")
	private String DETAIL_DESCRIPTION;

	@SerializedName("ENTERPRISE_INFORMATION")
	private String ENTERPRISE_INFORMATION;

	@SerializedName("DETAIL_DESCRIPTION2")
	private String DETAIL_DESCRIPTION2;

	/**
	 * The products list lands in DESCRIPTION_LIST and the risk list below in DESCRIPTION_LIST2, so
	 * the numeric suffix, not the name, tells them apart.
	 */
	@SerializedName("PRODUCTS_DESCRIPTION_LIST")
	private List<InvestmentDescription> DESCRIPTION_LIST;

	@SerializedName("RISK_DESCRIPTION_LIST")
	private List<InvestmentDescription> DESCRIPTION_LIST2;

	/**
	 * Each list is null, not empty, when its key is missing from the response, so callers must
	 * check before iterating.
	 */
	@SerializedName("BORROW_IMG_LIST")
	private List<InvestmentDescription> BORROW_IMG_LIST;

	@SerializedName("BORROW_END_TIME")
	private String BORROW_END_TIME;

	public String getBORROW_END_TIME() {
		return BORROW_END_TIME;
	}

	public void setBORROW_END_TIME(String bORROW_END_TIME) {
		BORROW_END_TIME = bORROW_END_TIME;
	}

	public String getNOW_DATE() {
		return NOW_DATE;
	}

	public void setNOW_DATE(String nOW_DATE) {
		NOW_DATE = nOW_DATE;
	}

	public String getDETAIL_DESCRIPTION() {
		return DETAIL_DESCRIPTION;
	}

	public void setDETAIL_DESCRIPTION(String dETAIL_DESCRIPTION) {
		DETAIL_DESCRIPTION = dETAIL_DESCRIPTION;
	}

	public String getENTERPRISE_INFORMATION() {
		return ENTERPRISE_INFORMATION;
	}

	public void setENTERPRISE_INFORMATION(String eNTERPRISE_INFORMATION) {
		ENTERPRISE_INFORMATION = eNTERPRISE_INFORMATION;
	}

	public String getDETAIL_DESCRIPTION2() {
		return DETAIL_DESCRIPTION2;
	}

	public void setDETAIL_DESCRIPTION2(String dETAIL_DESCRIPTION2) {
		DETAIL_DESCRIPTION2 = dETAIL_DESCRIPTION2;
	}

	/**
	 * The getter returns the stored list itself, so a caller that adds or removes items changes
	 * this model's contents.
	 */
	public List<InvestmentDescription> getBORROW_IMG_LIST() {
		return BORROW_IMG_LIST;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through this
	 * model.
	 */
	public void setBORROW_IMG_LIST(List<InvestmentDescription> bORROW_IMG_LIST) {
		BORROW_IMG_LIST = bORROW_IMG_LIST;
	}

	public List<InvestmentDescription> getDESCRIPTION_LIST2() {
		return DESCRIPTION_LIST2;
	}

	public void setDESCRIPTION_LIST2(List<InvestmentDescription> dESCRIPTION_LIST2) {
		DESCRIPTION_LIST2 = dESCRIPTION_LIST2;
	}

	public List<InvestmentDescription> getDESCRIPTION_LIST() {
		return DESCRIPTION_LIST;
	}

	public void setDESCRIPTION_LIST(List<InvestmentDescription> dESCRIPTION_LIST) {
		DESCRIPTION_LIST = dESCRIPTION_LIST;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Delegates writing to the utility, which also has to handle the nested description lists.
		QuickSetParcelableUtil.write(dest, this);
	}

	public static Parcelable.Creator<InvestmentInfoModel> CREATOR = new Parcelable.Creator<InvestmentInfoModel>() {
		public InvestmentInfoModel createFromParcel(Parcel source) {
			return QuickSetParcelableUtil.read(source, InvestmentInfoModel.class);
		}

		public InvestmentInfoModel[] newArray(int size) {
			return new InvestmentInfoModel[size];
		}
	};

}
