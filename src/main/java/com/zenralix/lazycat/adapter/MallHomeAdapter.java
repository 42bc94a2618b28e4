/*
 * Builds the single-row mall home screen, with four promo images, a recommendation list, a looping
 * banner pager with dot indicators and a flash-sale countdown. getView binds the entity data,
 * starts the countdown through startTimer and builds the banner through initdata, which also posts
 * the auto-scroll task on the shared Handler. The banner pages are the real images plus a copy of
 * the last one at the front and a copy of the first one at the end, and the page-change callbacks
 * map the copies back to real pages and move the highlighted dot. The field holder is shared by
 * getView, the pager callbacks, the scroll task and the timer task, so getView must run before any
 * of them. Touching the pager clears every pending message on the Handler, and lifting the finger
 * reposts the scroll task.
 */
package com.zenralix.lazycat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.lazycat.CurrBuyActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.ProductYouXuanActivty;
import com.zenralix.lazycat.bean.AdvertiseBean;
import com.zenralix.lazycat.entity.MallHomeEntity;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商城首页Adapter
 */

public class MallHomeAdapter extends BaseAdapter implements
		ViewPager.OnPageChangeListener {
	/**
	 * Delay in milliseconds between automatic banner advances, and also the delay before
	 * auto-scroll resumes after a touch is released.
	 */
	private int scrollTime = 2500;// 广告轮播事件
	/**
	 * Holds the views of mall_home_item, looked up once, so that a recycled row view needs no
	 * further findViewById calls.
	 */
	public static class HomeHolder {
		/** TOP样本id **/
		ImageView mall_iv_left;
		ImageView mall_iv_right_left;
		ImageView mall_iv_right_top;
		ImageView mall_iv_right_right;
		ListView tuijian_lv;
		ViewPager mVp;
		LinearLayout pointll;
		TextView tv_hour;
		TextView tv_min;
		TextView tv_second;
		LinearLayout left_ll;
		TextView tv_text;
		LinearLayout time_ll;

		public HomeHolder(View convertView) {
			mall_iv_left = (ImageView) convertView
					.findViewById(R.id.mall_home_left);
			mall_iv_right_left = (ImageView) convertView
					.findViewById(R.id.mall_home_right_left);
			mall_iv_right_top = (ImageView) convertView
					.findViewById(R.id.mall_home_right_top);
			mall_iv_right_right = (ImageView) convertView
					.findViewById(R.id.mall_home_right_right);
			tuijian_lv = (ListView) convertView.findViewById(R.id.tuijian_list);
			mVp = (ViewPager) convertView
					.findViewById(R.id.shangcheng_home_vp);
			pointll=(LinearLayout) convertView.findViewById(R.id.point_ll);
			tv_hour = (TextView) convertView.findViewById(R.id.qiang_gou_hour);
			tv_min = (TextView) convertView.findViewById(R.id.qiang_gou_min);
			tv_second = (TextView) convertView
					.findViewById(R.id.qiang_gou_second);
			tv_text = (TextView) convertView.findViewById(R.id.qiang_gou_text);
			left_ll = (LinearLayout) convertView.findViewById(R.id.left_ll);
			time_ll = (LinearLayout) convertView.findViewById(R.id.ll_time);
			// Because the holder is stored as the tag, getView can read it back with getTag both
			// after a fresh inflation and for a recycled view.
			convertView.setTag(this);
		}
	}

	private Context context;
	private MallHomeEntity homeEntity;
	private List<AdvertiseBean> tuijianadvertises;

	/**
	 * Comes from the caller and is used both to post countdown text updates from the Timer thread
	 * and to schedule banner auto-scroll.
	 */
	private Handler mHandler;

	public MallHomeAdapter(Context context, MallHomeEntity homeEntity,
			Handler mHandler) {
		this.context = context;
		this.homeEntity = homeEntity;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// The whole home page is a single row, so getView ignores position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The holder bound last, which initdata, the pager callbacks, MyTask and the countdown task
	 * all write through.
	 */
	HomeHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mall_home_item, null);
			// the holder registers itself as the view's tag
			new HomeHolder(convertView);
		}
		holder = (HomeHolder) convertView.getTag();
		// The left slot shows the flash-sale ad's image when getAdv returns an ad that has one,
		// and the limit-time default image otherwise. The three right slots always come from
		// tehuidownads[0], tehuiads[0] and tehuidownads[1], so those lists need at least two
		// entries and one entry.
		AdvertiseBean advtise = TimeUtils.getAdv(homeEntity);
		if (homeEntity != null) {
			if (advtise != null) {
				if (advtise.getImg() != null) {
					getBitMap(holder, advtise.getImg(),
							homeEntity.getTehuidownads().get(0).getImg(),
							homeEntity.getTehuiads().get(0).getImg(),
							homeEntity.getTehuidownads().get(1).getImg());
				} else {
					getBitMap(holder, homeEntity.getLimittimedefaultimg(),
							homeEntity.getTehuidownads().get(0).getImg(),
							homeEntity.getTehuiads().get(0).getImg(),
							homeEntity.getTehuidownads().get(1).getImg());
				}
			}else {
				getBitMap(holder, homeEntity.getLimittimedefaultimg(),
						homeEntity.getTehuidownads().get(0).getImg(),
						homeEntity.getTehuiads().get(0).getImg(),
						homeEntity.getTehuidownads().get(1).getImg());
			}
		}
		// A new MallSetAdapter is created on every bind, so the list reflects the entity as it is
		// now.
		MallSetAdapter mallSetAdapter = new MallSetAdapter(context);
		mallSetAdapter.setData(homeEntity);
		holder.tuijian_lv.setAdapter(mallSetAdapter);
		// The hour, minute and second strings are shown as they are and then parsed back to
		// integers in startTimer, so they must be numeric. A tagtotimemoving value of "1" starts
		// the ticking, and a typeinqianggou value of "3" or "2" picks the label text.
		Map<String, String> dertaTime = TimeUtils.getDertaTime(homeEntity);
			holder.tv_hour.setText(dertaTime.get("dertahour"));
			holder.tv_min.setText(dertaTime.get("dertamin"));
			holder.tv_second.setText(dertaTime.get("dertasec"));
			// startTimer reads the three TextViews, so the setText calls above must come first.
			startTimer(dertaTime.get("tagtotimemoving"));
			if ("3".equals(dertaTime.get("typeinqianggou"))) {
				holder.tv_text.setText("结束");
			} else if ("2".equals(dertaTime.get("typeinqianggou"))) {
				holder.tv_text.setText("开始");
			}
		holder.tuijian_lv.setOnItemClickListener(ItemListener);
		holder.left_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CurrBuyActivity.class);
				context.startActivity(intent);
			}
		});

		holder.mall_iv_right_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an ad whose adtype is "6" opens a product page, using that ad's first
				// product; any other ad does nothing when clicked.
				if ("6".equals(homeEntity.getTehuidownads().get(0)
						.getAdtype()))
				BaseUtil.moveToProductInfoActivity(context, homeEntity.getTehuidownads().get(0)
						.getProducts().get(0));
			}
		});
		holder.mall_iv_right_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("6".equals(homeEntity.getTehuiads().get(0).getAdtype()))
					BaseUtil.moveToProductInfoActivity(context, homeEntity.getTehuiads().get(0)
							.getProducts().get(0));
				
			}
		});
		holder.mall_iv_right_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("6".equals(homeEntity.getTehuidownads().get(1).getAdtype()))
					BaseUtil.moveToProductInfoActivity(context, homeEntity.getTehuidownads().get(1)
							.getProducts().get(0));
			}
		});
		// Collects the top-ad image URLs in list order for the banner.
		List<String> imageUrl = new ArrayList<String>();
		List<AdvertiseBean> topads = homeEntity.getTopads();
		for (AdvertiseBean advertiseBean : topads) {
			String img = advertiseBean.getImg();
			imageUrl.add(img);
		}
		int[] location = new int[2];
		holder.left_ll.getLocationOnScreen(location);
		// initdata builds the pages and dots and sets MyAdapter, and the next line replaces it
		// with MyPagerAdapter, which pages over the same ivs list.
		initdata(imageUrl);
		holder.mVp.setAdapter(new MyPagerAdapter());
		holder.mVp.setCurrentItem(1);// a new adapter starts at page 0, the copy
		holder.mVp.setOnTouchListener(myTouchListener);
		return convertView;
	}

	/**
	 * Loads the four URLs into the four promo ImageViews, passing the same drawable resource to
	 * each call.
	 */
	private void getBitMap(HomeHolder holder, String uri, String uriRightLeft,
			String uriRightTop, String uriRightRight) {
		ImageLoaderUtil.displayed(uri, holder.mall_iv_left,
				R.drawable.nr_no_pic_nologo);
		ImageLoaderUtil.displayed(uriRightLeft, holder.mall_iv_right_left,
				R.drawable.nr_no_pic_nologo);
		ImageLoaderUtil.displayed(uriRightTop, holder.mall_iv_right_top,
				R.drawable.nr_no_pic_nologo);
		ImageLoaderUtil.displayed(uriRightRight, holder.mall_iv_right_right,
				R.drawable.nr_no_pic_nologo);
	}

	/**
	 * Each page object is the ImageView itself, so isViewFromObject is an identity check. The
	 * adapter reads ivs at call time and so follows whatever list initdata built last.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return ivs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(ivs.get(position));
			return ivs.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(ivs.get(position));
		}
	}
	private ArrayList<ImageView> ivs;   

	/**
	 * With 3 URLs the loop runs for i=0..4 and builds [copy of image 3, image 1, image 2, image 3,
	 * copy of image 1], but it adds dots only for i=1..3, so page k owns dot k-1. An empty list
	 * makes images.get(-1) throw an IndexOutOfBoundsException at i=0.
	 */
	public void initdata(List<String> images) { 
		ivs = new ArrayList<ImageView>();
		// Clears the previous bind's dots so that the dot count matches the new images.
		holder.pointll.removeAllViews();
		for (int i = 0; i < images.size()+2; i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY); 
			ImageView point = new ImageView(context);
			if (i == 0) {
				// add last picture to the beginning  
				ImageLoaderUtil.display(images.get(images.size() - 1), iv);
			} else if (i == images.size() + 1) {
				// add the first picture to the end
				ImageLoaderUtil.displayed(images.get(0), iv,R.drawable.nr_no_pic_nologo);
			} else {
				// the other pictures
				ImageLoaderUtil.displayed(images.get(i - 1), iv,R.drawable.nr_no_pic_nologo);
				point.setImageResource(R.drawable.ic_viewpager_noselect);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Spaces the dots 10 pixels apart.
				params.leftMargin=10;
				point.setLayoutParams(params);
				holder.pointll.addView(point);
			}
			ivs.add(iv);
		}
		((ImageView) holder.pointll.getChildAt(0)).setImageResource(R.drawable.point_press);
		// Starting at page 1 shows the first real picture rather than the leading copy.
		holder.mVp.setAdapter(new MyAdapter());// set the adapter
		holder.mVp.setCurrentItem(1);// from the first picture
		// Sends page events to this adapter's onPageSelected and onPageScrollStateChanged.
		holder.mVp.setOnPageChangeListener(this);
		//set the task of loop
		mHandler.removeCallbacks(myTask);
		// Because the task was removed just before, a rebind leaves at most one pending copy of
		// myTask in the queue.
		mHandler.postDelayed(myTask, scrollTime);

	}

	/**
	 * Works the same way as MyPagerAdapter, except that it reports 0 pages while ivs is still
	 * null.
	 */
	private class MyAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return ivs == null? 0:ivs.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(ivs.get(position));
			return ivs.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(ivs.get(position));
		}
	}

	// click of images
	private AdapterView.OnItemClickListener ItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The clicked position is used directly as an index into getTuijianads().
			Intent intent = new Intent(context, ProductYouXuanActivty.class);
			intent.putExtra("Img", homeEntity.getTuijianads().get(position).getImg());
			intent.putExtra("advID", homeEntity.getTuijianads().get(position).getAdsenseid());
			context.startActivity(intent);
		}
	};

	// loop
	private class MyTask implements Runnable {

		/**
		 * Casts context to Activity, so the adapter must be built with an Activity. Each run
		 * advances one page and reschedules itself; with 3 images, moving from page 3 to page 4
		 * lands on the copy of the first image, which the page callbacks turn back into page 1.
		 */
		public void run() {
			if (((Activity) context).isFinishing()) return;
			holder.mVp.setCurrentItem(holder.mVp.getCurrentItem() + 1);
			mHandler.postDelayed(this, scrollTime);
		}

	}
	private MyTask myTask = new MyTask();

	/**
	 * Starts at 1 to match the first dot, which initdata highlights. pos holds the mapped real
	 * page, from 1 to n.
	 */
	private int prePosition = 1;// previous pictures
	private int pos = 0;// current pictures

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Once scrolling settles, a mapped end page is reached without animation, which moves the
		// pager off a copy page. With 3 images, landing on page 4 gives pos 1 and a jump to page
		// 1; if the pager is already on that page, nothing changes.
		if (arg0==ViewPager.SCROLL_STATE_IDLE) {
			if (pos == ivs.size() - 2) {
				// jump without animation from the trailing copy to the last real picture
				holder.mVp.setCurrentItem(pos, false);
			} else if (pos == 1) {
				// jump without animation from the leading copy to the first real picture
				holder.mVp.setCurrentItem(pos, false);
			}
		}
	}
	@Override
	public void onPageScrolled(int position, float arg1, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// With 3 images (5 pages), selecting page 0 maps to pos 3, so dot 2 lights up and the dot
		// of prePosition is cleared.
		pos = position;

		if (pos == 0) {
			// the leading copy stands for the last real picture
			pos = ivs.size() - 2;
		} else if (pos == ivs.size() - 1) {
			// if sliding to the end,  true position is 1
			pos = 1;
		}

		// After the silent jump from a copy to its real page, the mapped pos is unchanged, so the
		// dots are left as they are.
		if (pos != prePosition) {
			((ImageView) holder.pointll.getChildAt(pos - 1)).setImageResource(R.drawable.point_press);;
			((ImageView) holder.pointll.getChildAt(prePosition - 1)).setImageResource(R.drawable.ic_viewpager_noselect);
			prePosition = pos;
		}

	}

	// listen to touch change
	private View.OnTouchListener myTouchListener = new View.OnTouchListener() {
		
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Down and move events drop every pending message on the Handler, which includes both
			// the scroll task and any queued countdown updates. Lift restarts the scroll after
			// scrollTime. Returning false lets the ViewPager still handle the swipe.
			switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				//whenever you touch it, stop immediately
				mHandler.removeCallbacksAndMessages(null);
				break;
				// reset as user leaves
			case MotionEvent.ACTION_UP:
				mHandler.postDelayed(myTask, scrollTime);

				break;
			}
			return false;

		}
	};
	/**
	 * One Timer per adapter. Each startTimer call cancels the task before, and with tag "1"
	 * schedules a new one on it.
	 */
	private Timer timer = new Timer();

	/**
	 * The current countdown task. hour, min and second are changed on the Timer thread and read by
	 * the Runnables posted to the Handler.
	 */
	private TimerTask timerTask;
	private int hour;
	private int min;
	private int second;

	/**
	 * Parses the TextViews, so text that is not an integer throws NumberFormatException.
	 */
	private void startTimer(String tag) {
		String mHour = holder.tv_hour.getText().toString();
		String mMin = holder.tv_min.getText().toString();
		String mSecond = holder.tv_second.getText().toString();
		hour = Integer.parseInt(mHour);
		min = Integer.parseInt(mMin);
		second = Integer.parseInt(mSecond);
		// Cancelling the earlier task keeps a rebind from running two countdowns on the shared
		// hour, min and second fields.
		if (timerTask != null) timerTask.cancel();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// The countdown stops itself once the Activity is finishing.
				if (((Activity) context).isFinishing()) {
					cancel();
					return;
				}
				// Seconds count down while minutes or seconds are above zero. For example,
				// 00:05:00 becomes 00:04:59 as minutes borrow into 59 seconds.
				if (min > 0 || second > 0) {
					if (second > 0) {
						second--;
						mHandler.post(new Runnable() {
							@Override
							public void run() {						
								// Values below 10 get a leading zero, for example 7 becomes "07".
								if (hour < 10) {
									holder.tv_hour.setText("0" + hour);
									if (min < 10) {
										holder.tv_min.setText("0" + min);
										if (second < 10) {
											holder.tv_second.setText("0"
													+ second);
										} else {
											holder.tv_second.setText(""
													+ second);
										}
									} else {
										if (second < 10) {
											holder.tv_second.setText("0"
													+ second);
										} else {
											holder.tv_second.setText(""
													+ second);
										}
									}
								} else {
									if (min < 10) {
										holder.tv_min.setText("0" + min);
										if (second < 10) {
											holder.tv_second.setText("0"
													+ second);
										} else {
											holder.tv_second.setText(""
													+ second);
										}
									} else {
										if (second < 10) {
											holder.tv_second.setText("0"
													+ second);
										} else {
											holder.tv_second.setText(""
													+ second);
										}
									}
								}
							}
						});
					} else {
						// The second is written as "59" with no padding, which is fine because it
						// already has two digits.
						if (second <= 0) {
							min--;
							second = 59;
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (hour < 10) {
										holder.tv_hour.setText("0" + hour);
										if (min < 10) {
											holder.tv_min.setText("0" + min);
											holder.tv_second.setText("" + second);
										} else {
											holder.tv_min.setText("" + min);
											holder.tv_second.setText("" + second);
										}
									} else {
										if (min < 10) {
											holder.tv_min.setText("0" + min);
											holder.tv_second.setText("" + second);
										} else {
											holder.tv_min.setText("" + min);
											holder.tv_second.setText("" + second);
										}
									}								
								}
							});
						}
					}

				} else {
					if (hour > 0) {
						// When minutes and seconds run out, one hour is borrowed, so 01:00:00
						// becomes 00:59:59. The hour never goes below 0.
						if (hour > 0) {
							hour--;
						} else {
							hour = 0;
						}
						min = 59;
						second = 59;
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// The minute is always 59 here, so it needs no padding.
								if (hour < 10) {
									holder.tv_hour.setText("0" + hour);
									holder.tv_min.setText("" + min);
								} else {
									holder.tv_hour.setText("" + hour);
									holder.tv_min.setText("" + min);
								}
								holder.tv_second.setText("" + second);
								}
						});
					} else {
						// At 00:00:00 the task cancels itself and shows zeros in all three fields.
						if (hour == 0 && min == 0 && second == 0) {
							cancel();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
							holder.tv_hour.setText("00");
									holder.tv_min.setText("00");
									holder.tv_second.setText("00");
								}
							});
						}
					}
				
				}

			}
		};
		// Tag "1" ticks every 1000 ms, starting at once. Tag "0" only purges cancelled tasks, so
		// no countdown runs, and any other tag also schedules nothing.
		if ("1".equals(tag)) {
			timer.schedule(timerTask, 0, 1000);
		} else if ("0".equals(tag)) {
			timer.purge();
			}
	}
}
