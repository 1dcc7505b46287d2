package com.pelrodor.ui.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;

import org.junit.Test;

public class InvestTest extends AppTestCase {

	/** Drags the list down from its top (refresh) or up from its end (next page) and lets go. */
	static void pull(PullToRefreshListView ptr, boolean down) {
		ListView list = ptr.getRefreshableView();
		list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
		idle();
		float from = down ? 10 : ptr.getHeight() - 10, by = down ? 60 : -60;
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 10, from + by * i, 0));
		}
		try { java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mState"); f.setAccessible(true);
		java.lang.reflect.Field g = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mIsBeingDragged"); g.setAccessible(true);
		System.out.println("STATE " + f.get(ptr) + " drag " + g.get(ptr) + " fv=" + list.getFirstVisiblePosition() + " lv=" + list.getLastVisiblePosition() + " hs=" + ptr.getHeaderSize()+ " ready=" + ptr.isReadyForPull()); } catch (Exception e) { throw new RuntimeException(e); }
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, 10, from + by * 10, 0));
		idle();
	}

	@Test
	public void listPages() {
		MainActivity main = start(MainActivity.class);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		idle();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.prl_fragment_invest_list);
		ListView list = ptr.getRefreshableView();
		System.out.println("COUNT " + list.getAdapter().getCount() + " h=" + ptr.getHeight());
		pull(ptr, false);
		System.out.println("COUNT2 " + list.getAdapter().getCount());
		pull(ptr, true);
		System.out.println("COUNT3 " + list.getAdapter().getCount());
		View row = list.getChildAt(1);
		System.out.println("ROW " + ((TextView) row.findViewById(R.id.tv_borrow_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_borrow_rate)).getText()+ " " + ((TextView) row.findViewById(R.id.tv_borrow_period)).getText());
	}
}
