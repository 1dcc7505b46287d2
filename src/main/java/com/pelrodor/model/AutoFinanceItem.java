/*
 * Gson model for one auto-finance operation record: a date, an amount, an operation type code and
 * its descriptive text, all kept as strings. Simple getters and setters expose each field without
 * validation or conversion.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class AutoFinanceItem extends BaseModel{
	@SerializedName("DATE")
	private String date;
	@SerializedName("OPERATION_AMOUNT")
	private String operationAmount;
	@SerializedName("OPERATION_TYPE")
	private String operationType;
	/**
	 * Separate from operationType, so a view can show this text while logic compares the code.
	 */
	@SerializedName("OPERATION_TYPE_CONTENT")
	private String operationTypeContent;
	
	public String getDate() {
		return date;
	}
	public void setDate(String mDate) {
		this.date = mDate;
	}
	public String getOperationAmount() {
		return operationAmount;
	}
	public void setOperationAmount(String mOperationAmount) {
		this.operationAmount = mOperationAmount;
	}
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String mOperationType) {
		this.operationType = mOperationType;
	}
	public String getOperationTypeContent() {
		return operationTypeContent;
	}
	public void setOperationTypeContent(String mOperationTypeContent) {
		this.operationTypeContent = mOperationTypeContent;
	}
}
