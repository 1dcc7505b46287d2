/*
 * Wraps an EditText in a composite field inflated from view_kedittext: a left icon, the text box,
 * a password visibility toggle, and two weighted background strips. initKEditText runs first in
 * every constructor and looks up all children; only the two-argument constructor then reads
 * attributes to pick the field type and the background proportion. The toggle keeps its state in
 * its view tag as the string "true" (masked) or "false" (shown), and each tap flips the tag and
 * then applies the matching transformation.
 */
package com.pelrodor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrodor.R;

public class KEditText extends RelativeLayout {

	private EditText mEditText;
	private LinearLayout mPwdLock; // 按钮的LinearLayout
	private ImageView mLeftIcon;
	private LinearLayout l_realBackground;
	private LinearLayout l_backgroundMark;

	public KEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only inflates; no attributes are read, so the layout's own icon, input type and hint
		// stay.
		initKEditText(context);
	}

	public KEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initKEditText(context);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.KEditText);

		/*
		 * 设置图标、输入类型和提示文字
		 */
		int typeValue = ta.getInt(R.styleable.KEditText_kedittext_icon_type, 0);
		// Type 0 is a masked password with a visible toggle, 1 a phone number, 2 a verification
		// code entered as a phone-class field with the phone hint, 3 and 4 plain text with name
		// and id hints, and 5 a masked password whose toggle is GONE so it takes no space. Any
		// other value leaves the inflated defaults.
		if (typeValue == 0) { // password
			mLeftIcon.setImageResource(R.drawable.icon_password);
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			mEditText.setHint(context.getResources().getString(
					R.string.login_pwd_hint));
			mPwdLock.setVisibility(View.VISIBLE);

		} else if (typeValue == 1) { // cellphone
			mLeftIcon.setImageResource(R.drawable.icon_cellphone);
			mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			mEditText.setHint(context.getResources().getString(
					R.string.login_phone_hint));
			// INVISIBLE hides the toggle but keeps its space, unlike type 5.
			mPwdLock.setVisibility(View.INVISIBLE);

		} else if (typeValue == 2) { // verifycode
			mLeftIcon.setImageResource(R.drawable.icon_verifycode);
			mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			mEditText.setHint(context.getResources().getString(
					R.string.login_phone_hint));
			mPwdLock.setVisibility(View.INVISIBLE);

		} else if (typeValue == 3) { // verifyname
			mLeftIcon.setImageResource(R.drawable.icon_verifyname);
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			mEditText.setHint(context.getResources().getString(
					R.string.verify_name));
			mPwdLock.setVisibility(View.INVISIBLE);

		} else if (typeValue == 4) { // verifyid
			mLeftIcon.setImageResource(R.drawable.icon_verifyid);
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			mEditText.setHint(context.getResources().getString(
					R.string.verify_identy));
			mPwdLock.setVisibility(View.INVISIBLE);

		} else if (typeValue == 5) { // password without visibility toggle
			mLeftIcon.setImageResource(R.drawable.icon_password);
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			mEditText.setHint(context.getResources().getString(
					R.string.login_pwd_hint));
			mPwdLock.setVisibility(View.GONE);
		}

		/*
		 * 设置背景所占的比例
		 */
		int bg_scale_percent = ta.getInt(
				R.styleable.KEditText_kedittext_background_scale_percent, 100);
		// The two strips share 100 weight units; for example 80 gives the real background weight
		// 80 and the mark 20, so it takes 80 percent of the space they split. The casts require
		// the strips' parent to be a LinearLayout.
		LinearLayout.LayoutParams l_realBackgroundLP = (LinearLayout.LayoutParams) l_realBackground
				.getLayoutParams();
		l_realBackgroundLP.weight = bg_scale_percent;
		l_realBackground.setLayoutParams(l_realBackgroundLP);
		LinearLayout.LayoutParams l_backgroundMarkLP = (LinearLayout.LayoutParams) l_backgroundMark
				.getLayoutParams();
		l_backgroundMarkLP.weight = 100 - bg_scale_percent;
		l_backgroundMark.setLayoutParams(l_backgroundMarkLP);

		// Runs after the type block, so a non-empty kedittext_hint overrides the type's hint; an
		// empty or absent one keeps it.
		String mHint = ta.getString(R.styleable.KEditText_kedittext_hint);
		if (mEditText != null && mHint != null && !mHint.equals("")) {
			mEditText.setHint(mHint);
		}

		ta.recycle();
	}

	public KEditText(Context context) {
		super(context);
		initKEditText(context);
	}

	private void initKEditText(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_kedittext, this,true);

		l_realBackground = (LinearLayout) findViewById(R.id.ll_view_kedittext_background);
		l_backgroundMark = (LinearLayout) findViewById(R.id.ll_view_kedittext_background_mark);
		// The wrapper itself is made focusable and clickable, which the toggle relies on when it
		// calls requestFocus.
		setFocusable(true);
		setClickable(true);
		l_realBackground.setBackgroundResource(R.drawable.kedittext_bg_shape_common);

		mLeftIcon = (ImageView) findViewById(R.id.iv_kedittext_icon);

		mEditText = (EditText) findViewById(R.id.ed_kedittext_content);
		mEditText.setCursorVisible(true);
		// 按钮使用的LinearLayout，点击时切换密码的可见性
		mPwdLock = (LinearLayout) findViewById(R.id.btn_kedittext_ispassword);
		// The tag is read before this class ever assigns it, so its first value comes from the
		// inflated layout.
		mPwdLock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断当前为何情况
				if (mPwdLock.getTag().equals("true")) {
					// 原来不可见，现在要设为可见
					mPwdLock.setTag("false");
				} else {
					// 原来可见，现在要设置为不可见
					mPwdLock.setTag("true");
				}

				// 如果整个组件失去焦点，置为焦点
				if(!isFocused()){
					// Focus and the selected background are set only when the wrapper is not
					// already focused, so repeated taps leave the background alone.
					requestFocus();
					l_realBackground.setBackgroundResource(R.drawable.kedittext_bg_shape_selected);
				}

				// Tag "true" masks the text with the password transformation and shows the hide
				// icon; otherwise HideReturnsTransformationMethod shows it plainly. Either way the
				// cursor is then moved to the end of the current text, for example to index 6 for
				// six characters.
				if (mPwdLock.getTag().equals("true")) {
					mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mEditText.setSelection(mEditText.getEditableText().toString().length());
					((ImageView) mPwdLock.findViewById(R.id.iv_kedittext_ispassword)).setImageResource(R.drawable.icon_hide_password);
				} else {
					mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					((ImageView) mPwdLock.findViewById(R.id.iv_kedittext_ispassword)).setImageResource(R.drawable.icon_show_password);
					mEditText.setSelection(mEditText.getEditableText().toString().length());
				}
			}
		});

	}

	// set EditText property

	public void setLeftBtnBackground(int resId) {
		// Replaces the left icon's image with the given drawable resource.
		mLeftIcon.setImageResource(resId);
	}

	public String getEditTextContent() {
		// Returns the text as a String snapshot; later edits do not change it.
		return mEditText.getEditableText().toString();
	}
	
	public EditText getEditText(){
		return this.mEditText;
	}
	
	/**
	 * Exposes the mark strip, which takes the weight left over from the background scale.
	 */
	public LinearLayout getMarkLinearLayout(){
		return this.l_backgroundMark;
	}

	public void setEditTextContent(String content) {
		mEditText.setText(content);
	}

	// 直接设置hint的内容
	public void setHintContent(String content) {
		mEditText.setHint(content);
	}
}
