/*
 * Shows messages as rows with a send date, short content, title and image. Views are looked up
 * once per inflated row and kept in a ViewHolder tag. Each bind reads the message at that position
 * from the list again. updateList swaps in a new list and redraws.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.entity.MesgeelEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class MesgeelAdapter extends BaseAdapter {

	private Context context;
	private List<MesgeelEntity.d> messages;
	/**
	 * Read-state text from the most recent bind: 已读 when getUserread is "1", otherwise 未读.
	 */
	private String zhantai;

	public MesgeelAdapter(FragmentActivity context, List<MesgeelEntity.d> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_mtsgeel, null);
			viewHolder.tv_shijian = (TextView) convertView
					.findViewById(R.id.tv_shijian);
			viewHolder.tv_neirong = (TextView) convertView
					.findViewById(R.id.tv_neirong);
			viewHolder.iv_title = (ImageView) convertView
					.findViewById(R.id.img_title);

			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.read_all = (RelativeLayout) convertView
					.findViewById(R.id.read_all_article);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Any value other than "1", such as "0", gives 未读.
		if (messages.get(position).getUserread().equals("1")) {
			zhantai = "已读";
		} else {
			zhantai = "未读";
		}

		viewHolder.tv_shijian.setText(messages.get(position).getSenddate());
		viewHolder.tv_neirong.setText(messages.get(position)
				.getShotcontext());
		viewHolder.tv_title.setText(messages.get(position).getTitle());
        // The no_message drawable is passed along with the URL for this image.
        ImageLoaderUtil.displayed(messages.get(position).getImg(), viewHolder.iv_title, R.drawable.no_message);
		return convertView;
	}

	class ViewHolder {
		TextView tv_shijian;
		TextView tv_neirong;
		TextView tv_title;
		ImageView iv_title;
		RelativeLayout read_all;
	}
	/**
	 * 刷新
	 */
	public void updateList(List<MesgeelEntity.d> dataList) {
		// A null list is ignored, so the messages already shown stay in place.
		if (dataList != null) {
			this.messages = dataList;
			this.notifyDataSetChanged();
		}
	}
}
