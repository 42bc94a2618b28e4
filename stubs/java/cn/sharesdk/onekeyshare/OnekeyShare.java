// Plain stand-in for ShareSDK's OnekeyShare, written from this app's callers. No share service:
// show() hands the collected content to the callback as shared on the chosen platform
// (onComplete, the content as its map); without a chosen platform the share is cancelled.
// lastShown keeps the last content shown (with its "platform"), there being no share service to look at.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	public static HashMap<String, Object> lastShown;

	private final HashMap<String, Object> content = new HashMap<String, Object>();
	private PlatformActionListener callback;
	private String platform;

	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		content.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		content.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		content.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setComment(String comment) {
		content.put("comment", comment);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		content.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** Reports the share to the callback on the main thread, as a share app returning would. */
	public void show(Context context) {
		content.put("platform", platform);
		lastShown = content;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (platform == null) {
					callback.onCancel(new Platform(null), 0);
				} else {
					callback.onComplete(new Platform(platform), 0, content);
				}
			}
		});
	}
}
