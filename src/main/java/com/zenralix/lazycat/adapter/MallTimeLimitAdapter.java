package com.zenralix.lazycat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.entity.MallDaoJS;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

/**
 * Countdown list. Each item's remaining time is a string of whole seconds, or "时间到" once it has
 * run out.
 */
public class MallTimeLimitAdapter extends BaseAdapter {
	private List<MallDaoJS> list;
	private Context context;
	/**
	 * Stays true until the countdown thread's first decrement. After that, getView reloads an
	 * image only when its row shows another item.
	 */
	boolean isTag = true;
	/**
	 * Number of items that have reached "时间到", counted anew each tick. The thread stops once
	 * this equals the list size.
	 */
	int result = 0;
	private Thread thread;
	private long time;

	public MallTimeLimitAdapter(Context mContext, List<MallDaoJS> mCaoJS) {
		this.list = mCaoJS;
		this.context = mContext;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * The countdown thread reads this field on every tick, so it continues on the new list.
	 */
	public void unData(List<MallDaoJS> mCaoJS) {
		this.list = mCaoJS;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_mall_time, null);
			myView = new MyView();

			myView.tv_jianjie = (TextView) convertView
					.findViewById(R.id.tv_jianjie);
			myView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			myView.tv_centent = (TextView) convertView
					.findViewById(R.id.tv_context);
			myView.im_ico = (ImageView) convertView.findViewById(R.id.im_ico);
			convertView.setTag(myView);
		}
		myView = (MyView) convertView.getTag();
		
		myView.tv_centent.setText(list.get(position).getCaption() + "");
		myView.tv_jianjie.setText(list.get(position).getcTitle() + "");
		if (isTag || myView.im_ico.getTag() != list.get(position)) {
			myView.im_ico.setTag(list.get(position));
			ImageLoaderUtil.displayed(list.get(position).getImg(),
					myView.im_ico, R.drawable.guanggao_ico);
		}
		// A remaining time other than "时间到" must be an integer string. Otherwise parseInt throws
		// NumberFormatException, and a null value throws NullPointerException.
		if (!list.get(position).getRemainTime().equals("时间到")) {
			// The value is treated as seconds. For example, 3725 is shown as "01:02:05".
			long mTime = Integer.parseInt(list.get(position).getRemainTime());
			myView.tv_time.setText(formatTime(mTime));
		} else {
			myView.tv_time.setText(list.get(position).getRemainTime());
		}

		return convertView;
	}

	/**
	 * 开启线程刷新时间
	 */

	public void start() {

		// Only the item data changes here. The shown times update when the list next redraws.
		thread = new Thread() {
			public void run() {
				while (true) {
					try {
						// One tick per second. The loop ends when the list is null, every item
						// is finished or the screen is closing.
						if (list != null && result != list.size() && !((Activity) context).isFinishing()) {
							sleep(1000);
						} else {

							break;
						}
						result = 0;
						for (MallDaoJS mCaoJS : list) {
							if (!"时间到".equals(mCaoJS.getRemainTime())) {

								// "1" or less goes straight to "时间到". Finished items are only
								// counted.
								if (Integer.parseInt(mCaoJS.getRemainTime()) <= 1) {
									mCaoJS.setRemainTime("时间到");
									result++;
								} else {
									isTag = false;
									mCaoJS.setRemainTime((Integer.parseInt(mCaoJS.getRemainTime()) - 1) + "");

								}
							} else {
								result++;
							}

						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * 格式化时间差 字符串
	 */
	public static String formatTime(Long ms) {
		
		Integer ss = 1;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		Long day = ms / dd;
		Long hour = (ms - day * dd) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		StringBuffer sb = new StringBuffer();
		if (day > 0) {
			sb.append(day + "天 ");
		}
		if (hour >= 0) {
			if (hour < 10) {
				sb.append("0" + hour + ":");
			} else {
				sb.append(hour + ":");
			}
		}
		if (minute >= 0) {
			if (minute < 10) {
				sb.append("0" + minute + ":");
			} else {
				sb.append(minute + ":");
			}
		}
		if (second >= 0) {
			if (second < 10) {
				sb.append("0" + second);
			} else {
				sb.append("" + second);
			}
		}
		return sb.toString();
	}

	class MyView {
		TextView tv_jianjie;
		TextView tv_time;
		TextView tv_centent;
		ImageView im_ico;

	}

}
