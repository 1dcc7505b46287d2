/*
 * Builds the home screen: a banner carousel that turns by itself plus up to five investment cells,
 * reloaded on resume and on pull-to-refresh. A reload runs the banner task, and that task then
 * starts the home-data task whether it succeeds or fails. A banner success rebuilds the dot
 * indicators and page images, resets the carousel index and switches rotation on. A background
 * thread loops while isRuning: whenever isContinue is set, it posts the current index to
 * viewHandler on the main thread, then advances the index and sleeps. Touching the pager pauses
 * rotation, and onDestroy cancels both tasks and stops the thread.
 */
package com.pelrodor.ui.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BannerItem;
import com.pelrodor.model.HomePageModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.invest.ActivitySubInvestment;
import com.pelrodor.ui.more.ActivityWebView;
import com.pelrodor.ui.widget.controller.KTZCellController;
import com.pelrodor.ui.widget.controller.KTZCellOptions;
import com.pelrodor.ui.widget.controller.KTZCellViewHolder;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the click listener for the five investment cells and the "all projects" text, and as
 * the page listener that keeps the carousel index and dots in step with the shown page.
 */
public class FragmentFirstPage extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView tvAllProject;
    /**
     * One page view per banner, rebuilt on each banner success; it stays null until the first
     * load, and the adapter reports zero pages while it is null.
     */
    private ImageView[] mImageViews;
    /**
     * Dot indicators, one per banner, in the same order as mImageViews.
     */
    private ImageView[] tips;
    private LinearLayout tipsLayout;
    private ViewPager viewPager;
    /**
     * Latest banner list; banner click handlers read from it by index when tapped, not when built.
     */
    private List<BannerItem> imgs;

    // 新手体验项目和推荐项目
    private LinearLayout item0;
    private LinearLayout item1;
    private LinearLayout item2;
    private LinearLayout item3;
    private LinearLayout item4;

    /**
     * Each option holds the model shown in the cell of the same number (item0 to item4); onClick
     * reads the model from here, so a cell is only clickable after its option has been set.
     */
    KTZCellOptions option0;
    KTZCellOptions option1;
    KTZCellOptions option2;
    KTZCellOptions option3;
    KTZCellOptions option4;

    private BizDataAsyncTask<List<BannerItem>> getBannerList;
    private BizDataAsyncTask<HomePageModel> getFirstPage;


    /**
     * Index of the next carousel page to show; written by the rotation thread, by onPageSelected
     * on the main thread, and replaced outright after each banner load.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Gates rotation: false until the first banner success, then toggled by touches on the pager.
     */
    private volatile boolean isContinue = false;
    private Thread thread;
    /**
     * Loop condition of the rotation thread; cleared only in onDestroy.
     */
    private volatile boolean isRuning = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout_ attributes from the XML are
        // not applied against the container.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after the fragment's view exists.
        init();
    }

    private void init() {

        tipsLayout = (LinearLayout) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.viewpager_layout);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) rl.getLayoutParams();
        lp2.width = Util.getDisplayWith(getActivity());
        // Height is half the width, so a 1080 px wide screen gives 540 px and a 720 px screen
        // gives 360 px.
        lp2.height = lp2.width * 540 / 1080;
        rl.setLayoutParams(lp2);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_fragment_first_pull_refresh_scrollview);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                        // Only PULL_FROM_START is enabled, so every pull reloads the banners,
                        // which in turn reloads the home data.
                        if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                            getBannerList();
                        }
                    }
                });
        tvAllProject = (TextView) findViewById(R.id.tv_all_project);
        tvAllProject.setOnClickListener(this);

        //新手体验项目
        item0 = (LinearLayout) findViewById(R.id.ll_fragment_first_tiyan);
        item1 = (LinearLayout) findViewById(R.id.ll_fragment_first_tjxm1);
        item2 = (LinearLayout) findViewById(R.id.ll_fragment_first_tjxm2);
        item3 = (LinearLayout) findViewById(R.id.ll_fragment_first_tjxm3);
        item4 = (LinearLayout) findViewById(R.id.ll_fragment_first_tjxm4);

        // Returning false leaves the swipe to the ViewPager. DOWN and MOVE pause rotation while
        // the finger is on the pager; UP and every other action, such as CANCEL, resume it.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });

        // The thread only posts messages, because ViewPager must be changed on the main thread,
        // where viewHandler delivers them.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRuning) {
                    if (isContinue) {
                        // The page shown is the index before whatOption advances it, so the first
                        // message after a banner load shows page 0.
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新
        if (WajrApp.globalIndex == 0) {
            getBannerList();
        }
    }

    // 投资项目点击事件和 全部投资点击事件
    @Override
    public void onClick(View view) {
        // One intent is shared by the five cell cases; each sets the target screen and passes its
        // cell's model under "intent_ktz_model".
        Intent it = new Intent();
        switch (view.getId()) {
            case R.id.ll_fragment_first_tiyan:
                it.setClass(getActivity(), ActivitySubInvestment.class);
                it.putExtra("intent_ktz_model", option0.getInvestmentModel());
                startActivity(it);
                break;
            case R.id.tv_all_project:
                // 发送广播，让tab栏跳到投资列表
                Intent investMoreIntent = new Intent("wajr.action.tab.change");
                getActivity().sendBroadcast(investMoreIntent);
                break;
            case R.id.ll_fragment_first_tjxm1:
                it.setClass(getActivity(), ActivitySubInvestment.class);
                it.putExtra("intent_ktz_model", option1.getInvestmentModel());
                startActivity(it);
                break;
            case R.id.ll_fragment_first_tjxm2:
                it.setClass(getActivity(), ActivitySubInvestment.class);
                it.putExtra("intent_ktz_model", option2.getInvestmentModel());
                startActivity(it);
                break;
            case R.id.ll_fragment_first_tjxm3:
                it.setClass(getActivity(), ActivitySubInvestment.class);
                it.putExtra("intent_ktz_model", option3.getInvestmentModel());
                startActivity(it);
                break;
            case R.id.ll_fragment_first_tjxm4:
                it.setClass(getActivity(), ActivitySubInvestment.class);
                it.putExtra("intent_ktz_model", option4.getInvestmentModel());
                startActivity(it);
                break;
        }
    }

    // 获取banner数据
    private void getBannerList() {

        // A new task is created per call, and the field keeps only the latest one so onDestroy can
        // cancel it.
        getBannerList = new BizDataAsyncTask<List<BannerItem>>() {

            @Override
            protected void onExecuteSucceeded(List<BannerItem> result) {
                // Home data is requested before the banner result is handled and with no waiting
                // view, so cells refresh even when the banner list is null.
                getFirstPageData(false);
                imgs = result;
                if (imgs != null) {
                    setViewPagerImgs();
                    // The index resets to 0 to match setCurrentItem(0) in setViewPagerImgs.
                    what = new AtomicInteger(0);
                    isContinue = true;
                }
            }

            @Override
            protected List<BannerItem> doExecute() throws ZYException,
                    BizFailure {
                return HomeBiz.getBannerList();
            }

            @Override
            protected void OnExecuteFailed() {
                getFirstPageData(false);

            }
        };
        getBannerList.execute();
    }

    // 获取首页其他数据
    private void getFirstPageData(boolean isFirst) {

        getFirstPage = new BizDataAsyncTask<HomePageModel>() {

            @Override
            protected void onExecuteSucceeded(HomePageModel result) {

                // 新手体验项目
                if (TextUtils.isEmpty(result.getNEW_RECOMMEND_INFO()
                        .getBORROW_ID())) {

                    item0.setVisibility(View.GONE);
                } else {
                    item0.setVisibility(View.VISIBLE);
                    // Old content is removed first, so repeated refreshes replace the cell instead
                    // of stacking copies.
                    item0.removeAllViews();
                    item0.addView(LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_borrow_home_recommed, null),
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT));
                    item0.setOnClickListener(FragmentFirstPage.this);

                    KTZCellViewHolder viewHolder = new KTZCellViewHolder();
                    // Child 0 is the layout just added, so the holder binds to the fresh views.
                    viewHolder.initFromConvertView(item0.getChildAt(0));

                    option0 = new KTZCellOptions(result.getNEW_RECOMMEND_INFO());
                    option0.setViewHolder(viewHolder);
                    // The cell's data reaches its views through a controller built for this
                    // activity, which is handed option0.
                    KTZCellController ktzCellController = new KTZCellController(
                            getActivity());
                    ktzCellController.setKTZCellOption(option0);
                }

                // An empty list hides all four recommended cells; the loop below then does
                // nothing.
                if (result.getBULLETED_LIST().size() == 0) {

                    item1.setVisibility(View.GONE);
                    item2.setVisibility(View.GONE);
                    item3.setVisibility(View.GONE);
                    item4.setVisibility(View.GONE);
                }

                // Each index shows its own cell and hides the later ones, and a later pass shows
                // its cell again. With two items: i=0 shows item1 and hides item2 to item4, then
                // i=1 shows item2 and hides item3 and item4, so item3 and item4 stay hidden.
                // Entries past index 3 are ignored.
                for (int i = 0; i < result.getBULLETED_LIST().size(); i++) {

                    if (i == 0) {

                        item1.setVisibility(View.VISIBLE);
                        item1.removeAllViews();
                        item1.addView(LayoutInflater.from(getActivity())
                                        .inflate(R.layout.item_borrow_list, null),
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT));
                        item1.setOnClickListener(FragmentFirstPage.this);

                        KTZCellViewHolder viewHolder = new KTZCellViewHolder();
                        viewHolder.initFromConvertView(item1.getChildAt(0));

                        option1 = new KTZCellOptions(result.getBULLETED_LIST().get(
                                i));
                        option1.setViewHolder(viewHolder);
                        KTZCellController ktzCellController = new KTZCellController(
                                getActivity());
                        ktzCellController.setKTZCellOption(option1);

                        item2.setVisibility(View.GONE);
                        item3.setVisibility(View.GONE);
                        item4.setVisibility(View.GONE);

                    } else if (i == 1) {

                        item2.setVisibility(View.VISIBLE);
                        item2.removeAllViews();
                        item2.addView(LayoutInflater.from(getActivity())
                                        .inflate(R.layout.item_borrow_list, null),
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT));
                        item2.setOnClickListener(FragmentFirstPage.this);

                        KTZCellViewHolder viewHolder = new KTZCellViewHolder();
                        viewHolder.initFromConvertView(item2.getChildAt(0));

                        option2 = new KTZCellOptions(result.getBULLETED_LIST().get(
                                i));
                        option2.setViewHolder(viewHolder);
                        KTZCellController ktzCellController = new KTZCellController(
                                getActivity());
                        ktzCellController.setKTZCellOption(option2);

                        item3.setVisibility(View.GONE);
                        item4.setVisibility(View.GONE);

                    } else if (i == 2) {

                        item3.setVisibility(View.VISIBLE);
                        item3.removeAllViews();
                        item3.addView(LayoutInflater.from(getActivity())
                                        .inflate(R.layout.item_borrow_list, null),
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT));
                        item3.setOnClickListener(FragmentFirstPage.this);

                        KTZCellViewHolder viewHolder = new KTZCellViewHolder();
                        viewHolder.initFromConvertView(item3.getChildAt(0));

                        option3 = new KTZCellOptions(result.getBULLETED_LIST().get(
                                i));
                        option3.setViewHolder(viewHolder);

                        KTZCellController ktzCellController = new KTZCellController(
                                getActivity());
                        ktzCellController.setKTZCellOption(option3);

                        item4.setVisibility(View.GONE);

                    } else if (i == 3) {

                        item4.setVisibility(View.VISIBLE);
                        item4.removeAllViews();
                        item4.addView(LayoutInflater.from(getActivity())
                                        .inflate(R.layout.item_borrow_list, null),
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT));
                        item4.setOnClickListener(FragmentFirstPage.this);

                        KTZCellViewHolder viewHolder = new KTZCellViewHolder();
                        viewHolder.initFromConvertView(item4.getChildAt(0));

                        option4 = new KTZCellOptions(result.getBULLETED_LIST().get(
                                i));
                        option4.setViewHolder(viewHolder);
                        KTZCellController ktzCellController = new KTZCellController(
                                getActivity());
                        ktzCellController.setKTZCellOption(option4);
                    }
                }

                // The pull-to-refresh indicator is ended on success here and on failure below, so
                // the header never stays stuck.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            protected HomePageModel doExecute() throws ZYException, BizFailure {

                return HomeBiz.getBorrowListForIndexPage();
            }

            @Override
            protected void OnExecuteFailed() {

                pullToRefreshScrollView.onRefreshComplete();
            }
        };

        // A waiting view is attached only when isFirst is true; the call shown here passes false.
        if (isFirst) {
            getFirstPage.setWaitingView(getWaitingView());
        }
        getFirstPage.execute();
    }

    // 设置选中的tip的背景
    private void setTipsBackground(int selectItems) {

        // Every dot is reset, not just the old and new ones; an index outside 0 to length-1 leaves
        // all dots normal.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.point_sel);
            } else {
                tips[i].setBackgroundResource(R.drawable.point_normal);
            }
        }
    }

    // 轮播页状态改变
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 轮播页正在滑动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 轮播页滚动切换
    @Override
    public void onPageSelected(int position) {

        // Stores the page chosen by a swipe or by viewHandler, so rotation carries on from the
        // page actually shown.
        what.getAndSet(position);
        setTipsBackground(position);
    }


    // 得到轮播页的image
    private void setViewPagerImgs() {

        // Old dots are removed so the count always matches the new banner list.
        tipsLayout.removeAllViews();
        tips = new ImageView[imgs.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.point_sel);
            } else {
                tips[i].setBackgroundResource(R.drawable.point_normal);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins are raw pixel values, 6 on each side of each dot.
            layoutParams.leftMargin = 6;
            layoutParams.rightMargin = 6;
            tipsLayout.addView(imageView, layoutParams);
        }
        // Images load asynchronously through ImageLoader from each banner's file URL, and pages
        // fill in as they arrive.
        mImageViews = new ImageView[imgs.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            // j captures the loop index, so each click handler reads its own banner.
            final int j = i;
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews[i] = iv;
            ImageLoader.getInstance()
                    .displayImage(imgs.get(i).getFileUrl(), iv);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String linkUrl = imgs.get(j).getLinkUrl();
                    // A banner with an empty link URL does nothing when tapped; otherwise it opens
                    // ActivityWebView with the URL under "LINKURL" and "webview_from" set to 5.
                    if (!StringUtil.isEmpty(linkUrl)) {
                        Intent itlinkUrl = new Intent(getActivity(),
                                ActivityWebView.class);
                        itlinkUrl.putExtra("LINKURL", linkUrl);
                        itlinkUrl.putExtra("webview_from", 5);
                        startActivity(itlinkUrl);
                    }
                }
            });

        }

        // A new adapter is set each time, so the page count reflects the rebuilt mImageViews.
        viewPager.setAdapter(new viewPagerAdapter());
        viewPager.setCurrentItem(0);
    }


    /**
     * Serves prebuilt views rather than creating them. instantiateItem adds and returns the same
     * view, so the identity check in isViewFromObject matches, and destroyItem takes the view back
     * out.
     */
    public class viewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return mImageViews == null ? 0 : mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ((ViewPager) container).addView(mImageViews[position]);
            return mImageViews[position];
        }
    }


    /**
     * Moves the pager to the index carried in msg.what; this fires onPageSelected, which writes
     * the index back into what and updates the dots.
     */
    private final Handler viewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    // 控制轮播
    private void whatOption() {

        // Advances and wraps the index. With three banners, 2 becomes 3, which is greater than 2,
        // so 3 is reduced by 3 to give 0.
        what.incrementAndGet();
        // 图片尚未加载时不回绕
        if (mImageViews != null && what.get() > mImageViews.length - 1) {
            what.getAndAdd(-mImageViews.length);
        }

        try {
            // The 2000 ms sleep sets the rotation interval. An interrupt from onDestroy ends it
            // early, the trace is printed, and the loop then sees isRuning false.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight banner and home-data requests when the fragment is destroyed.
        if (getBannerList != null) {
            getBannerList.cancel(true);
        }
        if (getFirstPage != null) {
            getFirstPage.cancel(true);
        }
        if (thread != null) {
            // The flag is cleared before the interrupt, so once the thread wakes from sleep its
            // loop check fails and it ends.
            isRuning = false;
            thread.interrupt();
        }
    }

}
