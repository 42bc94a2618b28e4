/*
 * Shows each cart product of a list as one row with its name, sale price, quantity and crossed-out
 * market price, plus an image loaded through ImageLoaderUtil. getView inflates a row only when no
 * recycled view is passed in. It keeps that row's child views in a ViewHolder stored as the view's
 * tag, then fills them from the item at the given position. The adapter keeps the caller's list
 * itself rather than a copy, so getCount, getItem and getView read whatever it holds when they are
 * called.
 */
package com.zenralix.lazycat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.MallCartProducts;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.List;

public class MallLazyOrderTowAdapter extends BaseAdapter {

    private Context                     mContext;
    /**
     * The caller's list. Its size is the row count and its index matches the row position.
     */
    private List<MallCartProducts> tempLazyCartBean;

    public MallLazyOrderTowAdapter(Context activity, List<MallCartProducts> tempLazyCartBean) {
        this.mContext = activity;
        this.tempLazyCartBean = tempLazyCartBean;
    }

    @Override
    public int getCount() {
        return tempLazyCartBean.size();
    }

    @Override
    public Object getItem(int position) {
        return tempLazyCartBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On the recycled path this new holder is replaced by the one stored in the tag, so only
        // the inflate path fills it.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here and the ListView
            // attaches it; the lint warning for that is suppressed above.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.itme_lazy_changping, null);
            holder.cart_pro_info_discribe = (TextView) convertView
                    .findViewById(R.id.cart_pro_info_discribe);
            holder.cart_pro_last_price = (TextView) convertView
                    .findViewById(R.id.cart_pro_last_price);
            holder.cart_pro_get_num = (TextView) convertView
                    .findViewById(R.id.cart_pro_get_num);
            holder.cart_pro_before_price = (TextView) convertView
                    .findViewById(R.id.cart_pro_before_price);
            holder.cart_info_img = (ImageView) convertView
                    .findViewById(R.id.cart_info_img);
            // The tag lets a recycled row reuse its looked-up views without calling findViewById
            // again.
            convertView.setTag(holder);
        }else {
			holder=(ViewHolder)convertView.getTag();
		}
        MallCartProducts data = tempLazyCartBean.get(position);
        // Appending "" turns a null name into the text "null" rather than passing null to
        // setText.
        holder.cart_pro_info_discribe.setText(data.getProductname() + "");
        // Values are concatenated as they are, e.g. a sale price of 12.5 gives "¥12.5" and a
        // quantity of 3 gives "X 3".
        holder.cart_pro_last_price.setText("¥"+ data.getSaleprice());
        holder.cart_pro_get_num.setText("X "+ data.getNumbuy());
        holder.cart_pro_before_price.setText("¥"+ data.getMarketprice());
        // Setting the flag on every bind keeps the market price crossed out whether or not the row
        // is recycled.
        holder.cart_pro_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//划线
        ImageLoaderUtil.display(data.getImg(), holder.cart_info_img);

        return convertView;
    }

    /**
     * Caches the five child views of one inflated row.
     */
    class ViewHolder {
        TextView  cart_pro_info_discribe;
        TextView  cart_pro_last_price;
        TextView  cart_pro_get_num;
        TextView  cart_pro_before_price;
        ImageView cart_info_img;

    }

}
