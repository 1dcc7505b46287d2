/*
 * Backs a ListView with its own list of items. Each row is inflated from one layout and bound
 * through initListViewItem. Rows are recycled by keeping an AbstractViewHolder in the row view's
 * tag. addItems and removeAll change the list without notifying the view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.pelrodor.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items, each row inflated from one item layout. Subclasses bind a
 * row in initListViewItem.
 */
public abstract class AbstractListViewAdapter<T> extends BaseAdapter {

	private Context context;
	private int itemLayout;
	private List<T> items = new ArrayList<T>();

	public AbstractListViewAdapter(Context context, int itemLayout) {
		this.context = context;
		this.itemLayout = itemLayout;
	}

	public abstract void initListViewItem(AbstractViewHolder viewHolder, T item);

	public void addItems(List<T> list) {
		// Copies the elements into the adapter's own list; the caller's list is not kept.
		items.addAll(list);
	}

	public void removeAll() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbstractViewHolder viewHolder;
		// A new row gets a holder stored in its tag. A recycled row reuses that holder, and with
		// it the holder's view cache.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
			viewHolder = new AbstractViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AbstractViewHolder) convertView.getTag();
		}
		// Binding runs on every call, recycled rows included, so initListViewItem must set every
		// field it uses, or old values from another item remain visible.
		initListViewItem(viewHolder, getItem(position));
		return convertView;
	}
}
