/*
 * Holds one message as Gson parses it: title, body, sender id and date, all kept as text. The
 * upper-case fields keep the JSON key as the Java name, and there are no setters, so the values
 * come only from parsing.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * One message (getMessageInfo).
 */
public class MessageDetail extends BaseModel {

    @SerializedName("TITLE")
    private String title;
    @SerializedName("MESSAGE_CONTENT")
    private String messageContent;
    @SerializedName("USER_ID_FROM")
    private String USER_ID_FROM;
    @SerializedName("MSG_DATE")
    private String MSG_DATE;

    public String getTitle() {
        return title;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getUSER_ID_FROM() {
        return USER_ID_FROM;
    }

    public String getMSG_DATE() {
        return MSG_DATE;
    }
}
