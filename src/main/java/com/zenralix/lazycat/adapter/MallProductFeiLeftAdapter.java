/*
 * Lists product categories as rows in a side column and highlights one of them. The highlighted
 * index lives in positionas, which is changed only through setPositionas. getView compares each
 * row's position with that index. The matching row gets a white background, yellow text and a
 * yellow marker line, and its divider is hidden. Every other row gets the grey label colours and a
 * visible divider. Rows already on screen keep their colours until the list redraws, because
 * setPositionas only stores the value.
 */
package com.zenralix.lazycat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.entity.ProductCategoriesEntity;

import java.util.List;

public class MallProductFeiLeftAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductCategoriesEntity.MallProduct> mallProduct;
	/**
	 * Index of the highlighted row; an int field starts at 0, so the first row is highlighted
	 * until it is set.
	 */
	private int positionas;

	public MallProductFeiLeftAdapter(FragmentActivity frament,
			List<ProductCategoriesEntity.MallProduct> mallProduct) {

		this.mContext = frament;
		this.mallProduct = mallProduct;
	}

	@Override
	public int getCount() {
		return mallProduct.size();
	}

	@Override
	public Object getItem(int position) {
		return mallProduct.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
      
		MyView myView;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_procate, null);
			myView = new MyView();
			myView.tv_catename = (TextView) convertView
					.findViewById(R.id.tv_cate_name);
			myView.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			myView.ll_cate = (LinearLayout) convertView
					.findViewById(R.id.ll_cate);
			myView.xian = convertView.findViewById(R.id.xian);
			// Storing the holder in the tag lets the else branch reuse the looked-up views of a
			// recycled row.
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		
		myView.tv_catename.setText(mallProduct.get(position).getName());
        // Both branches set all four styled properties, so a recycled row that was highlighted
        // before is fully restyled for its new position.
        if(positionas!=position){
		myView.iv_line.setBackgroundColor(mContext.getResources().getColor(
				R.color.transparency));
		myView.ll_cate.setBackgroundColor(mContext.getResources().getColor(
				R.color.cate_label_bg));
		myView.tv_catename.setTextColor(mContext.getResources().getColor(
				R.color.gray_textview_more));
		myView.xian.setVisibility(View.VISIBLE);
        }else{
        	myView.iv_line.setBackgroundColor(mContext.getResources().getColor(
    				R.color.yellow_textview));
    		myView.ll_cate.setBackgroundColor(mContext.getResources().getColor(
    				R.color.white));
    		myView.tv_catename.setTextColor(mContext.getResources().getColor(
    				R.color.yellow_textview));
    		myView.xian.setVisibility(View.GONE);
        	
        }
		return convertView;
	}

	public int getPositionas() {
		return positionas;
	}

	/**
	 * Only stores the index; redrawing the list is left to the caller.
	 */
	public void setPositionas(int positionas) {
		this.positionas = positionas;
	}

	class MyView {
		public TextView tv_catename;
		public ImageView iv_line;
		public LinearLayout ll_cate;
		private View xian;
	}
}
