/*
 * Shows a first-run guide of text pages in a ViewPager. On the start button it records in
 * PreferenceCache that the guide was seen, opens MainActivity and finishes. The inline adapter
 * builds one centered TextView for each entry of pageTexts, so the page count follows that array.
 * The activity itself is the click listener of the button.
 */
package com.pelrodor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelrodor.storage.PreferenceCache;

/**
 * First-run guide: a few swipeable pages and a button that marks the guide as seen and opens the
 * main screen.
 */
public class ActivityGuide extends Activity implements View.OnClickListener {

    /**
     * String resource ids, one per page, in display order; adding an id adds a page with no other
     * change.
     */
    private int[] pageTexts = {R.string.guide_page1, R.string.guide_page2, R.string.guide_page3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageTexts.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the TextView itself, so comparing by identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(ActivityGuide.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setTextColor(getResources().getColor(R.color.guide_text));
                page.setText(pageTexts[position]);
                // The adapter adds the page to the container itself and removes it in destroyItem,
                // so each page is added once and removed once.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.btn_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PreferenceCache.putGuidePage(true);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
