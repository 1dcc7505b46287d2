/*
 * Draws a switch whose knob position and track colour both follow one spring value, where 0 is off
 * and 1 is on. A click calls toggle, which flips the flag, sets the spring's end value and reports
 * the new state. Each spring update invalidates the view, so onDraw runs on every frame until the
 * spring rests. Each button builds its own spring system.
 */
package com.pelrodor.ui.widget.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelrodor.ui.widget.facebook.rebound.Spring;
import com.pelrodor.ui.widget.facebook.rebound.SpringConfig;
import com.pelrodor.ui.widget.facebook.rebound.SpringListener;
import com.pelrodor.ui.widget.facebook.rebound.SpringSystem;

/**
 * The app's on/off switch (package kept from the zcw ToggleButton it follows).
 * <p>
 * A switch: rounded track with a round knob that springs from side to side. A tap toggles it and
 * tells the listener; setToggleOn/setToggleOff do not.
 */
public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private static final int ON_COLOR = Color.rgb(76, 217, 100);
	private static final int OFF_COLOR = Color.rgb(200, 200, 200);

	/**
	 * The logical state changes at once, while the drawn knob catches up through the spring.
	 */
	private boolean toggleOn = false;
	private OnToggleChanged listener;
	private Spring spring;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF track = new RectF();

	public ToggleButton(Context context) {
		super(context);
		init();
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Because the spring system belongs to this button alone, its looper starts and stops with
		// this one spring.
		spring = SpringSystem.create().createSpring();
		spring.setSpringConfig(new SpringConfig(266, 22));
		spring.addListener(new SpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				// This is the only callback that acts: it redraws with the spring's new value.
				invalidate();
			}

			@Override
			public void onSpringAtRest(Spring spring) {
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
			}

			@Override
			public void onSpringActivate(Spring spring) {
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	private void toggle() {
		toggleOn = !toggleOn;
		// setEndValue returns at once if the spring already rests at this value; otherwise it
		// starts the motion or turns it around.
		spring.setEndValue(toggleOn ? 1 : 0);
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	/**
	 * Unlike toggle, this does not call the listener.
	 */
	public void setToggleOn() {
		toggleOn = true;
		spring.setEndValue(1);
	}

	public void setToggleOff() {
		toggleOn = false;
		spring.setEndValue(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float value = (float) spring.getCurrentValue();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float radius = height / 2;
		track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

		paint.setStyle(Paint.Style.FILL);
		// The spring can overshoot past 0 or 1, so the colour fraction is clamped, while the knob
		// position below is not.
		paint.setColor(blend(OFF_COLOR, ON_COLOR, Math.max(0, Math.min(1, value))));
		canvas.drawRoundRect(track, radius, radius, paint);

		// The knob centre travels width minus height. For example, a track 100 px wide and 40 px
		// high has radius 20, so the knob moves from left+20 at value 0 to left+80 at value 1.
		float knobX = track.left + radius + (width - height) * value;
		paint.setColor(Color.WHITE);
		// At 85% of the track's half height, the knob leaves a ring of track colour around it.
		canvas.drawCircle(knobX, track.centerY(), radius * 0.85f, paint);
	}

	/**
	 * Mixes each channel linearly: f = 0.5 between (200,200,200) and (76,217,100) gives
	 * (138,208,150), since the int cast truncates 208.5.
	 */
	private static int blend(int from, int to, float f) {
		return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
				(int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
				(int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
	}
}
