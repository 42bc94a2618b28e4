/*
 * Lists city names, one row per CityBean in the inherited alObjects list, and highlights one
 * selected row. getView inflates a row once per position and keeps it in lmap, so each position
 * always gets back its own view rather than a recycled one. setChecked then restyles those cached
 * rows directly. Position 0 is highlighted by default, only the first time it is drawn.
 */
package com.zenralix.lazycat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.CityBean;

import java.util.HashMap;
import java.util.List;

public class CityAdapter extends MyBaseAdapter {

	private Context context;
	/**
	 * Maps each position to the row inflated for it; getView fills it and setChecked restyles its
	 * entries.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Lets the default highlight of position 0 happen only on the first draw, so later redraws
	 * keep whatever setChecked chose.
	 */
	private boolean isFrist = true;

	public CityAdapter(Context context) {
		this.context = context;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo)
			notifyDataSetChanged();
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		MyView myView;
		// convertView is ignored: a position drawn before gets the same view object back, which
		// keeps the colors setChecked gave it.
		if (lmap.get(position) == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_city,
					null);
			myView = new MyView();
			myView.rl_city = (LinearLayout) view.findViewById(R.id.rl_city);
			myView.iv_line = (ImageView) view.findViewById(R.id.iv_line);
			myView.tv_city_name = (TextView) view
					.findViewById(R.id.tv_city_name);
			lmap.put(position, view);
			view.setTag(myView);
		} else {
			view = lmap.get(position);
			myView = (MyView) view.getTag();
		}
		CityBean cityBean = (CityBean) alObjects.get(position);
		myView.tv_city_name.setText(cityBean.getName());

		if (isFrist && position == 0) {
			isFrist = false;
			myView.rl_city
					.setBackgroundColor(context.getResources().getColor(
							R.color.white));
			myView.iv_line.setBackgroundColor(context.getResources().getColor(
					R.color.yellow_textview));
			myView.tv_city_name.setTextColor(context.getResources().getColor(
					R.color.yellow_textview));
		}

		return view;
	}

	/**
	 * Walks positions 0 to lmap.size()-1, so it relies on the cached rows forming an unbroken run
	 * from 0. Rows not drawn yet are not in lmap and are not restyled, and nothing happens before
	 * any row is drawn.
	 */
	public void setChecked(int position) {
		if (lmap == null || lmap.size() <= 0) {
			return;
		}
		for (int i = 0; i < lmap.size(); i++) {
			MyView myView = (MyView) lmap.get(i).getTag();
			if (position == i) {
				myView.rl_city.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
				myView.iv_line
						.setBackgroundColor(context.getResources().getColor(
								R.color.yellow_textview));
				myView.tv_city_name.setTextColor(context.getResources()
						.getColor(R.color.yellow_textview));
			} else {
				myView.rl_city.setBackgroundColor(context.getResources()
						.getColor(R.color.transparency));
				myView.iv_line
						.setBackgroundColor(context.getResources().getColor(
								R.color.transparency));
				myView.tv_city_name.setTextColor(context.getResources()
						.getColor(R.color.gray_textview_more));
			}
		}
	}

	class MyView {
		LinearLayout rl_city;
		ImageView iv_line;
		TextView tv_city_name;
	}

}
