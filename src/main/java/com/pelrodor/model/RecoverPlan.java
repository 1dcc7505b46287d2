package com.pelrodor.model;

/**
 * A repayment to receive (recoverPlan); no screen reads its fields.
 */
public class RecoverPlan extends BaseModel {
}
