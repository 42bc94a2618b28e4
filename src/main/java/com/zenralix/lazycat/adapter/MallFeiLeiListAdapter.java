/*
 * Shows the products of a mall category as rows with image, name, sale price, market price and an
 * optional badge. The list passed to the constructor is used as it is, with no method here to
 * replace it later. Row views are inflated once, kept in a MyView tag and rebound on each getView
 * call.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.entity.MallFeiLeiListEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class MallFeiLeiListAdapter extends BaseAdapter{

	private List<MallFeiLeiListEntity.Products> products;
	private Context context;
	
	public MallFeiLeiListAdapter(FragmentActivity activity,List<com.zenralix.lazycat.entity.MallFeiLeiListEntity.Products> productsList) {
		products=productsList;
		context=activity;
	}
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell the rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView=null;
		if (convertView==null) {
			// The holder built here is attached as the tag, so when this row is recycled the else
			// branch reuses its views.
			convertView=LayoutInflater.from(context).inflate(R.layout.itme_malltow, null);
			myView=new MyView();
			myView.tv_jg=(TextView) convertView.findViewById(R.id.tv_jg);
			myView.tv_zk=(TextView) convertView.findViewById(R.id.tv_zk);
			myView.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			myView.im_ico=(ImageView) convertView.findViewById(R.id.im_ico);
			myView.im_baoyou=(ImageView) convertView.findViewById(R.id.im_baoyou);
			convertView.setTag(myView);
		}else {
			myView=(MyView) convertView.getTag();
		}
		
		MallFeiLeiListEntity.Products data=products.get(position);
		// Only the exact string "1" shows the badge. Any other value hides it, and because the
		// visibility is set in both branches, a recycled row keeps nothing from its previous item.
		if (data.getIsbaoyou().equals("1")) {
			myView.im_baoyou.setVisibility(View.VISIBLE);
		}else {
			myView.im_baoyou.setVisibility(View.GONE);
		}
		
		
		// tv_jg carries the sale price and tv_zk the market price, each with a "¥" prefix.
		myView.tv_jg.setText("¥"+data.getSaleprice());
		// Adding "" makes a null name show as the text "null" instead of failing setText.
		myView.tv_content.setText(data.getName()+"");
		myView.tv_zk.setText("¥"+data.getMarketprice());
		ImageLoaderUtil.displayed(data.getImg(), myView.im_ico,R.drawable.guanggao_ico);
		return convertView;
	}

	
	class MyView{
		TextView tv_jg;
		TextView tv_zk;
		TextView tv_content;
		ImageView im_ico;
		ImageView im_baoyou;
	}
	
}
