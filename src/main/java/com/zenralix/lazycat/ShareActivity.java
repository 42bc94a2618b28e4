/*
 * Share sheet that sends either an app invitation or the page open in WebActivity to one social
 * platform through OnekeyShare, or copies the link to the clipboard. The TYPE extra sets the mode.
 * With "WEB" the link, title and image come from the URL, TITLE and IMAGE extras; any other value
 * uses fixed invitation text and a registration link. Both kinds of link end with the signed-in
 * user's name as sharedUser. Each platform button passes title, link and prompt to the static
 * showOnekeyshare, then finishes with a slide-down transition.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.StringUtil;

import java.util.HashMap;

/**
 * 
 * @Description: 分享界面
 * 
 */
public class ShareActivity extends BaseActivity {
	@AbIocView(id = R.id.iv_del, click = "onClick")
	private ImageView iv_del;
	@AbIocView(id = R.id.ll_wachat, click = "onClick")
	private LinearLayout ll_wachat;
	@AbIocView(id = R.id.ll_wachat_friends, click = "onClick")
	private LinearLayout ll_wachat_friends;
	@AbIocView(id = R.id.ll_qq, click = "onClick")
	private LinearLayout ll_qq;
	@AbIocView(id = R.id.ll_qq_space, click = "onClick")
	private LinearLayout ll_qq_space;
	@AbIocView(id = R.id.ll_sina, click = "onClick")
	private LinearLayout ll_sina;
	@AbIocView(id = R.id.ll_copy, click = "onClick")
	private LinearLayout ll_copy;
	/**
	 * Becomes null when the TYPE extra is absent; every check uses "WEB".equals(type), so null
	 * simply selects invitation mode.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().add(this);
		setContentView(R.layout.activity_share);
		// 获取TYPE
		Intent intent = getIntent();
		type = intent.getStringExtra("TYPE");
		BaseApplication.isShare = false;
	}

	/**
	 * Called right after finish() so that leaving the screen uses the bottom slide animations.
	 */
	private void slidingInButtom() {
		overridePendingTransition(R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_bottom);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_del:
			finish();
			slidingInButtom();
			break;
		case R.id.ll_wachat:
			showOnekeyshare(getShareTitle(), getShareUrl(), this,
					Wechat.NAME, false, type, getPrompt());
			finish();
			slidingInButtom();
			break;
		case R.id.ll_wachat_friends:
			showOnekeyshare(getShareTitle(), getShareUrl(), this,
					WechatMoments.NAME, false, type, getPrompt());
			finish();
			slidingInButtom();
			break;
		case R.id.ll_qq:
			showOnekeyshare(getShareTitle(), getShareUrl(), this,
					QQ.NAME, false,type,getPrompt());
			finish();
			slidingInButtom();
			break;
		case R.id.ll_qq_space:
			showOnekeyshare(getShareTitle(), getShareUrl(), this,
					QZone.NAME, false,type,getPrompt());
			finish();
			slidingInButtom();
			break;
		case R.id.ll_sina:
			showOnekeyshare(getShareTitle(), getShareUrl(), this,
					SinaWeibo.NAME, false,type,getPrompt());
			finish();
			slidingInButtom();
			break;
		case R.id.ll_copy:
			// Unlike the platform buttons, copying leaves the screen open.
			cope(getShareUrl());
			showToast("拷贝成功");
			slidingInButtom();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享的方法
	 * 
	 * @param content
	 *            分享的标题
	 * @param url
	 *            分享的链接地址
	 * @param context
	 *            分享的Activity范围
	 * @param platform
	 *            分享的平台
	 */
	@SuppressLint("SdCardPath")
	public static void showOnekeyshare(String content, String url,
			final Context context, String platform, boolean silent,String type,String prompt) {
		// silent skips the edit screen when true, and every caller here passes false. type chooses
		// the image source and prompt becomes the share text. In web mode context is cast to
		// Activity, so callers passing "WEB" must pass an Activity.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(content);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(prompt);
		// 网页分享优先使用传入的网络图片，否则使用本地图片
		if("WEB".equals(type)){
			// The image link is read from the IMAGE extra of the hosting activity's own intent,
			// not from a parameter; an empty or missing value falls back to the local logo file.
			String imgurl=((Activity)context).getIntent().getStringExtra("IMAGE");
			if(!StringUtil.isEmpty(imgurl)){
				oks.setImageUrl(imgurl);
			}else{
				oks.setImagePath("/sdcard/lazycat_logo.png");// 确保SDcard下面存在此张图片
			}
		}else{
			oks.setImagePath("/sdcard/lazycat_logo.png");//确保SDcard下面存在此张图片
		}
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(content);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.shop.example");
		// 是否直接分享而不显示编辑界面
		oks.setSilent(silent);
		// 注册事件触发后的回调函数
		oks.setCallback(new PlatformActionListener() {

			// Each outcome only shows a toast on the given context; nothing is retried.
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				CustomToast.createToast().showFaild(context, "分享失败");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				CustomToast.createToast().showSuccess(context, "分享成功");
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				CustomToast.createToast().showFaild(context, "取消分享");
			}
		});

		// 单独或指定某一平台分享
		if (platform != null) {
			// Only a non-null platform limits the share to one target; every caller in this class
			// names one.
			oks.setPlatform(platform);
		}

		oks.show(context);
	}

	/**
	 * 获取分享内容
	 * 
	 * @return 分享的内容文本
	 */
	private String getPrompt() {
		// Web mode gets a product-recommendation line; any other type gets the app invitation
		// text.
		return "WEB".equals(type)?"我在懒猫社长发现一个非常不错的商品，赶快来看看吧！":"发现一款超级实用APP,小区购物送货上门,社区服务应有尽有，还有各种特价机票和旅游，赶快来看看吧！";
	}

	private void cope(String url) {
		// Uses the older android.text ClipboardManager, whose setText replaces the clipboard
		// contents with plain text.
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
	}

	/**
	 * 获取分享链接地址
	 * 
	 * @return 分享链接地址
	 */
	private String getShareUrl() {
		// Stays empty when no user is loaded, which leaves an empty sharedUser value at the end of
		// the link.
		String username = "";
		if (BaseApplication.userBean != null) {
			username = BaseApplication.userBean.getUsername();
		}
		String shareUrl;
		if ("WEB".equals(type)) {
			// Drops everything from the first '?' in the URL extra, including parameters
			// WebActivity appended, before adding sharedUser: for user tom, a/page?x=1&username=u
			// becomes a/page?sharedUser=tom.
			String url = getIntent().getStringExtra("URL").split("\\?")[0];
			shareUrl = url+"?sharedUser=" + username;
		} else {
			shareUrl = "http://m.shop.example/LCat/PreRegister?plat=android&appname=lanmao&sharedUser="
					+ username;
		}

		return shareUrl;
	}

	/**
	 * 获取分享标题
	 * 
	 * @return 分享标题
	 */
	private String getShareTitle() {
		// In web mode the title is the TITLE extra exactly as passed, so it is null if the caller
		// left it out.
		return "WEB".equals(type) ? getIntent().getStringExtra("TITLE") : "发现一款超级实用App-懒猫社长";
	}
}
