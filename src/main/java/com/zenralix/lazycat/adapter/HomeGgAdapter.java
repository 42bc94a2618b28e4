/*
 * Shows one row per Tjads entry of the HomeEntity passed in, reading homeEntity.getTjads() on
 * every call instead of keeping a copy, so the rows follow whatever that list holds when the list
 * view asks. getView inflates itme_homegg only for new rows, caches the image and two text views
 * in a MyView tag, then fills them from the entry at position, handing the image URL to
 * ImageLoaderUtil.displayed along with the guanggao_ico drawable.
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
import com.zenralix.lazycat.entity.HomeEntity;
import com.zenralix.lazycat.entity.Tjads;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class HomeGgAdapter extends BaseAdapter {

    private Context context;
    private HomeEntity homeEntity;
    private List<Tjads> Tjads;

    public HomeGgAdapter(Context context, HomeEntity homeEntity) {
        this.context = context;
        this.homeEntity = homeEntity;
    }

    @Override
    public int getCount() {
        return homeEntity.getTjads().size();
    }

    @Override
    public Object getItem(int position) {
        return homeEntity.getTjads().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_homegg, null);
            myView = new MyView();
            myView.im_guanggao = (ImageView) convertView.findViewById(R.id.im_guanggao);
            myView.tv_caption = (TextView) convertView.findViewById(R.id.tv_caption);
            myView.t_ctitle = (TextView) convertView.findViewById(R.id.t_ctitle);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }

        Tjads temdata = homeEntity.getTjads().get(position);
        ImageLoaderUtil.displayed(temdata.getImg(), myView.im_guanggao, R.drawable.guanggao_ico);
        // Concatenating with "" turns any value into text; a null caption or title would show as
        // the word "null".
        myView.tv_caption.setText(temdata.getCaption() + "");
        myView.t_ctitle.setText(temdata.getcTitle() + "");
        return convertView;
    }

    class MyView {
        ImageView im_guanggao;
        TextView tv_caption;
        TextView t_ctitle;

    }

}
