/*
 * Extends BaseModel with one extra public float field, zr_percent.
 */
package com.pelrodor.ui.widget.controller;

public class KDeptModel extends BaseModel {
    public float zr_percent;
}
