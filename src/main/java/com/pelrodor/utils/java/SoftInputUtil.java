/*
 * Hides the soft keyboard for the window the given EditText is attached to; with flags 0 it hides
 * however the keyboard was opened.
 */
package com.pelrodor.utils.java;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtil {

	public static void hideSoftKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
