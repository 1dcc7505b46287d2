package com.pelrodor.model;

/**
 * The user's profit summary (userProfitAndLosses); no screen reads its fields.
 */
public class UserProfitAndLosses extends BaseModel {
}
