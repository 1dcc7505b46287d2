package com.pelrodor.ui.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one list row and caches the views looked up in it by id.
 */
public class AbstractViewHolder {

	private View convertView;
	private SparseArray<View> views = new SparseArray<View>();

	public AbstractViewHolder(View convertView) {
		this.convertView = convertView;
	}

	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
