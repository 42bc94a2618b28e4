/*
 * Shows the flash-sale product list for a single day: today by default, or tomorrow when the
 * "type" extra is "next". init picks a yyyy-MM-dd date, builds the adapter with that date and the
 * handler, and asks HttpResult for that day's list. The reply comes back to the handler as message
 * 42, which fills and starts the adapter and switches between the list, the empty-state panel and
 * the tomorrow bar. The tomorrow button opens another instance of this activity with "type" set to
 * "next", and an event-bus message tagged "tonzhishijian" closes the screen.
 */
package com.zenralix.lazycat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.adapter.CurrBuyAdapter;
import com.zenralix.lazycat.entity.QGouMallEntity;
import com.zenralix.lazycat.http.HttpResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.Subscriber;

/**
 * Description:当前抢购界面
 */
public class CurrBuyActivity extends BaseActivity {
	@AbIocView(id = R.id.lv_currbuy)
	private ListView lv_currbuy;
	@AbIocView(click = "onClick",id = R.id.iv_left)
	private ImageView iv_left;
	@AbIocView(click = "onClick",id = R.id.btn_tomorrom)
	private Button btn_tomorrom;
	@AbIocView(id = R.id.ll_tomorrom)
	private LinearLayout ll_tomorrom;
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title ;
	@AbIocView(id = R.id.ll_no_qianggou_product)
	private LinearLayout ll_no_qianggou_product;
	private CurrBuyAdapter ada;
	private QGouMallEntity qgoumallEntity;
	private String type;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 42 carries the QGouMallEntity. If the reply is null or not successful, the
			// list is left untouched, but the tomorrow-bar rule below still runs.
			case 42:
				qgoumallEntity = (QGouMallEntity) msg.obj;
				if (qgoumallEntity != null && qgoumallEntity.isSuccess()) {
					ada.setList(qgoumallEntity.getD());
					lv_currbuy.setAdapter(ada);
					
					// ada is never null here because init creates it before sending the request.
					ada.start();
					if(ada.getCount() > 0){
						ll_no_qianggou_product.setVisibility(View.GONE);
						lv_currbuy.setVisibility(View.VISIBLE);
						ll_tomorrom.setVisibility(View.VISIBLE);
					}else{
						ll_no_qianggou_product.setVisibility(View.VISIBLE);
						lv_currbuy.setVisibility(View.GONE);
						ll_tomorrom.setVisibility(View.GONE);
					}
				}
				// This check runs after the count check and overrides its choice for the tomorrow
				// bar, so in "next" mode the bar stays hidden even when products exist.
				if (type != null && type.equals("next")) {
					ll_tomorrom.setVisibility(View.GONE);
				} else {
					ll_tomorrom.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currbuy);
		init();
	}

	private void init() {
		// A null extra, or any value other than "next", selects today's list.
		type = getIntent().getStringExtra("type");
		if (type != null && type.equals("next")) {
			tv_title.setText("明日抢购");
			/**
			 * 明日
			 */
			final HttpResult httpResult = new HttpResult(CurrBuyActivity.this,
					handler, "加载中...");
			Date curDate = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(curDate);
			// Adding to DAY_OF_YEAR rolls the month and year forward at their ends, so the last
			// day of a year becomes the first day of the next.
			cal.add(Calendar.DAY_OF_YEAR, 1); // 把日期往后增加一天,整数往后推,负数往前移动
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			final String nextDateStr = formatter.format(cal.getTime()); // 这个时间就是日期往后推一天的结果
			
			// The same date string goes to both the adapter and the request, so the two always
			// refer to the same day.
			ada = new CurrBuyAdapter(CurrBuyActivity.this,nextDateStr,handler);
			httpResult.getQiangGouList(nextDateStr);
			/**
			 * 隐藏明日按钮
			 */
			ll_tomorrom.setVisibility(View.GONE);
		} else {
			tv_title.setText("限时抢购");
			/**
			 * 今日
			 */
			final HttpResult httpResult = new HttpResult(CurrBuyActivity.this,
					handler, "加载中...");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			final String dateStr = formatter.format(curDate);
			ada = new CurrBuyAdapter(CurrBuyActivity.this,dateStr,handler);
			httpResult.getQiangGouList(dateStr);
			/**
			 * 隐藏明日按钮
			 */
			ll_tomorrom.setVisibility(View.GONE);
		}
	}
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_left:
			/**
			 * 返回
			 */
			finish();
			// Back also cancels the adapter's timers and stops it, besides closing the screen.
			ada.cancelTimers();
			ada.stop();
			break;
		case R.id.btn_tomorrom:
			// A new instance is stacked on top instead of reloading this one, so back returns to
			// today's list.
			Intent intent = new Intent(this, CurrBuyActivity.class);
			intent.putExtra("type", "next");
			startActivity(intent);
			break;
		}
	}
	@Subscriber(tag = "tonzhishijian")
	public void updateClose(String value) {
		finish();
	}
}
