/*
 * Lists payment types as rows with a name, icon and radio button, and keeps a single choice. The
 * chosen index lives in mposition, and getView checks the radio button only on the row whose
 * position equals it. Clicking a radio button records that position through setChecked and redraws
 * the list. It then sends the handler given at construction a Message whose what is
 * Constant.MSG_CHANGE_PAYTYPE and whose obj is the position, so the owner learns of the choice.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.PayTypeBean;
import com.zenralix.lazycat.util.Constant;

import java.util.HashMap;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter{
	private Boolean isFrist = true;
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private List<PayTypeBean> list;
	private Context context;
	/**
	 * When true, every row except position 3 is made visible and given the hui text colour.
	 */
	private Boolean isMall;
	private Handler handler;
	/**
	 * On each radio click every key is set to false, then the clicked position is stored with the
	 * button's state.
	 */
	HashMap<String, Boolean> states=new HashMap<String, Boolean>();
	public PayTypeAdapter(Context context,List<PayTypeBean> list,Handler handler,Boolean isMall) {
		this.context=context;
		this.list=list;
		this.handler=handler;
		this.isMall=isMall;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_paytype, null);
			holder=new ViewHolder();
			holder.img=(ImageView) convertView.findViewById(R.id.iv_paytypelogo);
			holder.im_kj=(ImageView) convertView.findViewById(R.id.im_kj);
			holder.txt=(TextView) convertView.findViewById(R.id.tv_pay_paytypename);
			holder.rb=(RadioButton) convertView.findViewById(R.id.rb_paytype);
			holder.re_layout=(RelativeLayout) convertView.findViewById(R.id.re_layout);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		PayTypeBean bean=(PayTypeBean) getItem(position);
		holder.txt.setText(bean.getPayTypeName());
		// The icon comes from the drawable resource id carried by the bean.
		Drawable drawable = context.getResources().getDrawable(bean.getResourceid());
		holder.img.setImageDrawable(drawable);
		
		if(isMall){
			// Row 3 is left out of these settings.
			if(position!=3){
				holder.re_layout.setVisibility(View.VISIBLE);
				holder.re_layout.setVisibility(View.VISIBLE);
				holder.txt.setTextColor(context.getResources().getColor(R.color.hui));
				holder.img.setImageDrawable(context.getResources().getDrawable(bean.getResourceid()));
			}
		}
		
		// The check state is set both ways on every bind, so a recycled row never keeps the check
		// of an earlier item.
		if (position == mposition) {
			  holder.rb.setChecked(true);
			} else {
			  holder.rb.setChecked(false);
			}
			holder.rb.setOnClickListener(new View.OnClickListener() {
			  // Copy of the final position that is sent as the message payload.
			  int p = position;

			  public void onClick(View v) {
					// Every existing key is reset before the clicked position is stored, so at
					// most one entry is true afterwards.
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					RadioButton rb = (RadioButton) v;
					states.put(String.valueOf(position), rb.isChecked());
					PayTypeAdapter.this.notifyDataSetChanged();
			    Message message=new Message();
			    message.what=Constant.MSG_CHANGE_PAYTYPE;
			    message.obj=p;
			    setChecked(p);
			    handler.sendMessage(message);
			  }
			});
		return convertView;
	}
	 /**
	  * -1 matches no position, so no row starts checked.
	  */
	 private int mposition =-1; // 下标
	 public void setChecked(int position){  mposition = position; }
	 
	 class ViewHolder{
		 ImageView img,im_kj;
		 TextView txt;
		 RadioButton rb;
		 RelativeLayout re_layout;
	 }
	 
}
