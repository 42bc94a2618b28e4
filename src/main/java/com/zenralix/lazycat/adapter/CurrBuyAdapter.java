/*
 * Shows timed sale slots as one row per product, each slot's first row carrying a header with a
 * live countdown. setList flattens the slots into rows and starts a one-second task on currTimer
 * that advances currTime, a copy of the server clock. start posts a runnable on handler2 that
 * redraws the list every second, so getView recomputes each row's state (upcoming, active or
 * ended) and its countdown from currTime. The runnable cancels the timers and stops itself once
 * the hosting Activity is finishing.
 */
package com.zenralix.lazycat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.bean.ProductDataSHITIBean;
import com.zenralix.lazycat.bean.ProductList;
import com.zenralix.lazycat.bean.ProductList.Properties;
import com.zenralix.lazycat.bean.QGouItemBean;
import com.zenralix.lazycat.bean.QGouProductBean;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CurrBuyAdapter extends BaseAdapter {

	/**
	 * Row states chosen in getView by comparing the slot's start and end times with currTime;
	 * currFlag holds one of them, or -1 when none applies.
	 */
	private static final int WEIKAISHI = 0;
	private static final int QIANGGOUZHONG = 1;
	private static final int YIJIESHU = 2;

	private LayoutInflater mInflater;
	private List<AdaItemEntity> list;
	private Context context;
	
	private Handler handler = null;

	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Running server clock: set from the first slot in setList, moved on one second per tick by
	 * timerTask on currTimer's own thread, and read on the UI thread by getView.
	 */
	private Date currTime = new Date();
	private Date start_time = null;
	private Date end_time = null;
	
	/**
	 * A java.util.Timer cannot take new tasks after cancel(), so cancelTimers is for a closing
	 * screen, whose later lists setList ignores.
	 */
	private Timer currTimer = new Timer();
	private TimerTask timerTask;
	private List<Timer> timers = new ArrayList<Timer>();
	
	/**
	 * Per-row scratch state, like start_time and end_time: getView resets it for each row before
	 * computing it, so a row never inherits the previous row's state.
	 */
	private int currFlag = -1;
	
	/**
	 * Date part put before each slot's "HH:mm" start and end times so the result parses with sdf,
	 * for example qgDate followed by " 10:00:00" when starttime is "10:00".
	 */
	private String qgDate = null;

	public CurrBuyAdapter(Context c, String qgDate, Handler handler) {
		context = c;
		this.handler = handler;
		list = new ArrayList<CurrBuyAdapter.AdaItemEntity>();
		this.qgDate = qgDate;
		mInflater = LayoutInflater.from(c);
	}

	/**
	 * Flattens every slot's products into list, appending to earlier calls. Slots with null or
	 * empty products add no rows, and an empty array, or a list that comes after the screen
	 * closed, changes nothing.
	 */
	public void setList(QGouItemBean [] bean) {
		// The context passed to the constructor must be an Activity, since it is cast here and in
		// the runnable.
		if (bean != null && bean.length > 0 && !((Activity) context).isFinishing()) {
			for (int i = 0; i < bean.length; i++) {
				QGouProductBean [] b = bean[i].getProducts();
				if (b != null && b.length > 0) {
					for (int j = 0; j < b.length; j++) {
						AdaItemEntity entity = new AdaItemEntity();
						entity.currenttime = bean[i].getCurrenttime();
						entity.starttime = bean[i].getStarttime();
						entity.endtime = bean[i].getEndtime();
						entity.product = b[j];
						// Slot index shared by all products of one slot; needTitle compares it to
						// decide where a header goes.
						entity.pos = i;
						list.add(entity);
					}
				}
			}
			try {
				// Reads the server time from the first slot. If parsing fails, currTime keeps its
				// old value.
				currTime = sdf.parse(bean[0].getCurrenttime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (timerTask != null) {
				timerTask.cancel();
			}
			timerTask = new TimerTask() {
				
				@Override
				public void run() {
					currTime = addOneSecond(currTime);
				}
			};
			// Each call to setList replaces the one-second task before, so the clock advances one
			// second per tick.
			currTimer.schedule(timerTask, 0, 1000);
		}
	}
	
	/**
	 * Called by the runnable when the Activity is finishing; stops currTime from advancing.
	 */
	public void cancelTimers() {
		currTimer.cancel();
		for (int i = 0; i < timers.size(); i++) {
			timers.get(i).cancel();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is only kept for a newly inflated row; a recycled row replaces it with
		// the one in its tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_currbuy, null);
			holder.iv_curry_buy_time_bg = (ImageView) convertView
					.findViewById(R.id.iv_curry_buy_time_bg);
			holder.ll_curr_buy_title = (LinearLayout) convertView
					.findViewById(R.id.ll_curr_buy_title);
			holder.tv_start_time = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			holder.tv_qianggou_tip = (TextView) convertView
					.findViewById(R.id.tv_qianggou_tip);
			holder.tv_dis_tip = (TextView) convertView
					.findViewById(R.id.tv_dis_tip);
			holder.tv_curr_buy_hour = (TextView) convertView
					.findViewById(R.id.tv_curr_buy_hour);
			holder.tv_curr_buy_minute = (TextView) convertView
					.findViewById(R.id.tv_curr_buy_minute);
			holder.tv_curr_buy_sec = (TextView) convertView
					.findViewById(R.id.tv_curr_buy_sec);
			holder.iv_curr_buy_product_img = (ImageView) convertView
					.findViewById(R.id.iv_curr_buy_product_img);
			holder.tv_curr_buy_product_name = (TextView) convertView
					.findViewById(R.id.tv_curr_buy_product_name);
			holder.tv_curr_numremain = (TextView) convertView
					.findViewById(R.id.tv_curr_buy_numremain);
			holder.tv_curr_buycount = (TextView) convertView
					.findViewById(R.id.tv_curr_buy_buycount);
			holder.tv_curr_buy_sale = (TextView) convertView
					.findViewById(R.id.tv_curr_buy_sale);
			holder.tv_curr_buy_marketprice = (TextView) convertView
					.findViewById(R.id.tv_curr_buy_marketprice);
			holder.bt_qiangou = (Button) convertView
					.findViewById(R.id.bt_qiangou);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AdaItemEntity item = (AdaItemEntity) getItem(position);
		holder.tv_start_time.setText(item.starttime);
		holder.tv_curr_buy_product_name.setText(item.product.getName());
		holder.tv_curr_numremain.setText("限"
				+ item.product.getNumtotal() + "件");
		holder.tv_curr_buycount.setText("已抢" + item.product.getNumbuy() + "件");
		holder.tv_curr_buy_sale.setText("¥" + item.product.getSaleprice());
		holder.tv_curr_buy_marketprice.setText("¥"
				+ item.product.getMarketprice());
		holder.tv_curr_buy_marketprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		ImageLoaderUtil.display(item.product.getImg(),
				holder.iv_curr_buy_product_img);
		
		currFlag = -1;
		start_time = null;
		end_time = null;
		
		// Clears the previous product's click target from a recycled row. Setting a click listener
		// also makes the button clickable, so the switch below must set clickable after this call.
		moveToProductDetail(null, context, holder);
		try {
			SimpleDateFormat _sd = new SimpleDateFormat("yyyy-MM-dd");
			String _date = _sd.format(currTime);
			start_time = sdf.parse(qgDate + " " + item.starttime + ":00");
			end_time = sdf.parse(qgDate + " " + item.endtime + ":00");
			
			// For example starttime "10:00", endtime "12:00" and currTime 11:00 give active,
			// currTime 12:30 gives ended and currTime 09:30 gives upcoming. A parse failure, or a
			// start later than the end with currTime between them, matches none of the tests, so
			// currFlag stays -1.
			if (start_time.getTime() < currTime.getTime() && end_time.getTime() < currTime.getTime()) {
				currFlag = YIJIESHU;
			}
			if (start_time.getTime() <= currTime.getTime() && end_time.getTime() >= currTime.getTime()) {
				currFlag = QIANGGOUZHONG;
			}
			if (start_time.getTime() > currTime.getTime() && end_time.getTime() > currTime.getTime()) {
				currFlag = WEIKAISHI;
			}
		} catch (ParseException e) {
			Log.e("error", "错误:" + e.getMessage());
			e.printStackTrace();
		}

		// Only the active state with stock left keeps the button clickable and gives it the real
		// product; the default case for -1 just disables the button.
		switch (currFlag) {
		case WEIKAISHI:
			holder.tv_qianggou_tip.setText("即将开抢");
			holder.tv_dis_tip.setText("距开抢");
			holder.bt_qiangou.setBackgroundResource(R.drawable.jijiangkais);
			holder.bt_qiangou.setClickable(false);
			break;
		case QIANGGOUZHONG:
			holder.tv_qianggou_tip.setText("开抢中");
			holder.iv_curry_buy_time_bg.setImageResource(R.drawable.qianggou_title_bg);
			holder.tv_dis_tip.setText("距结束");
			// Compared as text: only the string "0" counts as sold out, and any other value, null
			// included, takes the buy branch.
			if ("0".equals(item.product.getNumtotal())) {
				holder.bt_qiangou.setBackgroundResource(R.drawable.qiangguang);
				holder.bt_qiangou.setClickable(false);
			} else {
				holder.bt_qiangou.setBackgroundResource(R.drawable.lijiqianggou);
				holder.bt_qiangou.setClickable(true);
				moveToProductDetail(item.product, context, holder);
			}
			break;
		case YIJIESHU:
			holder.tv_qianggou_tip.setText("已结束");
			holder.tv_curr_buy_hour.setText("00");
			holder.tv_curr_buy_minute.setText("00");
			holder.tv_curr_buy_sec.setText("00");
			holder.tv_dis_tip.setText("已结束");
			holder.bt_qiangou.setBackgroundResource(R.drawable.time_end);
			holder.bt_qiangou.setClickable(false);
			break;
		default:
			holder.bt_qiangou.setClickable(false);
			break;
		}
		
		if (needTitle(position)) {
			holder.ll_curr_buy_title.setVisibility(View.VISIBLE);
			// Starts at zero for every part, so an ended row or one with currFlag -1 shows
			// 00:00:00.
			TimeItem timeitem = new TimeItem();
			timeitem.pos = position;
			switch (currFlag) {
			case WEIKAISHI:
				// Upcoming rows count down to the start and active rows to the end; both
				// differences are non-negative here, so each part is at least zero.
				timeitem = getTimeCha(start_time, currTime);
				break;
			case QIANGGOUZHONG:
				timeitem = getTimeCha(end_time, currTime);
				break;
			default:
				break;
			}
			// Whole days count into the hours. Values below 10 get a leading zero, for example 5
			// becomes "05".
			holder.tv_curr_buy_hour.setText(timeitem.day * 24 + timeitem.hour >= 10 ? timeitem.day * 24 + timeitem.hour + "" : "0" + timeitem.hour );
			holder.tv_curr_buy_minute.setText(timeitem.min >= 10 ? timeitem.min + "" : "0" + timeitem.min );
			holder.tv_curr_buy_sec.setText(timeitem.s >= 10 ? timeitem.s + "" : "0" + timeitem.s );
		} else {
			holder.ll_curr_buy_title.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView iv_curry_buy_time_bg;
		public LinearLayout ll_curr_buy_title;
		public TextView tv_start_time;
		public TextView tv_qianggou_tip;
		public TextView tv_dis_tip;
		public TextView tv_curr_buy_hour;
		public TextView tv_curr_buy_minute;
		public TextView tv_curr_buy_sec;
		public ImageView iv_curr_buy_product_img;
		public TextView tv_curr_buy_product_name;
		public TextView tv_curr_numremain;
		public TextView tv_curr_buycount;
		public TextView tv_curr_buy_sale;
		public TextView tv_curr_buy_marketprice;
		public Button bt_qiangou;
	}
	
	/**
	 * Parts of a time difference as split by getTimeCha, each below its next-larger unit except
	 * day.
	 */
	class TimeItem {
		public long day;
		public long hour;
		public long min;
		public long s;
		
		public int pos;
	}

	/**
	 * One list row: a product plus the start, end and current time text of the slot it came from.
	 */
	private class AdaItemEntity {
		public int pos;
		public String currenttime;
		public String starttime;
		public String endtime;
		public QGouProductBean product;
	}
	
	/**
	 * Sets a listener that turns the product into a ProductList and opens ProductWebActivity with
	 * it. Called with null only to clear an old target. The numeric strings must parse and
	 * getProperties must have at least one entry, since only the first is passed on, or the click
	 * throws.
	 */
	private void moveToProductDetail(final QGouProductBean product, final Context context, ViewHolder holder){
		holder.bt_qiangou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductList productlist=new ProductList();
				productlist.setDetailurl(product.getDetailurl());
				productlist.setId(Integer.parseInt(product.getId()));
				productlist.setImg(product.getImg());
				productlist.setCateid(product.getCateid());
				productlist.setMallsalemodes(product.getMallsalemodes());
				productlist.setMarketprice(Float.parseFloat(product.getMarketprice()));
				productlist.setName(product.getName());
				productlist.setNumbuy(Integer.parseInt(product.getNumbuy()));
				productlist.setNumcomment(product.getNumcomment());
				productlist.setProducttype(product.getProducttype());
				Properties properties=product.getProperties()[0];
				List<Properties> properties_list=new ArrayList<ProductList.Properties>();
				properties_list.add(properties);
				productlist.setProperties(properties_list);
				productlist.setSaleprice(Float.parseFloat(product.getSaleprice()));
				productlist.setShopuser(product.getShopuser());
				productlist.setTotalstock(Integer.parseInt(product.getTotalstock()));
				productlist.setPromotionalprofileid(product.getPromotionalprofileid());
				
				Intent intent = new Intent(context, ProductWebActivity.class);
				ProductDataSHITIBean productDataSHITIBean = new ProductDataSHITIBean(productlist);
				intent.putExtra("articleModel", productDataSHITIBean);
				intent.putExtra("isActivity", "yes");
				intent.putExtra("Name", "ProductDetailsActivity");
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Runs the redraw runnable at once; it then posts itself every 1000 ms on handler2 until stop
	 * or a finishing Activity clears isPlay.
	 */
	public void start() {
		isPlay = true;
		runnable.run();
	}
	
	/**
	 * A run already posted still happens once, but with isPlay false it neither reposts nor
	 * redraws.
	 */
	public void stop() {
		isPlay = false;
	}
	
	/**
	 * Splits d1 - d2 into days, hours, minutes and seconds, with each part excluding the larger
	 * ones. For example, 3,723,000 ms gives 0 days, 1 h, 2 min and 3 s. The caller shows only
	 * hours, minutes and seconds, so it adds whole days to the hours.
	 */
	private TimeItem getTimeCha(Date d1, Date d2) {
	    long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
	    
	    long days = diff / (1000 * 60 * 60 * 24);

	    long hours = (diff / (1000 * 60 * 60) - days * 24);
	    long minutes = ((diff / (1000 * 60)) - days * 24 * 60 - hours * 60);
	    long s = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
	    
	    TimeItem timeItem = new TimeItem();
	    timeItem.day = days;
	    timeItem.hour = hours;
	    timeItem.min = minutes;
	    timeItem.s = s;
	    
	    return timeItem;
	    
	}
	
	/**
	 * For example slots A with two products and B with one give row slot indexes 0, 0, 1, so rows
	 * 0 and 2 get a header and row 1 does not. Negative positions get none.
	 */
	private boolean needTitle(int pos) {
		if (pos == 0) {
			return true;
		}
		if (pos < 0) {
			return false;
		}
		AdaItemEntity current = (AdaItemEntity) getItem(pos);
		AdaItemEntity pre = (AdaItemEntity) getItem(pos - 1);
		if (current == null || pre == null) {
			return false;
		}
		if (current.pos == pre.pos) {
			return false;
		}
		return true;
	}
	
	private boolean isPlay;
	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that builds the
	 * adapter, where notifyDataSetChanged then runs.
	 */
	private Handler handler2 = new Handler();
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Stops the clock and the redraws once the screen is closing.
			if (isPlay && ((Activity) context).isFinishing()) {
				cancelTimers();
				stop();
			}
			if (isPlay) {
				handler2.postDelayed(this, 1000);
				notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Returns a new Date one second later, computed by Calendar in the default time zone; the
	 * input is left unchanged.
	 */
	private Date addOneSecond(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.SECOND, 1);
		return calendar.getTime();
	}
	
}
