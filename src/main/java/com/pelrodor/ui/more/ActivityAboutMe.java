/*
 * Shows a static screen, using the layout and title it sets.
 */
package com.pelrodor.ui.more;

import android.os.Bundle;

import com.pelrodor.R;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

public class ActivityAboutMe extends BaseHeaderBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_me);
		setHeaderTitle(R.string.contact_us);
	}
}
