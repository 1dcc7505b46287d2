/*
 * Holds four string values with plain accessors; unlike the other models here it neither extends
 * BaseModel nor uses @SerializedName, so a name-based JSON binder such as Gson would match keys to
 * the field names exactly as spelled, and renaming a field would change the key it reads.
 */
package com.pelrodor.model;

public class VersionModel {

    private String VERSION;
    /**
     * The flag is a string, not a boolean, so callers decide which text counts as set.
     */
    private String FORCE_UPDATE_FLAG;
    private String VERSION_UPDATE_MESSAGE;
    private String ANDROID_DOWNLOAD_LINK;

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getFORCE_UPDATE_FLAG() {
        return FORCE_UPDATE_FLAG;
    }

    public void setFORCE_UPDATE_FLAG(String FORCE_UPDATE_FLAG) {
        this.FORCE_UPDATE_FLAG = FORCE_UPDATE_FLAG;
    }

    public String getVERSION_UPDATE_MESSAGE() {
        return VERSION_UPDATE_MESSAGE;
    }

    public void setVERSION_UPDATE_MESSAGE(String VERSION_UPDATE_MESSAGE) {
        this.VERSION_UPDATE_MESSAGE = VERSION_UPDATE_MESSAGE;
    }

    public String getANDROID_DOWNLOAD_LINK() {
        return ANDROID_DOWNLOAD_LINK;
    }

    public void setANDROID_DOWNLOAD_LINK(String ANDROID_DOWNLOAD_LINK) {
        this.ANDROID_DOWNLOAD_LINK = ANDROID_DOWNLOAD_LINK;
    }
}
