/*
 * Supplies a list widget with category child entries, one row per entry showing that entry's name
 * and image. Rows use the view-holder pattern: a new row inflates the layout once and stores its
 * child views in the row's tag, and a recycled row reads them back, so each getView call only
 * rebinds the text and the image.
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
import com.zenralix.lazycat.entity.ProductCategoriesEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class FeiLeiAdapter extends BaseAdapter {
	private List<ProductCategoriesEntity.MallProduct.children> children;
	private ProductCategoriesEntity.MallProduct.children data;
	private Context mContext;

	public FeiLeiAdapter(Context mContext, List<ProductCategoriesEntity.MallProduct.children> children) {
		this.children = children;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows instead of failing.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.itme_feileitow, null);

			holder = new MyView();
			holder.im_tupian = (ImageView) convertView
					.findViewById(R.id.im_tupian);
			holder.tv_titless = (TextView) convertView
					.findViewById(R.id.tv_titless);
			holder.ll_anniu = (LinearLayout) convertView
					.findViewById(R.id.ll_anniu);
			convertView.setTag(holder);
		} else {
			holder = (MyView) convertView.getTag();
		}
		// This field is overwritten on every call, so it only ever holds the entry bound most
		// recently.
		data = children.get(position);
		// The two leading spaces are part of the title text shown.
		holder.tv_titless.setText("  " + data.getName());
		ImageLoaderUtil.display(data.getImg(), holder.im_tupian);
		return convertView;
	}

	/**
	 * One holder is made for each inflated row and kept as that row's tag.
	 */
	class MyView {
		ImageView im_tupian;
		TextView tv_titless;
		LinearLayout ll_anniu;
	}
}
