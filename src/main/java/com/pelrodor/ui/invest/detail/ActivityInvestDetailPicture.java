/*
 * Shows the product's images in a grid and opens a full-screen pager at the tapped image. onCreate
 * takes the InvestmentInfoModel from the intent, and init calls loadData only when that model is
 * present. loadData builds two parallel collections from the model's image list: list supplies the
 * adapter's count and items, and urls supplies the images. It then attaches the adapter and the
 * click handler. The grid and the pager both index urls by the same position, so list and urls
 * must stay the same length.
 */
package com.pelrodor.ui.invest.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrodor.R;
import com.pelrodor.model.InvestmentInfoModel;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityInvestDetailPicture extends BaseHeaderBarActivity {

    private GridView gridView;
    private InvestmentInfoModel investmentInfoModel;//投资详情Model
    /**
     * One URL per image, in the model's list order. loadData fills it, and getView and the click
     * handler read it.
     */
    private String[] urls;
    /**
     * Each entry is a map with a single "img" key holding an image model; only getCount and
     * getItem read it.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.borrow_detail_picture);
        investmentInfoModel = (InvestmentInfoModel) getIntent().getParcelableExtra("intent_ktz_model");
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setHeaderTitle("相关图片");
        // Without a model, loadData never runs, so the grid gets no adapter and stays empty.
        if (investmentInfoModel != null){
            loadData();
        }
    }

    /**
     * 数据加载
     */
    private void loadData() {
        for (int i = 0; i < investmentInfoModel.getBORROW_IMG_LIST().size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", investmentInfoModel.getBORROW_IMG_LIST().get(i));
            list.add(map);
        }
        urls = new String[investmentInfoModel.getBORROW_IMG_LIST().size()];
        for (int i = 0; i < investmentInfoModel.getBORROW_IMG_LIST().size(); i++) {
            urls[i] = investmentInfoModel.getBORROW_IMG_LIST().get(i).getIMG_URL();
        }
        gridView = (GridView) findViewById(R.id.gridView_detail);
        MyAdapter adapter = new MyAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The whole URL array goes along with the tapped position, so the pager can open
                // at that image and page through the rest. With three images, tapping the second
                // sends index 1.
                Intent intent = new Intent(ActivityInvestDetailPicture.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", position);
                startActivity(intent);

            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            HolderView holderView = null;
            // Reuses the holder from a recycled cell's tag and inflates a new cell only when none
            // is offered. Each bound cell then loads urls[position] through the shared
            // ImageLoader.
            if (converView == null) {
                holderView = new HolderView();
                converView = View.inflate(ActivityInvestDetailPicture.this,
                        R.layout.item_pager_image, null);
                holderView.imageView1 = (ImageView) converView.findViewById(R.id.image);
                converView.setTag(holderView);
            } else {
                holderView = (HolderView) converView.getTag();
            }
            ImageLoader.getInstance().displayImage(urls[position], holderView.imageView1);

            return converView;
        }

        class HolderView {
            public ImageView imageView1;
        }
    }
}
