/*
 * Shows the products of one shop cart as order lines, built from the list handed in by reference.
 * getView inflates itme_lazy_changping for new rows, keeps five views in a ViewHolder tag, then
 * writes the product name, the sale price, the quantity, a struck-through market price and the
 * image loaded by ImageLoaderUtil.display.
 */
package com.zenralix.lazycat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.MallCartProducts;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class LazyOrderTowAdapter extends BaseAdapter {
	private Context mContext;
	private List<MallCartProducts> tempLazyCartBean;

	public LazyOrderTowAdapter(Context context, List<MallCartProducts> products) {
		this.mContext = context;
		this.tempLazyCartBean = products;
	}

	@Override
	public int getCount() {
		// The count follows the shared list, so a cart with no products shows no lines.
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
		// Without braces, the else covers only the getTag line; the binding below runs for both
		// new and recycled rows.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_lazy_changping, null);
			holder.cart_pro_info_discribe = (TextView) convertView.findViewById(R.id.cart_pro_info_discribe);
			holder.cart_pro_last_price = (TextView) convertView.findViewById(R.id.cart_pro_last_price);
			holder.cart_pro_get_num = (TextView) convertView.findViewById(R.id.cart_pro_get_num);
			holder.cart_pro_before_price = (TextView) convertView.findViewById(R.id.cart_pro_before_price);
			holder.cart_info_img = (ImageView) convertView.findViewById(R.id.cart_info_img);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		MallCartProducts data = tempLazyCartBean.get(position);

		holder.cart_pro_info_discribe.setText(data.getProductname() + "");
		// Prices get the yen prefix: a sale price of 18 shows as ¥18.
		holder.cart_pro_last_price.setText("¥" + data.getSaleprice());
		// Quantity is written as "X " plus the number, so buying 2 shows "X 2".
		holder.cart_pro_get_num.setText("X " + data.getNumbuy());
		holder.cart_pro_before_price.setText("¥" + data.getMarketprice());
		// The market price is drawn struck through so it reads as the old price beside the sale
		// price.
		holder.cart_pro_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// This uses the two-argument display call, so unlike the home adapters no drawable is
		// passed.
		ImageLoaderUtil.display(data.getImg(), holder.cart_info_img);

		return convertView;
	}

	class ViewHolder {
		TextView cart_pro_info_discribe;
		TextView cart_pro_last_price;
		TextView cart_pro_get_num;
		TextView cart_pro_before_price;
		ImageView cart_info_img;
	}
}
