/*
 * Lets the user choose a current shop from the shops near the located position. init first checks
 * BaseApplication.location. With a named location, it sets up the adapter and the item click, then
 * NearData requests nearby shops, and the reply, message 6, fills the list or shows the empty or
 * error panels. Without one, init shows the location-failure panel. Picking a list item, or a shop
 * arriving in message 33, saves that shop through SPDataTools and opens MainActivity. A Timer
 * lowers the time field every 500 ms until the count reaches zero.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.adapter.LoaclShopAdapter;
import com.zenralix.lazycat.bean.ProprieterBean;
import com.zenralix.lazycat.entity.ProprieterEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SPDataTools;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.util.Tools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位页面
 */
public class LocationActivity extends BaseActivity {
	/**
	 * Created only in the located branch of init, and that branch is also the only place NearData
	 * is called, so message 6 only arrives after the adapter exists.
	 */
	private LoaclShopAdapter mAdapter = null;
	private ProprieterEntity proprieterEntity = null;
	/**
	 * Kept so the item click can map a list position back to a bean.
	 */
	private ProprieterBean[] proprieterBeans = null;
	@AbIocView(id = R.id.et_search)
	private EditText et_search;
	@AbIocView(id = R.id.ll_tishi)
	private LinearLayout ll_tishi;
	@AbIocView(id = R.id.ll_tishikuan)
	private LinearLayout ll_tishikuan;
	@AbIocView(id = R.id.ll_proprieter)
	private LinearLayout ll_proprieter;
	@AbIocView(id = R.id.ll_proprieter_list)
	private LinearLayout ll_proprieter_list;
	@AbIocView(id = R.id.ll_proprieter_null)
	private LinearLayout ll_proprieter_null;
	@AbIocView(id = R.id.lv_proprieter)
	private ListView lv_proprieter;
	@AbIocView(id = R.id.tv_zb)
	private TextView tv_zb;
	@AbIocView(click = "onClick", id = R.id.rl_location_fail)
	private RelativeLayout rl_location_fail;
	@AbIocView(click = "onClick", id = R.id.tv_more)
	private TextView tv_more;
	@AbIocView(click = "onClick", id = R.id.iv_right)
	private TextView iv_right;
	@AbIocView(click = "onClick", id = R.id.ll_sous)
	private LinearLayout ll_sous;
	/**
	 * When false, message 33 also stores "isFirst" as true before opening the main screen.
	 */
	private boolean isFrist = false;
	@AbIocView(click = "onClick", id = R.id.bt_kaidian)
	private Button bt_kaidian;
	@AbIocView(click = "onClick", id = R.id.bt_qhd)
	private Button bt_qhd;
	private ImageView iv_left;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 发现店铺
			 */
			case 6:
				// Message 6 is the nearby-shops reply requested by NearData.
				proprieterEntity = (ProprieterEntity) msg.obj;
				if (proprieterEntity != null) {
					if (proprieterEntity.isSuccess()) {
						proprieterBeans = proprieterEntity.getShops();
						if (proprieterBeans != null && proprieterBeans.length > 0) {
							// The shops are copied in their original order, so
							// proprieterBeans[position] in the item click matches the row that was
							// tapped.
							ArrayList<Object> myList = new ArrayList<Object>();
							for (ProprieterBean shop : proprieterBeans) {
								myList.add(shop);
							}
							mAdapter.setList(myList, true);
							lv_proprieter.setAdapter(mAdapter);
							tv_zb.setVisibility(View.VISIBLE);
						} else {
							// A successful reply with no shops shows the empty panel and the hint,
							// and hides the list.
							ll_proprieter_null.setVisibility(View.VISIBLE);
							ll_tishi.setVisibility(View.VISIBLE);
							ll_proprieter_list.setVisibility(View.GONE);
						}
					} else {
						ll_proprieter_null.setVisibility(View.VISIBLE);
						ll_tishi.setVisibility(View.VISIBLE);
						ll_proprieter_list.setVisibility(View.GONE);
						// A failed reply shows the same empty state, plus the server's own message
						// from getM.
						CustomToast
								.createToast().showFaild(
										LocationActivity.this,
										proprieterEntity.getM()
										);
					}
				} else {
					// A null entity is treated as a network failure: the network hint replaces the
					// list.
					CustomToast.createToast()
							.showFaild(LocationActivity.this, "网络不给力"
									);
					ll_tishikuan.setVisibility(View.VISIBLE);
					lv_proprieter.setVisibility(View.GONE);
				}
				break;
			/**
			 * 店铺领取
			 */
			case 33:
				ProprieterEntity entity = (ProprieterEntity) msg.obj;
				if (entity != null && entity.isSuccess()) {
					// Only the first shop of the reply is saved; an empty array leaves the screen
					// unchanged.
					if (entity.getShops().length > 0) {
						ProprieterBean bean = entity.getShops()[0];
						SPDataTools.saveShopInfo(LocationActivity.this, bean);
						if (!isFrist) {
							SharedPreferencesUtil.saveData(
									LocationActivity.this, "isFirst", true);
						}

						startActivity(MainActivity.class);
					}

				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		BaseApplication.getInstance().add(this);
		// iv_left has no AbIocView annotation, so it is looked up here and gets its click listener
		// in init.
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		init();
	}

	private void init() {

		startTimer();
		// A location counts only if it exists and has a non-empty name.
		if (BaseApplication.location != null
				&& !StringUtil.isEmpty(BaseApplication.location.getName())) {
			rl_location_fail.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.VISIBLE);
			ll_proprieter.setVisibility(View.VISIBLE);
			ll_proprieter_null.setVisibility(View.GONE);
			ll_proprieter_list.setVisibility(View.VISIBLE);
			/**
			 * x经度 y纬度
			 */
			mAdapter = new LoaclShopAdapter(this);
			lv_proprieter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ProprieterBean bean = proprieterBeans[position];
					SPDataTools.saveShopInfo(LocationActivity.this, bean);
					// Choosing from the list also sets the "positioning" flag, which the message
					// 33 path does not set.
					PublicPreferencesUtils.putBoolean(LocationActivity.this,
							"positioning", true);
					startActivity(MainActivity.class);
				}
			});

			// Longitude is passed as x and latitude as y, matching NearData's parameters.
			NearData(BaseApplication.location.getLongitude(),
					BaseApplication.location.getLattitude());

		} else {
			/**
			 * 定位失败
			 */
			rl_location_fail.setVisibility(View.VISIBLE);
			ll_tishi.setVisibility(View.VISIBLE);
			ll_proprieter.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.GONE);
		}
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 触发定时器
	 */
	private int time = 10;
	/**
	 * The task runs at once and then every 500 ms, lowering time from 10 on each run, so the tenth
	 * run, about 4.5 seconds in, brings it to zero.
	 */
	private final Timer timer = new Timer();
	private TimerTask timerTask;

	public void onClick(View v) {
		switch (v.getId()) {
		// The failure panel and the right-hand button both open city selection.
		case R.id.rl_location_fail:
		case R.id.iv_right:
			startActivity(SelectCityActivity.class);
			break;
		case R.id.ll_sous:
			startActivity(SeekSouSongActivity.class);
			break;
		case R.id.bt_qhd:
			final HttpResult httpResult = new HttpResult(
					LocationActivity.this, handler, "加载中...", "nearData");
			httpResult.getFlagshipShopDetail();
			break;
		case R.id.bt_kaidian:
			// Opening a shop needs a login; without one the user is sent to the login screen with
			// a toast.
			if (BaseApplication.isLogin) {
				String url = "http://m.storefront.example/LCat/ApplyLCatShop?action=ApplyLCatShop&appname=lanmao&username=";
				// The base address ends with an empty username parameter and is passed through
				// HttpConstant.getUrl before WebActivity loads it.
				url = HttpConstant.getUrl(url, this);
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("name", "申请开店");
				intent.putExtra("isShare", 2);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
				showToast("请先登录！ ");
			}
			break;
		}
	}

	/**
	 * 感应附近店铺
	 * 
	 * @param x 经度
	 * @param y 纬度
	 */
	private void NearData(String x, String y) {
		// When offline, no request is made, so no message 6 arrives; the network hint is shown and
		// the list is hidden.
		if (Tools.isNetworkConnected(LocationActivity.this)) {
			final HttpResult httpResult = new HttpResult(LocationActivity.this,
					handler, "加载中...");
			httpResult.NearData(x, y);
		} else {
			ll_tishikuan.setVisibility(View.VISIBLE);
			lv_proprieter.setVisibility(View.GONE);
		}
	}

	/**
	 * 开启定时器
	 */
	private void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				time--;
				// time is lowered on the timer thread, while the zero check runs on the main
				// thread through the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (time <= 0) {
							// Cancelling the task stops any further decrements.
							timerTask.cancel();
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 500);
	}
}
