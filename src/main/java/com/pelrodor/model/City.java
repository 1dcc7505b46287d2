/*
 * Holds a city's id and display name, parsed by Gson from ID and NAME; it has the same shape as
 * Province and no setters.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

/**
 * A city from getAreaList (parentId = province id).
 */
public class City extends BaseModel {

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
