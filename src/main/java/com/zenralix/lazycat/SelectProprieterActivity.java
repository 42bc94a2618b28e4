/*
 * Lists shops for the county passed in as the "county" extra and lets the user pick one as the
 * current shop. init sends a request with the county id and the coordinates in
 * BaseApplication.location; the reply arrives at the handler as message 7, fills LoaclShopAdapter
 * and is kept in proprieterBeans for indexing by position. Picking a row sets the "isFirst" flag
 * and sends a "cart_active_new" broadcast the first time, stores the shop, sets "positioning" and
 * opens MainActivity. A timer like the city screen's shows a failure text after about 4.5 seconds
 * if no reply has come.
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
import com.zenralix.lazycat.adapter.LoaclShopAdapter;
import com.zenralix.lazycat.bean.CityBean;
import com.zenralix.lazycat.bean.ProprieterBean;
import com.zenralix.lazycat.entity.ProprieterEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SPDataTools;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.widget.LoadingImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @func  选择社长
 *
 */
public class SelectProprieterActivity extends BaseActivity {

	@AbIocView(id = R.id.lv_proprieter, itemClick = "onItemClick")
	private ListView lv_proprieter;

	@AbIocView(id = R.id.iv_left,click = "onClick")
	private ImageView iv_left;

	@AbIocView(id = R.id.iv_right)
	private ImageView iv_right;

	@AbIocView(id = R.id.tv_title)
	private TextView   tv_title;

	private LinearLayout  ll_cate_location_loading;
	private TextView      tv_zj;
	private LoadingImageView img_for_location;
	private CityBean     cityBean=null;
	private LoaclShopAdapter mShopAdapter=null;
	private boolean isFrist = false;
	private ProprieterEntity proprieterEntity=null;
	private ProprieterBean[] proprieterBeans=null;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_proprieter);
		BaseApplication.getInstance().add(this);
		// The extra must be present, since init reads its name and id straight away.
		cityBean=(CityBean) getIntent().getSerializableExtra("county");
		init();
		startTimer();
	}

	private void init(){
		ll_cate_location_loading = (LinearLayout) findViewById(R.id.ll_cate_location_loading);
		img_for_location=(LoadingImageView) findViewById(R.id.img_for_location);
		tv_zj=(TextView) findViewById(R.id.tv_zj);

		tv_title.setText(cityBean.getName());
		img_for_location.setBackgroundResource(R.anim.animation_loading);
		lv_proprieter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The broadcast with FLAG "REFRESHCARTNUM" goes out only on the first pick ever,
				// when "isFirst" is still unset or false.
				isFrist = (Boolean) SharedPreferencesUtil.getData(SelectProprieterActivity.this, "isFirst", false);
				if(!isFrist){
					SharedPreferencesUtil.saveData(SelectProprieterActivity.this, "isFirst", true);
					sendBroadcast(new Intent("cart_active_new").putExtra("FLAG", "REFRESHCARTNUM"));
				}
				// The adapter list was copied from this array in the same order, so the row
				// position indexes it directly.
				ProprieterBean proprieterBean = proprieterBeans[position];
				SPDataTools.saveShopInfo(SelectProprieterActivity.this,proprieterBean);
				// Set to true on every pick.
				PublicPreferencesUtils.putBoolean(SelectProprieterActivity.this, "positioning", true);
				startActivity(MainActivity.class);
			}
		});
		mShopAdapter=new LoaclShopAdapter(this);
		lv_proprieter.setAdapter(mShopAdapter);
		// Sent after the adapter is attached so the reply has somewhere to go.
		getDataByCity(cityBean.getCityid());
	}

	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_left:
				finish();
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 7:
					// The loading image hides and the list shows on any message 7, even a null
					// reply.
					img_for_location.setVisibility(View.GONE);
					lv_proprieter.setVisibility(View.VISIBLE);
					proprieterEntity=(ProprieterEntity) msg.obj;
					if(proprieterEntity!=null){
						if(proprieterEntity.isSuccess()){
							proprieterBeans=proprieterEntity.getShops();
							// A null or empty shop array leaves the adapter as it was, with no
							// message.
							if(proprieterBeans!=null && proprieterBeans.length>0){
								ArrayList<Object> myList=new ArrayList<Object>();
								for(ProprieterBean pb:proprieterBeans){
									myList.add(pb);
								}
								mShopAdapter.setList(myList, true);
							}
						}else{
							showToast(proprieterEntity.getM());
						}

					}
					break;
			}
		}
	};

	/**
	 * Starts at 10 and drops by one per 500 ms tick, reaching 0 on the tenth tick at 4500 ms.
	 */
	private int time = 10;
	private final Timer timer = new Timer();
	private TimerTask timerTask;

	private void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				time--;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (time <= 0) {
							timerTask.cancel();
							// Only when no reply has arrived is the loading image hidden and the
							// failure text set.
							if(proprieterEntity == null){
								img_for_location.setVisibility(View.INVISIBLE);
								tv_zj.setText("加载失败");
							}
						}
					}
				});
			}
		};
		// First tick at once, then every 500 ms.
		timer.schedule(timerTask, 0, 500);
	}

	// 根据城市获取社长列表
	private void getDataByCity(String cityId){
		HttpResult httpResult = new HttpResult(this, handler, "");
		// BaseApplication.location must already be set when this screen starts.
		httpResult.getDataByCity(cityId, BaseApplication.location.getLongitude(),BaseApplication.location.getLattitude());
	}

}
