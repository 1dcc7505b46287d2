package com.misavik.mobilenewpay;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Root layout of the payment page. With adjustResize the window shrinks when the soft keyboard
 * opens and grows back when it closes, so a height change tells the keyboard state.
 */
public class KeyboardLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	private onKybdsChangeListener mListener;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	public KeyboardLayout(Context context) {
		super(context);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) is no keyboard change.
		if (mListener != null && oldh != 0 && h != oldh) {
			mListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
