/*
 * Shows a loan or debt-transfer summary: a layout of labels and a KPercentProgress is inflated
 * into this LinearLayout, and onDraw paints a background bitmap scaled to the view's width behind
 * them. The two-argument constructor reads loan_kpd_uitype, defaulting to UI_TYPE_ZHAIQUAN, and
 * passes it to setUI_Type, which picks the right column's title and whether the transfer percent
 * label is shown.
 */
package com.pelrodor.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.BaseModel;

public class KLoanProgressDetail extends LinearLayout
{
	private KPercentProgress kpp_progress;
	private TextView tv_profit_per_year;
	private TextView tv_rest_available;
	private TextView tv_right_title;
	private TextView tv_right_value;
	private TextView tv_zherang_percent;
	public static final int UI_TYPE_JIEKUAN = 0;
	public static final int UI_TYPE_ZHAIQUAN = 1;
	// ui type == 1 -> 转让债券
	private int ui_type;
	private Context context;

	@SuppressLint("NewApi")
	public KLoanProgressDetail(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initKLoanProgress(context);
	}

	Paint paint;

	public KLoanProgressDetail(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
		// ViewGroups skip onDraw by default; clearing that flag lets the background bitmap be
		// painted.
		setWillNotDraw(false);
		paint = new Paint();

		initKLoanProgress(context);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KLoanProgressDetail);
		this.ui_type = ta.getInt(R.styleable.KLoanProgressDetail_loan_kpd_uitype, UI_TYPE_ZHAIQUAN);
		setUI_Type(ui_type);
		ta.recycle();
	}

	public KLoanProgressDetail(Context context)
	{
		super(context);

		this.context = context;

		initKLoanProgress(context);
	}

	/**
	 * 初始化子视图
	 */
	private void initKLoanProgress(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_kloan_progress_detail, this,
				true);

		tv_zherang_percent = (TextView) findViewById(R.id.tv_kpd_zherang_percent);
		tv_profit_per_year = (TextView) findViewById(R.id.tv_kpd_profit_per_year);
		tv_rest_available = (TextView) findViewById(R.id.tv_kpd_rest_available);
		tv_right_title = (TextView) findViewById(R.id.tv_kpd_right_title);
		tv_right_value = (TextView) findViewById(R.id.tv_kpd_right_value);
		kpp_progress = (KPercentProgress) findViewById(R.id.kpp_kloan_progress_detail);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// onDraw runs before the children are drawn, so the bitmap ends up beneath them.
		super.onDraw(canvas);
		// 绘制背景图

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_touzi_detail);

		int width = getWidth();

		paint.setAntiAlias(true);
		// One factor taken from the width scales both axes, keeping the bitmap's aspect; for
		// example a 1080-pixel view and a 540-pixel bitmap give 2.0, doubling its height too. The
		// bitmap is decoded and scaled again on every draw.
		float scaleWidth = ((float) width) / bitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.setScale(scaleWidth, scaleWidth);
		// 重新创建的图片
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		canvas.drawBitmap(resizeBmp, 0, 0, paint);
	}

	// 绑定好model数据进行初始化
	public void setByModel(BaseModel bm)
	{

	}

	public void setUI_Type(int ui_type)
	{
		// Any value other than the two constants leaves the labels as they are.
		if (ui_type == UI_TYPE_ZHAIQUAN)
		{
			tv_right_title.setText(R.string.k_percent_progress_zhaiqian_value);
			tv_zherang_percent.setVisibility(View.VISIBLE);
		}
		else if (ui_type == UI_TYPE_JIEKUAN)
		{
			tv_right_title.setText(R.string.k_percent_progress_jiekuan_value);
			// GONE removes the percent label's space in loan mode.
			tv_zherang_percent.setVisibility(View.GONE);
		}
	}
}
