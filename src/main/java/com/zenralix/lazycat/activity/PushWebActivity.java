/*
 * Shows a web page in a ProgressWebView, taking the title and URL from intent extras or from a
 * one-time override stored in preferences. makeUrl can append app, username and sign2 parameters.
 * onStart loads the page only on the first start or after the login state has changed since the
 * last load, which it tracks through loginLoaded. The right button shares or reloads according to
 * the "isShare" extra. Both the back key and the left button step back through web history before
 * finishing.
 */
package com.zenralix.lazycat.activity;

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
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.ShareActivity;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.JavaScriptInterface;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.widget.ProgressWebView;

import org.simple.eventbus.Subscriber;

/***
 * 加载网页链接的界面
 *
 */
public class PushWebActivity extends BaseActivity {

	@AbIocView(id=R.id.tv_title)
	private TextView tv_title;

	/**当没有网络的时侯页面显示的图片**/
	
	@AbIocView(id=R.id.no_wifi)
	private View no_wifi;
	/**分享或刷新按钮**/
	@AbIocView(id=R.id.iv_right,click="onClick")
	private ImageView iv_right;
	/**左上角返回键**/
	@AbIocView(id=R.id.iv_left,click="onClick")
	private ImageView iv_left;
	
	@AbIocView(id=R.id.pw_webview)
	private ProgressWebView pw_webview;
	
	private String name=" ";//标题
	
	private String url="";//链接
	
	/**
	 * Comes from the "isShare" extra; any value other than 1 or 2 leaves the right button
	 * untouched.
	 */
	private int type=0;//右上角按钮：1分享，2刷新
	
	/**
	 * 0 tells makeUrl to append parameters. init defaults it to 1 when the extra is missing, so
	 * the first load gets parameters only if the caller passes 0. The refresh paths always pass 0.
	 */
	private int nopara=0;
	private boolean loginLoaded; // 网页加载时的登录状态
	
	@AbIocView(id = R.id.iv_setting,click="onClick")
	private ImageView iv_setting;
	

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
	
	private String makeUrl(String url,int nopara){
		String url_temp = url;
		if(nopara==0){
		String username = "";
		String privatekey = "";
		if (BaseApplication.isLogin) {
			if (BaseApplication.userBean!=null) {
				username = BaseApplication.userBean.getUsername();
				privatekey = BaseApplication.userBean.getPrivatekey();
			}
		}
		if (url_temp.contains("?")) {
			url_temp = url_temp
					+ "&appname=lanmao&plat=android&username="
					+ username + "&sign2="
					+ SignUtil.getSign2(username, privatekey);
		} else {
			url_temp = url_temp
					+ "?appname=lanmao&plat=android&username="
					+ username + "&sign2="
					+ SignUtil.getSign2(username, privatekey);
		}
		}
		
		return url_temp;
	}

	private void init() {
		// Records the login state used for this load so onStart can see when it changes.
		loginLoaded = BaseApplication.isLogin;
		name = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		// When the stored "naem" value is non-empty, the stored URL and name replace the intent
		// extras. Both keys are then cleared, so the override applies to one load only.
		String urll = PublicPreferencesUtils.getString(this, "url");
		String names = PublicPreferencesUtils.getString(this, "naem");
		if(!names.equals("")){
			url = urll;
			name = names;
		}
		
		PublicPreferencesUtils.putString(this, "url","");
		PublicPreferencesUtils.putString(this, "naem","");
		
		type = getIntent().getIntExtra("isShare", 0);
		nopara = getIntent().getIntExtra("nopara", 1);
		url = makeUrl(url, nopara);
		tv_title.setText(name);
		if (type == 1) {
			/*** 设置图片 ***/
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(R.drawable.share_logo);
		}else if (type == 2) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(R.drawable.refresh_btn);
		}
		Log.i("TAG2", url+"***************url******");
		initView(url);
		no_wifi.setVisibility(View.GONE);
		pw_webview.setVisibility(View.VISIBLE);
	}
	
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_left:
			if(pw_webview.canGoBack()){
				pw_webview.goBack();
			}else{
				finish();
			}
			
			break;
		case R.id.iv_right:
			// Shares the fully built url together with the caller's TITLE and IMAGE extras.
			if (type == 1) {
				String title = getIntent().getStringExtra("TITLE");
				String image = getIntent().getStringExtra("IMAGE");
				startActivity(ShareActivity.class,new String [] {"TYPE","URL","TITLE","IMAGE"},new String [] {"WEB",url,title,image});
			}else if (type==2) {
				url = makeUrl(url, 0);
				// reload() reloads the page currently in the WebView; the rebuilt url is used by
				// later shares and initView calls.
				pw_webview.reload();
				no_wifi.setVisibility(View.GONE);
				pw_webview.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.iv_setting://重新加载url
			url = makeUrl(url, 0);
			// Calls initView again, which reapplies settings, the JavaScript bridge and the
			// client, then loads the rebuilt url.
			initView(url);
			no_wifi.setVisibility(View.GONE);
			pw_webview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Subscriber(tag = "xiugaimima")
	public void tag(String tag){
		finish();
	}
	
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@SuppressWarnings("deprecation")
	public void initView(String url) {
		WebSettings settings = pw_webview.getSettings();
		settings.setSupportZoom(false); // 不支持缩放
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setBuiltInZoomControls(false); // 不显示放大缩小控件
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true); // 使用宽视口
		// Page scripts can call JavaScriptInterface methods under the name "lanmao_android"; it is
		// registered again on every initView call.
		pw_webview.addJavascriptInterface(
				new JavaScriptInterface(this), "lanmao_android");
		pw_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		pw_webview.setWebViewClient(new WebViewClient() {
			@Override  
		    public void onReceivedSslError(WebView view, final SslErrorHandler handler,SslError error) {  
		        // Any SSL certificate error cancels that load rather than continuing.
		        handler.cancel();  
		    }  
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					BaseUtil.cellPhone(PushWebActivity.this, url);
				} else if ((url.startsWith("http:") || url.startsWith("https:"))
						&& !JavaScriptInterface.openOutside(PushWebActivity.this, view, url)) {
					view.loadUrl(url);
				}
				// Returning true stops the WebView from loading on its own. tel: links go to the
				// dialer helper, http and https links load here unless openOutside handles them,
				// and other schemes are dropped.
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Swaps the page for the no-network view; iv_setting or a type 2 refresh swaps
				// them back.
				no_wifi.setVisibility(View.VISIBLE);
				pw_webview.setVisibility(View.GONE);
			}
		});
		// 初始缩放比例为60%
		pw_webview.setInitialScale(60);

		Log.e("TAG", url);
		pw_webview.loadUrl(url);
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed, with the same history-then-finish logic as
        // iv_left; other key events go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	Log.i("TAG", pw_webview.canGoBack()+"***********************");
        	if (pw_webview.canGoBack()) {
        		pw_webview.goBack();
        	}else {
				finish();
			}
        	return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
