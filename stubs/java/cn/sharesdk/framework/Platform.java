/*
 * Stand-in for ShareSDK (cn.sharesdk, not available): a platform that records each share in SHARES
 * instead of sending it, and reports completion to its listener on the main looper.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	/** Every share made, oldest first (read by tests). */
	public static final List<ShareParams> SHARES = new ArrayList<ShareParams>();

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		sp.platform = name;
		SHARES.add(sp);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	public static class ShareParams {
		private String platform;
		private String url;
		private String titleUrl;

		public void setShareType(int shareType) {
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
		}

		public void setImageData(Bitmap imageData) {
		}

		/** Name of the platform it was shared to. */
		public String getPlatform() {
			return platform;
		}

		public String getUrl() {
			return url;
		}

		public String getTitleUrl() {
			return titleUrl;
		}
	}
}
