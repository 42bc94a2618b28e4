/*
 * Shows a product's detail page in a WebView, with share, cart, add-to-cart and buy-now actions
 * around it. The product arrives in one of two ways: as a serialized bean in the "articleModel"
 * extra, or, when there is no "isActivity" extra, fetched by the ID kept in preferences, with
 * handler1 receiving the reply as code 2005. Both routes end in setData, which builds the page URL
 * and loads it. Cart events come in by broadcast and through EventBus subscriptions, and they
 * either refresh the cart badge or close the screen. articleData and data stay null until the
 * product is known, so the actions that need them check for that first.
 */
package com.zenralix.lazycat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.ShareActivity;
import com.zenralix.lazycat.bean.ProductDataSHITIBean;
import com.zenralix.lazycat.bean.ProductList;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.entity.GetproductMallDetailEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.AnimationUtil;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.JavaScriptInterface;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.widget.TextWebView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ProductWebActivity extends BaseActivity {
	@AbIocView(id = R.id.pw_webview1)
	private TextWebView pw_webview1;
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	@AbIocView(id = R.id.iv_left, click = "onClick")
	private ImageView iv_left;
	@AbIocView(id = R.id.iv_right, click = "onClick")
	private ImageView iv_right;
	@AbIocView(id = R.id.ll_jiaru, click = "onClick")
	private LinearLayout ll_jiaru;
	@AbIocView(id = R.id.ll_liji, click = "onClick")
	private LinearLayout ll_liji;
	@AbIocView(id = R.id.ll_gouwuche, click = "onClick")
	private LinearLayout ll_gouwuche;
	@AbIocView(id = R.id.ll_shangpu, click = "onClick")
	private LinearLayout ll_shangpu;
	@AbIocView(id = R.id.tv_carta_num)
	private TextView tv_cart_num;
	/**
	 * Both stay null until the product arrives; data is always the product list taken from
	 * articleData.
	 */
	private ProductDataSHITIBean articleData = null;
	private ProductList data = null;
	private Handler handler = new Handler();

	/**
	 * When true, a "mall_web_detail" broadcast closes this screen; when false it only shows an
	 * added-to-cart toast.
	 */
	public boolean tag = true;
	private String buycount = "1";
	private String type = "1";
	private String salemode = "0";
	private String perpertyid;
	private String id;
	private String productid;
	private String promotionalprofileid = "";
	/**
	 * Sent as isTag in the cart-update request.
	 */
	private Boolean TAG = false;
	/**
	 * Set when the detail was fetched with a promotional profile ID; it forces sale mode "1" in
	 * request and is passed on to the specifications screen.
	 */
	private boolean isTime;// 是否是限时购商品
	private String url = "";// 跳转网址
	private String promotionalProfileID = "";// 活动编号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_web);
		initView();
		// Called once directly so the badge shows the current cart count before any event arrives.
		strTag("");
	}

	@SuppressLint("InflateParams")
	private void initView() {
		tv_title.setText("商品详情");
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.share_logo);
		Intent intent = getIntent();
		if (intent.getStringExtra("isActivity") == null) {
			promotionalProfileID = intent.getStringExtra("promotionalProfileID");
			if (promotionalProfileID != null) {
				HttpResult http = new HttpResult(this,handler1,"");
				// The stored ID is read and then cleared right away, so each stored ID is used by
				// one request only.
				http.getToMallProductDetail_XianShi(PublicPreferencesUtils.getString(ProductWebActivity.this,"ID"),promotionalProfileID);
				PublicPreferencesUtils.putString(ProductWebActivity.this,"ID", "");
				isTime = true;
			} else {
				HttpResult http = new HttpResult(this,handler1,"");
				http.getToMallProductDetail(PublicPreferencesUtils.getString(ProductWebActivity.this,"ID"));
				PublicPreferencesUtils.putString(ProductWebActivity.this,"ID", "");
			}
		} else {
			// This route needs no request: the bean from the intent is shown at once.
			articleData = (ProductDataSHITIBean) intent.getSerializableExtra("articleModel");
			data = articleData.getProductList();
			setData();
		}
		regBroadCast();
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void setData() {
		String username = "";
		if (BaseApplication.isLogin) {
			if (BaseApplication.userBean != null) {
				username = BaseApplication.userBean.getUsername();
			}
		} else {
			// Records a guest view so that onResume can rebuild the URL with the username after
			// the user logs in.
			isWeiLogin = true;
		}
		String dataPro = "";
		// A null promotional profile ID on the product becomes an empty qgid parameter.
		if (data.getPromotionalprofileid() != null) {
			dataPro = data.getPromotionalprofileid();
		}
		// promotionalProfileID is null only when the product was fetched without one; on the
		// intent route it keeps its initial empty string, so the parameter is appended with an
		// empty value.
		if (promotionalProfileID != null) {
			url = articleData.getProductList().getDetailurl()
					+ "?appname=lanmao&plat=android&username=" + username
					+ "&sign=" + SignUtil.getSign(username) + "&qgid="
					+ dataPro + "&promotionalProfileID=" + promotionalProfileID;
		} else {
			url = articleData.getProductList().getDetailurl()
					+ "?appname=lanmao&plat=android&username=" + username
					+ "&sign=" + SignUtil.getSign(username) + "&qgid="
					+ dataPro;
		}
		pw_webview1.setVerticalScrollBarEnabled(false);
		pw_webview1.setHorizontalScrollBarEnabled(false);
		pw_webview1.getSettings().setSupportZoom(true);// 设置是否可以缩放，默认true
		pw_webview1.getSettings().setBuiltInZoomControls(true); // 是否显示缩放按钮，默认false
		pw_webview1.getSettings().setJavaScriptEnabled(true);

		pw_webview1.getSettings().setDomStorageEnabled(true);
		pw_webview1.requestFocus();
		pw_webview1.getSettings().setUseWideViewPort(true);

		pw_webview1.getSettings().setLoadWithOverviewMode(true);

		pw_webview1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 设置适应屏幕
		WebSettings set = pw_webview1.getSettings();
		// These later settings override the earlier ones, so zoom and the built-in zoom controls
		// end up switched off.
		set.setSupportZoom(false);
		set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		set.setBuiltInZoomControls(false);
		set.setJavaScriptEnabled(true);
		set.setUseWideViewPort(true);
		// Gives page scripts access to a JavaScriptInterface; this needs the JavaScript setting
		// enabled above.
		pw_webview1.addJavascriptInterface(new JavaScriptInterface(this),"lanmao_android");
		pw_webview1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		pw_webview1.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels that load instead of continuing it.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every navigation in this code: a link that openOutside does
				// not take is loaded in this same view.
				if (!JavaScriptInterface.openOutside(ProductWebActivity.this, view, url)) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error hides the web view entirely.
				pw_webview1.setVisibility(View.GONE);
			}
		});
		// Starts the page at 60 percent scale.
		pw_webview1.setInitialScale(60);
		pw_webview1.loadUrl(url);
		Log.e("TAG", url);

		webViewScroolChangeListener();

	}

	/**
	 * 监听webview是否到底
	 */
	private void webViewScroolChangeListener() {
		pw_webview1
				.setOnCustomScroolChangeListener(new TextWebView.ScrollInterface() {

					@SuppressLint("UseValueOf")
					@Override
					public void onSChanged(int l, int t, int oldl, int oldt) {
						// Content height is multiplied by the scale so it can be compared with
						// on-screen pixels; derta is the gap between the bottom of the viewport
						// and the end of the page. Example: content 2000 at scale 1.5 gives 3000;
						// a 1000-high view scrolled by 500 reaches 1500, so derta is 1500 and
						// tagHeight is 1000.
						float webViewContentHeight = pw_webview1
								.getContentHeight() * pw_webview1.getScale();
						float webViewCurrentHeight = pw_webview1.getHeight()
								+ pw_webview1.getScrollY();

						float derta = Math.abs(webViewContentHeight
								- webViewCurrentHeight);

						float tagHeight = webViewContentHeight / 3;

						Log.d("NUM",
								(webViewContentHeight - webViewCurrentHeight) + "");

						if ((tagHeight - derta) < 0) {
						} else {
						}

					}
				});
	}

	/**
	 * 点击监听
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right: //跳转到分享界面
			if (data == null) break; // 商品详情还未返回，没有可分享的内容
			startActivity(ShareActivity.class,new String[] {"TYPE", "URL", "TITLE", "IMAGE" },
					new String[] { "WEB", url, data.getName(),data.getImg() });
			break;
		case R.id.ll_gouwuche://购物车
			// The first event reaches updateClose and any other subscriber on that tag; the finish
			// below closes this screen either way.
			EventBus.getDefault().post("","跳到购物车");
			EventBus.getDefault().post("","tonzhishijian");
			finish();
			break;
		case R.id.ll_shangpu:
			CustomToast.createToast().showFaild(this, "暂时没有商铺");
			break;
		// Add-to-cart and buy-now differ only in the "ID" extra, "1" or "2", sent to the
		// specifications screen; a guest is sent to the login screen instead.
		case R.id.ll_jiaru:
			if (BaseApplication.isLogin) {
				if (articleData == null) break; // 商品详情还未返回，规格页无商品可选
				Intent intent1 = new Intent(ProductWebActivity.this, SpecificationsActivity.class);
				intent1.putExtra("articleModel", articleData);
				intent1.putExtra("ID", "1");
				intent1.putExtra("isTime", isTime);
				intent1.putExtra("promotionalProfileID", promotionalProfileID);
				startActivity(intent1);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_liji:
			if (BaseApplication.isLogin) {
				if (articleData == null) break; // 商品详情还未返回，规格页无商品可选
				Intent intent2 = new Intent(ProductWebActivity.this,SpecificationsActivity.class);
				intent2.putExtra("articleModel", articleData);
				intent2.putExtra("ID", "2");
				intent2.putExtra("isTime", isTime);
				intent2.putExtra("promotionalProfileID",promotionalProfileID);
				startActivity(intent2);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	// 发送更新购物车的广播
	public void request() {
		// Needs data with at least one property; the request uses the first property's ID.
		perpertyid = data.getProperties().get(0).getProductpropertyid();
		productid = data.getId() + "";
		// Timed-sale products always use sale mode "1"; other products use their own mall sale
		// mode.
		if (isTime) {// 限时购商品
			salemode = "1";
		} else {
			salemode = data.getMallsalemodes();
		}
		promotionalprofileid = data.getPromotionalprofileid();
		String producttype = data.getProducttype();
		RequestUpeateCardBean request = new RequestUpeateCardBean();
		request.perpertyid = this.perpertyid;
		request.productid = this.productid;
		request.producttype = producttype;
		request.promotionalprofileid = promotionalprofileid;
		request.salemode = salemode;
		request.type = "1";
		request.isFromMall = true;// 是否进行商城购物车更新标记
		request.isTag = this.TAG;
		// Any receiver for "main_active" gets the bean under "UPDATE_CART_PRO_BEAN", together with
		// the flag and the type.
		Intent intent = new Intent("main_active").putExtra("FLAG","update_cart").putExtra("UPDATE_CART_PRO_BEAN", request).putExtra("type", "1");
		sendBroadcast(intent);

		// 购物车数量动画
		AnimationUtil.translateAnim(tv_cart_num);
	}

	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2005:// 返回商品详情
				GetproductMallDetailEntity productMailDetailEntity = (GetproductMallDetailEntity) msg.obj;
				if (productMailDetailEntity != null) {
					if (productMailDetailEntity.isSuccess()) {
						// Only a successful reply is used, and only its first product; a failure
						// or a null reply leaves the page unloaded.
						ProductList product = productMailDetailEntity
								.getProducts().get(0);
						// Wrapped in the same bean type as the intent route, so setData and the
						// cart actions treat both routes alike.
						articleData = new ProductDataSHITIBean(product);
						data = articleData.getProductList();
						setData();
					}

				}
				break;
			}
		};
	};
	private  BroadcastReceiver mbroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("MALL_DETAIL_WEB".equals(action)) {
				String flag = intent.getStringExtra("FLAG");
				if ("cartnum".equals(flag)) {
					intent.getStringExtra("getnum");
				}
			} else if ("mall_web_detail".equals(action)) {
				// tag defaults to true, so unless it is changed the broadcast closes the screen
				// and notifies "tonzhishijian" subscribers.
				if (tag == true) {
					finish();
					EventBus.getDefault().post("","tonzhishijian");
				} else {
					CustomToast.createToast().showSuccess(ProductWebActivity.this,"已加入购物车");
				}
			}
		}
	};

	private void regBroadCast() {
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver near the front for ordered broadcasts.
		filter.setPriority(1000);
		filter.addAction("MALL_DETAIL_WEB");
		filter.addAction("mall_web_detail");
		registerReceiver(mbroadcastReceiver, filter);
	}
	/**
	 * 接收跳到购物车的事件，关闭当前界面
	 */
	@Subscriber(tag="跳到购物车")
	public void updateClose(String str){
		finish();
	}
	/**
	 * 接收刷新购物车的事件
	 */
	@Subscriber(tag="是否更新购物车")
	public void strTag(String string){
		// Reads the cart total, shows it on the badge and plays the badge animation.
		int totalCount = BaseUtil.getCartTotalCount(ProductWebActivity.this);
		BaseUtil.showCartTotalNum(totalCount, tv_cart_num);// 显示购物车数量
		AnimationUtil.translateAnim(tv_cart_num);
	}
	private boolean isWeiLogin = false;
	@Override
	protected void onResume() {
		super.onResume();
		// After a guest view, rebuilds and reloads the page once a user object exists, so the URL
		// carries the username and its sign.
		if (BaseApplication.userBean != null && isWeiLogin) {
			setData();
		}
	}
}
