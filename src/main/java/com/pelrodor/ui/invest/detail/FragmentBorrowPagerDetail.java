/*
 * Hosts a ViewPager with left and right arrow buttons that step through its pages and wrap around
 * at both ends. onCreateView inflates the layout and keeps references to the buttons and the
 * pager. The fragment lifecycle runs onActivityCreated after onCreateView, and that method calls
 * init to attach the adapter and click handlers, so the views are already found when init uses
 * them. The page count comes from MyPageAdapter.getCount, which returns 0, so the arrows' count
 * checks do not pass and the pager shows no pages.
 */
package com.pelrodor.ui.invest.detail;

import android.content.Context;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelrodor.R;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.InvestmentModel;
import com.pelrodor.ui.base.BaseFragment;

//投资人详情中图片展示
public class FragmentBorrowPagerDetail extends BaseFragment implements View.OnClickListener {
    private ImageButton ib_left, ib_right;
    private ViewPager vp_viewPager;
    private MyPageAdapter adapter;
    private BizDataAsyncTask<BaseModel> getInvestmentInfo;
    private InvestmentModel investmentModel;//投资详情Model

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_borrow_paper_detail, null);
        ib_left = (ImageButton) view.findViewById(R.id.ib_fragment_borrow_detail_left);
        ib_right = (ImageButton) view.findViewById(R.id.ib_fragment_borrow_detail_right);
        vp_viewPager = (ViewPager) view.findViewById(R.id.vp_fragment_borrow_detail);
        return view;
    }

    private void init() {
        // The adapter takes the host activity as its context for inflating page layouts.
        adapter = new MyPageAdapter(getActivity());
        vp_viewPager.setAdapter(adapter);
        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);
    }

    private void initInvestmentInfo() {
        getInvestmentInfo = new BizDataAsyncTask<BaseModel>() {
            @Override
            protected BaseModel doExecute() throws ZYException, BizFailure {
                return InvestmentBiz.getInvestmentInfo(investmentModel.getOID_PLATFORM_PRODUCTS_ID());
            }

            @Override
            protected void onExecuteSucceeded(BaseModel result) {
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void OnExecuteFailed() {

            }
        };
        getInvestmentInfo.setWaitingView(getWaitingView());
        getInvestmentInfo.execute();
    }

    @Override
    public void onClick(View v) {
        // Both arrows act only when there is more than one page. Left from page 0 jumps to the
        // last page, and right from the last page jumps to page 0. With three pages, left at 0
        // goes to 2 and right at 2 goes to 0.
        switch (v.getId()) {
            case R.id.ib_fragment_borrow_detail_left:
                if (vp_viewPager.getAdapter().getCount() > 1){
                    if (vp_viewPager.getCurrentItem() == 0){
                        vp_viewPager.setCurrentItem(vp_viewPager.getAdapter().getCount() - 1);
                    } else {
                        vp_viewPager.setCurrentItem(vp_viewPager.getCurrentItem() - 1);
                    }
                }
                break;
            case R.id.ib_fragment_borrow_detail_right:
                if (vp_viewPager.getAdapter().getCount() > 1){
                    if (vp_viewPager.getCurrentItem() == vp_viewPager.getAdapter().getCount() - 1){
                        vp_viewPager.setCurrentItem(0);
                    } else {
                        vp_viewPager.setCurrentItem(vp_viewPager.getCurrentItem() + 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pages are views inflated from the image-item layout, and each page's view serves as its own
     * key object.
     */
    class MyPageAdapter extends PagerAdapter {
        private DisplayImageOptions options;

        private Context context;

        public MyPageAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports zero pages, so the pager never asks instantiateItem for a view.
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself, so an identity comparison matches
            // a page to its key.
            return view == object;
        }

        /**
         * Removes the page view that instantiateItem added, using that same view as the key
         * object.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The layout is inflated against the pager to get layout parameters but is not
            // attached, because addView below attaches it at index 0.
            View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            view.addView(imageLayout, 0);
            return imageLayout;
        }


    }
}
