/*
 * Binds a list of product entries to list rows, one inflated item layout per product, and reuses
 * rows through a holder kept in each row's tag. The activity passed in supplies the context for
 * inflation. updateList swaps in a new list and asks the view to redraw, and getCount reports zero
 * while the list is null. Each row shows the name, the sale and market prices with a yen sign, the
 * buy and visit counts and the product image, plus an extra icon only for type 1 products.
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
import com.zenralix.lazycat.activity.ProductListActivity;
import com.zenralix.lazycat.entity.MallSSProductListEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

/**
 * 显示列表的数据
 */
public class ProductDetailsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * List currently shown. It may be null, which getCount treats as empty, and updateList
	 * replaces it as a whole.
	 */
	private List<MallSSProductListEntity.Products> products;

	public ProductDetailsAdapter(ProductListActivity pro, List<MallSSProductListEntity.Products> productssList) {
		super();
		this.products = productssList;
		mContext = pro;
	}

	/**
	 * A null argument is ignored, so the old list stays and no redraw happens. Otherwise the new
	 * reference replaces the old one and notifyDataSetChanged makes the view bind its rows again.
	 */
	public void updateList(List<MallSSProductListEntity.Products> tuijgdata) {
		if (tuijgdata != null) {
			this.products = tuijgdata;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a position below getCount; with a null list getCount is 0, so a list view makes
		// no such call.
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0, so click handlers must tell rows apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyView myview = null;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_productdetails, null);
			myview = new MyView();
			myview.im_tupian1 = (ImageView) convertView.findViewById(R.id.im_tupian1);
			myview.im_ss_ico = (ImageView) convertView.findViewById(R.id.im_ss_ico);
			myview.tv_bt = (TextView) convertView.findViewById(R.id.tv_bt);
			myview.tv_jg = (TextView) convertView.findViewById(R.id.tv_jg);
			myview.tv_sc = (TextView) convertView.findViewById(R.id.tv_sc);
			myview.tv_hp = (TextView) convertView.findViewById(R.id.tv_hp);
			myview.tv_rs = (TextView) convertView.findViewById(R.id.tv_rs);
			convertView.setTag(myview);
		} else {
			myview = (MyView) convertView.getTag();
		}
		MallSSProductListEntity.Products data = products.get(position);
		// Both branches are needed: a recycled row may still show the icon from the product it
		// held before.
		if (data.getType() == 1) {
			myview.im_ss_ico.setVisibility(View.VISIBLE);
		} else {
			myview.im_ss_ico.setVisibility(View.GONE);
		}
		// A sale value of 12.5 shows as "¥ 12.5".
		myview.tv_jg.setText("¥ " + data.getSale());
		// Appending "" turns a null name into the text "null".
		myview.tv_bt.setText(data.getName() + "");
		myview.tv_sc.setText("¥ " + data.getMarket());
		myview.tv_hp.setText(data.getNumBuy() + " 人购买");
		myview.tv_rs.setText("浏览 " + data.getNumVisit() + " 次");
		ImageLoaderUtil.display(data.getImg(), myview.im_tupian1);
		return convertView;
	}

	class MyView {
		ImageView im_tupian1;
		ImageView im_ss_ico;
		TextView tv_bt, tv_sc, tv_hp, tv_jg, tv_rs;

	}

}
