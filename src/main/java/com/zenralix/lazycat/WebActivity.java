/*
 * Shows a web page in a ProgressWebView, taking the title, page url and right-button mode from the
 * launching intent. onStart calls init on the first start or when the login state differs from the
 * one recorded at the last load, so otherwise returning to the screen keeps the browsing history.
 * init may extend the url with app, user and signature parameters through makeUrl. It then loads
 * the page through initView, which turns on JavaScript, adds the lanmao_android bridge and routes
 * links. Load errors replace the page with the no_wifi view, back walks the page history before
 * closing, and two event-bus tags close the screen.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.JavaScriptInterface;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.widget.ProgressWebView;

import org.simple.eventbus.Subscriber;

/**
 * 
 * @Description: 显示网页的Activity
 * 
 */
public class WebActivity extends BaseActivity {
	@AbIocView(click = "onClick", id = R.id.iv_left)
	private ImageView iv_left;
	@AbIocView(click = "onClick", id = R.id.iv_right)
	private ImageView iv_right;
	@AbIocView(click = "onClick", id = R.id.iv_setting)
	private ImageView iv_setting;
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	@AbIocView(id = R.id.pw_webview)
	private ProgressWebView pw_webview;
	@AbIocView(id = R.id.no_wifi)
	private View no_wifi;
	private String name = " ";
	private String url = "";
	/**
	 * Holds the isShare extra: 1 shows a share button, 2 a refresh button, and any other value
	 * leaves the right button as the layout has it.
	 */
	private int type = 0;
	/**
	 * Holds the nopara extra, which defaults to 1; only 0 makes makeUrl append parameters.
	 */
	private int nopara = 0;
	private boolean loginLoaded; // 网页加载时的登录状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		BaseApplication.getInstance().add(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (pw_webview.getUrl() == null || loginLoaded != BaseApplication.isLogin) { // 第一次或登录状态变了才加载，回到本界面时保留网页里的浏览
			init();
		}
	}

	/**
	 * With nopara 0 this appends appname, plat, username and sign2, joined by '&' if the url
	 * already has a '?' and by '?' otherwise. A logged-out user or a missing userBean gives an
	 * empty username and privatekey. For page?id=5 and user tom it yields
	 * page?id=5&appname=lanmao&plat=android&username=tom&sign2= followed by SignUtil.getSign2 of
	 * those two values.
	 */
	private String makeUrl(String url, int nopara) {
		String url_temp = url;
		if (nopara == 0) {
			String username = "";
			String privatekey = "";
			if(BaseApplication.isLogin){
				if (BaseApplication.userBean != null) {
					username = BaseApplication.userBean.getUsername();
					privatekey = BaseApplication.userBean
							.getPrivatekey();
				}
			}
			if (url_temp.contains("?")) {
				url_temp += "&appname=lanmao&plat=android&username=" + username + "&sign2="
						+ SignUtil.getSign2(username, privatekey);
			} else {
				url_temp += "?appname=lanmao&plat=android&username=" + username + "&sign2="
						+ SignUtil.getSign2(username, privatekey);
			}
		}
		return url_temp;
	}

	private void init() {
		// Recorded before loading so that onStart can notice a later login or logout and reload.
		loginLoaded = BaseApplication.isLogin;
		name = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		type = getIntent().getIntExtra("isShare", 0);
		nopara = getIntent().getIntExtra("nopara", 1);

		url = makeUrl(url, nopara);

		tv_title.setText(name);
		if (type == 1) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(R.drawable.share_logo);
		} else if (type == 2) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(R.drawable.refresh_btn);
		}
		Log.i("TAG2", url + "***************url******");
		initView(url);
		no_wifi.setVisibility(View.GONE);
		pw_webview.setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// Same history rule as the hardware back key in dispatchKeyEvent.
			if (pw_webview.canGoBack()) {
				pw_webview.goBack();
			} else {
				finish();
			}
			break;
		case R.id.iv_right:
			if (type == 1) {
				// Opens ShareActivity in WEB mode with the current, parameter-extended url and
				// with the title and image from this screen's own TITLE and IMAGE extras; keys and
				// values are paired by position.
				String name = getIntent().getStringExtra("TITLE");
				String imgUrl=getIntent().getStringExtra("IMAGE");
				startActivity(ShareActivity.class, new String[] { "TYPE", "URL", "TITLE","IMAGE" },
						new String[] { "WEB", url, name,imgUrl });
			} else if (type == 2) {// 刷新
				// reload() fetches again the page the WebView is showing now, while the rebuilt
				// url is kept for later sharing or retry.
				url = makeUrl(url, 0);
				pw_webview.reload();
				no_wifi.setVisibility(View.GONE);
				pw_webview.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_setting:
			// Retry path: rebuilds the url with parameters, sets up the WebView again, loads the
			// url and brings the page view back.
			url = makeUrl(url, 0);
			initView(url);
			no_wifi.setVisibility(View.GONE);
			pw_webview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Subscriber(tag = "xiugaimima")
	public void tag(String tag) {
		finish();

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initView(String url) {
		WebSettings settings = pw_webview.getSettings();
		// 设置WebView是否支持放大和缩小
		settings.setSupportZoom(false);
		// 设置默认缩放比例
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 设置该网页是否支持多点触屏缩放
		settings.setBuiltInZoomControls(false);
		// 使网页支持JavaScript(默认为false)
		settings.setJavaScriptEnabled(true);
		// 支持图片宽度适配
		settings.setUseWideViewPort(true);
		// 实现js调用android接口
		pw_webview.addJavascriptInterface(new JavaScriptInterface(this),
				"lanmao_android");

		pw_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		pw_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of going ahead.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true for every url, so the WebView never navigates on its own. tel:
				// links go to BaseUtil.cellPhone; http and https load here unless
				// JavaScriptInterface.openOutside takes them; other schemes are dropped.
				if (url.startsWith("tel:")) {
					BaseUtil.cellPhone(WebActivity.this, url);
				} else if ((url.startsWith("http:") || url.startsWith("https:"))
						&& !JavaScriptInterface.openOutside(WebActivity.this, view, url)) {
					view.loadUrl(url);
				}
				return true;
			}

			// 加载网址发生错误后显示的view
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error hides the page and shows the no_wifi view until the refresh or
				// retry button makes the page visible again.
				no_wifi.setVisibility(View.VISIBLE);
				pw_webview.setVisibility(View.GONE);
			}
		});
		// 设置初始缩放比例
		pw_webview.setInitialScale(60);
		Log.e("TAG", url);
		pw_webview.loadUrl(url);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes only the back key's down event, either stepping back in page history or
		// finishing; every other event goes to the default handling.
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.i("TAG", pw_webview.canGoBack() + "***********************");
			if (pw_webview.canGoBack()) {
				pw_webview.goBack();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	@Subscriber(tag = "跳到购物车")
	public void updateClose(String tag) {
		finish();

	}

}
