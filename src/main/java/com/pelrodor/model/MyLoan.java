package com.pelrodor.model;

/**
 * A loan of the user (myLoan); no screen reads its fields.
 */
public class MyLoan extends BaseModel {
}
