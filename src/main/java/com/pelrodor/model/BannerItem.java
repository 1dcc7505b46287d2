package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A home page banner: image URL and, if not empty, the page a tap opens.
 */
public class BannerItem extends BaseModel {

    @SerializedName("FILE_URL")
    private String fileUrl;
    @SerializedName("LINK_URL")
    private String linkUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
