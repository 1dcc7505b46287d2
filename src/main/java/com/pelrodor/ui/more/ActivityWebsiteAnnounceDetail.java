/*
 * Shows a fixed announcement-detail layout under its header title, with no data loading or input
 * handling.
 */
package com.pelrodor.ui.more;

import android.os.Bundle;

import com.pelrodor.R;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

public class ActivityWebsiteAnnounceDetail extends BaseHeaderBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_announce_detail);
        setHeaderTitle(R.string.website_announcement_detail);
    }
}
