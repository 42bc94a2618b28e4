/*
 * Lets the user share a link to a social platform through the ShareSDK one-key share dialog, or
 * copy the link to the clipboard. The link comes from the "URL" extra, and the text comes from
 * getShareTitle, which depends on the "TYPE" extra read in onCreate. Choosing a platform first
 * posts "paysharefinish" so PayShareActivity closes, then showOnekeyshare builds and shows the
 * dialog. The share callback finishes this screen: on success it opens a web page in WebActivity,
 * and on error or cancel it shows a toast.
 */
package com.zenralix.lazycat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.WebActivity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.StringUtil;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 支付分享主界面
 * 
 */
public class PayShareIngActivity extends BaseActivity {
	@AbIocView(click = "onClick", id = R.id.ll_wachat)
	private LinearLayout ll_wachat;
	@AbIocView(click = "onClick", id = R.id.ll_wachat_friends)
	private LinearLayout ll_wachat_friends;
	@AbIocView(click = "onClick", id = R.id.ll_sina)
	private LinearLayout ll_sina;
	@AbIocView(click = "onClick", id = R.id.ll_qq)
	private LinearLayout ll_qq;
	@AbIocView(click = "onClick", id = R.id.ll_qq_space)
	private LinearLayout ll_qq_space;
	@AbIocView(click = "onClick", id = R.id.ll_copy)
	private LinearLayout ll_copy;
	@AbIocView(click = "onClick", id = R.id.iv_left)
	private ImageView iv_left;

	@AbIocView(click = "onClick", id = R.id.iv_del)
	private ImageView iv_del;

	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	/**
	 * "WEB" takes the share text from the TITLE extra; any other value, null included, uses the
	 * fixed text.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().add(this);
		setContentView(R.layout.activity_payshareing);// 显示布局
		type = getIntent().getStringExtra("TYPE");
		tv_title.setText("分享");

	}

	/**
	 * 动画 从底部进入
	 */
	private void slidingInButtom() {
		overridePendingTransition(R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_bottom);
	}

	public void onClick(View v) {
		// Set for every click, the close and copy buttons included.
		BaseApplication.isShare = true;
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.iv_del:// 删除按钮
			finish();
			// Called right after finish() so that closing uses the bottom slide animations.
			slidingInButtom();
			break;
		case R.id.ll_wachat:// 分享到微信
			// Posting "paysharefinish" closes PayShareActivity through its subscriber before the
			// dialog appears.
			EventBus.getDefault().post("", "paysharefinish");
			BaseApplication.isShare = true;
			showOnekeyshare(getShareTitle(), getShareUrl(), this, Wechat.NAME,
					false);
			slidingInButtom();
			break;
		case R.id.ll_wachat_friends:// 分享到朋友圈
			EventBus.getDefault().post("", "paysharefinish");
			BaseApplication.isShare = true;
			showOnekeyshare(getShareTitle(), getShareUrl(), this,
					WechatMoments.NAME, false);
			slidingInButtom();
			break;
		case R.id.ll_qq:// 分享到qq
			EventBus.getDefault().post("", "paysharefinish");
			BaseApplication.isShare = true;
			showOnekeyshare(getShareTitle(), getShareUrl(), this, QQ.NAME, false);
			slidingInButtom();
			break;
		case R.id.ll_qq_space:// 分享到qq空间
			EventBus.getDefault().post("", "paysharefinish");
			BaseApplication.isShare = true;
			showOnekeyshare(getShareTitle(), getShareUrl(), this, QZone.NAME,
					false);
			slidingInButtom();
			break;
		case R.id.ll_sina:// 分享到新浪微博
			EventBus.getDefault().post("", "paysharefinish");
			BaseApplication.isShare = true;
			showOnekeyshare(getShareTitle(), getShareUrl(), this, SinaWeibo.NAME,
					false);
			slidingInButtom();
			break;
		case R.id.ll_copy:// 复制链接
			// Copying does not finish this screen, so a platform can still be picked afterwards.
			cope(getShareUrl());
			showToast("拷贝成功");
			slidingInButtom();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享
	 * 
	 * @param content
	 *            内容
	 * @param url
	 *            分享链接
	 * @param context
	 * @param platform
	 * @param silent
	 */
	@SuppressLint("SdCardPath")
	public void showOnekeyshare(String content, final String url,
			final Context context, String platform, boolean silent) {

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		// title标题
		oks.setTitle(content);
		oks.setTitleUrl(url);
		// The stored coupon amount goes into the text, e.g. "5" gives "…即送5元现金…".
		String registcouponmoney = PublicPreferencesUtils.getString(this,
				"registcouponmoney");
		oks.setText("注册后，首次在app登录即送"+registcouponmoney+"元现金，小区购物送货上门，社区服务应有尽有，还有各种特价机票和旅游，赶快来注册吧！");
		if ("WEB".equals(type)) {
			String imgurl = "";
			if (!StringUtil.isEmpty(imgurl)) {
				oks.setImageUrl(imgurl);
			} else {
				oks.setImagePath("/sdcard/lazycat_logo.png");// 确保SDcard下面存在此张图片
			}
		} else {
			oks.setImagePath("/sdcard/lazycat_logo.png");
		}

		oks.setUrl(url);
		oks.setComment(content);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.shop.example");
		oks.setSilent(silent);

		// Each callback finishes this activity, so the screen stays open until the platform
		// reports back.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				CustomToast.createToast().showFaild(context, "分享失败");
				finish();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// HttpConstant.getUrl builds the share-detail page address from the base URL and
				// this context, and WebActivity opens it with isShare 0.
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppAutoLogin?plat=android&action=PayShareDetail&appname=lanmao&username=",
								PayShareIngActivity.this);
				Intent intent = new Intent(PayShareIngActivity.this,
						WebActivity.class);
				intent.putExtra("name", "分享好友");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
				finish();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				CustomToast.createToast().showFaild(context, "取消分享");
				finish();
			}
		});
		// 启动分享GUI
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}

	@SuppressWarnings("deprecation")
	private void cope(String url) {
		// The deprecated android.text.ClipboardManager is used, and setText copies the link as
		// plain text.
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url); // 复制
	}

	/**
	 * 得到分享的链接
	 * 
	 * @return
	 */
	private String getShareUrl() {
		String shareUrl = getIntent().getStringExtra("URL");
		return shareUrl;
	}

	/**
	 * 得到分享的文本内容
	 * 
	 * @return
	 */
	private String getShareTitle() {
		// A "WEB" type uses the TITLE extra; other types use a fixed text.
		String content = "";
		if ("WEB".equals(type)) {
			content = getIntent().getStringExtra("TITLE");
		} else {
			content = "您的好友向您推荐一款超级实用App-懒猫社长";
		}
		return content;
	}

}
