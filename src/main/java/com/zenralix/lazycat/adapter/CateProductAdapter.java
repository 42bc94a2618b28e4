/*
 * Binds each product of a CateProductEntity's user product list to the shared product row layout,
 * with add and minus buttons that change a shown count. Each tap broadcasts "addCart" or
 * "minusCart" with the product id on "main_active". Counts are not read from any store: every bind
 * resets the count to 0 and hides the minus control, so a shown count lasts only until the row is
 * rebound. Logged-out taps open LoginActivity with a toast instead of changing the count.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.ProductBean;
import com.zenralix.lazycat.entity.CateProductEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

public class CateProductAdapter extends BaseAdapter {

	private CateProductEntity entity;
	
	private Context context;
	
	private int ItemNum;
	
	public CateProductAdapter (Context context,CateProductEntity entity) {
		super();
		this.context = context;
		this.entity = entity;
	}
	
	@Override
	public int getCount() {
		// Requires a non-null entity and product array; both getCount and getItem index that array
		// directly.
		return entity.getUserProductList().length;
	}

	@Override
	public Object getItem(int position) {
		return entity.getUserProductList()[position];
	}

	@Override
	public long getItemId(int position) {
		// The product id, not the position, is returned as the row id.
		return entity.getUserProductList()[position].getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lazycate_product, null);
			holder.iv_img  = (ImageView) convertView.findViewById(R.id.iv_lazycate_pro_img);
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_lazycat_proname);
			holder.tv_proprieter  = (TextView) convertView.findViewById(R.id.tv_lazycat_proprieter);
			holder.tv_sale  = (TextView) convertView.findViewById(R.id.tv_lazycat_sale);
			holder.tv_market  = (TextView) convertView.findViewById(R.id.tv_lazycat_market);
			holder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_lazycat_minus);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_lazycat_add);
			holder.tv_buycount = (TextView) convertView.findViewById(R.id.tv_lazycat_num);
			holder.ll_lazycat_nocount = (LinearLayout) convertView.findViewById(R.id.ll_lazycat_nocount);
			holder.ll_lazycat_right = (LinearLayout) convertView.findViewById(R.id.ll_lazycat_right);
			
			convertView.setTag(holder);
		}else{
			holder  =(ViewHolder) convertView.getTag();
		}
		
		// iv_will_sell is not looked up when the row is inflated, so this guard lets binding go on
		// without that badge.
		if (holder.iv_will_sell != null) {
			holder.iv_will_sell.setVisibility(View.GONE);
		}
		final ProductBean product = (ProductBean) getItem(position);
		holder.tv_product_name.setText(product.getName());
		holder.tv_proprieter.setText(product.getRoperty());
		holder.tv_sale.setText("\u00A5"+product.getSale());
		holder.tv_market.setText("\u00A5"+product.getMarket());
		holder.tv_market.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		//显示图片
		ImageLoaderUtil.display(product.getImg(), holder.iv_img);
		
		//如果库存数量大于 0
		if(Integer.parseInt(product.getStore()) > 0){
			holder.ll_lazycat_right.setVisibility(View.VISIBLE);
			holder.ll_lazycat_nocount.setVisibility(View.GONE);
		}else {//如果库存数量为0
			holder.ll_lazycat_right.setVisibility(View.GONE);
			holder.ll_lazycat_nocount.setVisibility(View.VISIBLE);
		}
		
		final TextView tvnum = holder.tv_buycount;
		final 	ImageView ivminus = holder.iv_minus;
		final 	ImageView ivadd= holder.iv_add;
		final String id = product.getId() + "";
		// Count text and control visibility are reset on every bind, because a recycled row would
		// otherwise keep another product's count.
		tvnum.setText("0");
		tvnum.setVisibility(View.GONE);
		ivminus.setVisibility(View.GONE);
		ivadd.setVisibility(View.VISIBLE);
		 holder.iv_minus.setOnClickListener(new View.OnClickListener() {
			
			 @Override
			public void onClick(View v) {
				 if(!BaseApplication.isLogin) {
						context.startActivity(new Intent(context, LoginActivity.class));
					 	Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
				 }else{
					 // Going from 1 to 0 hides both the minus button and the count. The broadcast
					 // is sent on every logged-in tap.
					 int num = Integer.parseInt(tvnum.getText().toString());
						num--;
						if(num <= 99){
							ivadd.setVisibility(View.VISIBLE);
						}
						tvnum.setText(num + "");
						if(num <= 0){
							ivminus.setVisibility(View.GONE);
							tvnum.setVisibility(View.GONE);
							
						}
						context.sendBroadcast(new Intent("main_active").putExtra("FLAG", "minusCart").putExtra("ID", id));
				 }
			}
		});
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(!BaseApplication.isLogin) {
						context.startActivity(new Intent(context, LoginActivity.class));
					 	Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
				 }else{
					 // No stock limit is checked here. Going from 98 to 99 hides the add button,
					 // so 99 is the highest count reachable by tapping.
					 int num = Integer.parseInt(tvnum.getText().toString());
						 num++;
						 if(num == 99){
							 ivadd.setVisibility(View.GONE);
						 }
						 ivminus.setVisibility(View.VISIBLE);
						 tvnum.setVisibility(View.VISIBLE);
						 tvnum.setText(num + "");
						 context.sendBroadcast(new Intent("main_active").putExtra("FLAG", "addCart").putExtra("ID", id));
			      }
			}
			});
		return convertView;
	}
	/**
	 * Holds the row's looked-up views, stored as the convertView tag for reuse.
	 */
	class ViewHolder{
		public ImageView iv_img;
		public TextView tv_product_name;
		public TextView tv_proprieter;
		public TextView tv_sale;
		public TextView tv_market ;
		public ImageView iv_minus;
		public ImageView iv_add;
		public TextView tv_buycount;
		public ImageView iv_will_sell;
		public LinearLayout ll_lazycat_nocount;
		public LinearLayout ll_lazycat_right;
		
	}

}
