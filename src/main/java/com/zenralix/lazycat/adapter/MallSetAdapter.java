/*
 * Feeds the recommended adverts of a MallHomeEntity into rows of image, caption and content text.
 * The list shows no rows until setData has run. setData keeps both the entity's own list and a
 * copy of it. getCount and getItem use the copy, while getView reads the entity's list by
 * position. Row views are looked up once per inflated view and reused through the tag.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.AdvertiseBean;
import com.zenralix.lazycat.entity.MallHomeEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MallSetAdapter extends BaseAdapter {

	private Context mallContext;
	private List<AdvertiseBean> tuijianadvertises;
	/**
	 * Copy filled by setData one element at a time; its size drives getCount.
	 */
	private List<AdvertiseBean> tuiJianAds;

	public MallSetAdapter(Context context) {
		this.mallContext = context;
	}

	public void setData(MallHomeEntity mallHomeEntity) {
		tuijianadvertises = mallHomeEntity.getTuijianads();
		// A fresh list on each call, so calling setData again replaces the earlier adverts rather
		// than appending to them.
		tuiJianAds = new ArrayList<AdvertiseBean>();
		for (AdvertiseBean advertiseBean : tuijianadvertises) {
			tuiJianAds.add(advertiseBean);
		}
	}

	@Override
	public int getCount() {
		// Null before the first setData, so the list reports 0 rows until data arrives.
		return tuiJianAds == null ? 0 : tuiJianAds.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On the recycled path this holder is replaced by the one in the tag.
		MallViewHolder holder = new MallViewHolder();
		if (convertView == null) {
			convertView = View.inflate(mallContext, R.layout.item_mall_listview,
					null);
			holder.shangcheng_listview_img = (ImageView) convertView
					.findViewById(R.id.shangcheng_listview_img);
			holder.shangcheng_listview_SaleTheme = (TextView) convertView
					.findViewById(R.id.shangcheng_listview_SaleTheme);
			holder.shangcheng_listview_proname = (TextView) convertView
					.findViewById(R.id.shangcheng_listview_proname);
			convertView.setTag(holder);
		}
		else {
			holder = (MallViewHolder) convertView.getTag();
		}
		AdvertiseBean tuijianadv = tuijianadvertises.get(position);
		String imgUrl = tuijianadv.getImg();
		String saleTheme = tuijianadv.getCaption();
		String content = tuijianadv.getContent();
		ImageLoaderUtil.displayed(imgUrl, holder.shangcheng_listview_img,
				R.drawable.nr_no_pic_nologo);
		holder.shangcheng_listview_SaleTheme.setText(saleTheme);
		// The two leading spaces indent the content text within the row.
		holder.shangcheng_listview_proname.setText("  " + content);
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return tuiJianAds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class MallViewHolder {
		public ImageView shangcheng_listview_img;
		public TextView shangcheng_listview_SaleTheme;
		public TextView shangcheng_listview_proname;
	}
}
