/*
 * Shows a dimmed, full-screen popup whose buttons share a link to WeChat friends, WeChat Moments
 * or QQ through ShareSDK, then reports the outcome in a toast. Each button first dismisses the
 * popup, then calls share with a platform code. ShareSDK reports back through onComplete, onError
 * or onCancel. Each of these puts an outcome code in arg1 and posts the message through UIHandler
 * to handleMessage, which picks the toast text. The constructor also starts getShareContent, whose
 * result is kept in shareContent.
 */
package com.pelrodor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.pelrodor.R;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;

import java.util.HashMap;

public class SharePopWindow extends PopupWindow implements Handler.Callback,PlatformActionListener {
	private View mMenuView;
	private Button cancel;
	private ImageView weixin,moments,qqZone,qqShare;
	private Activity context;
	private BizDataAsyncTask<String> getShareContentTask;
    /**
     * The constructor overwrites this with its Url argument, so shares use the caller's link.
     */
    private String link="http://www.lending.example/";
	private String shareContent="";
    
    public SharePopWindow(Activity context,String Url) {
        super();
        this.context=context;
        link=Url;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_popwindow_view,
				null);
		weixin=(ImageView) mMenuView.findViewById(R.id.btn_share_to_weixin);
		moments=(ImageView) mMenuView.findViewById(R.id.btn_share_to_moments);
		qqShare=(ImageView) mMenuView.findViewById(R.id.btn_share_to_qq);
		cancel=(Button) mMenuView.findViewById(R.id.cancelBtn);

		setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window covers the whole screen; the area around pop_layout shows the dim background
        // set below.
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB with alpha 0xb0: a mostly opaque black that dims the screen behind the sheet.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        getShareContent();
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
        // Because the window is full height, a release above pop_layout's top counts as a tap
        // outside. For example, with the top at 800 px, lifting at y=300 dismisses and lifting at
        // y=900 does not. Returning true consumes every touch on the backdrop.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height=mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y<height) {
						dismiss();
					}
				}
				return true;
			}
		});
        
        weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before sharing, so the popup is already gone when the share flow
				// opens.
				dismiss();
		        share(2);
			}
		});
        moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            	share(3);
            }
        });
        qqShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
        		share(4);
            }
        });
        
    }
 
    
    /**
     * Codes 2, 3 and 4 pick WeChat friends, WeChat Moments and QQ; any other value does nothing.
     * This object is registered as the platform's listener on each call.
     */
    public void share(int index) {
		 Platform.ShareParams sp = new Platform.ShareParams();
		 // The launcher icon is decoded on every call, but only the two WeChat cases attach it as
		 // the thumbnail.
		 Bitmap bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		 Platform plat;
		 switch(index) {
		 	case 2:{
			 	sp.setShareType(Wechat.SHARE_WEBPAGE);
			 	sp.setUrl(link);
			 	sp.setImageData(bmp);
	        	sp.setText("值得信赖的互联网金融服务平台。");
				plat = ShareSDK.getPlatform(Wechat.NAME);
				plat.setPlatformActionListener(this);
				plat.share(sp);
		 	}
				break;
			case 3:{
			 	sp.setShareType(Wechat.SHARE_WEBPAGE);
			 	sp.setUrl(link);
			 	sp.setImageData(bmp);
	        	sp.setText("值得信赖的互联网金融服务平台。");
				plat = ShareSDK.getPlatform(WechatMoments.NAME);
				plat.setPlatformActionListener(this);
				plat.share(sp);
			}
				break;
			case 4:{
				// For QQ the link goes in through setTitleUrl instead of setUrl, and no image is
				// sent.
				sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitleUrl(link); 
				sp.setText("值得信赖的互联网金融服务平台。");
	
				plat = ShareSDK.getPlatform(QQ.NAME);
				plat.setPlatformActionListener(this);
				plat.share(sp);
		 		}
			 	break;
			default:
		 }
	}
    
	/**
	 * arg1 codes shared with onComplete and onError: 1 success, 2 error, 3 cancel. arg2 carries
	 * the action, and obj is the Platform, or the Throwable in the error case.
	 */
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
 
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> data) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
 
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}
	
	public boolean handleMessage(Message msg) {
		String text = "";
		switch (msg.arg1) {
			case 1: {
				Platform plat = (Platform) msg.obj;
				text = "分享成功 ";
			}
			break;
			case 2: {
				// The error is classified by the throwable's simple class name; both
				// WeChat-specific cases give the same client-unavailable message, and every other
				// error gives share_failed.
				if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
					text = context.getString(R.string.wechat_client_inavailable);
				} else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
					text = context.getString(R.string.wechat_client_inavailable);
				} else {
					text = context.getString(R.string.share_failed);
				}
			}
			break;
			case 3: {
				Platform plat = (Platform)msg.obj;
				text = "取消分享 ";
			}
			break;
		}
 
		// A toast is shown for every message; an arg1 outside 1 to 3 leaves text empty.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		return false;
	}
    
    /**
     * The string comes from a background BizDataAsyncTask; on success it goes into shareContent,
     * and on failure shareContent keeps its empty initial value.
     */
    private void getShareContent() {
    	getShareContentTask = new BizDataAsyncTask<String>() {
            @Override
            protected void onExecuteSucceeded(String result) {
            	shareContent=result;
            }  
  
            @Override  
            protected String doExecute() throws ZYException, BizFailure {
        		return "";
        	}  
  
            @Override
            protected void OnExecuteFailed() {
            }
        };
    	getShareContentTask.execute();
	}
}
