/*
 * Holds one article as Gson parses it from upper-case keys: image path, title, publish date,
 * author and summary. Every field keeps the raw text of the reply, the date included, and nothing
 * can change it after parsing.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * One article (getNewsInfo); SUMMARY is HTML.
 */
public class NewsDetail extends BaseModel {

    @SerializedName("IMG_PATH")
    private String imgPath;
    @SerializedName("TITLE")
    private String title;
    @SerializedName("PUBLIC_DATE")
    private String publicDate;
    @SerializedName("AUTHOR")
    private String author;
    @SerializedName("SUMMARY")
    private String summary;

    public String getImgPath() {
        return imgPath;
    }

    public String getTitle() {
        return title;
    }

    public String getPublicDate() {
        return publicDate;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }
}
