/*
 * Draws a circular progress ring: a full background circle, with an arc over it that starts at the
 * top and runs clockwise. The arc's sweep is progress/maxProgress of 360 degrees. The setters
 * store progress or the gray flag and request a redraw. In gray mode the track and the arc are
 * painted the same light gray. The ring's diameter is four fifths of the view width, centred
 * vertically, so the height does not limit it.
 */
package com.pelrodor.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelrodor.R;

public class KSimpleProgress extends View {
	private int maxProgress = 100; // 最大进度
	private float progress = 0; // 进度

	/**
	 * When true, the track and the progress arc share one color, so the progress cannot be seen.
	 */
	private boolean isGray = false;

	private int progressStrokeWidth = 4; // 圆弧宽度

	RectF oval;
	Paint paint;

	public KSimpleProgress(Context context) {
		super(context);
		init();
	}

	public KSimpleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clears the will-not-draw flag so onDraw is called for this view.
		setWillNotDraw(false);
		init();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KPercentProgress);
		// Read with getInteger, so a value from XML is always a whole number, even though the
		// field is a float.
		progress = a.getInteger(R.styleable.KPercentProgress_percent_progress, 0);
		progressStrokeWidth = (int) a.getDimension(R.styleable.KPercentProgress_progress_stroke_width, 4);
		a.recycle();
		invalidate();

	}

	@SuppressLint("NewApi")
	public KSimpleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		oval = new RectF();
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawColor(Color.TRANSPARENT); // 透明
		// 环外的灰底灰粗线
		paint.setStrokeWidth(progressStrokeWidth); // 线宽
		paint.setStyle(Paint.Style.STROKE);

		// Example: width 500, height 300 gives left 50, right 450, top 150-200 = -50 and bottom
		// 350, a 400-pixel circle; when the height is below 0.8 of the width, the circle runs past
		// the top and bottom edges.
		oval.left = (float) (width / 10.0);
		oval.top = (float) (height / 2.0 - (width * 2 / 5.0));
		oval.right = (float) (width * 9.0 / 10.0);
		oval.bottom = (float) (height / 2.0 + (width * 2 / 5.0));

		if (isGray) {
			paint.setColor(Color.rgb(230, 230, 230));
		} else {
			paint.setColor(Color.rgb(255, 239, 223));
		}
		canvas.drawArc(oval, -90, 360, false, paint); // 绘制灰色底的环的那部分圆弧

		if (isGray) {
			paint.setColor(Color.rgb(230, 230, 230));
		} else {
			paint.setColor(Color.rgb(252, 121, 5));
		}

		// The sweep uses float division because progress is a float; 25 of 100 gives 90 degrees.
		canvas.drawArc(oval, -90, 360 * (progress / maxProgress), false, paint); // 绘制进度圆弧

	}

	public void setGray(boolean isGray) {
		this.isGray = isGray;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureValue(widthMeasureSpec);  
        int height = measureValue(heightMeasureSpec);  
        setMeasuredDimension(width, height);  
	}

	private int measureValue(int measureSpec) {  
        int specMode = MeasureSpec.getMode(measureSpec);  
        int specSize = MeasureSpec.getSize(measureSpec);  
        // 510 pixels is returned only under UNSPECIFIED; AT_MOST and EXACTLY both take the
        // parent's size.
        int result = 510;  
        if (specMode == MeasureSpec.AT_MOST) {  
            result = specSize;  
        }else if (specMode == MeasureSpec.EXACTLY) {  
            result = specSize;  
        }  
        return result;  
    }  

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		// Does not invalidate, so a new maximum shows only at the next redraw.
		this.maxProgress = maxProgress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate(); // 调用此方法刷新ui
	}

	public void setProgressNotInUiThread(float progress) {

		this.progress = progress;
		// postInvalidate queues the redraw from any thread, whereas setProgress calls invalidate
		// and must run on the UI thread.
		this.postInvalidate();
	}
}
