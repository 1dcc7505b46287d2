package com.pelrodor.model;

/**
 * One payment entry of a tender (getPaymentDetailList); no screen reads its fields.
 */
public class TenderDetail extends BaseModel {
}
