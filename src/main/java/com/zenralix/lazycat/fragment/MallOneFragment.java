/*
 * Shows a mall home page as a pull-to-refresh list with exactly one row, which holds an inner list
 * of ads and an inner list of flash-sale items with a countdown. serData asks HttpResult for the
 * page, and the reply comes back to the fragment's handler. On success the handler passes both
 * lists to MallDataAdapter, whose getView builds the inner adapters and starts a one-second redraw
 * loop for the countdown. Meanwhile a Timer ticking every 500 ms hides the loading layout after
 * about five seconds if no successful reply has come. Tapping an ad opens a page chosen by its
 * adtype, and tapping a flash-sale item opens a web page.
 */
package com.zenralix.lazycat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenralix.lazycat.CurrBuyActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.WebActivity;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.activity.ProductYouXuanActivty;
import com.zenralix.lazycat.adapter.HomeMallOneAdapter;
import com.zenralix.lazycat.adapter.MallTimeLimitAdapter;
import com.zenralix.lazycat.entity.HomeMallOntEntity;
import com.zenralix.lazycat.entity.MallDaoJS;
import com.zenralix.lazycat.entity.MallGuangGao;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.widget.HomeListView;
import com.zenralix.lazycat.widget.InnerListView;
import com.zenralix.lazycat.widget.LoadingImageView;
import com.zenralix.lazycat.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MallOneFragment extends BaseFragment{
		
		@ViewInject(R.id.listview_malltag)
		private HomeListView listview_malltag;
		/**
		 * Created in initView and used as the only adapter of listview_malltag; its own handler
		 * drives the countdown loop that onDestroyView stops.
		 */
		private MallDataAdapter MallDataAdapter_2;
		
		/**
		 * Starts as an empty list, so a reply without tjads passes the previous or empty list on
		 * rather than null.
		 */
		private List<MallGuangGao> mallGuangGao = new ArrayList<MallGuangGao>();
		/**
		 * Replaced from every successful reply as it is, so it may become null, and then getView
		 * skips the flash-sale part.
		 */
		private List<MallDaoJS> mallDaoJS = new ArrayList<MallDaoJS>();
		private MallTimeLimitAdapter mallTimeLimitAdapter;
		
		//加载控件
		private LoadingImageView imgCounty;
		private LinearLayout llCounty;
		/**
		 * The last reply, kept so that the timer can tell whether a successful load has already
		 * revealed the list.
		 */
		private HomeMallOntEntity homeMallOntEntity;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflated without a parent, so the root's layout params come from the container the
			// fragment is placed in.
			View view = inflater.inflate(R.layout.fragment_mallone, null);
			
			//注解
			ViewUtils.inject(MallOneFragment.this,view);
			
			
			//初始化控件
			initView();
			// Runs before the visibility calls below because it is what assigns llCounty.
			initRefresh(view);
			// The list starts hidden behind the loading layout. A successful reply (what 54)
			// reveals it, or the timer does if no successful reply has arrived by then.
			listview_malltag.setVisibility(View.GONE);
			llCounty.setVisibility(View.VISIBLE);
			
			
			//网络访问
			serData();
			
			//开启定时器
			startTimer();
		
			
			return view;
		}
		
		@Override
		public void onDestroyView() {
			// The flash-sale loop ends with the view. The next view starts it again once its first
			// reply is drawn.
			MallDataAdapter_2.handler.removeMessages(1);
			super.onDestroyView();
		}
		
		/**  加载头处理  */
		private void initRefresh(View view) {
			imgCounty = (LoadingImageView) view.findViewById(R.id.img_county);
			llCounty = (LinearLayout) view.findViewById(R.id.ll_county_loading);
			refreshFragment();

			
		}
		
		/** 开始加载动画  */
		private void refreshFragment() {
			// Sets the loading animation drawable as the background of the loading image.
			imgCounty.setBackgroundResource(R.anim.animation_loading);
		}
		
		private void initView() {
			MallDataAdapter_2 = new MallDataAdapter(getActivity());	
			listview_malltag.setAdapter(MallDataAdapter_2);
			// A pull gesture sends the same request again, and its reply goes through the same
			// handler as the first load.
			listview_malltag.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					serData();
				}
			});
			
			
		}
		public void serData() {
			// The reply is posted to this fragment's handler; the stored user name falls back to
			// an empty string when none is saved.
			HttpResult httpResult = new HttpResult(getActivity(), handler, "");
			String username = (String) SharedPreferencesUtil.getData(getActivity(), "username", "");
			httpResult.getHomeMall(getActivity(), username);
		};

		private Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case HttpConstant.HOMA_MALL_HOME:
					// msg.obj may be null; onRefreshComplete is called either way, so the pull
					// indicator stops even when the load fails.
					homeMallOntEntity = (HomeMallOntEntity) msg.obj;
					listview_malltag.onRefreshComplete();
					if (homeMallOntEntity != null && homeMallOntEntity.isSuccess()) {
					
						llCounty.setVisibility(View.GONE);
						listview_malltag.setVisibility(View.VISIBLE);
						
						// Ads are replaced only when the reply carries them, so earlier ads stay
						// on screen otherwise.
						if (homeMallOntEntity.getTjads() != null) {
							mallGuangGao = homeMallOntEntity.getTjads();
						}
						//限时抢购
						mallDaoJS = homeMallOntEntity.getQgads();
						MallDataAdapter_2.updateData(mallGuangGao, mallDaoJS);

					}
				
					handler.obtainMessage(9);
					break;
				}
				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing here.
				return false;
			}
		});
		
		
		
		
		/**
		 * getCount returns 1, so the outer list always draws a single row, and that row carries
		 * both inner lists.
		 */
		class MallDataAdapter extends BaseAdapter{
			private Context context;
			private List<MallGuangGao> mallGuangGao;
			private List<MallDaoJS> mallDaoJS;
			/** The flash-sale list that mallTimeLimitAdapter counts down. */
			private List<MallDaoJS> countedDaoJS;
			
			//每秒刷新限时抢购倒计时
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Each message with what 1 redraws the flash-sale list and queues the next one
					// a second later, so the loop runs until the message is removed.
					if (msg.what == 1) {
						mallTimeLimitAdapter.notifyDataSetChanged();
						
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				}
		
				
			};
			
			public MallDataAdapter(Context mContext) {
				super();
				this.context = mContext;
			}
			
			@Override
			public int getCount() {
				return 1;
			}
			
			@Override
			public Object getItem(int position) {
				return 1;
			}
			
			/**
			 * Stores the two list references and calls notifyDataSetChanged, so the next getView
			 * rebuilds both inner adapters from them.
			 */
			public void updateData(List<MallGuangGao> mallGuangGao,
					List<MallDaoJS> mallDaoJS) {
				this.mallGuangGao = mallGuangGao;
				this.mallDaoJS = mallDaoJS;
				this.notifyDataSetChanged();
				
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				MyView myView = null;
				
				// Holder pattern: the inner views are looked up once per inflated row and then
				// read back from the tag.
				if (convertView == null) {	
					convertView = LayoutInflater.from(context).inflate(R.layout.itme_malllistview, null);	
					myView = new MyView();
					myView.lv_mall = (InnerListView) convertView.findViewById(R.id.lv_mall);
					myView.lv_mall_xianshi = (InnerListView) convertView.findViewById(R.id.lv_mall_xianshi);
					myView.ll_tag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
					convertView.setTag(myView);
				}else{
					myView = (MyView) convertView.getTag();
				}
				
				if (mallGuangGao != null) {
					// A new ad adapter is built on every getView, including redraws with unchanged
					// data.
					HomeMallOneAdapter homeMallOneAdapter = new HomeMallOneAdapter(getActivity(), mallGuangGao);
					myView.lv_mall.setAdapter(homeMallOneAdapter);
				}
				
				if (mallDaoJS != null) {
					myView.ll_tag.setVisibility(View.VISIBLE);
					
					// Reassigns the fragment-level field for each new flash-sale list only: a redraw
					// of the row keeps the adapter and its one countdown thread. The one-second loop
					// always redraws whichever adapter was created last.
					if (mallDaoJS != countedDaoJS) {
						countedDaoJS = mallDaoJS;
						mallTimeLimitAdapter = new MallTimeLimitAdapter(getActivity(), mallDaoJS);
						//计时
						mallTimeLimitAdapter.start();
					}
					myView.lv_mall_xianshi.setAdapter(mallTimeLimitAdapter);
					
					// Drops the pending message first, so only one loop runs however often the row is drawn.
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				
				
				// Click listeners are set again on each getView and read the adapter's lists when
				// tapped, so a tap indexes whatever list updateData stored last.
				myView.lv_mall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						MallGuangGao data = mallGuangGao.get(position);
						String adtype = data.getAdtype();
						String name = data.getCaption();
						String url = data.getAddata();
						String idString = data.getAdsenseid();
						advertising(adtype, name, url, idString,data.getImg());
						
					}
				});
				
				myView.lv_mall_xianshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						MallDaoJS data = mallDaoJS.get(position);
						
							// The page address takes the promotion id from the item's addata
							// value, followed by fixed platform parameters.
							String url = "http://m.mall.example/MallV2/PromotionalList?promotionalID="+ data.getAddata() + "&plat=android&appname=lanmao";
							Intent intent = new Intent(getActivity(),WebActivity.class);
							intent.putExtra("name", "限时抢购");
							intent.putExtra("isShare", 0);
							intent.putExtra("url", url);
							startActivity(intent);
						
						
					}
				});
				
				
				
				return convertView;
			}
			
			class MyView{
				InnerListView lv_mall;
				InnerListView lv_mall_xianshi;
				LinearLayout ll_tag;
				
			}
			/**  判断类跳转页面  */
			private void advertising(String adtype, String name, String url, String id,String img) {
				// 站外链接		
				if (adtype.equals("0")) {
					// Type 0 opens WebActivity with the caption as title and addata as the url.
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}  else if (adtype.equals("6")) {							
					// Type 6 hands addata over through preferences under the key ID instead of an
					// intent extra.
					PublicPreferencesUtils.putString(context, "ID", url);
					Intent intent = new Intent(context, ProductWebActivity.class);
					context.startActivity(intent);
				}else if (adtype.equals("8")) {							
					Intent intent = new Intent(context, CurrBuyActivity.class);
					// Type 8 passes addata as the type extra.
					intent.putExtra("type", url);
					context.startActivity(intent);
					
				}else if (adtype.equals("4")) {						
					// Type 4 passes the ad id and image; any other adtype does nothing.
					Intent intent = new Intent(getActivity(), ProductYouXuanActivty.class);
					intent.putExtra("advId", id);
					intent.putExtra("Img", img);
					getActivity().startActivity(intent);
				}
			}
		}
		
		/**
		 * Counts down from 10 in 500 ms ticks.
		 */
		private int time = 10;
		private final Timer timer = new Timer();
		private TimerTask timerTask;
		/**
		 * 开启定时器
		 */
		private void startTimer() {

			timerTask = new TimerTask() {
				@Override
				public void run() {
					// The decrement runs on the Timer's thread; the check below is posted to the
					// main thread, so the views are touched only there.
					time--;
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (time <= 0) {
								// Cancels only this task; after that the ticks stop.
								timerTask.cancel();
								// The list is shown if no successful reply arrived, so a failed
								// first load can still be pulled to refresh.
								if (homeMallOntEntity ==null || !homeMallOntEntity.isSuccess()) {
									llCounty.setVisibility(View.GONE);
									listview_malltag.setVisibility(View.VISIBLE);
								}
								
								
							}
						}
					});
				}
			};
			// No delay and a 500 ms period: runs come at 0, 500, … ms, and the tenth, at 4500 ms,
			// brings time to 0.
			timer.schedule(timerTask, 0, 500);
		}
}
