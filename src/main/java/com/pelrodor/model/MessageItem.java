/*
 * Holds one inbox row parsed by Gson: id, title, read flag and status text. openFlg is the only
 * field with a setter, so the read flag can be changed in memory after parsing; every other field
 * comes only from the reply.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * One inbox message (getMessageInboxList). OPEN_FLG "1" = read; MAIL_STATUS holds "未读" when unread.
 */
public class MessageItem extends BaseModel {

    @SerializedName("ID")
    private String id;
    @SerializedName("TITLE")
    private String title;
    @SerializedName("OPEN_FLG")
    private String openFlg;
    @SerializedName("MAIL_STATUS")
    private String mailStatus;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOpenFlg() {
        return openFlg;
    }

    public void setOpenFlg(String openFlg) {
        this.openFlg = openFlg;
    }

    public String getMailStatus() {
        return mailStatus;
    }
}
