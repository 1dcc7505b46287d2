/*
 * A list view that records the last loaded page, updating a page counter whenever a refresh or a
 * load-more succeeds.
 */
package com.pelrodor.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.pelrodor.R;
import com.pelrodor.model.BaseModel;
import com.pelrodor.ui.widget.listview.BaseListView;

import java.util.List;

public class PagedListView extends BaseListView {

  protected int page = 0;

  public PagedListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setSelector(R.drawable.transparent);
  }

  /**
   * page stays 0 until the first success; REFRESH_NEW sets it to 1 and each other op adds one, so
   * a refresh followed by two loads gives 3.
   */
  protected void onRefreshSucceed(List<BaseModel> datas, int opType) {
    super.onRefreshSucceed(datas, opType);

    // 1: 刷新, 重置页码; 其他: 加载下一页
    if (opType == REFRESH_NEW)
      page = 1;
    else
      page++;
  }

}
