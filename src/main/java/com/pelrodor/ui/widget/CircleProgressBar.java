/*
 * Draws a progress ring in the largest centred square that fits the view: a grey full circle, a
 * red arc from 12 o'clock sized by the percentage, and the text centred inside. Every setter
 * stores its value and calls invalidate, so onDraw picks up the change on the next frame.
 */
package com.pelrodor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring showing a percentage (0-100) as an arc, with a short text in its centre.
 */
public class CircleProgressBar extends View {

	private float progress = 0;
	private String text = "";
	private float textSize;
	private int textColor = Color.rgb(231, 68, 68);
	private float strokeWidth;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public CircleProgressBar(Context context) {
		super(context);
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Defaults are 11sp text and a 3dp stroke, converted to pixels for this screen's density.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	/** Size in sp. */
	public void setTextSize(float size) {
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	/** Percent, 0 to 100. */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke so the line stays inside the view. For 200x100 with
		// a 6px stroke: size is 100, left = 50 + 3 = 53, top = 0 + 3 = 3, and the oval runs from
		// (53,3) to (147,97).
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2 + strokeWidth / 2;
		float top = (getHeight() - size) / 2 + strokeWidth / 2;
		oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.rgb(230, 230, 230));
		canvas.drawArc(oval, -90, 360, false, paint);
		paint.setColor(Color.rgb(231, 68, 68));
		// The sweep is capped at 100 percent. For example, progress 25 sweeps 90 degrees clockwise
		// from the top. The arc colour is fixed; setTextColor affects only the text.
		canvas.drawArc(oval, -90, 360 * Math.min(progress, 100) / 100, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so subtracting half of ascent + descent moves the baseline down
		// until the glyphs sit centred on the view's middle line.
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
	}
}
