/*
 * Lists HomeEntity.getLcatproducts() as rows of image, name and yen-marked price, re-reading the
 * entity's list on each call. Tapping a row's image opens ChaoShiDetailsActivity for that product,
 * passing its id and name as extras.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.ChaoShiDetailsActivity;
import com.zenralix.lazycat.entity.HomeEntity;
import com.zenralix.lazycat.entity.HomeTransverseEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

public class HomeTuiJIeAdapter extends BaseAdapter {
	private Context context;
	private HomeEntity homeEntity;

	public HomeTuiJIeAdapter(Context context, HomeEntity homeEntity) {
		this.homeEntity = homeEntity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return homeEntity.getLcatproducts().size();
	}

	@Override
	public Object getItem(int position) {
		return homeEntity.getLcatproducts().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		if (convertView == null) {
			// New rows are inflated from itme_hometuijie and their three views cached in a MyView
			// tag; recycled rows reuse that tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_hometuijie, null);
			myView = new MyView();
			myView.im_guanggao = (ImageView) convertView
					.findViewById(R.id.im_guanggao);
			myView.tv_bt = (TextView) convertView.findViewById(R.id.tv_bt);
			myView.tv_jiage = (TextView) convertView
					.findViewById(R.id.tv_jiage_);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		// Declared final so the click listener created below can capture the product for this
		// exact position.
		final HomeTransverseEntity data = homeEntity
				.getLcatproducts().get(position);
		ImageLoaderUtil.displayed(data.getImg(), myView.im_guanggao,
				R.drawable.guanggao_zhong);
		myView.tv_bt.setText(data.getName() + "");

		myView.tv_jiage.setText("¥" + data.getSale());

		// A fresh listener is set on every bind, so a recycled row opens the product it now shows
		// rather than the one it showed before.
		myView.im_guanggao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The stored context must be able to start activities; a non-Activity context
				// would need FLAG_ACTIVITY_NEW_TASK, which is not added here.
				Intent intent = new Intent(context,
						ChaoShiDetailsActivity.class);
				// The extra keys "ID" and "name" must match what ChaoShiDetailsActivity reads.
				intent.putExtra("ID", data.getId());
				intent.putExtra("name", data.getName());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class MyView {
		ImageView im_guanggao;
		TextView tv_bt;
		TextView tv_jiage;

	}

}
