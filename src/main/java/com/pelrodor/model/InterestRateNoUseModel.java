/*
 * Holds one unused interest-rate coupon, filled by Gson from the annotated JSON keys into eight
 * string fields, and can travel between Android components as a Parcelable. Both directions of
 * parceling hand the whole object to QuickSetParcelableUtil, so this class defines no per-field
 * write or read order.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

/**
 * 加息券--未使用
 * 
 */
public class InterestRateNoUseModel extends BaseModel implements
		Parcelable {

	/**
	 * 加息卷利率
	 */
	@SerializedName("RATE")
	private String RATE;
	
	/**
	 * 生效时间
	 */
	@SerializedName("DATE_FROM")
	private String DATE_FROM;
	
	/**
	 * 到期时间
	 */
	@SerializedName("DATE_END")
	private String DATE_END;
	
	/**
	 * 使用期限
	 */
	@SerializedName("PERIOD")
	private String PERIOD;
	
	/**
	 * 是否转送，0表示未转送，1表示已转送
	 */
	@SerializedName("CANGIVE_FLG")
	private String CANGIVE_FLG;
	
	/**
	 * 是否允许叠加且次使用
	 * Y为可叠
	 * N为不可叠
	 */
	@SerializedName("OVERLAY_FLG")
	private String OVERLAY_FLG;
	
	/**
	 * 状态，0表示有效，1表示无效
	 */
	@SerializedName("STATUS")
	private String STATUS;
	
	/**
	 * 主键
	 */
	@SerializedName("SEQ")
	private String SEQ;

	public String getRATE() {
		return RATE;
	}

	public void setRATE(String rATE) {
		RATE = rATE;
	}

	public String getDATE_FROM() {
		return DATE_FROM;
	}

	public void setDATE_FROM(String dATE_FROM) {
		DATE_FROM = dATE_FROM;
	}

	public String getDATE_END() {
		return DATE_END;
	}

	public void setDATE_END(String dATE_END) {
		DATE_END = dATE_END;
	}

	public String getPERIOD() {
		return PERIOD;
	}

	public void setPERIOD(String pERIOD) {
		PERIOD = pERIOD;
	}

	/**
	 * Flags are strings, so callers compare with "0"/"1", or "Y"/"N" for OVERLAY_FLG, via equals;
	 * a null flag matches neither.
	 */
	public String getCANGIVE_FLG() {
		return CANGIVE_FLG;
	}

	public void setCANGIVE_FLG(String cANGIVE_FLG) {
		CANGIVE_FLG = cANGIVE_FLG;
	}

	public String getOVERLAY_FLG() {
		return OVERLAY_FLG;
	}

	public void setOVERLAY_FLG(String oVERLAY_FLG) {
		OVERLAY_FLG = oVERLAY_FLG;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getSEQ() {
		return SEQ;
	}

	public void setSEQ(String sEQ) {
		SEQ = sEQ;
	}

	/**
	 * Zero declares that the parceled contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags argument is not passed on, so options such as PARCELABLE_WRITE_RETURN_VALUE do
		// not change what is written.
		QuickSetParcelableUtil.write(dest, InterestRateNoUseModel.this);
	}

	/**
	 * Android finds the creator through this public static final field named CREATOR, so it must
	 * keep that name; reading delegates to the same utility as writing.
	 */
	public static final Parcelable.Creator<InterestRateNoUseModel> CREATOR = new Parcelable.Creator<InterestRateNoUseModel>() {
		@Override
		public InterestRateNoUseModel createFromParcel(Parcel source) {
			return QuickSetParcelableUtil.read(source,
					InterestRateNoUseModel.class);
		}

		@Override
		public InterestRateNoUseModel[] newArray(int size) {
			return new InterestRateNoUseModel[size];
		}
	};
}
