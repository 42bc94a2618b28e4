/*
 * Builds the home screen: a pull-to-refresh list whose header is a banner gallery, under a title
 * bar with location, search and refresh actions. onCreateView injects the annotated views, builds
 * the header and sends the first home request through refresh(). The reply arrives on handler,
 * which feeds the list adapter and reloads the banner from the response's ad list. Banner clicks
 * look up the clicked index in the stored response and open a screen chosen by ad type. The
 * gallery timer follows onResume and onStop, and the broadcast receiver registered with the view
 * is unregistered in onDestroy.
 */
package com.zenralix.lazycat.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.CurrBuyActivity;
import com.zenralix.lazycat.LocationActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.WebActivity;
import com.zenralix.lazycat.activity.ProductSearchActivity;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.activity.ProductYouXuanActivty;
import com.zenralix.lazycat.adapter.Home1Adapter;
import com.zenralix.lazycat.bean.AdBean;
import com.zenralix.lazycat.entity.HomeEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.widget.CustomGalleryView;
import com.zenralix.lazycat.widget.HomeListView;
import com.zenralix.lazycat.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeFragment extends BaseFragment {
	public static long firstTime = 0;
	@ViewInject(R.id._title)
	private TextView _title;
	private AtomicInteger what = new AtomicInteger(0);
	private boolean isContinue = true;
	private ImageView[] imageViews = null;
	@ViewInject(R.id.no_wifi)
	private View no_wifi;

	@ViewInject(R.id.shop_cart_layout)
	private RelativeLayout shop_cart_layout;
	private Home1Adapter mAdapter = null;
	@ViewInject(R.id.iv_go)
	private ImageView iv_go;
	private Timer mTimer;
	/**
	 * URLs the gallery starts with before the first reply; topListToString replaces topBannerUrls
	 * with the response's image list.
	 */
	private String[] topBannerUrls = { "", "" }, botBannerUrlsStrings = { "",
			"" };
	private HomeResceiver hMyReceiver;

	/**
	 * Image resources handed to the gallery along with the URLs: a single white colour.
	 */
	private int[] defaultImageList = { R.color.white };
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.iv_setting)
	private ImageView iv_setting;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Community name read from preferences in init. It is shown as the title and inside the
	 * location hint in onResume.
	 */
	private String name = "";
	// 搜索
	@ViewInject(R.id.iv_search_right)
	private ImageView iv_search_right;
	@ViewInject(R.id.ll_tishi)
	private LinearLayout ll_tishi;
	@ViewInject(R.id.tab_home_listview)
	private HomeListView tab_home_listview;
	private Activity activity;
	private LinearLayout viewGroup, llt_dot;
	private HomeEntity homeEntity = null;
	private List<ImageView> listImgs;
	private int buyNum;
	private ViewPager commodity_pager;
	private CustomGalleryView gallery_top;
	private String shopuser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_home, null);
		// Binds every @ViewInject field and the @OnClick method to the inflated view. init() and
		// the lines after it dereference those fields, so this call must come first.
		ViewUtils.inject(this, v);
		activity = getActivity();
		// init adds the banner header to the list before setAdapter runs below, since older
		// ListView versions need headers added first. It also sends the first home request.
		init();
		registerMyReceiver();
		_title.setFocusable(true);
		_title.requestFocus();
		// The gallery runs on the starting URLs until the first successful reply calls
		// loadTopBanner again.
		loadTopBanner(topBannerUrls);
		// homeEntity is still null here; the adapter receives data later through ubData.
		mAdapter = new Home1Adapter(activity, homeEntity);
		tab_home_listview.setAdapter(mAdapter);
		return v;
	}

	/**
	 * 取出顶部广告栏的图片地址
	 */
	public String[] topListToString() {
		// Copies each ad's image URL in list order, so gallery position i matches
		// getLbads().get(i), which the click listener relies on. With three ads, the result holds
		// three URLs and the starting entries are dropped. homeEntity must be non-null here;
		// handler calls this only after a successful reply.
		List<String> lStrings = new ArrayList<String>();
		for (int i = 0; i < homeEntity.getLbads().size(); i++) {
			lStrings.add(homeEntity.getLbads().get(i).getImg());
		}
		topBannerUrls = lStrings.toArray(new String[lStrings.size()]);
		return topBannerUrls;
	}

	private void loadTopBanner(String[] str) {
		// Runs at creation and again on every successful reply. Each time the gallery is restarted
		// with the current URL list and the dots in llt_dot, and the click listener is set again.
		gallery_top.start(getActivity().getApplicationContext(), str,
				defaultImageList, 3000, llt_dot, R.drawable.point_press,
				R.drawable.empty_point);
		gallery_top
				.setCustomGalleryOnItemClickListener(new CustomGalleryView.CustomGalleryOnItemClickListener() {
					@Override
					public void onItemClick(int curIndex) {
						// Clicks are ignored until a successful response has been stored. curIndex
						// indexes getLbads() directly.
						if (homeEntity != null && homeEntity.isSuccess()) {
							AdBean data = homeEntity.getLbads().get(curIndex);
							// adtype "0" opens a web page at the addata URL, titled with the
							// caption. "6" stores addata under preference key "ID" before opening
							// the product page. "8" passes addata as "type". "4" passes the ad
							// sense id and the image. Any other type does nothing.
							if (data.getAdtype().equals("0")) {
								Intent intent = new Intent(getActivity(),
										WebActivity.class);
								intent.putExtra("name", data.getCaption());
								intent.putExtra("url", data.getAddata());
								getActivity().startActivity(intent);
							} else if (data.getAdtype().equals("6")) {
								PublicPreferencesUtils.putString(getActivity(),"ID",data.getAddata());
								Intent intent = new Intent(getActivity(),
										ProductWebActivity.class);
								getActivity().startActivity(intent);
							} else if (data.getAdtype().equals("8")) {
								Intent intent = new Intent(getActivity(),
										CurrBuyActivity.class);
								intent.putExtra("type", data.getAddata());
								getActivity().startActivity(intent);
							} else if (data.getAdtype().equals("4")) {
								Intent intent = new Intent(getActivity(),
										ProductYouXuanActivty.class);
								intent.putExtra("advId", data.getAdsenseid());
								intent.putExtra("Img", data.getImg());
								getActivity().startActivity(intent);
							}
						}
					}
				});
	}

	@Override
	public void onStop() {
		// gallery_top is null if no view was built. Its auto-scroll timer is stopped while the
		// fragment is not visible and restarted in onResume.
		if (gallery_top != null) {
			gallery_top.stopTimer();
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The hint bar shows only while the "positioningS" flag is true, with the stored community
		// name inserted. Tapping it opens the location screen.
		if(PublicPreferencesUtils.getBoolean(getActivity(), "positioningS")){
			_title.setText("您当前已不在“"+name+"”附近，是否选择周边社长？");
			ll_tishi.setVisibility(View.VISIBLE);
		}else{
			ll_tishi.setVisibility(View.GONE);
		}
		if (gallery_top != null) {
			gallery_top.startTimer();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		no_wifi.setVisibility(View.GONE);
		tab_home_listview.setVisibility(View.VISIBLE);
		shop_cart_layout.setVisibility(View.VISIBLE);
		View headView = activity.getLayoutInflater().inflate(
				R.layout.home_viewpager, null);
		gallery_top = (CustomGalleryView) headView
				.findViewById(R.id.gallery_top);
		llt_dot = (LinearLayout) headView.findViewById(R.id.llt_dot);
		tab_home_listview.addHeaderView(headView);
		tab_home_listview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		name = (String) SharedPreferencesUtil.getData(getActivity(), "name",
				"");
		tv_title.setText(name);
		iv_left.setVisibility(View.GONE);
		iv_go.setVisibility(View.VISIBLE);
		refresh();
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// The shop id and coordinates are reread from preferences on every refresh, so a value
		// changed elsewhere is picked up by the next pull or tap on iv_setting.
		shopuser = (String) SharedPreferencesUtil.getData(getActivity(),
				"shopuser", "");
		String x = (String) SharedPreferencesUtil.getData(getActivity(), "lat",
				"");
		String y = (String) SharedPreferencesUtil.getData(getActivity(), "lng",
				"");
		String username = "";
		// Both checks must pass; otherwise the request goes out with an empty username.
		if (BaseApplication.isLogin && BaseApplication.userBean != null) {
			username = BaseApplication.userBean.getUsername();
		}
		BaseUtil.getLocation(shopuser, activity);
		getHome(shopuser, x, y, username);

	}

	/**
	 * 首页监听
	 * 
	 */
	@OnClick({ R.id.tv_title, R.id.iv_go, R.id.iv_search_right,
			R.id.iv_setting, R.id.ll_tishi })
	public void onClick(View v) {
		// The title, the hint bar and iv_go all open the location screen. Search opens with
		// searchMode "0", and iv_setting reruns refresh().
		switch (v.getId()) {
		
		case R.id.tv_title:
		case R.id.ll_tishi:
			startActivity(LocationActivity.class);
			break;
		case R.id.iv_go:
			startActivity(LocationActivity.class);
			break;
		case R.id.iv_search_right:// 搜索
			Intent intentSearch = new Intent(getActivity(),
					ProductSearchActivity.class);
			intentSearch.putExtra("searchMode", "0");
			startActivity(intentSearch);
			break;
		case R.id.iv_setting:
			refresh();
			break;
		default:
			break;
		}
	}

	/**
	 * 注册广播
	 */
	public void registerMyReceiver() {
		// Listens on the activity for the "home_active" action. Priority 1000 places it early
		// among receivers of ordered broadcasts. Registration happens with each created view.
		hMyReceiver = new HomeResceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.setPriority(1000);
		mFilter.addAction("home_active");
		getActivity().registerReceiver(hMyReceiver, mFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerMyReceiver. getActivity() must still be attached at this point.
		getActivity().unregisterReceiver(hMyReceiver);
	}

	/**
	 * 广播
	 * 
	 */
	private class HomeResceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("home_active".equals(action)) {
				String flag = intent.getStringExtra("FLAG");
				if ("change".equals(flag)) {

				}

			}
		}

	}

	private void getHome(String shopuser, String x, String y, String username) {
		// Passes a loading message and a "home" tag to HttpResult. The reply arrives on handler.
		HttpResult httpResult = new HttpResult(getActivity(), handler, "加载中...",
				"home");
		httpResult.getHome(shopuser, x, y, username);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that comes back after the fragment has left its activity is dropped.
			if (getActivity() == null)
				return;
			switch (msg.what) {
			// 9 is the home response. homeEntity is replaced even when it is null or failed, which
			// turns banner clicks off until the next success.
			case HttpConstant.URL_GET_HOME:
				tab_home_listview.onRefreshComplete();
				homeEntity = (HomeEntity) msg.obj;
				if (homeEntity != null) {
					if (homeEntity.isSuccess()) {
						// On success the adapter gets the new data and the banner is rebuilt from
						// the ad images.
						mAdapter.ubData(homeEntity);
						loadTopBanner(topListToString());
					} else {
						// A failed reply shows the server's message. The no-network layout
						// replaces the list only when no cached "home_info" JSON exists; otherwise
						// the list stays visible.
						CustomToast.createToast().showFaild(activity,
								homeEntity.getM());
						String json = (String) SharedPreferencesUtil.getData(
								getActivity(), "home_info", "");
						if (StringUtil.isEmpty(json)) {
							no_wifi.setVisibility(View.VISIBLE);
							tab_home_listview.setVisibility(View.GONE);
						}
					}
				} else {
					CustomToast.createToast().showFaild(activity, "网络连接不给力");
				}
				tab_home_listview.onRefreshComplete();
				break;
			// A connection error gets the same cache check but no toast, and homeEntity keeps its
			// previous value.
			case HttpConstant.NET_CONN_ERROR:
				tab_home_listview.onRefreshComplete();
				String json = (String) SharedPreferencesUtil.getData(
						getActivity(), "home_info", "");
				if (StringUtil.isEmpty(json)) {
					no_wifi.setVisibility(View.VISIBLE);
					tab_home_listview.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

}
