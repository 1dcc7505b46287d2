package com.pelrodor.model;

/**
 * One profit entry (userProfitAndLossesDetail); no screen reads its fields.
 */
public class UserProfitAndLossesItem extends BaseModel {
}
