/*
 * Holds one record of a used interest-rate coupon, read from JSON by Gson and passed between
 * Android components as a Parcelable. Every field is a raw String, dates included, so any parsing
 * or formatting is left to callers. The parcel is written in writeToParcel and rebuilt in CREATOR,
 * and both hand the work to QuickSetParcelableUtil.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

public class InterestRateUsed extends BaseModel implements Parcelable {

	/**
	 * Each annotation fixes the JSON key, so a Java field can be renamed without breaking
	 * deserialization, but changing the key string can.
	 */
	@SerializedName("TYPE")
	private String type;

	@SerializedName("RATE_COUPON_POSITION")
	private String rateCouponPosition;

	@SerializedName("COUPON_ORIGIN_AVENUE")
	private String couponOriginAvenue;

	@SerializedName("COUPON_USES")
	private String couponUses;

	@SerializedName("USED_DATE")
	private String usedDate;

	@SerializedName("VALID_START_DATE")
	private String validStartDate;

	@SerializedName("INS_DATE")
	private String insDate;

	public String getType() {
		return type;
	}

	public void setType(String mType) {
		this.type = mType;
	}

	public String getRateCouponPosition() {
		return rateCouponPosition;
	}

	public void setRateCouponPosition(String mRateCouponPosition) {
		this.rateCouponPosition = mRateCouponPosition;
	}

	public String getCouponOriginAvenue() {
		return couponOriginAvenue;
	}

	public void setCouponOriginAvenue(String mCouponOriginAvenue) {
		this.couponOriginAvenue = mCouponOriginAvenue;
	}

	public String getCouponUses() {
		return couponUses;
	}

	public void setCouponUses(String mCouponUses) {
		this.couponUses = mCouponUses;
	}

	public String getUsedDate() {
		return usedDate;
	}

	public void setUsedDate(String mUsedDate) {
		this.usedDate = mUsedDate;
	}

	public String getValidStartDate() {
		return validStartDate;
	}

	public void setValidStartDate(String mValidStartDate) {
		this.validStartDate = mValidStartDate;
	}

	public String getInsDate() {
		return insDate;
	}

	public void setInsDate(String mInsDate) {
		this.insDate = mInsDate;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing is delegated to the shared utility, and CREATOR reads through the same utility,
		// so the two directions must stay in step there rather than here.
		QuickSetParcelableUtil.write(dest, this);
	}
	
	/**
	 * Android looks this field up by the name CREATOR when it unparcels, so it must stay public,
	 * static and named exactly this.
	 */
	public static final Parcelable.Creator<InterestRateUsed> CREATOR = new Parcelable.Creator<InterestRateUsed>() {
		public InterestRateUsed createFromParcel(Parcel source) {
			// The class literal tells the utility which type to build from the parcel.
			return QuickSetParcelableUtil.read(source, InterestRateUsed.class);
		}

		public InterestRateUsed[] newArray(int size) {
			return new InterestRateUsed[size];
		}
	};

}
