/*
 * Lists product property names as selectable labels and highlights one position. positions holds
 * the selected index and is set from outside through setPositions. getView draws the matching row
 * with white text on the an0 background and every other row with the label colour on an1.
 * setPositions does not redraw, so the caller must call notifyDataSetChanged for the highlight to
 * move.
 */
package com.zenralix.lazycat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.ProductList;

import java.util.List;

/**
 * 显示列表的数据
 */
public class TheSelectorAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The initial -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int positions = -1;
	private int positiona;
	private List<ProductList.Properties> data;
	private boolean tag = true;
	/**
	 * Overwritten on every getView call, so it refers to the holder of the last row bound.
	 */
	private MyView holder;
	private onclick listener;
	
	public TheSelectorAdapter(List<ProductList.Properties> productsss,Activity context) {
		super();
		mContext = context;
		data=productsss;
	}
	

	
	public int getPositions() {
		return positions;
	}

	public void setPositions(int positions) {
		this.positions = positions;
	}

	public interface onclick{
		public void chgangeColor(boolean tag);
	}
	
	
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the row position serves as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder=null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_xuanze, null);
			holder=new MyView();
			holder.tv_ge=(TextView) convertView.findViewById(R.id.tv_ge);
			holder.ll_tishiqu=(LinearLayout) convertView.findViewById(R.id.ll_tishiqu);
			convertView.setTag(holder);
		}else{
			holder=(MyView) convertView.getTag();
		}
		
		// Both branches set the colour and background, because a recycled row may still carry the
		// other style.
		if(positions==position){
			holder.tv_ge.setTextColor(Color.WHITE);
			holder.ll_tishiqu.setBackgroundResource(R.drawable.an0);
		}else {
			holder.tv_ge.setTextColor(mContext.getResources().getColor(
					R.color.cate_label_text));
			holder.ll_tishiqu.setBackgroundResource(R.drawable.an1);
		}
		
		
		
		// The "" prefix turns a null property name into the text "null".
		holder.tv_ge.setText(""+data.get(position).getPropertyname());
		
		
		return convertView;
	}
	
	
	public void setOnclick(onclick listener){
		this.listener=listener;
	}
	
	
	class MyView {
		private TextView tv_ge;
		LinearLayout ll_tishiqu;

	}

}
