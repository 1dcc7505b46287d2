/*
 * Holds a province's id and display name, parsed by Gson from ID and NAME, with no way to change
 * them afterwards.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A province from getAreaList (parentId "0").
 */
public class Province extends BaseModel {

    @SerializedName("ID")
    private String id;
    @SerializedName("NAME")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
