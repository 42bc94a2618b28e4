/*
 * Shows a user's coupons as rows whose look depends on each coupon's status text. getView reuses
 * the recycled row and its ViewHolder, fills in amount, title, validity range and source, then
 * picks one of three styles: used, unused, or any other status, drawn gray with the yiguoqi stamp.
 * For unused coupons the badge image depends on the coupon type, and the id passed in can hide it.
 */
package com.zenralix.lazycat.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.entity.UserCoupon;
import com.zenralix.lazycat.util.ListUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private List<UserCoupon> articles;
	private Context context;
	private Handler handler;
	/**
	 * Compared with "1" in getView; when equal, unused coupons hide the badge image.
	 */
	private String id ;

	public CouponAdapter(List<UserCoupon> articles, Activity context,String id,Handler handler) {
		super();
		this.articles = articles;
		this.context = context;
		this.id=id;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		// Reports zero rows when ListUtils.isEmpty says the list is empty, so getItem is not
		// reached for it.
		return ListUtils.isEmpty(articles) ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		final UserCoupon usercoupon = (UserCoupon) getItem(position);		
		// Inflates and looks up the child views only for a new row; a recycled row brings its
		// holder back through its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.itme_youhuiquan, null);
			holder = new ViewHolder();
			holder.im_bt1 = (ImageView) view.findViewById(R.id.im_bt1);
			holder.tv_bt = (TextView) view.findViewById(R.id.tv_bt);
			holder.tv_bt1 = (TextView) view.findViewById(R.id.tv_bt1);
			holder.tv_bt2 = (TextView) view.findViewById(R.id.tv_bt2);
			holder.tv_bt3 = (TextView) view.findViewById(R.id.tv_bt3);
			holder.tv_je = (TextView) view.findViewById(R.id.tv_je);
			holder.ll_beij=(LinearLayout) view.findViewById(R.id.ll_beij);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Appending "" turns numbers and nulls into text, so a null title or source shows as
		// "null".
		holder.tv_je.setText(usercoupon.getAmount()+"");
		holder.tv_bt1.setText(usercoupon.getTitle()+"");
		holder.tv_bt2.setText("有效期:"+usercoupon.getStartDate()+"-"+usercoupon.getExpireDate());
		holder.tv_bt3.setText(usercoupon.getSource()+"");
		holder.tv_je.getPaint().setFakeBoldText(true);
			
			// The status must be non-null here. The used check needs an exact match, while the
			// unused check only needs the text to end with "未使用"; every other status, including an
			// empty one, falls into the last branch.
			if(usercoupon.getCouponXStatusStr().equals("已使用")){
				holder.ll_beij.setBackgroundResource(R.drawable.gray_bg);
				holder.im_bt1.setBackgroundResource(R.drawable.yishiyong);
				holder.tv_bt.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_bt1.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_bt2.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_bt3.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_je.setTextColor(context.getResources().getColor(R.color.hui));
			}else if(usercoupon.getCouponXStatusStr().endsWith("未使用")){
				holder.ll_beij.setBackgroundResource(R.drawable.yellow_bg);
				holder.tv_bt.setTextColor(context.getResources().getColor(R.color.yellow_textview));
				holder.tv_bt1.setTextColor(context.getResources().getColor(R.color.hei));
				holder.tv_bt2.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_bt3.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_je.setTextColor(context.getResources().getColor(R.color.yellow_textview));
				// Coupon type 0 gets the quanchang badge and any other type the zhuanyong badge.
				if (usercoupon.getCouponType()==0) {
					holder.im_bt1.setBackgroundResource(R.drawable.quanchang);
				}else {
					holder.im_bt1.setBackgroundResource(R.drawable.zhuanyong);
				}
				if (id.equals("1")) {
					holder.im_bt1.setVisibility(View.GONE);
					
				}
			}else{
				holder.ll_beij.setBackgroundResource(R.drawable.gray_bg);
				holder.im_bt1.setBackgroundResource(R.drawable.yiguoqi);
				holder.tv_bt.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_bt1.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_bt2.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_bt3.setTextColor(context.getResources().getColor(R.color.hui));
				holder.tv_je.setTextColor(context.getResources().getColor(R.color.hui));

			}
			
			
			

		return view;
	}

	class ViewHolder {
		TextView tv_je, tv_bt, tv_bt1, tv_bt2, tv_bt3;
		ImageView im_bt1;
		LinearLayout ll_beij;
	}

}
