/*
 * Serializable value holder with a title and four public numeric fields.
 */
package com.pelrodor.ui.widget.controller;

import java.io.Serializable;

public class BaseModel implements Serializable{
    public String title;
    public float profit;
    public float rzje;
    public int rzqx;
    public float percent;
}
