/*
 * Lists the MallGuangGao entries it is given, one row each, keeping the caller's list by
 * reference, so changes to that list appear after the next refresh. getView inflates
 * itme_homemallone for new rows, caches four views in a MyView tag, and fills the caption, a
 * yen-marked price, the comment count and the image loaded through ImageLoaderUtil.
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
import com.zenralix.lazycat.entity.MallGuangGao;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class HomeMallOneAdapter extends BaseAdapter {

	private Context context;
	private List<MallGuangGao> mallGuangGao;

	public HomeMallOneAdapter(Context context, List<MallGuangGao> mallGuangGao) {
		this.mallGuangGao = mallGuangGao;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Size is read from the shared list on each call, so an empty list yields no rows.
		return mallGuangGao.size();
	}

	@Override
	public Object getItem(int position) {
		return mallGuangGao.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.itme_homemallone, null);
			myView = new MyView();
			myView.tv_biaoti = (TextView) convertView.findViewById(R.id.tv_biaoti);
			myView.tv_jg = (TextView) convertView.findViewById(R.id.tv_jg);
			myView.tv_nun = (TextView) convertView.findViewById(R.id.tv_nun);
			myView.im_ico = (ImageView) convertView.findViewById(R.id.im_ico);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		// The entry at position is fetched four times, and each fetch returns the same object
		// because nothing here changes the list.
		myView.tv_biaoti.setText(mallGuangGao.get(position).getCaption() + "");
		// The price is prefixed with the yen sign, so a price of 12.5 shows as ¥12.5.
		myView.tv_jg.setText("¥" + mallGuangGao.get(position).getPrice());
		myView.tv_nun.setText(mallGuangGao.get(position).getNumComment() + "");

		ImageLoaderUtil.displayed(mallGuangGao.get(position).getImg(), myView.im_ico, R.drawable.guanggao_ico);

		return convertView;

	}

	class MyView {
		TextView tv_biaoti;
		TextView tv_jg;
		TextView tv_nun;
		ImageView im_ico;
	}
}
