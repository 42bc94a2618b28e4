/*
 * Lists shops from the alObjects list inherited from MyBaseAdapter, which every element must fill
 * as a ProprieterBean. setList appends a batch and refreshes only when asked, clear empties the
 * list and refreshes, and getView binds each shop's image, name, tag, opening time, distance and
 * address into a row inflated from item_localshezhang.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.ProprieterBean;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class LoaclShopAdapter extends MyBaseAdapter {
	private Context context;

	public LoaclShopAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the list view in the inherited absListView field.
	 */
	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	/**
	 * Appends rather than replaces, and notifies only when flag is true, so batches can be joined
	 * with one refresh: adding 10 with false then 5 with true gives 15 rows and a single redraw.
	 */
	@Override
	public void setList(List<Object> proprieterBeans, boolean flag) {
		this.alObjects.addAll(proprieterBeans);
		if (flag) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list and redraws at once, so the view does not keep showing removed shops.
	 */
	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the id is the position, so each row's id is distinct.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		// Only new rows are inflated and looked up; recycled ones read their holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_localshezhang, null);
			myView = new MyView();
			myView.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			myView.tv_proprieter_name = (TextView) convertView
					.findViewById(R.id.tv_proprieter_name);
			myView.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			myView.tv_do_business_date = (TextView) convertView
					.findViewById(R.id.tv_do_business_date);
			myView.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			myView.tv_shop_address = (TextView) convertView
					.findViewById(R.id.tv_shop_address);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}

		// The cast needs every element added through setList to be a ProprieterBean, or the bind
		// throws ClassCastException.
		ProprieterBean proprieterBean = (ProprieterBean) alObjects
				.get(position);
		ImageLoaderUtil.display(proprieterBean.getImg(), myView.iv_img);
		myView.tv_proprieter_name.setText(proprieterBean.getName());
		myView.tv_status.setText(proprieterBean.getTag());
		myView.tv_do_business_date.setText(proprieterBean.getOpentime());
		myView.tv_distance.setText(proprieterBean.getDistance());
		myView.tv_shop_address.setText(proprieterBean.getAddress());

		return convertView;
	}

	class MyView {
		ImageView iv_img;
		TextView tv_proprieter_name;
		TextView tv_status;
		TextView tv_do_business_date;
		TextView tv_distance;
		TextView tv_shop_address;
	}

}
