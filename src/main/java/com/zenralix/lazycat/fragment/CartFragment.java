/*
 * Shows the shopping-cart web page in a ProgressWebView and reloads it each time the fragment
 * starts, the setting icon is tapped or a "cart_active" broadcast arrives. All three paths build
 * the URL from the stored "shopuser" value and pass it to initView, which sets up the WebView and
 * loads the page. After every finished page, the client runs a JavaScript autoLogin call with the
 * current username and its signature. A load error hides the WebView and shows the no-network
 * view, and tapping the setting icon shows the WebView again. The receiver is registered in
 * onCreateView and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.zenralix.lazycat.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.util.JavaScriptInterface;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.widget.ProgressWebView;

public class CartFragment extends BaseFragment {
	/**
	 * Set from getActivity() in init and used for URL building and link handling, so it is null
	 * until onCreateView has run.
	 */
	private Context mContext;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.no_wifi)
	private View no_wifi;
	@ViewInject(R.id.pw_webview)
	private ProgressWebView pw_webview;
	@ViewInject(R.id.iv_setting)
	private ImageView iv_setting;
	
	/**
	 * Kept so that onDestroy can unregister the same instance it registered.
	 */
	private MyReceiver mMyReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mCurrentView = inflater.inflate(R.layout.activity_web, null);
		// Injection has to come before init, because init and everything after it use the injected
		// views.
		ViewUtils.inject(this, mCurrentView);
		init();
		registerMyReceiver();
		return mCurrentView;
	}
	
	private void init() {
		no_wifi.setVisibility(View.GONE);
		pw_webview.setVisibility(View.VISIBLE);
		iv_left.setVisibility(View.GONE);
		tv_title.setText("购物车");
		mContext = getActivity();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		String shopuser = (String) SharedPreferencesUtil.getData(getActivity(), "shopuser", "");
		// Adding the current millisecond time makes each load's URL different from the last one.
		String url = HttpConstant.getUrl("http://m.shop.example/LCat/ShopCart?plat=android&appname=lanmao&username=", mContext) + "&shopuser=" + shopuser + "&time=" + System.currentTimeMillis(); // 购物车
		initView(url);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initView(String content) {
		WebSettings mWebSettings = pw_webview.getSettings();
		mWebSettings.setSupportZoom(false);
		mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setUseWideViewPort(true);
		// Page scripts can reach this Java object under the name "lanmao_android".
		pw_webview.addJavascriptInterface(new JavaScriptInterface(getActivity()), "lanmao_android");
		pw_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		pw_webview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true in every case, so the WebView never follows a link by itself:
				// either openOutside handles it or the URL is loaded here in the same view.
				if (!JavaScriptInterface.openOutside(mContext, view, url)) {
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error swaps the page for the no-network view until the setting icon or
				// a later load makes the WebView visible again.
				no_wifi.setVisibility(View.VISIBLE);
				pw_webview.setVisibility(View.GONE);
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels that load, so the page does not show.
				handler.cancel();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Posted to the fragment's Handler, so the script runs after this callback returns
				// and not inside it.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						String phone = "";
						// With no logged-in user, an empty name and its signature are sent to
						// autoLogin.
						if (BaseApplication.userBean != null) {
							phone = BaseApplication.userBean.getUsername();
						}
						pw_webview.loadUrl("javascript:appCommon.autoLogin('"+phone+"','"+SignUtil.getSign(phone)+"')");
					}
				});
			}
		});
		// Starts the page at 60 percent scale.
		pw_webview.setInitialScale(60);
		pw_webview.loadUrl(content);
	}
	
	
	@OnClick({  R.id.iv_setting })
	public void onClick(View v) {
		String url;
		switch (v.getId()) {
		case R.id.iv_setting:
			// Unlike the onStart and broadcast paths, this URL has no time parameter.
			url = HttpConstant.getUrl("http://m.shop.example/LCat/ShopCart?plat=android&appname=lanmao&username=", mContext) + "&shopuser=" + SharedPreferencesUtil.getData(mContext, "shopuser", "");
			initView(url);
			no_wifi.setVisibility(View.GONE);
			pw_webview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	
	}
	private Handler handler = new Handler();
	
	public class MyReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "cart_active" action reloads the page; any other action is ignored.
			if ("cart_active".equals(intent.getAction())) {
				String shopuser = (String) SharedPreferencesUtil.getData(getActivity(), "shopuser", "");
				String url = HttpConstant.getUrl("http://m.shop.example/LCat/ShopCart?plat=android&appname=lanmao&username=", mContext) + "&shopuser=" + shopuser + "&time=" + System.currentTimeMillis(); // 购物车
				initView(url);
			}
		}
	}
	
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// 开启广播的级别：1000，优先级高于别的广播
		// 要匹配的广播就是这个，意图过滤器必须action匹配
		intentFilter.setPriority(1000);
		intentFilter.addAction("cart_active");
		getActivity().registerReceiver(mMyReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		// Must unregister from the same activity that registered the receiver in
		// registerMyReceiver.
		getActivity().unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}
	
}
