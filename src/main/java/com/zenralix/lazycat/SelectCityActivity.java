/*
 * Two-level picker: cities fill the left list, the counties of the selected city fill the right
 * list, and tapping a county opens SelectProprieterActivity with that county. getCity and
 * getCounty send requests through HttpResult that reply to the single handler as messages 10 and
 * 11. A city reply fills the city adapter and at once loads the counties of the first city. citys
 * and counts keep the arrays the rows were built from, so click positions index into them. A timer
 * ticking every 500 ms hides the loading views once it runs out if no reply has arrived.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.adapter.CityAdapter;
import com.zenralix.lazycat.adapter.CountyAdapter;
import com.zenralix.lazycat.bean.CityBean;
import com.zenralix.lazycat.entity.CityEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.widget.LoadingImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @func  选择城市和县区
 *
 */
public class SelectCityActivity extends BaseActivity {

	@AbIocView(id = R.id.lv_city, itemClick = "onItemClick")
	private ListView lv_city;// 城市
	@AbIocView(id = R.id.lv_county, itemClick = "onItemClick")
	private ListView lv_county;// 县区

	@AbIocView(id = R.id.iv_left, click = "onClick")
	private ImageView iv_left;

	@AbIocView(id = R.id.iv_right)
	private ImageView iv_right;

	@AbIocView(id = R.id.tv_jz)
	private TextView tv_Jz;
	
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;

	private LoadingImageView imgCounty;// 县区加载进度条
	private LinearLayout llCounty;// 县区加载图片

	private CityAdapter mCityAdapter = null;// 城市适配器
	private CountyAdapter mCountyAdapter = null;// 县区适配器
	/**
	 * Shared by both message codes, so it holds whichever reply came last; the timer only checks
	 * whether it is still null.
	 */
	private CityEntity cityEntity = null;
	/**
	 * City beans in adapter row order; a city click reads its id by position.
	 */
	private CityBean[] citys = null;
	/**
	 * County beans; the adapter only gets their names, so this array is what supplies the full
	 * bean for the next screen.
	 */
	private CityBean[] counts = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city1);
		BaseApplication.getInstance().add(this);
		initRefresh();
		init();
		startTimer();
	}

	private void initRefresh() {
		imgCounty = (LoadingImageView) findViewById(R.id.img_county);
		llCounty = (LinearLayout) findViewById(R.id.ll_county_loading);
		refreshFragment();// 加载动画
	}

	private void refreshFragment() {
		imgCounty.setBackgroundResource(R.anim.animation_loading);
	}

	private void init() {
		tv_title.setText("选择社长");
		mCityAdapter = new CityAdapter(this);
		lv_city.setAdapter(mCityAdapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Marks the row as checked, then reloads the counties; the right list is cleared
				// when reply 11 arrives.
				mCityAdapter.setChecked(position);

				getCounty(citys[position].getCityid());
			}
		});
		
		mCountyAdapter = new CountyAdapter(this);
		lv_county.setAdapter(mCountyAdapter);
		lv_county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(SelectCityActivity.this,SelectProprieterActivity.class);
					// The whole bean goes as extra "county"; SelectProprieterActivity reads it
					// back with getSerializableExtra.
					intent.putExtra("county", counts[position]);
					startActivity(intent);
			}
		});
		getCity();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 获取城市的handler
				case 10:
					cityEntity = (CityEntity) msg.obj;
					if (cityEntity != null) {
						if (cityEntity.isSuccess()) {
							citys = cityEntity.getCitys();

							ArrayList<Object> myList = new ArrayList<Object>();
							// A null or empty city array leaves myList empty, and no county
							// request is sent.
							if (citys != null && citys.length > 0) {
								for (CityBean cb : citys) {
									myList.add(cb);
								}
							}
							mCityAdapter.setList(myList, true);
							if (citys != null && citys.length > 0) {
								// The first city's counties load automatically so the right list
								// is not blank, though no city row is marked checked.
								getCounty(citys[0].getCityid());
							}
						} else {
							showToast(cityEntity.getM());
						}
					}
					break;
				// 通过城市获取县区的handler
				case 11:
					// Cleared before the reply is checked, so a null reply leaves an empty county
					// list.
					mCountyAdapter.clear();
					cityEntity = (CityEntity) msg.obj;
					if (cityEntity != null) {
						// The county loading panel hides on any non-null reply, successful or not.
						llCounty.setVisibility(View.GONE);
						if (cityEntity.isSuccess()) {
							counts = cityEntity.getCitys();

							ArrayList<Object> myList = new ArrayList<Object>();
							if (counts != null && counts.length > 0) {
								for (CityBean cb : counts) {
									// Only names go to the adapter; counts keeps the beans.
									myList.add(cb.getName());
								}
							}
							mCountyAdapter.setList(myList, true);
						} else {
							showToast(cityEntity.getM());
						}
					}
					break;
			}
		}
	};

	/**
	 * Counts down once per timer tick; written on the timer thread and read on the main thread.
	 */
	private int time = 10;
	private final Timer timer = new Timer();
	private TimerTask timerTask;

	private void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				time--;
				// The check runs on the main thread through the handler because it changes views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (time <= 0) {
							// Stops further ticks; posts already queued still run, see time at or
							// below zero and cancel again.
							timerTask.cancel();
							// Any city or county reply sets cityEntity, so the loading views hide
							// only when nothing has come back.
							if(cityEntity == null){
							imgCounty.setVisibility(View.INVISIBLE);
							tv_Jz.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		};
		// No delay and a 500 ms period: the first tick makes time 9, and the tenth, at 4500 ms,
		// makes it 0.
		timer.schedule(timerTask, 0, 500);
	}


	// 获取城市
	private void getCity() {
		// handler is passed so the reply reaches handleMessage.
		HttpResult httpResult = new HttpResult(this, handler,
				"加载中...", "");
		httpResult.getCity();
	}

	// 根据城市获取县区
	private void getCounty(String cityid) {
		HttpResult httpResult = new HttpResult(this, handler,
				"加载中...", "");
		httpResult.getCounty(cityid);
	}

}
