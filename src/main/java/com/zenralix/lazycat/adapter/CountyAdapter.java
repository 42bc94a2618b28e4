package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The county names of the city chosen in SelectCityActivity (and SearchActivity's history), one text row each.
 */
public class CountyAdapter extends MyBaseAdapter {

	private Context context;

	public CountyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(alObjects.get(position)));
		return convertView;
	}
}
