/*
 * Supplies a list adapter's count, items and ids from a shared list of models, and leaves building
 * the views to subclasses. Both constructors end with the list and a context set. The fragment
 * constructor also keeps the fragment, taking its activity as the context.
 */
package com.pelrodor.ui.widget.listview;

import android.content.Context;
import android.widget.BaseAdapter;

import com.pelrodor.R;
import com.pelrodor.model.BaseModel;
import com.pelrodor.ui.base.BaseFragment;

import java.util.List;

/**
 * Adapter base class backed by a list of {@link BaseModel}.
 */
public abstract class ZYAdapter extends BaseAdapter {

    // Resource ids used as view tag keys
    public final static int TAG_DATA_SOURCE = R.string.female;
    public final static int TAG_VIEW = R.string.male;

    protected Context context;

    protected BaseFragment baseFragment;

    protected List<BaseModel> baseModelList;

    public ZYAdapter(List<BaseModel> baseModels, BaseFragment baseFragment) {
        // This chains to the context constructor first, so the fragment is stored only after the
        // list and context are set.
        this(baseModels, baseFragment.getActivity());
        this.baseFragment = baseFragment;
    }

    public ZYAdapter(List<BaseModel> baseModels, Context context) {
        this.baseModelList = baseModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        // There is no null check, so a null list throws NullPointerException here.
        return baseModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return baseModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when it moves: an item at 3
        // moved to 1 changes its id from 3 to 1.
        return position;
    }

    public List<BaseModel> getBaseModelList() {
        return baseModelList;
    }

    public void setBaseModelList(List<BaseModel> baseModelList) {
        // This swaps only the reference and notifies no observers; the view refreshes only after
        // notifyDataSetChanged is called elsewhere.
        this.baseModelList = baseModelList;
    }
}
