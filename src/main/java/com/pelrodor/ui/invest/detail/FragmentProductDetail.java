/*
 * Shows one tab of an investment product's details: a description text plus a swipeable pager of
 * images, with a tap on any image opening a full-screen viewer. When the host activity is ready,
 * init() finds the views, attaches an empty MyPageAdapter and calls loadData(). loadData() reads
 * the product model from the host activity and uses the fragment's tag to pick which description
 * and image list to show. The urls array is built alongside the adapter's list so that a page's
 * position also indexes its URL when the viewer is launched.
 */
package com.pelrodor.ui.invest.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrodor.R;
import com.pelrodor.model.InvestmentDescription;
import com.pelrodor.model.InvestmentInfoModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.invest.ActivityInvestDetailTab;
import com.pelrodor.utils.java.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentProductDetail extends BaseFragment implements View.OnClickListener {

    private TextView tv_des;
    private ViewPager vp;
    private ImageButton ib_left, ib_right;
    private RelativeLayout rlImages;
    private MyPageAdapter adapter;
    /**
     * Image URLs in the same order as the adapter's items, so one page position indexes both;
     * stays null when the tag is "paper", where the pager has no pages to tap.
     */
    private String[] urls;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This callback comes after onCreateView has returned the inflated layout, so the views
        // that init() looks up already exist.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail, null);
    }

    private void init() {
        ib_left = (ImageButton) findViewById(R.id.ib_fragment_product_detail_left);
        ib_right = (ImageButton) findViewById(R.id.ib_fragment_product_detail_right);
        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);
        rlImages = (RelativeLayout) findViewById(R.id.rl_imgs);

        vp = (ViewPager) findViewById(R.id.vp_fragment_product_detail);
        // The adapter starts empty and the pager shows no pages until loadData() hands it a list
        // and notifies it.
        adapter = new MyPageAdapter(getActivity());
        vp.setAdapter(adapter);
        tv_des = (TextView) findViewById(R.id.tv_fragment_product_detail_des);

        loadData();
    }

    /**
     * Public, so it can also be called again to refill the views from the host's current model;
     * nothing happens while the model is null.
     */
    public void loadData() {
        // The host must be an ActivityInvestDetailTab, otherwise this cast throws.
        ActivityInvestDetailTab activityInvestDetailTab = ((ActivityInvestDetailTab) getActivity());
        InvestmentInfoModel infoModel = activityInvestDetailTab.getInvestmentInfoModel();
        if (infoModel != null) {
            // The fragment must be added with a non-null tag: "detail" uses the first description
            // and list, "risk" uses the second pair, and "paper" fills nothing.
            if (getTag().equals("detail")) {
                if (StringUtil.isEmpty(infoModel.getDETAIL_DESCRIPTION())) {
                    // An empty description hides the text view instead of leaving a blank gap
                    // above the pager.
                    tv_des.setVisibility(View.GONE);
                } else {
                    tv_des.setText(infoModel.getDETAIL_DESCRIPTION());
                }
                // The adapter keeps this very list object rather than a copy, so it shares the
                // model's list.
                adapter.addItems(infoModel.getDESCRIPTION_LIST());
                // Built from the same list as the adapter, so with 3 descriptions urls[0..2] match
                // pager positions 0..2.
                urls= new String[infoModel.getDESCRIPTION_LIST().size()];
                for(int i=0;i<infoModel.getDESCRIPTION_LIST().size();i++){
                    urls[i]=infoModel.getDESCRIPTION_LIST().get(i).getIMG_URL();
                }
            } else if (getTag().equals("paper")) {
                // the paper tab loads no description
            } else if (getTag().equals("risk")) {

                if (StringUtil.isEmpty(infoModel.getDETAIL_DESCRIPTION2())) {
                    tv_des.setVisibility(View.GONE);
                } else {
                    tv_des.setText(infoModel.getDETAIL_DESCRIPTION2());
                }
                adapter.addItems(infoModel.getDESCRIPTION_LIST2());
                urls= new String[infoModel.getDESCRIPTION_LIST2().size()];
                for(int i=0;i<infoModel.getDESCRIPTION_LIST2().size();i++){
                    urls[i]=infoModel.getDESCRIPTION_LIST2().get(i).getIMG_URL();
                }
            }
            // Needed after addItems because replacing the list does not itself tell the pager that
            // its count changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_fragment_product_detail_left:
                // Both arrows wrap around and only act when there are at least two pages; with 3
                // pages, left on page 0 goes to page 2, and right on page 2 goes back to page 0.
                if (vp.getAdapter().getCount() > 1) {
                    if (vp.getCurrentItem() == 0) {
                        vp.setCurrentItem(vp.getAdapter().getCount() - 1);
                    } else {
                        vp.setCurrentItem(vp.getCurrentItem() - 1);
                    }
                }

                break;
            case R.id.ib_fragment_product_detail_right:
                if (vp.getAdapter().getCount() > 1) {
                    if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1) {
                        vp.setCurrentItem(0);
                    } else {
                        vp.setCurrentItem(vp.getCurrentItem() + 1);
                    }
                }
                break;
        }
    }

     /**
      * Opens the full-screen viewer on the whole URL array, starting at the tapped position.
      */
     private void imageBrower(int position, String[] urls) {
         Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    class MyPageAdapter extends PagerAdapter {

        /**
         * Starts as an empty list so getCount() returns 0 before addItems is called.
         */
        private List<InvestmentDescription> list = new ArrayList<>();
        private Context context;

        private DisplayImageOptions options;

        public MyPageAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list without notifying; the caller must call notifyDataSetChanged
         * afterwards, as loadData() does.
         */
        public void addItems(List<InvestmentDescription> list) {
            this.list = list;
        }

        public void removeAll() {
            if (list != null && list.size() > 0) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    list.remove(i);
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup view, final int position) {

            // Inflated against the pager for its layout params but not attached yet; addView below
            // attaches it.
            View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // The URL comes from the adapter's own list, while the click below uses the fragment's
            // urls array; both come from the same source list.
            ImageLoader.getInstance().displayImage(list.get(position).getIMG_URL(), imageView);
            imageLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // position is the page index captured when this page was created, passed on as
                    // the viewer's start index.
                    imageBrower(position, urls);
                }
            });
            view.addView(imageLayout, 0);
            return imageLayout;
        }

    }
}
