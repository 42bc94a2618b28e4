package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * An adapter of pictures. Its only creator (SalesPromotionAdapter) gives it no pictures and does
 * not attach it to a view, so it holds none.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new ImageView(context);
	}
}
