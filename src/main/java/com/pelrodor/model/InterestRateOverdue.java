/*
 * Holds one expired interest-rate coupon: Gson fills four string fields from keys whose names
 * differ from the fields, such as TYPE into type and END_DATE into endDate. It implements
 * Parcelable by passing the whole object to QuickSetParcelableUtil in both directions, so the
 * class itself defines no field order.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

/**
 * 加息券--已过期
 * 
 */
public class InterestRateOverdue extends BaseModel implements
		Parcelable {

	/**
	 * 加息卷类型，K表示赠送，J表示拒绝
	 */
	@SerializedName("TYPE")
	private String type;
	/**
	 * 利率加成
	 */
	@SerializedName("RATE_COUPON_POSITION")
	private String rateCouponPosition;
	/**
	 * 优惠券来源
	 */
	@SerializedName("COUPON_ORIGIN_AVENUE")
	private String couponOriginAvenue;
	/**
	 * 有效截止时间
	 */
	@SerializedName("END_DATE")
	private String endDate;

	/**
	 * The type is a string code, so compare it with "K" or "J" via equals; null means the key was
	 * absent.
	 */
	public String getType() {
		return type;
	}

	public void setType(String mType) {
		type = mType;
	}

	public String getRateCouponPosition() {
		return rateCouponPosition;
	}

	public void setRateCouponPosition(String mRateCouponPosition) {
		rateCouponPosition = mRateCouponPosition;
	}

	public String getCouponOriginAvenue() {
		return couponOriginAvenue;
	}

	public void setCouponOriginAvenue(String mCouponOriginAvenue) {
		couponOriginAvenue = mCouponOriginAvenue;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String mEndDate) {
		endDate = mEndDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, InterestRateOverdue.this);
	}

	/**
	 * This field must stay public, static, final and named CREATOR for Android to rebuild
	 * instances from a Parcel.
	 */
	public static final Parcelable.Creator<InterestRateOverdue> CREATOR = new Parcelable.Creator<InterestRateOverdue>() {
		@Override
		public InterestRateOverdue createFromParcel(Parcel source) {
			return QuickSetParcelableUtil.read(source,
					InterestRateOverdue.class);
		}

		@Override
		public InterestRateOverdue[] newArray(int size) {
			return new InterestRateOverdue[size];
		}
	};
}
