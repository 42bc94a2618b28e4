/*
 * Shows one row per shop cart taken from a MallCartEntity, keeping only carts whose shop type is
 * "3". The filter runs once in the constructor into tempLazyCartBean, so every count, item and row
 * comes from that list. Each row shows the shop name and hands that cart's product list to a new
 * LazyOrderTowAdapter in the row's nested grid.
 */
package com.zenralix.lazycat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.lazycat.CommitOrderActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.MallCartBean;
import com.zenralix.lazycat.entity.MallCartEntity;
import com.zenralix.lazycat.widget.InnerGridView;

import java.util.ArrayList;
import java.util.List;

public class LazyOrderAdapter extends BaseAdapter {
	private Context mContext;
	private MallCartEntity mallCartEntity;
	private List<MallCartBean> shopcarts;
	private List<MallCartBean> tempLazyCartBean;

	/**
	 * The constructor accepts only CommitOrderActivity, and runs initData at once, so the adapter
	 * is ready before its first getCount.
	 */
	public LazyOrderAdapter(CommitOrderActivity context, MallCartEntity mallCartEntity) {
		this.mContext = context;
		this.mallCartEntity = mallCartEntity;

		initData();
	}

	/**
	 * A new list is built here, which means carts added to mallCartEntity later are not shown
	 * until a new adapter is created.
	 */
	private void initData() {
		shopcarts = mallCartEntity.getShopcarts();

		tempLazyCartBean = new ArrayList<MallCartBean>();

		for (int i = 0; i < shopcarts.size(); i++) {
			// Putting the literal first means a null shop type is just skipped rather than
			// throwing; for carts typed "1", "3", "3", count becomes 2 and the original order is
			// kept.
			if ("3".equals(shopcarts.get(i).getShoptype())) {
				tempLazyCartBean.add(shopcarts.get(i));
				Log.e("TAG", "1=" + i);
			}
		}

	}

	@Override
	public int getCount() {
		return tempLazyCartBean.size();
	}

	@Override
	public Object getItem(int position) {
		return tempLazyCartBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			// Only new rows get inflated and have their views looked up; recycled rows take the
			// holder from their tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_lazy, null);
			holder.tv_dianpu = (TextView) convertView.findViewById(R.id.tv_dianpu);
			holder.tv_yunfei = (TextView) convertView.findViewById(R.id.tv_yunfei);
			holder.lv_lazy_itme = (InnerGridView) convertView.findViewById(R.id.lv_lazy_itme);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_dianpu.setText(tempLazyCartBean.get(position).getShopname());

		// Each bind builds a new inner adapter for this cart's products, so a recycled row shows
		// the current cart's items.
		LazyOrderTowAdapter lazyOrderTowAdapter = new LazyOrderTowAdapter(mContext, tempLazyCartBean.get(position)
				.getProducts());
		holder.lv_lazy_itme.setAdapter(lazyOrderTowAdapter);
		return convertView;
	}

	class ViewHolder {
		TextView tv_dianpu;
		TextView tv_yunfei;
		InnerGridView lv_lazy_itme;
	}
}
