/*
 * Keeps a fragment per tab and swaps them in the container given to setup(), detaching the old
 * tab's fragment and attaching or creating the new one's. setup() must come before addTab, which
 * uses its context and manager. The host registers itself as TabHost's change listener, and it
 * stores any outside listener to call after the swap. Swapping happens only while the view is
 * attached; onAttachedToWindow finds fragments again by tag, detaches every one except the current
 * tab's, and shows the current one.
 */
package com.pelrodor.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * TabHost whose tabs are fragments shown in a container, each added under its tab tag (as the
 * support library's FragmentTabHost). A tab change, by tap or by setCurrentTab, first asks the
 * OnTabChangingListener while the old tab is still current; false cancels it.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	public interface OnTabChangingListener {
		boolean onTabChanging(int index);
	}

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		/**
		 * Filled lazily: found by tag when attached, or created by doTabChanged the first time its
		 * tab is chosen.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabHost.OnTabChangeListener mOnTabChangeListener;
	private OnTabChangingListener mOnTabChangingListener;
	private TabInfo mLastTab;
	private boolean mAttached;

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		// The host registers itself through super, because the override below only stores outside
		// listeners.
		super.setOnTabChangedListener(this);
	}

	/**
	 * An outside listener is stored and called from onTabChanged after the fragment swap, so it
	 * cannot replace the internal listener.
	 */
	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void setOnTabChangingListener(OnTabChangingListener l) {
		mOnTabChangingListener = l;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		if (mAttached) {
			// A fragment left from an earlier state stays detached until its tab is chosen.
			info.fragment = mFragmentManager.findFragmentByTag(info.tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				mFragmentManager.beginTransaction().detach(info.fragment).commit();
			}
		}
		mTabs.add(info);
		addTab(tabSpec);
	}

	@Override
	public void setCurrentTab(int index) {
		int current = getCurrentTab();
		// The listener is asked only for a real change: a tab is current, the index differs from
		// it and lies in range. The first selection, made while no tab is current, therefore goes
		// through without asking.
		if (mOnTabChangingListener != null && current >= 0 && index != current
				&& index >= 0 && index < mTabs.size()
				&& !mOnTabChangingListener.onTabChanging(index)) {
			return;
		}
		super.setCurrentTab(index);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		for (TabInfo tab : mTabs) {
			// After a restore, fragments may already exist under their tags. Each is re-linked
			// here, and every one except the current tab's is detached in a shared transaction.
			tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					mLastTab = tab;
				} else {
					if (ft == null) {
						ft = mFragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		// Set before doTabChanged so that onTabChanged calls arriving later switch fragments
		// directly.
		mAttached = true;
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commit();
			// Running the commit at once puts the current tab's fragment in place before the first
			// layout.
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Before attachment no fragment work is done; onAttachedToWindow shows the current tab
		// later.
		if (mAttached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		// The loop takes the last tab with a matching tag. An unknown tag leaves newTab null, so
		// the old fragment is detached and nothing is shown.
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// Choosing the tab that is already shown does nothing and returns the transaction passed
		// in, which may be null.
		if (mLastTab != newTab) {
			if (ft == null) {
				ft = mFragmentManager.beginTransaction();
			}
			if (mLastTab != null && mLastTab.fragment != null) {
				ft.detach(mLastTab.fragment);
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					// The first time a tab is chosen, its fragment is created from the class and
					// args given to addTab and added under the tab's tag, so it can be found later
					// by findFragmentByTag.
					newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
					ft.add(mContainerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}
			mLastTab = newTab;
		}
		return ft;
	}
}
