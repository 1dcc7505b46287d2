package com.pelrodor.model;

/**
 * One recharge record (rechargeRecord); no screen reads its fields.
 */
public class ChargeRecordModel extends BaseModel {
}
