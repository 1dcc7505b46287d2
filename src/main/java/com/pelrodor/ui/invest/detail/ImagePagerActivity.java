/*
 * Shows the image URLs from the intent as swipeable full-screen pages with a position indicator.
 * ImagePagerAdapter inflates one page per position and starts an ImageLoader request for that URL,
 * with a spinner shown until the load ends. All pages share one DisplayImageOptions. The
 * page-change listener and the initial call keep the indicator in step with the visible page.
 */
package com.pelrodor.ui.invest.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelrodor.ui.base.BaseActivity;
import com.velbetix.demo.image.R;

/**
 * Full-screen pager over the images in "image_urls", opened at "image_index", with an "n/total"
 * indicator. Its resources are the ones named in com.velbetix.demo.image.R (ids pinned in
 * res/values/public.xml).
 */
public class ImagePagerActivity extends BaseActivity {

    private ViewPager pager;
    private TextView indicator;
    private String[] urls;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the platform rejects it
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);
        // Required extra: getCount and showIndicator read urls.length, so a missing "image_urls"
        // throws NullPointerException. "image_index" defaults to the first image.
        urls = getIntent().getStringArrayExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);

        // Loading, empty-URL and failed images all show the same placeholder. Caching in memory
        // and on disk lets a page that is destroyed and rebuilt while swiping reload without
        // another download.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // setCurrentItem fires no onPageSelected when the index is already current, as with index
        // 0, so the indicator is also set directly.
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Positions are 0-based, so the first argument adds one: position 2 of 5 URLs passes 3 and
        // 5 to the format string.
        indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching, then added to the container below, once the
            // image request is wired.
            View page = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.image_detail_fragment, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.image);
            final View loading = page.findViewById(R.id.loading);
            // ImageLoader must already be initialised by the app. The listener shows the spinner
            // when the load starts and hides it on success or failure, so a failed image shows the
            // placeholder with no spinner.
            ImageLoader.getInstance().displayImage(urls[position], image, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loading.setVisibility(View.GONE);
                }
            });
            // The page view itself is the key returned to ViewPager, which is why isViewFromObject
            // compares by identity and destroyItem casts the key back to a View.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
