/*
 * Shows proprietor entries in a grid, each cell displaying the image, name, tag, opening time and
 * distance straight from its bean. Items build up through setList and are removed by clear. Cells
 * reuse child views cached in a view-holder tag, so rebinding only sets the texts and the image.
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

public class GridViewAdapter extends MyBaseAdapter {
	
	private Context context;

	public GridViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public void setList(List<Object> alObjects,boolean boo) {
		// Appends to the inherited list instead of replacing it; with boo false the caller must
		// trigger the refresh later.
		this.alObjects.addAll(alObjects);
		if (boo) {
			notifyDataSetChanged();			
		}
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change after clear or a reorder.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView;

		// Inflation and view lookups happen only for a new cell; a recycled cell gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_proprieter, null);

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
			convertView.setTag(myView);

		} else {
			myView = (MyView) convertView.getTag();
		}

		// The cast requires every element of the list to be a ProprieterBean.
		ProprieterBean proprieterBean = (ProprieterBean) alObjects.get(position);

		ImageLoaderUtil.display(proprieterBean.getImg(), myView.iv_img);
		myView.tv_proprieter_name.setText(proprieterBean.getName());
		myView.tv_status.setText(proprieterBean.getTag());
		myView.tv_do_business_date.setText(proprieterBean.getOpentime());
		myView.tv_distance.setText(proprieterBean.getDistance());

		return convertView;
	}

	/**
	 * One holder is made for each inflated cell and kept as its tag.
	 */
	class MyView {
		ImageView iv_img;
		TextView tv_proprieter_name;
		TextView tv_status;
		TextView tv_do_business_date;
		TextView tv_distance;
	}
}
