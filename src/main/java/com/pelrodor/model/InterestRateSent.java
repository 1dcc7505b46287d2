/*
 * Holds one transferred interest-rate coupon with five string fields bound by Gson to differently
 * named JSON keys, such as USER_DONEE into userDonee. Parceling passes the whole instance to
 * QuickSetParcelableUtil for writing and reading, with no per-field code in this class.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

/**
 * 加息券--已转送
 * 
 */
public class InterestRateSent extends BaseModel implements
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
	 * 受赠人
	 */
	@SerializedName("USER_DONEE")
	private String userDonee;
	/**
	 * 转送日期
	 */
	@SerializedName("TRANSFER_DATE")
	private String transferDate;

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

	/**
	 * The recipient arrives as a single string, not as an InterestRateDonee object; nothing here
	 * splits it into parts.
	 */
	public String getUserDonee() {
		return userDonee;
	}

	public void setUserDonee(String mUserDonee) {
		userDonee = mUserDonee;
	}

	public String getTransferDate() {
		return transferDate;
	}

	public void setTransferDate(String mTransferDate) {
		transferDate = mTransferDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags value is ignored; only dest and this instance reach the utility.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, InterestRateSent.this);
	}

	/**
	 * Android locates this public static final CREATOR by name; renaming it or making it
	 * non-static breaks unparceling of this class.
	 */
	public static final Parcelable.Creator<InterestRateSent> CREATOR = new Parcelable.Creator<InterestRateSent>() {
		@Override
		public InterestRateSent createFromParcel(Parcel source) {
			return QuickSetParcelableUtil.read(source,
					InterestRateSent.class);
		}

		@Override
		public InterestRateSent[] newArray(int size) {
			return new InterestRateSent[size];
		}
	};
}
