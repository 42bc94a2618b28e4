/*
 * Fills rows of a mall category list with an icon, a name and a remark line. The constructor
 * receives the starting list and ubData swaps it for a new one. getView inflates a row once, keeps
 * its views in a MyView tag and reuses them when the row is recycled.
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
import com.zenralix.lazycat.entity.MallClassificationEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class MallClassificationAdapter  extends BaseAdapter{
	private List<MallClassificationEntity.MallList> lsitdata;
	private Context context;
	
	public MallClassificationAdapter(FragmentActivity mActivity,
			List<com.zenralix.lazycat.entity.MallClassificationEntity.MallList> data) {
		this.context=mActivity;
		this.lsitdata=data;
	}
	public void ubData(List<MallClassificationEntity.MallList> data) {
		lsitdata=data;
		// Setting the field alone would not redraw the list. notifyDataSetChanged makes the
		// attached view ask for its rows again.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lsitdata.size();
	}

	@Override
	public Object getItem(int postion) {
		return lsitdata.get(postion);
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
			// The row layout is inflated with no parent, and the holder is attached as the tag so
			// a recycled convertView can reuse its lookups.
			convertView=LayoutInflater.from(context).inflate(R.layout.itme_mallclassification, null);
			myView=new MyView();
			myView.im_ico=(ImageView) convertView.findViewById(R.id.im_ico);
			// This field is bound to the view id tv_context.
			myView.tv_content=(TextView) convertView.findViewById(R.id.tv_context);
			myView.tv_tag=(TextView) convertView.findViewById(R.id.tv_tag);
			convertView.setTag(myView);	
		}else {
			myView=(MyView) convertView.getTag();
		}
		
		
		
		MallClassificationEntity.MallList data=lsitdata.get(position);
		
		myView.tv_content.setText(data.getName());
		myView.tv_tag.setText(data.getRemark());
		// The third argument passes R.drawable.guanggao_xiao to the loader together with the image
		// address.
		ImageLoaderUtil.displayed(data.getImg(), myView.im_ico,R.drawable.guanggao_xiao);
		return convertView;
	}
	
	class MyView{
		TextView tv_content;
		TextView tv_tag;
		ImageView im_ico;
	}
}
