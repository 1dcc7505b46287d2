/*
 * Wraps each screen's layout inside a shared global layout that holds a header bar, and drives
 * that bar from an integer mode. Subclasses call setContentView, which inflates their layout into
 * the content frame and binds the header views, so the title and icon setters work only after that
 * call. The mode kept in current_ui_tupe chooses between a text title and an image title, and
 * which icon the right button shows, if any. onResume reapplies that mode each time the screen
 * returns. Clicks on the back and right buttons go to onClick, which reads the same mode to decide
 * between a logout confirmation and the onAutoBidding hook.
 */
package com.pelrodor.ui.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.widget.PromptOkCancel;
import com.pelrodor.utils.java.Util;

public class BaseHeaderBarActivity extends BaseActivity implements View.OnClickListener {

  private TextView tvHeaderTitle;
  private ImageView imageTitle;

  private ImageView tvHeaderRight;
  private LinearLayout btnPrev;
  /**
   * Current header mode, one of the ACTION_ constants; a subclass may assign it in onCreate so the
   * first onResume shows the intended bar.
   */
  protected int current_ui_tupe = 0;

  public final static int ACTION_BAR_NONE = 0;
  public final static int ACTION_BAR_LOGIN = 1;
  public final static int ACTION_BAR_REGIST = 2;
  public final static int ACTION_BAR_MYACCOUNT = 3;
  public final static int ACTION_MULTI_HEADER = 4;
  public final static int ACTION_BAR_HOME = 5;
  public final static int ACTION_BAR_BORROW = 6;
  public final static int ACTION_BAR_AUTOBIDDING = 7;
  private TextView tv_header_up;
  private TextView tv_header_down;

  private LinearLayout ll_multi_header;

  private LinearLayout btn_right;

  protected BroadcastReceiver receiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before any content is set, which subclasses do only after
    // this onCreate returns.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    // The given layout is not set directly: the global layout with the header goes in first, and
    // the screen's layout is inflated into its fl_content_view frame.
    super.setContentView(R.layout.global);
    ViewGroup contentView = (ViewGroup) findViewById(R.id.fl_content_view);
    View.inflate(this, layoutResID, contentView);


    // The header fields are bound only here, so calling any header setter before setContentView
    // would dereference null.
    btnPrev = (LinearLayout) findViewById(R.id.btn_prev);
    tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);// 设置上面文字属性
    tvHeaderRight = (ImageView) findViewById(R.id.iv_header_right);
    btn_right = (LinearLayout) findViewById(R.id.btn_right);
    btn_right.setOnClickListener(this);
    btnPrev.setOnClickListener(this);
    imageTitle = (ImageView) findViewById(R.id.iv_title);
  }

  protected void onResume() {
    super.onResume();
    // Reapplies the stored mode on every resume, so the header matches any mode set in onCreate or
    // while the screen was paused.
    setHeaderTitleRightIconType(current_ui_tupe);

  }

  /**
   * 设置标题
   */
  public void setHeaderTitle(int resId) {
    tvHeaderTitle.setText(resId);
  }

  public void setHeaderTitle(String title) {
    tvHeaderTitle.setText(title);
  }

  /**
   * 标题左对齐
   */
  public void setHeaderTitleGravity() {
    tvHeaderTitle.setGravity(Gravity.LEFT);
  }


  public void setHomeTitle() {
    tvHeaderTitle.setVisibility(View.GONE);
    imageTitle.setVisibility(View.VISIBLE);
  }

  public void setHeaderTitleLines() {
    tvHeaderTitle.setLines(1);
    tvHeaderTitle.setSingleLine();
    tvHeaderTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
  }

  /**
   * 设置右侧按钮背景
   */
  public void setHeaderRightText(int resId) {
    tvHeaderRight.setVisibility(View.VISIBLE);// 控制右侧按钮显示
    tvHeaderRight.setBackgroundResource(resId);
  }

  public void setHeaderRightText(String text) {
    tvHeaderRight.setVisibility(View.VISIBLE);
  }

  /**
   * 切换头,主要修改是: 标题文字/右侧图片 是否显示, 菜单图片/标题头 菜单 是否显示
   */
  protected void setHeaderTitleRightIconType(int type) {
    this.current_ui_tupe = type;

    // Only ACTION_BAR_HOME swaps the text title for the image title; every other mode shows the
    // text title.
    if (type == ACTION_BAR_HOME) {
      tvHeaderTitle.setVisibility(View.GONE);
      imageTitle.setVisibility(View.VISIBLE);
    } else {
      tvHeaderTitle.setVisibility(View.VISIBLE);
      imageTitle.setVisibility(View.GONE);
    }

    // 头右侧图标事件
    if (type == ACTION_BAR_MYACCOUNT || type == ACTION_BAR_BORROW || type == ACTION_BAR_AUTOBIDDING) {
      // Modes MYACCOUNT, BORROW and AUTOBIDDING show the right button with the exit, search or add
      // icon; for example, ACTION_BAR_BORROW gives a visible text title plus the search icon.
      if (type == ACTION_BAR_MYACCOUNT) {
        btn_right.setVisibility(View.VISIBLE);
        tvHeaderRight.setImageResource(R.drawable.icon_exit);
      } else if (type == ACTION_BAR_BORROW) {
        btn_right.setVisibility(View.VISIBLE);
        tvHeaderRight.setImageResource(R.drawable.icon_search);
      } else if (type == ACTION_BAR_AUTOBIDDING) {
        btn_right.setVisibility(View.VISIBLE);
        tvHeaderRight.setImageResource(R.drawable.add);

      }
    } else {
      // INVISIBLE rather than GONE keeps the button's space in the layout.
      btn_right.setVisibility(View.INVISIBLE);
    }



  }

  /**
   * Takes a View visibility constant such as View.GONE.
   */
  public void setHeaderTitleLeftBtnVisible(int visibleMode) {
    btnPrev.setVisibility(visibleMode);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  };

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_prev:
        // The onPrev hook runs while the activity is still alive, then the screen closes whatever
        // onPrev does.
        onPrev();
        finish();
        break;
      case R.id.btn_right:
        Intent intent = new Intent();
        // In account mode the right button first asks for confirmation; only on OK are the stored
        // token and the skip-login flag overwritten and the login screen opened.
        if (current_ui_tupe == BaseHeaderBarActivity.ACTION_BAR_MYACCOUNT) {
          final PromptOkCancel dialog = new PromptOkCancel(this) {

            @Override
            protected void onOk() {
              PreferenceCache.putToken("");
              PreferenceCache.putIfSkipLogin(false);
              Util.showLogin(BaseHeaderBarActivity.this);
            }
          };
          dialog.show("确认", "是否退出账户?");
        }
        // In auto-bidding mode the click is handed to onAutoBidding, which does nothing unless a
        // subclass overrides it.
        if (current_ui_tupe == BaseHeaderBarActivity.ACTION_BAR_AUTOBIDDING) {
          onAutoBidding();
        }
        break;
    }
  }

  protected void onPrev() {
  }

  protected void onAutoBidding() {
  }

}
