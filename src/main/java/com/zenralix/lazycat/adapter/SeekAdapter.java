package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The saved search keywords of ProductSearchActivity, one text row each; resetData shows a new set.
 */
public class SeekAdapter extends BaseAdapter {

	private String[] keys;
	private Context context;

	public SeekAdapter(String[] keys, Context context) {
		this.keys = keys;
		this.context = context;
	}

	public void resetData(String[] keys) {
		this.keys = keys;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keys.length;
	}

	@Override
	public Object getItem(int position) {
		return keys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(keys[position]);
		return convertView;
	}
}
