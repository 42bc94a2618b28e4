/*
 * Shows a product web page in a ProgressWebView, with a footer for adding this product to the cart
 * or removing it. The product id, stock, presale flag and page URL come from Intent extras; local
 * cart state is read through ProductsDbUtil. The web page is built with optional user and sign
 * parameters. Add and remove taps do not write the cart here: they change the local count and
 * broadcast a RequestUpeateCardBean to "main_active". Footer numbers are refreshed from
 * "web_active" broadcasts. Back navigation walks the web history before the activity closes.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.entity.OperateCartEntity;
import com.zenralix.lazycat.util.AnimationUtil;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.DialogUtil;
import com.zenralix.lazycat.util.JavaScriptInterface;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.util.Tools;
import com.zenralix.lazycat.widget.ProgressWebView;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WebActivity2 extends BaseActivity {
	@AbIocView(id = R.id.pw_webview)
	private ProgressWebView pw_webview;
	@AbIocView(id = R.id.iv_left, click = "onClick")
	private ImageView iv_left;
	@AbIocView(id = R.id.iv_setting, click = "onClick")
	private ImageView iv_setting;
	@AbIocView(id = R.id.iv_right, click = "onClick")
	private ImageView iv_right;
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	@AbIocView(id = R.id.no_wifi)
	private View no_wifi;
	private Button webAdd, webDelete;
	private RelativeLayout webFoot;
	private ImageView imgCart;
	private TextView webCount, webTv, hidev;
	private LinearLayout updateV;
	private String name = "";
	private String url = "";
	/**
	 * Comes from the "isShare" extra: 1 shows a share icon on iv_right and 2 a refresh icon; other
	 * values leave iv_right as the layout sets it.
	 */
	private int type = 0;
	/**
	 * 0 makes makeUrl append user and sign parameters; init defaults it to 1.
	 */
	private int nopara = 0;
	/**
	 * Cart total from BaseUtil, written into webTv on every onStart.
	 */
	private int cartTotalData;
	/**
	 * Stock ceiling parsed from the "store" extra, or Integer.MAX_VALUE when that extra is empty,
	 * e.g. "5" gives 5.
	 */
	private int totolStore;
	/**
	 * Units of this product already in the cart; stays 0 when queryPro("2") has no entry for mId.
	 */
	private int count;
	private String advType, mId, mStore, imgurl, title, startTime, stock;
	private OperateCartEntity operateCartEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web2);
		BaseApplication.getInstance().add(this);
		initButton();
		getData();
		checkedProduct();
		cartChanger();
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-fetches the page each time the activity becomes visible again.
		pw_webview.reload();
		webTv.setText(cartTotalData + "");
		// Lets "web_active" NUM broadcasts update the footer while the activity is shown.
		registerMyReceiver();
	}

	private void checkedProduct() {
		// Only a store value of exactly "0" swaps the add and remove controls for a red text
		// label; null or any other value leaves the footer as laid out.
		if ("0".equals(mStore)) {
			hidev.setVisibility(View.VISIBLE);
			webAdd.setVisibility(View.INVISIBLE);
			webCount.setVisibility(View.GONE);
			webDelete.setVisibility(View.GONE);
			hidev.setText("补货中");
			hidev.setTextSize(15);
			hidev.setTextColor(Color.RED);
		}
	}

	private void getData() {
		advType = getIntent().getStringExtra("isadvance");
		url = getIntent().getStringExtra("url");
		mId = getIntent().getStringExtra("pid");
		mStore = getIntent().getStringExtra("store");
		// Integer.parseInt throws NumberFormatException if a non-empty store value is not numeric.
		totolStore = StringUtil.isEmpty(mStore) ? Integer.MAX_VALUE : Integer.parseInt(mStore); // 没有库存即不知上限
		operateCartEntity = new OperateCartEntity();
		cartTotalData = BaseUtil.getCartTotalCount(this);
		advType = getIntent().getStringExtra("isadvance");
		Map<String, Integer> map = ProductsDbUtil.builder(this).queryPro("2");
		// The null check keeps the Integer unboxing from failing when the product is not in the
		// map.
		if (map.get(mId) != null) {
			count = map.get(mId);
		}
		title = getIntent().getStringExtra("TITLE");
		webCount.setText(count + "");
		startTime = getIntent().getStringExtra("advStartTime");
	}

	// nopara为0时拼接用户名和签名参数
	private String makeUrl(String url, int nopara) {
		// Example: "a.html" gets "?appname=...", while "a.html?x=1" gets "&appname=...". When
		// logged out or userBean is null, empty username and key are still passed to SignUtil.
		String url_temp = url;
		if (nopara == 0) {
			String username = "";
			String privatekey = "";

			if (BaseApplication.isLogin) {
				if (BaseApplication.userBean != null) {
					username = BaseApplication.userBean.getUsername();
					privatekey = BaseApplication.userBean.getPrivatekey();
				}
			}
			if (url_temp.contains("?")) {
				url_temp = url_temp + "&appname=lanmao&plat=android&username=" + username + "&sign2="
						+ SignUtil.getSign2(username, privatekey);
			} else {
				url_temp = url_temp + "?appname=lanmao&plat=android&username=" + username + "&sign2="
						+ SignUtil.getSign2(username, privatekey);
			}
		}
		return url_temp;
	}

	private void initButton() {
		webAdd = (Button) findViewById(R.id.web_add);
		webDelete = (Button) findViewById(R.id.web_delete);
		imgCart = (ImageView) findViewById(R.id.web_cart);
		webCount = (TextView) findViewById(R.id.web_count);
		webFoot = (RelativeLayout) findViewById(R.id.web_foot);
		webTv = (TextView) findViewById(R.id.web_tv);
		hidev = (TextView) findViewById(R.id.hiden_text);
		updateV = (LinearLayout) findViewById(R.id.web_update);
	}

	private void cartChanger() {
		webAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseApplication.isLogin) {
					startActivity(new Intent(WebActivity2.this, LoginActivity.class));
					Toast.makeText(WebActivity2.this, "请先登录！", Toast.LENGTH_SHORT).show();
				} else {
					// Presale item: refused when queryAdv holds "0" and queryProType holds "2";
					// added directly or after a dialog when no id is stored under key "1";
					// otherwise added only if the stored id equals mId.
					if ("1".equals(advType)) {
						if (ProductsDbUtil.builder(WebActivity2.this).queryAdv().contains("0")
								&& ProductsDbUtil.builder(WebActivity2.this).queryProType().contains("2")) {
							DialogUtil.showProDialog(WebActivity2.this, "预售商品不能和普通商品一起购买哦~");
						} else if (ProductsDbUtil.builder(WebActivity2.this).queryId().get("1") == null) {
							// A count of 0 means the first unit, so the user first confirms the
							// shipping start time.
							if (count == 0) {
								showDialog(startTime);
							} else {
								addInShopCart();
							}
						} else {
							if (mId.equals(ProductsDbUtil.builder(WebActivity2.this).queryId().get("1"))) {
								addInShopCart();
							} else {
								DialogUtil.showProDialog(WebActivity2.this, "目前只能一次买一种预售商品~");
							}
						}
					} else {
						// Regular item: refused while queryAdv holds "1".
						if (ProductsDbUtil.builder(WebActivity2.this).queryAdv().contains("1")) {
							DialogUtil.showProDialog(WebActivity2.this, "已经选了预售产品，等下再买吧~");
						} else {
							addInShopCart();
						}
					}
				}
			}
		});
		webDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseApplication.isLogin) {
					startActivity(new Intent(WebActivity2.this, LoginActivity.class));
					Toast.makeText(WebActivity2.this, "请先登录！", Toast.LENGTH_SHORT).show();
				} else {
					// Removes a unit only when count lies in 1..min(totolStore, 99), e.g.
					// totolStore 5 and count 3 gives count 2; count 0 does nothing.
					if (count > 0 && count <= (totolStore < 99 ? totolStore : 99)) {
						count--;
						webTv.setVisibility(View.VISIBLE);
						RequestUpeateCardBean request = new RequestUpeateCardBean();
						request.perpertyid = "";
						request.productid = mId;
						request.producttype = "2";
						request.promotionalprofileid = "";
						request.salemode = "";
						request.type = "0";
						// Type "0" marks a removal for the "main_active" receiver; addInShopCart
						// sends "1".
						sendBroadcast(new Intent("main_active").putExtra("FLAG", "update_cart")
								.putExtra("UPDATE_CART_PRO_BEAN", request).putExtra("type", "0"));
						AnimationUtil.translateAnim(webTv);
					}
					if (count < 0) {
						webTv.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	private void init() {
		name = getIntent().getStringExtra("name");
		type = getIntent().getIntExtra("isShare", 0);
		nopara = getIntent().getIntExtra("nopara", 1); // 默认1为不拼接参数
		// Must follow getData, which read the raw url.
		url = makeUrl(url, nopara);
		tv_title.setText(name);
		if (type == 1) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(R.drawable.share_logo);
		} else if (type == 2) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(R.drawable.refresh_btn);
		}
		initView(url);
		no_wifi.setVisibility(View.GONE);
		pw_webview.setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// The left arrow steps back through web history and closes the activity only from the
			// first page.
			if (pw_webview.canGoBack()) {
				pw_webview.goBack();
			} else {
				finish();
			}
			break;
		case R.id.iv_right:
			if (type == 1) {
				String name = getIntent().getStringExtra("TITLE");
				String imgUrl = getIntent().getStringExtra("IMAGE");
				startActivity(ShareActivity.class, new String[] { "TYPE", "URL", "TITLE", "IMAGE" },
						new String[] { "WEB", url, name, imgUrl });
			} else if (type == 2) {
				url = makeUrl(url, 0);
				// reload re-fetches the current page and hides the no_wifi view that
				// onReceivedError may have shown.
				pw_webview.reload();
				no_wifi.setVisibility(View.GONE);
				pw_webview.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_setting:
			url = makeUrl(url, 0);
			// Loads the signed url again through initView and leaves the error view.
			initView(url);
			no_wifi.setVisibility(View.GONE);
			pw_webview.setVisibility(View.VISIBLE);
			break;
		case R.id.web_cart:
			// Posts an empty event under this tag for any EventBus subscriber, then closes.
			EventBus.getDefault().post("", "跳到购物车");
			finish();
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
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		pw_webview.addJavascriptInterface(new JavaScriptInterface(this), "lanmao_android");
		pw_webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		pw_webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书错误时不加载页面
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Links that openOutside does not handle load in this same view. Returning true
				// means the WebView never navigates on its own.
				if (!JavaScriptInterface.openOutside(WebActivity2.this, view, url)) {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error hides the page and shows the no_wifi view.
				no_wifi.setVisibility(View.VISIBLE);
				pw_webview.setVisibility(View.GONE);
			}

		});
		pw_webview.setInitialScale(60);
		pw_webview.loadUrl(url); // 需要加载的 url
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 点击*back*按钮,将转入上一个网页,直到将打开的第一个网页关闭后,程序关闭

			if (pw_webview.canGoBack()) {
				pw_webview.goBack();
				sendBroadcast(new Intent("home_active").putExtra("FLAG", "change"));
				sendBroadcast(new Intent("list_active").putExtra("FLAG", "update"));
			} else {
				finish();
				sendBroadcast(new Intent("home_active").putExtra("FLAG", "change"));
				sendBroadcast(new Intent("list_active").putExtra("FLAG", "update"));
			}

			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	private void showDialog(String startTime) {

		// The positive button adds the item and closes the dialog; the negative button only closes
		// it.
		Tools.commonDialogTwoBtn(WebActivity2.this, "", "当前产品是预售产品，支付后从" + startTime + "开始发货", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							addInShopCart();
							dialog.dismiss();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							break;

						default:
							break;
						}
					}
				});
	}

	private void addInShopCart() {
		// Does nothing when totolStore is 0 or less. Example: totolStore 3 and count 3 shows the
		// restock toast; count 1 becomes 2, and an add request of type "1" is broadcast with the
		// footer animation.
		if (totolStore > 0) {
			if (totolStore <= count) {
				Toast.makeText(this, "补货中", Toast.LENGTH_SHORT).show();
			} else {
				// count is raised before the 99-unit cap check below.
				count++;
				if (count <= (totolStore < 99 ? totolStore : 99)) {
					webTv.setVisibility(View.VISIBLE);
					RequestUpeateCardBean request = new RequestUpeateCardBean();
					request.perpertyid = "";
					request.productid = mId;
					request.producttype = "2";
					request.promotionalprofileid = "";
					request.salemode = "";
					request.type = "1";
					sendBroadcast(new Intent("main_active").putExtra("FLAG", "update_cart")
							.putExtra("UPDATE_CART_PRO_BEAN", request).putExtra("type", "1"));
					AnimationUtil.translateAnim(webTv);
				}
			}
		}
	}

	/** 注册广播 */
	public void registerMyReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.setPriority(1000);
		// Only the "web_active" action reaches myReceiver.
		mFilter.addAction("web_active");
		registerReceiver(myReceiver, mFilter);
	}

	/**
	 * 处理各种情况广播
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("web_active".equals(action)) {
				String flag = intent.getStringExtra("FLAG");
				// With FLAG "NUM", webTv shows the "total" extra and webCount shows the "buyNum"
				// extra.
				if ("NUM".equals(flag)) {
					String totalnum = intent.getStringExtra("total");
					String buyNum = intent.getStringExtra("buyNum");
					webTv.setText(totalnum);
					webCount.setText(buyNum + "");
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops myReceiver, which onStart registered.
		unregisterReceiver(myReceiver);
	}
}
