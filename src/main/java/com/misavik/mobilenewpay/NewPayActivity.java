/*
 * Hosts a full-screen, portrait WebView that opens a payment page by POSTing form fields taken
 * from the launching intent, and closes itself once the page navigates to the callback path.
 * onCreate builds the view tree (a KeyboardLayout wrapping a NewPayWebview), takes the WebView and
 * ProgressBar out of it, posts the body built by setMessage and encode, and then installs the
 * clients in init. The back key and keyboard-hide events are passed to JavaScript functions in the
 * loaded page, and onDestroy tears the WebView down.
 */
package com.misavik.mobilenewpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class NewPayActivity extends Activity {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private NewPayWebview mNewPayWebview;
	/**
	 * Replaced in onCreate by the intent's "AuthInfo" extra; it stays this empty map only when the
	 * intent carries no extras at all.
	 */
	private HashMap<String,String>authInfos= new HashMap<String, String>();
	KeyboardLayout layout ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Android requires the no-title feature to be requested before setContentView, so the
		// window setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_NoTitleBar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		// Keeps the soft keyboard hidden on entry and resizes the window, rather than panning it,
		// when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		if (getIntent().getExtras() != null) {
			 authInfos = (HashMap<String, String>) getIntent().getExtras().get("AuthInfo");
		}

		layout =  new KeyboardLayout(this);
		mNewPayWebview = new NewPayWebview(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.addView(mNewPayWebview);
		
		// When the layout reports the keyboard hidden, the page's Keyboard() function is called
		// and other states are ignored. The callback reads mWebView when it fires, and that field
		// is assigned a few lines below.
		layout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			
			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				case KeyboardLayout.KEYBOARD_STATE_HIDE:
					mWebView.loadUrl("javascript:Keyboard()");
					break;

				default:
					break;
				}
			}
		});
		setContentView(layout);
		
		// The WebView and progress bar are created inside NewPayWebview, and these fields only
		// keep references to them for the rest of the activity.
		mWebView = mNewPayWebview.getWebView();
		mProgressBar = mNewPayWebview.getProgressBar();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	
		// With no cache and no saved form data, each visit fetches the page again and the WebView
		// keeps no typed form values.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.requestFocus();
		// POSTs the byte body from setMessage to the gateway; the WebView and Chrome clients are
		// attached right after this, in init.
		mWebView.postUrl("https://gateway.paysvc.example/Trans/MobileClientAction.do", setMessage()); 
		init();
	}

	/**
	 * Attaches the navigation client and a progress client that drives the bar laid out above the
	 * page.
	 */
	private void init() {
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// The bar is shown when a load reports 0 and hidden once progress reaches 90, so
				// it disappears before the load fully ends; for example, 45 updates it and leaves
				// it visible, while 90 hides it.
				if (progress == 0) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
				mProgressBar.postInvalidate();
				mProgressBar.setProgress(progress);
				if (progress >= 90) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Runs the load on the UI thread, where WebView calls must happen, so code on other threads
	 * can call this instead of view.loadUrl.
	 */
	public void loadurl(final WebView view, final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.loadUrl(url);
			};
		});
	}

		public class MyWebViewClient extends WebViewClient {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				handler.cancel();// 证书错误时中止加载

			}
			
			
			
			 @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView never navigates by itself: a URL containing the
				// callback path closes the activity, and any other URL is loaded explicitly in the
				// same view.
				if(url.contains("/pay/front/callback.shtml")){
					
					finish();
				}else{
					view.loadUrl(url);
				}
				

				return true;
				
				
		     }
			 @Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					
				}
			 
		}

	
			

	
		/**
		 * Back with history calls the page's backRewrite() and consumes the key, so the page
		 * decides what back does. Back without history finishes the activity and still passes the
		 * key to the default handler, and any other key goes straight to the default handler.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean ret=false;
			
			if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {  //表示按返回键 时的操作  
			      mWebView.loadUrl("javascript:backRewrite()");
			      
			      ret = true;  
			    }  
			    else{
			    	if ((keyCode == KeyEvent.KEYCODE_BACK) && !mWebView.canGoBack()) {  
			    		finish();
			    	}  
			    	ret =  super.onKeyDown(keyCode, event);
			    }
			    return ret;
		}  
	
	//提示是否退出
	public void ConfirmExit() {
        // Only the positive button finishes the activity; the negative button's listener does
        // nothing, so that button just dismisses the dialog.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage("确认退出");
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
            //退出按钮    
            @Override
            public void onClick(DialogInterface dialog, int which) {        
                finish();
                
            }   
            
            });
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {   
            @Override
            public void onClick(DialogInterface dialog, int which) {        
                
            }
            
            });
            ad.show();  
    } 
	
	/**
	 * Each field is written as "&key=value", so the body starts with '&'. Values are URL-encoded
	 * as UTF-8 (charset 2), and a missing key is appended as the text "null".
	 */
	private byte[] setMessage() {

		// Field order is fixed and every field is always written, so the body always has 23 pairs;
		// for example, a goodsName of "red pen" is written as &goodsName=red+pen.
		StringBuilder sb = new StringBuilder();
		sb.append("&tranCode=").append(encode(authInfos.get("tranCode")));
		sb.append("&version=").append(encode(authInfos.get("version")));
		sb.append("&charset=").append(encode(authInfos.get("charset")));
		sb.append("&signType=").append(encode(authInfos.get("signType")));
		sb.append("&merId=").append(encode(authInfos.get("merId")));
		sb.append("&virCardNoIn=").append(encode(authInfos.get("virCardNoIn")));
		sb.append("&merOrderNum=").append(encode(authInfos.get("merOrderNum")));
		sb.append("&tranAmt=").append(encode(authInfos.get("tranAmt")));
		sb.append("&merFeeAmt=").append(encode(authInfos.get("merFeeAmt")));
		sb.append("&currencyType=").append(encode(authInfos.get("currencyType")));
		sb.append("&returnUrl=").append(encode(authInfos.get("returnUrl")));
		sb.append("&notifyUrl=").append(encode(authInfos.get("notifyUrl")));
		sb.append("&tranDateTime=").append(encode(authInfos.get("tranDateTime")));
		sb.append("&tranIP=").append(encode(authInfos.get("tranIP")));
		sb.append("&goodsName=").append(encode(authInfos.get("goodsName")));
		sb.append("&goodsDetail=").append(encode(authInfos.get("goodsDetail")));
		sb.append("&merUserId=").append(encode(authInfos.get("merUserId")));
		sb.append("&phone=").append(encode(authInfos.get("phone")));
		sb.append("&idNumber=").append(encode(authInfos.get("idNumber")));
		sb.append("&merRemark=").append(encode(authInfos.get("merRemark")));
		sb.append("&signValue=").append(encode(authInfos.get("signValue")));
		sb.append("&buyerName=").append(encode(authInfos.get("buyerName")));
		sb.append("&cardNo=").append(encode(authInfos.get("cardNo")));
		
		// getBytes() uses the platform default charset, but URLEncoder output is ASCII only, so
		// the bytes match the text.
		return sb.toString().getBytes();
	}

	private static String encode(String value) {
		try {
			// UTF-8 support is required on every Java platform, so the checked exception is only
			// rethrown unchecked and not handled.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
		
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// The WebView is cleared and destroyed after the superclass call, and it must not be used
		// after destroy().
		mWebView.removeAllViews();
		mWebView.destroy();
	}
	

}
