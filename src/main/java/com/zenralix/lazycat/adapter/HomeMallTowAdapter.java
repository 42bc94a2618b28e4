/*
 * Lists ProjectEntity products, one row each, from the caller's list held by reference. getView
 * inflates itme_malltow for new rows, keeps five views in a MyView tag, then fills the sale price,
 * name and market price, shows or hides a badge from the product's baoyou flag, and loads the
 * image through ImageLoaderUtil.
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
import com.zenralix.lazycat.entity.ProjectEntity;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class HomeMallTowAdapter extends BaseAdapter {

    private Context context;
    private List<ProjectEntity> products;

    public HomeMallTowAdapter(Context context, List<ProjectEntity> products) {
        this.products = products;
        this.context = context;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_malltow, null);
            myView = new MyView();
            myView.tv_jg = (TextView) convertView.findViewById(R.id.tv_jg);
            myView.tv_zk = (TextView) convertView.findViewById(R.id.tv_zk);
            myView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            myView.im_ico = (ImageView) convertView.findViewById(R.id.im_ico);
            myView.im_baoyou = (ImageView) convertView.findViewById(R.id.im_baoyou);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }

        ProjectEntity entity = products.get(position);

        // Both prices get the yen prefix: a sale price of 9.9 shows as ¥9.9, and the market price
        // goes into tv_zk the same way.
        myView.tv_jg.setText("¥" + entity.getSaleprice());
        myView.tv_content.setText(entity.getName() + "");
        myView.tv_zk.setText("¥" + entity.getMarketprice());
        // Only the exact string "true" shows the badge; "TRUE" or "1" leave it hidden, and equals
        // is called on getBaoyou()'s result, so that result must not be null.
        if (entity.getBaoyou().equals("true")) {
            // Both branches set visibility because a recycled row keeps whatever its previous
            // product left behind.
            myView.im_baoyou.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // it shows.
            myView.im_baoyou.setVisibility(View.INVISIBLE);
        }

        ImageLoaderUtil.displayed(entity.getImg(), myView.im_ico, R.drawable.guanggao_ico);
        return convertView;
    }

    class MyView {
        TextView tv_jg;
        TextView tv_zk;
        TextView tv_content;
        ImageView im_ico;
        ImageView im_baoyou;

    }

}
