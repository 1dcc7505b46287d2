/*
 * Holds a news headline entry read by Gson: the article id, title and publish time, exposed under
 * the shorter names getId, getTitle and getPublishDate.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class NewsItem extends BaseModel {

    @SerializedName("UID_ARTICLE_ID")
    private String UID_ARTICLE_ID;// ID
    @SerializedName("ARTICLE_TITLE")
    private String ARTICLE_TITLE;// 新闻标题
    @SerializedName("PUBLISH_TIME")
    private String PUBLISH_TIME; // 发布时间

    public String getId() {
        return UID_ARTICLE_ID;
    }

    public void setId(String UID_ARTICLE_ID) {
        this.UID_ARTICLE_ID = UID_ARTICLE_ID;
    }

    public String getTitle() {
        return ARTICLE_TITLE;
    }

    public void setTitle(String ARTICLE_TITLE) {
        this.ARTICLE_TITLE = ARTICLE_TITLE;
    }

    /**
     * Returns PUBLISH_TIME exactly as received; despite the Date in the name it is a String, not a
     * parsed date.
     */
    public String getPublishDate() {
        return PUBLISH_TIME;
    }

    public void setPublishDate(String PUBLISH_TIME) {
        this.PUBLISH_TIME = PUBLISH_TIME;
    }

}
