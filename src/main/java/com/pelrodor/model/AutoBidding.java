/*
 * Gson model of one automatic bidding rule, plus a nested result that bundles a list of rules with
 * a balance. Fields are filled from uppercase JSON keys through SerializedName and exposed only
 * through getters. Both classes implement Parcelable by handing the whole object to
 * QuickSetParcelableUtil.write and rebuilding it with QuickSetParcelableUtil.read on the same
 * class. A parcel therefore round-trips only if both calls use the same class and field layout.
 */
package com.pelrodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrodor.utils.android.QuickSetParcelableUtil;

import java.util.List;

public class AutoBidding extends BaseModel implements Parcelable{

	@SerializedName("SEQ")
	private String seq;
	/**
	 * Amounts, ranges and rates are kept as strings exactly as received; any numeric parsing is
	 * left to the caller.
	 */
	@SerializedName("LOAN_AMOUNT")
	private String loanSum;
	@SerializedName("PERIOD_BEGIN")
	private String periodBegin;
	@SerializedName("PERIOD_END")
	private String periodEnd;
	@SerializedName("CREDIT_CLASS_BEGIN")
	private String creditLevelBegin;
	@SerializedName("CREDIT_CLASS_END")
	private String creditLevelEnd;
	@SerializedName("CREDIT_BEGIN")
	private String pointStart;
	@SerializedName("CREDIT_END")
	private String pointEnd;
	@SerializedName("RATE_BEGIN")
	private String rateBegin;
	@SerializedName("RATE_END")
	private String rateEnd;
	@SerializedName("BORROW_TYPE")
	private String biddingType;
	/**
	 * The two flags are ints, so Gson fails deserialization if the JSON holds a non-numeric value
	 * for them.
	 */
	@SerializedName("USING_FLG")
	private int usingFlag;
	@SerializedName("AWARD_FLG")
	private int awardFlag;
	@SerializedName("RETAIN_AMOUNT")
	private String retainAmount;
	
	
	public String getSeq() {
		return seq;
	}
	public String getLoanSum() {
		return loanSum;
	}
	public String getPeriodBegin() {
		return periodBegin;
	}
	public String getPeriodEnd() {
		return periodEnd;
	}
	public String getCreditLevelBegin() {
		return creditLevelBegin;
	}
	public String getCreditLevelEnd() {
		return creditLevelEnd;
	}
	public String getPointStart() {
		return pointStart;
	}
	public String getPointEnd() {
		return pointEnd;
	}
	public String getRateBegin() {
		return rateBegin;
	}
	public String getRateEnd() {
		return rateEnd;
	}
	public String getBiddingType() {
		return biddingType;
	}
	public int getUsingFlag() {
		return usingFlag;
	}
	public int getAwardFlag() {
		return awardFlag;
	}
	public String getRetainAmount() {
		return retainAmount;
	}
	
	/**
	 * Static accessor for the CREATOR field that Android uses to unparcel this class.
	 */
	public static Creator<AutoBidding> getCREATOR() {
		return CREATOR;
	}
	
	//Parcelable相关操作
	 public int describeContents() {
	  // Zero means the parcel carries no file descriptors.
	  return 0;
	 }
	 

	 public void writeToParcel(Parcel dest, int flags) {
		  // Writes every field through the helper; createFromParcel below must read with the same
		  // class for the layout to match.
		  QuickSetParcelableUtil.write(dest, this);
		 }
	 
	 /**
	  * Android looks up this public static field by the name CREATOR to rebuild objects from a
	  * parcel.
	  */
	 public static Creator<AutoBidding> CREATOR = new Creator<AutoBidding>() {
	    public AutoBidding[] newArray(int size) {
	     return new AutoBidding[size];
	    }
	    
	    public AutoBidding createFromParcel(Parcel in) {
	    	return QuickSetParcelableUtil.read(in, AutoBidding.class);
	    }
	 };
	//Parcelable相关操作
	
	public static class AutoBiddingResult implements Parcelable{
		/**
		 * The list key is lowercase "bidding", unlike the uppercase keys used elsewhere.
		 */
		@SerializedName("bidding")
		private List<AutoBidding> abs;
		@SerializedName("BALANCE")
		private String balance;
		
		public String getBalance() {
			return balance;
		}
		public List<AutoBidding> getAbs() {
			return abs;
		}
		//Parcelable相关操作
		 public int describeContents() {
		  return 0;
		 }
		 

		 public void writeToParcel(Parcel dest, int flags) {
			  QuickSetParcelableUtil.write(dest, this);
			 }
		 
		 /**
		  * Same helper-based read path as the outer class, typed for AutoBiddingResult.
		  */
		 public static Creator<AutoBiddingResult> CREATOR = new Creator<AutoBiddingResult>() {
		    public AutoBiddingResult[] newArray(int size) {
		     return new AutoBiddingResult[size];
		    }
		    
		    public AutoBiddingResult createFromParcel(Parcel in) {
		    	return QuickSetParcelableUtil.read(in, AutoBiddingResult.class);
		    }
		 };
		//Parcelable相关操作
	}
}
