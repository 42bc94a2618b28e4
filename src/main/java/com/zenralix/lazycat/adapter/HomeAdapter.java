/*
 * Supplies a list with exactly one row, inflated from item_home, whose child views are looked up
 * once and kept in a MyView holder stored as the row's tag. Each call to getView attaches the one
 * shared click listener to four LinearLayouts and gives the nested InnerGridView a new
 * GridViewAdapter built from the same Context.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.widget.InnerGridView;

public class HomeAdapter extends BaseAdapter {

	Context mContext;

	public HomeAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A constant count of one means getView is only asked for position 0, so position is never
		// read.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// The single row carries no data object, so a caller asking for the item gets null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		// Only a freshly inflated row runs the findViewById lookups; a recycled convertView
		// already carries its MyView tag, so the cast in the else branch relies on every row
		// having come through this branch first.
		if (convertView == null) {
			// With a null root, the layout parameters on the root of item_home are not resolved
			// against parent.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home, null);
			myView = new MyView();
			myView.iv_shopping = (ImageView) convertView.findViewById(R.id.iv_shopping);
			myView.iv_shopping_img = (ImageView) convertView.findViewById(R.id.iv_shopping_img);
			myView.iv_odds = (ImageView) convertView.findViewById(R.id.iv_odds);
			myView.iv_odds_img = (ImageView) convertView.findViewById(R.id.iv_odds_img);
			myView.iv_point_img = (ImageView) convertView.findViewById(R.id.iv_point_img);
			myView.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
			myView.ll_air_ticket = (LinearLayout) convertView.findViewById(R.id.ll_air_ticket);
			myView.ll_grogshop = (LinearLayout) convertView.findViewById(R.id.ll_grogshop);
			myView.ll_travel = (LinearLayout) convertView.findViewById(R.id.ll_travel);
			myView.ll_love_car = (LinearLayout) convertView.findViewById(R.id.ll_love_car);
			myView.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
			myView.proprieter_gridview = (InnerGridView) convertView.findViewById(R.id.proprieter_gridview);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}

		myView.ll_air_ticket.setOnClickListener(mOnClickListener);
		myView.ll_grogshop.setOnClickListener(mOnClickListener);
		myView.ll_travel.setOnClickListener(mOnClickListener);
		myView.ll_love_car.setOnClickListener(mOnClickListener);

		// A new GridViewAdapter is built on every call, recycled rows included, so the grid is
		// rebound from scratch each time the row is drawn.
		GridViewAdapter mAdapter = new GridViewAdapter(mContext);
		myView.proprieter_gridview.setAdapter(mAdapter);

		return convertView;
	}

	/**
	 * Holder kept as the row's tag so that recycled rows skip the view lookups.
	 */
	class MyView {
		ImageView iv_shopping;

		ImageView iv_shopping_img;

		ImageView iv_odds;

		ImageView iv_odds_img;

		ImageView iv_point_img;

		ImageView iv_point;

		LinearLayout ll_air_ticket;

		LinearLayout ll_grogshop;

		LinearLayout ll_travel;

		LinearLayout ll_love_car;

		TextView tv_more;

		InnerGridView proprieter_gridview;
	}

	/**
	 * One listener instance serves all four layouts, so onClick has to tell them apart by the
	 * clicked view's id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			default:
				break;
			}

		}
	};

}
