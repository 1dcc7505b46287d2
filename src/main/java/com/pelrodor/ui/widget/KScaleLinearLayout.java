/*
 * A LinearLayout that enforces an aspect ratio on itself. It takes the size the parent offers
 * along one fixed axis and derives the other axis from two weight attributes. It then measures its
 * children with both sizes passed as exact specs. The two-argument constructor reads the axis and
 * the weights from XML, and onMeasure applies them.
 */
package com.pelrodor.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelrodor.R;

@SuppressLint("NewApi")
public class KScaleLinearLayout extends LinearLayout {

	/**
	 * 1 keeps the width and derives the height; 0 keeps the height and derives the width; any
	 * other value leaves the specs untouched, so the layout measures like a plain LinearLayout.
	 * XML defaults it to 1.
	 */
	private int baseDirectio;// 1 宽度固定 0 高度固定
	private float widthWeight = 0; // 宽比重
	private float heightWeight = 0; // 高比重

	public KScaleLinearLayout(Context context) {
		super(context);

	}

	public KScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KScaleLinearLayout);
		baseDirectio = a.getInt(R.styleable.KScaleLinearLayout_fixed_direction, 1);
		widthWeight = a.getFloat(R.styleable.KScaleLinearLayout_horizontal_weight, 0);
		heightWeight = a.getFloat(R.styleable.KScaleLinearLayout_vertical_weight, 0);
		a.recycle();
		invalidate();
	}

	public KScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// getDefaultSize with a 0 default returns the spec size under AT_MOST or EXACTLY and 0
		// under UNSPECIFIED; that value is the base for the derived axis.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		/* 宽度固定的时候需要计算高度 */
		if (baseDirectio == 1) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

			// Example: width 600, horizontal weight 4, vertical weight 3 gives an exact height of
			// 600*3/4 = 450; the int cast truncates any fraction.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * heightWeight / widthWeight),
					MeasureSpec.EXACTLY);
		} else if (baseDirectio == 0) {

			heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childHeightSize * widthWeight / heightWeight),
					MeasureSpec.EXACTLY);
		}

		// LinearLayout measures its children within the forced specs, and its own
		// setMeasuredDimension replaces the provisional one above.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
