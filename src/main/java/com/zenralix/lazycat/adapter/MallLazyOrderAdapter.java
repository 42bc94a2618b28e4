/*
 * Lists the shops of a cart on the order-commit screen, one row per shop, leaving out shops whose
 * shoptype is "3". The constructor filters getShopcarts() once into tempLazyCartBean, and
 * getCount, getItem and getView all index that filtered list. Each row shows the shop name and a
 * nested grid whose MallLazyOrderTowAdapter lists that shop's products.
 */
package com.zenralix.lazycat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * @category 懒猫专区Adapter
 */

public class MallLazyOrderAdapter extends BaseAdapter {
	private Context mContext;

	private List<MallCartBean> shopcarts;
	private List<MallCartBean> tempLazyCartBean;
	private MallCartEntity mallCartEntity;

	public MallLazyOrderAdapter(CommitOrderActivity commitOrderActivity,
			MallCartEntity mallCartEntity) {
		this.mContext = commitOrderActivity;
		this.mallCartEntity = mallCartEntity;
		initData();
	}

	private void initData() {
		shopcarts = mallCartEntity.getShopcarts();

		tempLazyCartBean = new ArrayList<MallCartBean>();
		for (int i = 0; i < this.shopcarts.size(); i++) {
			// For example, shoptypes [1, 3, 2] give two rows. If getShopcarts() returns null, the
			// size() call throws NullPointerException.
			if (!"3".equals(this.shopcarts.get(i).getShoptype())) {
				tempLazyCartBean.add(this.shopcarts.get(i));
			}
		}
	}

	class ViewHolder {
		TextView tv_dianpu, tv_yunfei;
		InnerGridView lv_lazy_itme;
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
		// The holder filled by findViewById is used only when a view is inflated; a recycled view
		// swaps it for the one stored in its tag.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.itme_malllazy, null);
			holder.tv_dianpu = (TextView) convertView
					.findViewById(R.id.tv_dianpu);
			holder.tv_yunfei = (TextView) convertView
					.findViewById(R.id.tv_yunfei);

			holder.lv_lazy_itme = (InnerGridView) convertView
					.findViewById(R.id.lv_lazy_itme);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_dianpu.setText(tempLazyCartBean.get(position).getShopname());

		// A fresh nested adapter is created on every bind, so a recycled row shows this position's
		// products.
		MallLazyOrderTowAdapter mallLazyOrderTowAdapter = new MallLazyOrderTowAdapter(
				mContext, tempLazyCartBean.get(position).getProducts());
		holder.lv_lazy_itme.setAdapter(mallLazyOrderTowAdapter);

		return convertView;
	}

}
