/*
 * A pull-to-refresh header whose visible height is the layout-param height of an inflated
 * container. The height starts at 0, and bottom gravity makes the content appear from its bottom
 * edge as the header grows. setState tracks NORMAL, READY and REFRESHING: entering REFRESHING
 * starts an endless spin of the header image, and entering NORMAL stops it and resets the image
 * matrix. While the user pulls, onPullImpl rotates the image through that matrix in proportion to
 * the pull distance. XListView drives setVisiableHeight, setState and onPullImpl from its touch
 * handling.
 */
package com.pelrodor.ui.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrodor.R;

public class XListViewHeader extends LinearLayout {
	// 正常、准备刷新待刷新状态
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private Matrix mHeaderImageMatrix;
	/** duration for complete rotation of the rotatable view, in milliseconds */
	static final int ROTATION_ANIMATION_DURATION = 1200;
	private LinearLayout mContainer;
	private ImageView mHeaderImage;
	private Animation mRotateAnimation;
	private Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
	private float mRotationPivotX, mRotationPivotY;
	private boolean mRotateDrawableWhilePulling;

	private int mState = STATE_NORMAL;

	public XListViewHeader(final Context context) {
		super(context);
		this.initView(context);
	}

	public XListViewHeader(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(final Context context) {
		// 初始情况，设置下拉刷新view高度为0
		final LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		// The layout is inflated without a parent and then added with explicit params of full
		// width and zero height, so any size set on its root is replaced.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);

		this.addView(mContainer, lp);

		this.setGravity(Gravity.BOTTOM);

		mHeaderImage = (ImageView) mContainer.findViewById(R.id.xlistview_header_image);

		mRotateDrawableWhilePulling = true;
		// Matrix scale type is what lets onPullImpl rotate the image through setImageMatrix.
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);

		// 刷新时无限循环的旋转动画
		mRotateAnimation = new RotateAnimation(0, 1 * 360 * 2,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// The spin goes from 0 to 720 degrees around the image centre every 1200ms and restarts
		// forever; the linear interpolator keeps the speed constant across restarts.
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
	}

	public int getState() {
		return mState;
	}

	public void setState(final int state) {
		// Setting the same state again is ignored, so a repeated REFRESHING does not restart the
		// spin; READY has no visual effect here and is only recorded.
		if (state == mState) {
			return;
		}

		switch (state) {
		case STATE_NORMAL:
			mHeaderImage.clearAnimation();
			if (null != mHeaderImageMatrix) {
				mHeaderImageMatrix.reset();
				mHeaderImage.setImageMatrix(mHeaderImageMatrix);
			}
			break;
		case STATE_REFRESHING: // 显示进度
			mHeaderImage.startAnimation(mRotateAnimation);
			break;
		default:
			break;
		}

		mState = state;
	}

	/**
	 * Pulling下的图形角度
	 */
	public void onPullImpl(final float scaleOfLayout) {
		float angle;
		// The pivot is computed on first use, once the image has a width; if the width is still 0,
		// it is computed again on the next call.
		if (mRotationPivotX == 0) {
			mRotationPivotX = mHeaderImage.getWidth() / 2f;
			mRotationPivotY = mHeaderImage.getHeight() / 2f;
		}
		final float scale = Math.abs(scaleOfLayout / 200f);
		if (mRotateDrawableWhilePulling) {
			// mRotateDrawableWhilePulling is set true in initView, so this branch is the one
			// taken. Example: a 300px pull gives scale 1.5 and an angle of 135 degrees.
			angle = scale * 90f;
		} else {
			// Clamped to between 0 and 180 degrees, so the image starts turning only after a 100px
			// pull and stops at 200px.
			angle = Math.max(0f, Math.min(180f, scale * 360f - 180f));
		}
		mHeaderImageMatrix.setRotate(angle, mRotationPivotX, mRotationPivotY);
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
	}

	/**
	 * 设置header view高度
	 *
	 * @param height
	 */
	public void setVisiableHeight(final int height) {
		int visibleHeight = height;
		// Negative heights from upward drags or scroller overshoot are clamped to 0, which hides
		// the header.
		if (visibleHeight < 0) {
			visibleHeight = 0;
		}
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = visibleHeight;
		mContainer.setLayoutParams(lp);
	}

	/**
	 * 获取header view高度
	 *
	 * @return
	 */
	public int getVisiableHeight() {
		// This returns the height from the last layout, not the value just passed to
		// setVisiableHeight, which only takes effect after the next layout.
		return mContainer.getHeight();
	}
}
