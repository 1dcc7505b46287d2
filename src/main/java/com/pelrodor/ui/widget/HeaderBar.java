/*
 * Builds a title bar from XML attributes: a button pinned to each side, a centered single-line
 * scrolling title, and an initially invisible image placed just right of the title. The
 * constructor reads every styled attribute, creates the children with fixed ids so the image can
 * be laid out relative to the title, then recycles the TypedArray. Taps on each child go to an
 * optional listener set through the setOn...ClickListener methods, and with no listener set a tap
 * does nothing. The other public setters restyle the children afterwards, and setCenterFocusState
 * flips the image using the one shared rotation.
 */
package com.pelrodor.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrodor.R;

public class HeaderBar extends RelativeLayout
{

	private Button mLeftBtn;
	private Button mRightBtn;
	private TextView mCenterText;

	private ImageView mImageView;

	/**
	 * Receives taps from both the title and the image beside it, so its callback can get either
	 * view.
	 */
	private CenterButtonClickListener mCenterButtonClickListener;
	/**
	 * center focus animation
	 */
	private RotateAnimation animation;
	public static final int WRAP = LayoutParams.WRAP_CONTENT;
	public static final int MATCH = LayoutParams.MATCH_PARENT;
	private static final int LEFT_AND_RIGHT_BTN_TEXT_SIZE = 17;
	private static final int CENTER_TEXT_SIZE = 17;
	/**
	 * Default text color, opaque white, used when a button color attribute is absent.
	 */
	private final int WHITE = 0xffffffff;
	/**
	 * Fixed ids let the image use RIGHT_OF against the title's id; views created in code otherwise
	 * have no id.
	 */
	private final int ID_LEFT = 10001;
	private final int ID_RIGHT = 10002;
	private final int ID_CENTER = 10003;
	private LeftButtonClickListener mLeftButtonClickListener;
	private RightButtonClickListener mRightButtonClickListener;

	public HeaderBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The TypedArray is read throughout the constructor and recycled only at its very end, so
		// every attribute read must come before that recycle.
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.HeaderBar);
		// set imageview when focused
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// The rotation turns the image from 0 to -180 degrees about its own center; with a
		// duration of 0 and fill-after set, starting it snaps the image upside down at once and
		// holds it there until clearAnimation is called.
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(0);
		animation.setFillAfter(true);

		// ---------------------------left---------------------------
		mLeftBtn = new Button(context);
		mLeftBtn.setId(ID_LEFT);
		// A missing size falls back to WRAP, which is -2; cast back to int it is again
		// WRAP_CONTENT, while a real dimension arrives already converted to pixels.
		float leftW = tArray.getDimension(R.styleable.HeaderBar_left_btn_width, WRAP);
		float leftH = tArray.getDimension(R.styleable.HeaderBar_left_btn_height, WRAP);
		LayoutParams leftRlp = new LayoutParams((int) leftW, (int) leftH);
		leftRlp.addRule(ALIGN_PARENT_LEFT, TRUE);
		leftRlp.addRule(CENTER_VERTICAL, TRUE);

		// Margin is in pixels; with no attribute the button sits flush against the left edge.
		leftRlp.leftMargin = (int) tArray.getDimension(R.styleable.HeaderBar_left_btn_leftmargin, 0);

		mLeftBtn.setLayoutParams(leftRlp);
		addView(mLeftBtn);

		// A missing drawable yields null, which leaves the button with no background at all.
		mLeftBtn.setBackgroundDrawable(tArray.getDrawable(R.styleable.HeaderBar_left_btn_bg));
		mLeftBtn.setText(tArray.getText(R.styleable.HeaderBar_left_btn_text));
		mLeftBtn.setTextColor(tArray.getColor(R.styleable.HeaderBar_left_btn_textcolor, WHITE));
		// getDimension gives pixels, so the size is set in px; with no attribute the size is 17 sp.
		mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tArray.getDimension(R.styleable.HeaderBar_left_btn_textsize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LEFT_AND_RIGHT_BTN_TEXT_SIZE, getResources().getDisplayMetrics())));

		mLeftBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (mLeftButtonClickListener != null)
					mLeftButtonClickListener.onLeftButtonClick(mLeftBtn);
			}
		});
		// INVISIBLE rather than GONE keeps the button's space in the bar.
		if (tArray.getBoolean(R.styleable.HeaderBar_left_btn_invisible, false))
		{
			mLeftBtn.setVisibility(INVISIBLE);
		}

		// -------------------------------right-------------------------------------

		mRightBtn = new Button(context);
		mRightBtn.setId(ID_RIGHT);
		// Fixed 10-pixel side padding is given to the right button only; setRightBtnPadding can
		// replace it.
		mRightBtn.setPadding(10, 0, 10, 0);
		float rightW = tArray.getDimension(R.styleable.HeaderBar_right_btn_width, WRAP);
		float rightH = tArray.getDimension(R.styleable.HeaderBar_right_btn_height, WRAP);
		LayoutParams rightRlp = new LayoutParams((int) rightW, (int) rightH);
		rightRlp.addRule(ALIGN_PARENT_RIGHT, TRUE);
		rightRlp.addRule(CENTER_VERTICAL, TRUE);
		rightRlp.rightMargin = (int) tArray.getDimension(R.styleable.HeaderBar_right_btn_rightmargin, 0);
		mRightBtn.setLayoutParams(rightRlp);
		addView(mRightBtn);

		mRightBtn.setBackgroundDrawable(tArray.getDrawable(R.styleable.HeaderBar_right_btn_bg));
		mRightBtn.setText(tArray.getText(R.styleable.HeaderBar_right_btn_text));
		// A selector given as the color yields a ColorStateList, so pressed or disabled states can
		// change the text color; when the attribute is absent this is null and the plain color
		// with its WHITE default is used instead.
		ColorStateList mTextColor = tArray.getColorStateList(R.styleable.HeaderBar_right_btn_textcolor);
		if (mTextColor == null)
		{
			mRightBtn.setTextColor(tArray.getColor(R.styleable.HeaderBar_right_btn_textcolor, WHITE));
		} else
		{
			mRightBtn.setTextColor(mTextColor);
		}
		mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tArray.getDimension(R.styleable.HeaderBar_right_btn_textsize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LEFT_AND_RIGHT_BTN_TEXT_SIZE, getResources().getDisplayMetrics())));

		mRightBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (mRightButtonClickListener != null)
					mRightButtonClickListener.onRightButtonClick(mRightBtn);
			}
		});
		if (tArray.getBoolean(R.styleable.HeaderBar_right_btn_invisible, false))
		{
			mRightBtn.setVisibility(INVISIBLE);
		}

		// --------------------center-----------------------
		mCenterText = new TextView(context);
		mCenterText.setId(ID_CENTER);
		// The title wraps its width but fills the bar's height, so Gravity.CENTER centers the text
		// vertically as well as horizontally.
		LayoutParams centerRlp = new LayoutParams(WRAP, MATCH);
		// These margins are raw pixels, 100 on each side, whatever the screen density.
		centerRlp.leftMargin = 100;
		centerRlp.rightMargin = 100;
		centerRlp.addRule(CENTER_IN_PARENT, TRUE);
		mCenterText.setLayoutParams(centerRlp);
		mCenterText.setGravity(Gravity.CENTER);
		mCenterText.setSingleLine(true);
		addView(mCenterText);

		// init property for center text

		mCenterText.setText(tArray.getText(R.styleable.HeaderBar_center_btn_text));
		// The title's default comes from the framework white resource rather than the WHITE
		// constant; both are opaque white.
		mCenterText.setTextColor(tArray.getColor(R.styleable.HeaderBar_center_btn_textcolor, getResources().getColor(android.R.color.white)));
		mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tArray.getDimension(R.styleable.HeaderBar_center_btn_textsize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, CENTER_TEXT_SIZE, getResources().getDisplayMetrics())));

		// A marquee only runs while the view is focused or selected, which is why the title is
		// selected below; it is not focusable in touch mode, so the first tap is a click. A repeat
		// limit of -1 scrolls it forever.
		mCenterText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mCenterText.setMarqueeRepeatLimit(-1);
		mCenterText.setFocusable(true);
		mCenterText.setSelected(true);
		mCenterText.setHorizontallyScrolling(true);
		mCenterText.setBackgroundDrawable(tArray.getDrawable(R.styleable.HeaderBar_center_btn_bg));

		mCenterText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mCenterButtonClickListener != null)
				{
					mCenterButtonClickListener.onCenterButtonClick(mCenterText);
				}
			}
		});

		// static image is imageview for center text

		LayoutParams centerR = new LayoutParams(WRAP, WRAP);
		// Placing the image RIGHT_OF the title makes it follow the title's width, so a longer
		// title pushes the image further right.
		centerR.addRule(RIGHT_OF, mCenterText.getId());
		centerR.addRule(CENTER_VERTICAL, TRUE);
		centerR.leftMargin = 5;
		mImageView = new ImageView(context);
		mImageView.setLayoutParams(centerR);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Starts hidden; setCenterFocusVisible shows it.
		mImageView.setVisibility(INVISIBLE);
		mImageView.setPadding(5, 0, 5, 0);
		// A tap on the image reports to the same listener as the title, passing the image view
		// instead.
		mImageView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mCenterButtonClickListener != null)
				{
					mCenterButtonClickListener.onCenterButtonClick(mImageView);
				}
			}
		});
		addView(mImageView);

		tArray.recycle();
	}

	/**
	 * center click listener
	 */
	public void setOnCenterButtonClickListener(CenterButtonClickListener listener)
	{
		// The new listener takes effect on the next tap; passing null makes taps on the title and
		// image do nothing.
		this.mCenterButtonClickListener = listener;
	}

	public void setOnLeftButtonClickListener(LeftButtonClickListener listener)
	{
		this.mLeftButtonClickListener = listener;
	}

	public void setOnRightButtonClickListener(RightButtonClickListener listener)
	{
		this.mRightButtonClickListener = listener;
	}

	/**
	 * set center focus
	 */
	public void setCenterFocusState(boolean state)
	{
		// true starts the shared rotation, snapping the image to its flipped position; false
		// clears it, returning the image to its unrotated orientation.
		if (state)
		{
			mImageView.startAnimation(animation);
		} else
		{
			mImageView.clearAnimation();
		}
	}

	public void setCenterFocusVisible(boolean visibe)
	{
		// INVISIBLE keeps the image's space next to the title.
		mImageView.setVisibility(visibe ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLeftBtnWidth(int value)
	{
		// Fixes the button's width in pixels, on top of the layout params set in the constructor.
		mLeftBtn.setWidth(value);
	}

	public void setLeftBtnHight(int value)
	{
		mLeftBtn.setHeight(value);
	}

	public void setLeftBtnBackground(int resId)
	{
		mLeftBtn.setBackgroundResource(resId);
	}

	public void setLeftBtnText(CharSequence value)
	{
		mLeftBtn.setText(value);
	}

	/**
	 * TextView.setTextSize(float) reads the value as sp, while the constructor set sizes in px;
	 * for example 17 here gives 17 sp, the same as the default size.
	 */
	public void setLeftBtnTextSize(float spSize)
	{
		mLeftBtn.setTextSize(spSize);
	}

	public void setLeftBtnTextColor(int argbValue)
	{
		mLeftBtn.setTextColor(argbValue);
	}

	public void setLeftBtnVisible(boolean bl)
	{
		mLeftBtn.setVisibility(bl ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLeftBntClickable(boolean bl)
	{
		mLeftBtn.setClickable(bl);
	}

	/**
	 * Each true call loads the alpha_change animation anew and starts it on the left button; false
	 * stops whatever animation the button is running. The context is used only to load the
	 * resource.
	 */
	public void setLeftBtnAlpha(Context context, boolean blf)
	{
		if (blf)
		{
			Animation aa = AnimationUtils.loadAnimation(context, R.anim.alpha_change);
			mLeftBtn.startAnimation(aa);
		}
		else
		{
			mLeftBtn.clearAnimation();
		}
	}

	public void setRightBtnWidth(int value)
	{
		mRightBtn.setWidth(value);
	}

	public void setRightBtnHight(int value)
	{
		mRightBtn.setHeight(value);
	}

	public void setRightBtnBackground(int resId)
	{
		mRightBtn.setBackgroundResource(resId);
	}

	public void setRightBtnText(CharSequence value)
	{
		mRightBtn.setText(value);
	}

	public void setRightBtnTextSize(float spSize)
	{
		// The value is read as sp, unlike the px size applied from attributes.
		mRightBtn.setTextSize(spSize);
	}

	public void setRightBtnTextColor(int argbValue)
	{
		mRightBtn.setTextColor(argbValue);
	}

	public void setRightBtnVisible(boolean bl)
	{
		mRightBtn.setVisibility(bl ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightBtnClickable(boolean bl)
	{
		mRightBtn.setClickable(bl);
	}

	// CenterText

	public void setCenterTextText(CharSequence value)
	{
		mCenterText.setText(value);
	}

	public void setCenterTextColor(int argbValue)
	{
		mCenterText.setTextColor(argbValue);
	}

	public void setCenterTextSize(float sizeValue)
	{
		// The value is read as sp, unlike the px size applied from attributes.
		mCenterText.setTextSize(sizeValue);
	}

	public void setCenterTextBackground(int resId)
	{
		mCenterText.setBackgroundResource(resId);
	}

	public void setCenterTextClickable(boolean bl)
	{
		mCenterText.setClickable(bl);
	}

	public void setRightBtnPadding(int left, int top, int right, int bottom)
	{
		// Overrides the 10-pixel side padding the constructor gave the right button.
		mRightBtn.setPadding(left, top, right, bottom);
	}

	public void setleftBtnPadding(int left, int top, int right, int bottom)
	{
		mLeftBtn.setPadding(left, top, right, bottom);
	}

	public void setCenterTextPadding(int left, int top, int right, int bottom)
	{
		mCenterText.setPadding(left, top, right, bottom);
	}

	public interface CenterFocusState
	{
	}

	public interface CenterButtonClickListener
	{
		/**
		 * view is either the title TextView or the image beside it, depending on which was tapped.
		 */
		public void onCenterButtonClick(View view);
	}

	public interface LeftButtonClickListener
	{
		/**
		 * Receives the left button itself.
		 */
		public void onLeftButtonClick(Button button);
	}

	public interface RightButtonClickListener
	{
		public void onRightButtonClick(Button button);
	}
}
