/*
 * Holds one titled file entry, a title plus a link taken from the FILE_URL key, and makes it
 * Parcelable so detail lists can carry it between screens.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

/**
 * 项目章节描述
 */
public class InvestmentDescription extends BaseModel implements Parcelable {

	@SerializedName("IMG_TITLE")
	private String IMG_TITLE;

	/**
	 * The JSON key FILE_URL fills a field named IMG_URL, so the getter and setter use the field's
	 * name, not the key's.
	 */
	@SerializedName("FILE_URL")
	private String IMG_URL;

	public String getIMG_TITLE() {
		return IMG_TITLE;
	}

	public void setIMG_TITLE(String iMG_TITLE) {
		IMG_TITLE = iMG_TITLE;
	}

	public String getIMG_URL() {
		return IMG_URL;
	}

	public void setIMG_URL(String iMG_URL) {
		IMG_URL = iMG_URL;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel writing and reading both go through QuickSetParcelableUtil, and CREATOR passes it
		// this class.
		QuickSetParcelableUtil.write(dest, this);
	}

	public static Parcelable.Creator<InvestmentDescription> CREATOR = new Parcelable.Creator<InvestmentDescription>() {
		public InvestmentDescription createFromParcel(Parcel source) {
			return QuickSetParcelableUtil.read(source, InvestmentDescription.class);
		}

		public InvestmentDescription[] newArray(int size) {
			return new InvestmentDescription[size];
		}
	};

}
