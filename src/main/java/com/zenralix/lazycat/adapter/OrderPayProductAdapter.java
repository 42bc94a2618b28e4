/*
 * Adapter over a fixed list of CartInfoBean. Each row uses the system two-line layout, with the
 * product name on the first line and "x", the quantity and the unit price on the second; a
 * quantity of 2 at 9.90 gives "x2   ¥9.90". The list is used as passed in, so changes to it show
 * only after notifyDataSetChanged.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.lazycat.bean.CartInfoBean;

import java.util.List;

/**
 * The products of the order on the checkout screen: name, then quantity and unit price.
 */
public class OrderPayProductAdapter extends BaseAdapter {

	private Context context;
	private List<CartInfoBean> carts;

	public OrderPayProductAdapter(Context context, List<CartInfoBean> carts) {
		this.context = context;
		this.carts = carts;
	}

	@Override
	public int getCount() {
		// carts must not be null, or every count call throws.
		return carts.size();
	}

	@Override
	public Object getItem(int position) {
		return carts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; a recycled row already has text1 and
			// text2 and only gets new text.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		CartInfoBean cart = carts.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(cart.getPrductName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText("x" + cart.getBuyNum() + "   ¥" + cart.getProductSale());
		return convertView;
	}
}
