package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login captcha: the code and its image as base64 text.
 */
public class RedomVerifyCode extends BaseModel {

    @SerializedName("CODE")
    private String code;
    @SerializedName("BYTE_CONTENT")
    private String byteContent;

    public String getCode() {
        return code;
    }

    public String getByteContent() {
        return byteContent;
    }
}
