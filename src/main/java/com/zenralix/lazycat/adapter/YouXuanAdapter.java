/*
 * Adapter that feeds grid cells from the product list of a ProductHotEntity. The constructor takes
 * that list once, and getCount sizes the grid from it. getView inflates a new cell or reuses a
 * recycled one, then fills in the image, the name, the sale price and a struck-through market
 * price for that row.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.ProductList;
import com.zenralix.lazycat.entity.ProductHotEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class YouXuanAdapter extends MyBaseAdapter {
	
	private ProductHotEntity hotEntity;
	private List<ProductList> products;
	private Context context;
	

	public YouXuanAdapter(ProductHotEntity hotEntity, Context context) {
		super();
		this.hotEntity = hotEntity;
		this.context = context;
		// The list reference is taken only here; a null hotEntity throws NullPointerException at
		// this call.
		products = hotEntity.getProducts();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null guard, so a null list or an out-of-range position
		// throws.
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HotHolder holder;
		// A null view means there is no recycled cell, so one is inflated and its child views are
		// cached in a holder stored as the view's tag; recycled cells then skip every findViewById
		// lookup.
		if (view == null) {
			holder = new HotHolder();
			view = View.inflate(context, R.layout.item_youxuan_gridview, null);
			holder.topImg = (ImageView)view.findViewById(R.id.youxuan_img);
			holder.proDetail = (TextView)view.findViewById(R.id.youxuan_proName);
			holder.lastPrice = (TextView)view.findViewById(R.id.youxuan_pro_tejia);
			holder.beforePrice = (TextView)view.findViewById(R.id.youxuan_pro_yuanjia);
			holder.zhekouText = (TextView)view.findViewById(R.id.youxuan_zhekou);
			
			view.setTag(holder);
		}else {
			holder = (HotHolder)view.getTag();
		}
		
		if (products != null) {
			holder.topImg.setScaleType(ScaleType.CENTER_CROP);
			ImageLoaderUtil.display(products.get(position).getImg(),
					holder.topImg);
			holder.proDetail.setText(products.get(position).getName());
			// Prices are floats, so a sale price of 20 shows as "¥20.0" and 19.9 shows as "¥19.9".
			holder.lastPrice.setText("\u00a5" + products.get(position).getSaleprice());
			holder.beforePrice.setText("\u00a5"+products.get(position).getMarketprice());
			// setFlags replaces the paint's whole flag set, so anti-aliasing has to be given again
			// alongside the strike-through flag.
			holder.beforePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);  //中间加划线
		}
		return view;
	}
	
	private class HotHolder {
		public ImageView topImg;
		public TextView proDetail, lastPrice, beforePrice, zhekouText;
	}

}
