/*
 * Holds one usage-detail row for an interest-rate coupon: three strings that Gson fills from the
 * annotated JSON keys, with absent keys left null.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 加息券的使用明细
 * 
 */
public class InterestRateUseDetail extends BaseModel {
  
  /**
   * 标题
   */
  @SerializedName("BORROW_TITLE")
  private String BORROW_TITLE;
  
  /**
   * 利率加成
   */
  @SerializedName("PERIOD_ADDRATE")
  private String PERIOD_ADDRATE;
  
  /**
   * 更新时间
   */
  @SerializedName("UPD_DATE")
  private String UPD_DATE;

  public String getBORROW_TITLE() {
    return BORROW_TITLE;
  }

  public void setBORROW_TITLE(String bORROW_TITLE) {
    BORROW_TITLE = bORROW_TITLE;
  }

  /**
   * The added rate is kept as received text, so summing it across rows needs parsing first.
   */
  public String getPERIOD_ADDRATE() {
    return PERIOD_ADDRATE;
  }

  public void setPERIOD_ADDRATE(String pERIOD_ADDRATE) {
    PERIOD_ADDRATE = pERIOD_ADDRATE;
  }

  public String getUPD_DATE() {
    return UPD_DATE;
  }

  public void setUPD_DATE(String uPD_DATE) {
    UPD_DATE = uPD_DATE;
  }
}
