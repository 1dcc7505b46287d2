/*
 * Callback that receives a pop window's selection as a status code and a BaseModel.
 */
package com.pelrodor.ui.widget.listener;

import com.pelrodor.model.BaseModel;

public interface IPopWindowSelected {
	public void onPopWindowSelected(int status, BaseModel data);
}
