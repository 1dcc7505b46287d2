package com.pelrodor.ui.widget.listener;

import android.util.SparseBooleanArray;

/**
 * Callback for multi-choice pop windows, giving both the choice array and string forms.
 */
public interface IPopWindowMultiSelected {
	/**
	 * pop window选择回调。
	 * 
	 * @param ids 被选中的id
	 * @param names 被选中的text
	 * @param is_single_choice 是否是单选模式，单选不能选择“全部”
	 * @param tag 提交后请求数据的标志
	 */
	public void onPopWindowMultiSelected(SparseBooleanArray choiceArray, final String ids, final String names, boolean has_all, boolean is_single_choice, String tag);
}
