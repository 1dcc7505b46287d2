/*
 * A ListView with a pull-down refresh header and an optional load-more footer. onTouchEvent
 * stretches XListViewHeader as the finger moves. On release past the header's measured height,
 * startRefresh calls IXListViewListener.onRefresh. resetHeaderHeight then animates the header with
 * a Scroller that computeScroll reads each frame. The footer is added once in setAdapter and
 * starts a load when clicked. When scrolling stops with the last row fully shown,
 * OnLastItemVisibleListener fires. mPullRefreshing and mPullLoading are shared with subclasses and
 * cleared by stopRefresh and stopLoadMore; while either is set, touches bypass the pull logic.
 */
package com.pelrodor.ui.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.pelrodor.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
     * 上拉/下拉时，列表滑动的比例。上拉/下拉1px，则列表相应移动1/OFFSET_RADIO px
     */
	protected static final float OFFSET_RADIO = 1.8f;

	/**
     * 下拉回弹时间
     */
	protected static final int SCROLL_DURATION = 400;

	/**
     * 上拉加载更多的距离
     */
	protected static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Selects what computeScroll animates; only SCROLLBACK_HEADER changes anything there.
	 */
	protected static final int SCROLLBACK_HEADER = 0;

	protected static final int SCROLLBACK_FOOTER = 1;

	/**
	 * Raw Y of the first event of the current gesture; onPullImpl receives mLastY - mStartY as the
	 * total pull distance.
	 */
	protected float mStartY = -1;

	/**
	 * -1 means no gesture is being tracked, so the next event seeds both mStartY and mLastY.
	 */
	protected float mLastY = -1; // save event y

	private OnLastItemVisibleListener mOnLastItemVisibleListener;

	protected Scroller mScroller; // used for scroll back

	protected boolean mEnablePullRefresh = true;

	protected boolean mPullRefreshing = false; // is refreashing.

	protected boolean mPullLoading = false; // is loading more.

	protected boolean mEnablePullLoad = false;

	/**
	 * Gates the last-item-visible callback; BaseListView clears it when a page comes back shorter
	 * than PAGE_COUNT.
	 */
	protected boolean mAutoLoadMoreEnable = true;

	protected int mScrollBack;

	protected XListViewFooter mFooterView;

	protected XListViewHeader mHeaderView;

	// -- header view
	protected LinearLayout mHeaderViewContent;

	/**
	 * Measured once after the first layout; crossing it decides between READY and NORMAL and
	 * whether a release starts a refresh.
	 */
	protected int mHeaderViewHeight; // height of the header view content

	protected IXListViewListener mListViewListener;

	protected int mTotalItemCount;

	public XListView(final Context context) {
		super(context);
		this.initWithContext(context);
	}

	public XListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.initWithContext(context);
	}

	public XListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.initWithContext(context);
	}

	private void initWithContext(final Context context) {
		// The decelerating interpolator makes the header slow down as it reaches its target
		// height.
		mScroller = new Scroller(context, new DecelerateInterpolator());

		// XListView needs the scroll event.
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = (LinearLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		this.addHeaderView(mHeaderView);

		// This runs from the constructor, so a subclass override of isSupplyLoadMoreEnable
		// executes before the subclass's own fields are set and must not depend on them.
		if (this.isSupplyLoadMoreEnable()) {
		// init footer view
			mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				XListView.this.startLoadMore();
			}
		});
		}

		// init header height
		final ViewTreeObserver observer = mHeaderView.getViewTreeObserver();
		// The height is only known after layout, so it is read in the first global layout
		// callback, and the listener removes itself so it runs once.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				XListView.this.mHeaderViewHeight = XListView.this.mHeaderViewContent.getHeight();
				XListView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// The footer is added before super.setAdapter so that it is part of the adapter ListView
		// wraps; the flag stops a second setAdapter call from adding it again.
		if (this.isSupplyLoadMoreEnable() && !this.mFooterViewIsAdded) {
			this.addFooterView(mFooterView);
			mFooterViewIsAdded = true;
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(final boolean enable) {
		this.mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) { // disable, hide the content
			this.mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			this.mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Clearing mPullRefreshing before resetHeaderHeight makes that call collapse the header to
		// 0 instead of holding it open.
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			this.resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}


	/**
	 * The delta is truncated to int, so 27.8px adds 27; setVisiableHeight clamps the sum at 0, so
	 * an upward drag can shrink the header but not go below zero.
	 */
	private void updateHeaderHeight(final float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			// getVisiableHeight reflects the last layout, so this check sees the height from
			// before the change made just above.
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		this.setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	protected void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) { // not visible.
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// Only the Y values matter: the scroller runs from the current height by finalHeight -
		// height over 400ms, and computeScroll applies getCurrY to the header.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		this.invalidate();
	}

	@Deprecated
	protected void updateFooterHeight(final float delta) {
		// Example: a margin of 40 plus a delta of 15 gives 55, above PULL_LOAD_MORE_DELTA, so the
		// footer shows READY when pull-load is enabled and no load is running.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
				// more.
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);

	}

	@Deprecated
	protected void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			this.invalidate();
		}
	}

	/**
	 * The listener is notified only if the header is not already refreshing and the footer is not
	 * loading, which prevents a refresh from overlapping a page load.
	 */
	private void startRefresh() {
		mPullRefreshing = true;
		// No refresh is started while a page is loading.
		boolean isLoadning = (mFooterView != null) && (mFooterView.getState() == XListViewFooter.STATE_LOADING);
		if (mListViewListener != null && mHeaderView.getState() != XListViewHeader.STATE_REFRESHING && !isLoadning) {
			mListViewListener.onRefresh();
			mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		}
	}

	/**
	 * Reached from a footer click; the listener is skipped when the footer is already loading.
	 */
	private void startLoadMore() {
		mPullLoading = true;
		boolean isLoadning = (mFooterView != null) && (mFooterView.getState() == XListViewFooter.STATE_LOADING);
		if (mListViewListener != null && mFooterView.getState() != XListViewFooter.STATE_LOADING && !isLoadning) {
			mListViewListener.onLoadMore();
			mFooterView.setState(XListViewFooter.STATE_LOADING);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// While loading or refreshing, every touch goes straight to ListView, so the header cannot
		// be stretched again.
		if (mPullLoading || mPullRefreshing) {
			return super.onTouchEvent(ev);
		}

		if (mLastY == -1) {
			mStartY = ev.getRawY();
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling applies only while the header row is at the top and either the header is
			// already open or the finger moves down; moving up with the header open shrinks it.
			if (mEnablePullRefresh && (this.getFirstVisiblePosition() == 0) && ((mHeaderView.getVisiableHeight() > 0) || (deltaY > 0))) {
				// the first item is showing, header has shown or pull down.
				this.updateHeaderHeight(deltaY / OFFSET_RADIO);
				mHeaderView.onPullImpl(mLastY - mStartY);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, including UP and CANCEL, ends the gesture and
			// resets tracking.
			mLastY = -1; // reset
			if (this.getFirstVisiblePosition() == 0) {
				// A release past the measured height starts a refresh; resetHeaderHeight then
				// holds the header at its full height while refreshing, or collapses it otherwise.
				if (mEnablePullRefresh && (mHeaderView.getVisiableHeight() > mHeaderViewHeight)) {
					this.startRefresh();
				}
				this.resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public boolean isRefreshingOrLoading() {
		return mPullRefreshing || mPullLoading;
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true until the animation ends, and postInvalidate asks for
		// another frame, so the header height follows the scroller frame by frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			}

			this.postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {

		// Fires only once scrolling comes to rest with the last item fully visible.
		if (this.isSupplyLoadMoreEnable() && mAutoLoadMoreEnable && (scrollState == SCROLL_STATE_IDLE) && mOnLastItemVisibleListener != null) {
			if (this.isLastItemVisible()) {
				// 判断到底部事件
				mOnLastItemVisibleListener.onLastItemVisible();
			}
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	}

	public void setXListViewListener(final IXListViewListener l) {
		mListViewListener = l;
	}

	public void setOnLastItemVisibleListener(final OnLastItemVisibleListener onLastItemVisibleListener) {
		this.mOnLastItemVisibleListener = onLastItemVisibleListener;
	}

	/**
	 * Callbacks for pull-down refresh and load more.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * getCount includes the header and footer rows, so the check accepts the last two positions.
	 * Example: with 23 rows, a last visible position of 21 or 22 qualifies, and the row's bottom
	 * edge must then be within the list's bottom.
	 */
	private boolean isLastItemVisible() {
		Adapter adapter = getAdapter();
		if ( (null == adapter) || adapter.isEmpty()) {
		return false;
		}

		int lastItemPosition = getCount() - 1;
		int lastVisiblePosition = this.getLastVisiblePosition();

		if (lastVisiblePosition >= (lastItemPosition - 1)) {
			final int childIndex = lastVisiblePosition - this.getFirstVisiblePosition();
			final View lastVisibleChild = this.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= this.getBottom();
			}
		}

		return false;
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/**
	 * When this returns true, a footer is created and added; BaseListView relies on mFooterView
	 * being non-null whenever it returns true.
	 */
	protected boolean isSupplyLoadMoreEnable() {
		return true;
	}

	private boolean mFooterViewIsAdded = false;

}
