/*
 * Hosts a ProgressWebView that shows a community page for the stored shop user. The page is loaded
 * with its header hidden. onCreateView injects the views and registers a receiver for the
 * "serviceType" action, which onDestroy unregisters. Each onStart while the fragment is visible
 * re-shows the WebView, reapplies its settings and reloads the page built from the "shopuser"
 * preference. The receiver answers each broadcast with a dialog about a new parcel.
 */
package com.zenralix.lazycat.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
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
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.JavaScriptInterface;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.Tools;
import com.zenralix.lazycat.widget.ProgressWebView;

public class LazyServiceFragment extends BaseFragment {

	@ViewInject(R.id.pw_webview)
	private ProgressWebView pw_webview;

	private Context mContext;

	@ViewInject(R.id.head_web)
	private View head_web;

	@ViewInject(R.id.iv_right)
	private ImageView iv_right;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	/**
	 * Registered on the activity in regiter and unregistered in onDestroy; the two calls must stay
	 * paired on the same activity.
	 */
	private EddRec receiver;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	private String name = " ";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_web, null);
		mContext = getActivity();
		ViewUtils.inject(this, v);

		head_web.setVisibility(View.GONE);
		regiter();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A hidden fragment loads nothing here; each visible start reloads the page from scratch.
		if (isVisible()) {
			init();
			getServiceFragmentData();
		}

	}

	public void getServiceFragmentData() {
		String shopuser = (String) SharedPreferencesUtil.getData(
				getActivity(), "shopuser", "");
		String urll = "http://m.catmall.example/Community/Index?plat=android&appname=lanmao&shopusername="
				+ shopuser + "&sign=" + "&username=";

		// The address is passed through HttpConstant.getUrl before it is loaded.
		String url = HttpConstant.getUrl(urll, getActivity());
		Log.e("UUU", url);
		initView(url);
	}

	private void init() {
		head_web.setVisibility(View.GONE);
		pw_webview.setVisibility(View.VISIBLE);

		iv_left.setVisibility(View.GONE);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@SuppressWarnings("deprecation")
	public void initView(String url) {
		WebSettings setting = pw_webview.getSettings();
		setting.setSupportZoom(false);
		setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		setting.setBuiltInZoomControls(false);
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		pw_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Pages can call JavaScriptInterface under the name lanmao_android, which works only
		// because JavaScript is enabled above.
		pw_webview.addJavascriptInterface(new JavaScriptInterface(
				LazyServiceFragment.this.mContext), "lanmao_android");

		pw_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		pw_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling means any page with a certificate error fails to load instead of
				// going ahead.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links go to BaseUtil.cellPhone. http and https links load in this WebView
				// unless openOutside reports it handled them. Returning true always means no other
				// scheme is loaded.
				if (url.startsWith("tel:")) {
					BaseUtil.cellPhone(LazyServiceFragment.this.mContext, url);
				} else if ((url.startsWith("http:") || url.startsWith("https:"))
						&& !JavaScriptInterface.openOutside(LazyServiceFragment.this.mContext, view, url)) {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				pw_webview.hideProgressBar();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A failed load hides the WebView until init shows it again on the next visible
				// start.
				pw_webview.setVisibility(View.GONE);

			}
		});
		// The value 60 sets the starting zoom to 60 percent.
		pw_webview.setInitialScale(60);
		pw_webview.loadUrl(url);
	}

	private void regiter() {
		receiver = new EddRec();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 places this receiver early in ordered broadcasts of this action.
		filter.setPriority(1000);
		filter.addAction("serviceType");
		getActivity().registerReceiver(receiver, filter);
	}

	private class EddRec extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String actions = intent.getAction();
			if ("serviceType".equals(actions)) {
				// The dialog has only a confirm label, and its listener just dismisses it on the
				// positive button.
				Tools.commonDialogTwoBtn(context,"","您有新的快递，\n请注意查收!","确定","", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
								dialog.dismiss();
						}
					}
				}); 
			} 
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This needs the fragment still attached to its activity, and it undoes the registration
		// made in regiter.
		getActivity().unregisterReceiver(receiver);
	}
	
}
