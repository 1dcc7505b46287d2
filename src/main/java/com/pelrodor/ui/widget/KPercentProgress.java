/*
 * Draws a ring-shaped progress gauge: a full pale ring, then a yellow arc covering progress /
 * maxProgress of it starting at the top, with an optional bitmap drawn across the lower part.
 * onMeasure fixes the height to 252/510 of the width, and the ring's bounds are fixed fractions of
 * the measured size. Only the two-argument constructor reads attributes; the progress setters
 * store the value and request a redraw.
 */
package com.pelrodor.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelrodor.R;

public class KPercentProgress extends View
{
	public KPercentProgress(Context context)
	{
		super(context);
	}

	@SuppressLint("NewApi")
	public KPercentProgress(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private float maxProgress = 100;
	private float progress = 0;
	/**
	 * Stroke width in pixels; 16 applies to views built without attributes, while the attribute
	 * default is 4.
	 */
	private int progressStrokeWidth = 16;
	private boolean drawline = false;
	RectF oval = new RectF();
	Paint paint = new Paint();

	public KPercentProgress(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setWillNotDraw(false);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.KPercentProgress);
		this.progress = ta.getInteger(
				R.styleable.KPercentProgress_percent_progress, 0);
		// Any positive draw_bg_line value turns on the bitmap line.
		this.drawline = ta.getInt(R.styleable.KPercentProgress_draw_bg_line, 0) > 0 ? true
				: false;
		this.progressStrokeWidth = (int) ta.getDimension(
				R.styleable.KPercentProgress_progress_stroke_width, 4);

		ta.recycle();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 绘制进度环

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_kloan_progress_bg);

		int width = getWidth();
		int height = getHeight();

		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(255, 238, 224));
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		// Bounds are fractions of width and height, so the ring scales with the view.
		oval.left = (float) (0.3176470588235294 * width);
		oval.top = (float) (0.14682539682539683 * height);
		oval.right = (float) (0.6666666666666666 * width);
		oval.bottom = (float) (0.8531746031746031 * height);
		// Starting at -90 degrees puts the arc's origin at the top, and the sweep runs clockwise;
		// progress 25 of 100 sweeps 90 degrees, ending at the right.
		canvas.drawArc(oval, -90, 360f, false, paint);
		paint.setColor(Color.rgb(254, 242, 20));
		canvas.drawArc(oval, -90, (float) 360 * (progress / maxProgress),false, paint);
		if (drawline)
		{
			float scaleWidth = ((float) width) / bitmap.getWidth();
			Matrix matrix = new Matrix();
			matrix.setScale(scaleWidth, scaleWidth);
			// 重新创建的图片
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// The scaled bitmap is drawn from the left edge, starting at a fixed fraction of the
			// height.
			canvas.drawBitmap(resizeBmp, 0, (float) (0.65476190476190478*height), paint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = measureWidth(widthMeasureSpec);
		// Height follows width at 252/510, so width 1020 gives 504; the height spec is ignored.
		int height = (int) (width * 252 / 510.0);
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec)
	{
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// wrap_content and exact sizes both take the offered size; an unspecified spec falls back
		// to 510, giving a 510 by 252 view.
		if (specMode == MeasureSpec.AT_MOST)
		{// 相当于我们设置为wrap_content
			result = specSize;
		}
		else if (specMode == MeasureSpec.EXACTLY)
		{ // 相当于我们设置为match_parent或者为一个具体的值
			result = specSize;
		}
		else result = 510;

		return result;
	}

	// 获取进度的最大值
	public float getMaxProgress()
	{
		return maxProgress;
	}

	// 设置进度的最大值
	public void setMaxProgress(int maxProgress)
	{
		// No redraw is requested; the new maximum shows on the next draw.
		this.maxProgress = maxProgress;
	}

	// 设置当前进度
	public void setProgress(float progress)
	{
		this.progress = progress;
		invalidate();
	}

	// 在非UI线程中设置当前进度
	public void setProgressNotInUiThread(float progress)
	{
		this.progress = progress;
		// postInvalidate queues the redraw on the UI thread, whereas invalidate must be called
		// from that thread.
		this.postInvalidate();
	}
}
