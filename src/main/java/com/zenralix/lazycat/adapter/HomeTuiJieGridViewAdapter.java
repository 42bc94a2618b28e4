/*
 * Fills grid cells from the list returned by homeEntity.getMallproducts(), reading it afresh on
 * each call. getView inflates itme_home_tuijiegridview for new cells, keeps their views in a
 * MyView tag, and writes the caption, a yen-marked product price and an image loaded by
 * ImageLoaderUtil with guanggao_xiao.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.entity.HomeEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

/**
 * Grid cells for homeEntity.getMallproducts(), one per HomeEntity.MallBigproducts.
 */
public class HomeTuiJieGridViewAdapter extends BaseAdapter {
	private Context context;
	private HomeEntity homeEntity;

	public HomeTuiJieGridViewAdapter(Context context, HomeEntity homeEntity) {
		this.homeEntity = homeEntity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// An empty product list gives zero cells.
		return homeEntity.getMallproducts().size();
	}

	@Override
	public Object getItem(int position) {
		return homeEntity.getMallproducts().get(position);
	}

	@Override
	public long getItemId(int position) {
		// All cells report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		// Lookups run only on freshly inflated cells; recycled ones read the holder back from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_home_tuijiegridview, null);
			myView = new MyView();
			myView.tv_jg = (TextView) convertView.findViewById(R.id.tv_jg);
			myView.tv_cx_name = (TextView) convertView
					.findViewById(R.id.tv_cx_name);
			myView.im_cx = (ImageView) convertView.findViewById(R.id.im_cx);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		HomeEntity.MallBigproducts data = homeEntity
				.getMallproducts().get(position);
		myView.tv_cx_name.setText(data.getCaption() + "");

		// A product price of 25 shows as ¥25.
		myView.tv_jg.setText("¥" + data.getProductPrice());
		ImageLoaderUtil.displayed(data.getImg(), myView.im_cx,
				R.drawable.guanggao_xiao);

		return convertView;
	}

	class MyView {
		ImageView im_cx;
		TextView tv_jg;
		TextView tv_bq;
		TextView tv_cx_name;

	}

}
