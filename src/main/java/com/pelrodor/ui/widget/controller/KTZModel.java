/*
 * Extends BaseModel with ui_type, which starts at 0, and is_newer, which starts false.
 */
package com.pelrodor.ui.widget.controller;

public class KTZModel extends BaseModel {
    public int ui_type=0;
    public boolean is_newer=false;
}
