/*
 * Binds a shopping-cart product list to rows showing name, image, sale and struck-through market
 * price, and a buy count with minus and plus buttons. setList must supply the list before the
 * adapter is shown, and the constructor's deleteFlag (changed later by setDeleteFlag) decides
 * whether each row's delete icon appears. Each button click writes the new count both to the row's
 * text views and back into the bound MallCartProducts, then calls enableButtonStatus to swap the
 * button drawables against the item's stock. updateTotalAmount sends the cart total as a
 * broadcast.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.MallCartProducts;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MallCartProductAdapter extends BaseAdapter {

	private List<MallCartProducts> products;
	private LayoutInflater mInflater;
	int deleteFlag = 0;
	private Context context;

	/**
	 * deleteFlag follows the same rule as in getView, where only the value 1 shows the delete
	 * icon.
	 */
	public MallCartProductAdapter(int deleteFlag, Context context) {
		this.deleteFlag = deleteFlag;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<MallCartProducts> products) {
		this.products = products;
	}

	public int getCount() {
		// There is no null check, so setList has to be called before the list view asks for the
		// count.
		return products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call rebinds every field and replaces both click listeners, so a recycled row never
	 * keeps handlers that act on the item it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_cart_mall, null);
			holder.cart_pro_name = (TextView) convertView
					.findViewById(R.id.cart_pro_name);
			holder.cart_info_img = (ImageView) convertView
					.findViewById(R.id.cart_info_img);
			holder.cart_pro_delete = (ImageView) convertView
					.findViewById(R.id.cart_pro_delete);
			holder.cart_single_choose = (CheckBox) convertView
					.findViewById(R.id.cart_single_choose);

			holder.cart_pro_last_price = (TextView) convertView
					.findViewById(R.id.cart_pro_last_price);
			holder.cart_pro_before_price = (TextView) convertView
					.findViewById(R.id.cart_pro_before_price);

			holder.cart_pro_num = (TextView) convertView
					.findViewById(R.id.cart_pro_num);
			holder.cart_pro_get_num = (TextView) convertView
					.findViewById(R.id.cart_pro_get_num);
			holder.cart_pro_mius = (ImageView) convertView
					.findViewById(R.id.cart_pro_mius);
			holder.cart_pro_add = (ImageView) convertView
					.findViewById(R.id.cart_pro_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MallCartProducts item = (MallCartProducts) getItem(position);

		holder.cart_pro_name.setText(item.getProductname());

		ImageLoaderUtil.display(item.getImg(), holder.cart_info_img);

		// 删除按钮
		if (deleteFlag == 1) {
			holder.cart_pro_delete.setVisibility(View.VISIBLE);
		} else {
			holder.cart_pro_delete.setVisibility(View.GONE);
		}

		holder.cart_pro_last_price.setText("¥" + item.getSaleprice());
		holder.cart_pro_before_price.setText("¥" + item.getMarketprice());
		holder.cart_pro_before_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		// numbuy is shown twice, as "x3" in the summary and as "3" between the buttons.
		holder.cart_pro_get_num.setText("x" + item.getNumbuy());
		holder.cart_pro_num.setText(item.getNumbuy() + "");
		// numbuy and numstock are parsed as integers here, so a non-numeric value throws
		// NumberFormatException while the row is bound.
		this.enableButtonStatus(Integer.parseInt(item.getNumbuy()),
				Integer.parseInt(item.getNumstock()), holder.cart_pro_mius,
				holder.cart_pro_add);

		// These final copies let the anonymous listeners reach this row's views after getView
		// returns.
		final TextView tvnum = holder.cart_pro_num;
		final TextView tvnum_last_show = holder.cart_pro_get_num;
		final ImageView ivminus = holder.cart_pro_mius;
		final ImageView ivadd = holder.cart_pro_add;

		final int stockNum = Integer.parseInt(item.getNumstock());
		holder.cart_pro_mius.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons keep the item's numbuy in step with the TextView.
				int num = Integer.parseInt(tvnum.getText().toString());
				// 大于1，并且不大于99可以点击,否则返回
				if (num <= 1 || num > 99) {
					return;
				}
				num--;
				// The count is written into the item as well as the view, so a rebind shows it.
				// For example, a shown 3 becomes 2, with "2" and "x2".
				item.setNumbuy(num + "");
				tvnum.setText((num) + "");
				tvnum_last_show.setText("x" + num);
				enableButtonStatus(num, stockNum, ivminus, ivadd);
			}
		});

		// The new count only has to stay at or below 99. Stock changes only the drawable chosen by
		// enableButtonStatus, not whether the increment happens.
		holder.cart_pro_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(tvnum.getText().toString());
				num++;
				// For example, 99 becomes 100 here and the click is ignored without changing
				// anything.
				if (num > 99) {
					return;
				}
				item.setNumbuy(num + "");
				tvnum.setText((num) + "");
				tvnum_last_show.setText("x" + num);
				enableButtonStatus(num, stockNum, ivminus, ivadd);

			}
		});
		return convertView;
	}

	/**
	 * @方法名：enableButtonStatus <br>
	 * @功能描述：[商场购物车]购买数量按钮是否能点击 <br>
	 * @参数：@param buyNum 购买数量
	 * @参数：@param stockNum 存货数量
	 * @参数：@param pro_mius 减按钮
	 * @参数：@param pro_add 加按钮 <br>
	 * @return：void <br>
	 */
	private void enableButtonStatus(int buyNum, int stockNum,
			ImageView pro_mius, ImageView pro_add) {
		// With a count of 1 or less, minus gets the other drawable, matching the listener's
		// refusal to go below 1.
		if (buyNum > 1) {
			pro_mius.setImageResource(R.drawable.jian);
		} else {
			pro_mius.setImageResource(R.drawable.jian1);
		}

		// With count 5 and stock 5, plus gets jia1. With count 4 it gets jia.
		if (buyNum < stockNum) {
			pro_add.setImageResource(R.drawable.jia);
		} else {
			pro_add.setImageResource(R.drawable.jia1);
		}
	}

	// 总价更新
	private void updateTotalAmount(double totalamount) {
		// The pattern always gives two decimals, so 12.5 becomes "12.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		// 发送广播总额更新
		context.sendBroadcast(new Intent("cartactivemore").putExtra("FLAG",
				"total_amount").putExtra("amount", df.format(totalamount)));
	}

	/**
	 * Each inflated row holds one of these as its tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView cart_pro_name;
		ImageView cart_info_img;
		ImageView cart_pro_delete;
		CheckBox cart_single_choose;

		TextView cart_pro_last_price;
		TextView cart_pro_before_price;

		TextView cart_pro_num;
		TextView cart_pro_get_num;
		ImageView cart_pro_mius;
		ImageView cart_pro_add;
	}

	/**
	 * @方法名：setDeleteFlag <br>
	 * @功能描述：[删除标记]设置是否显示删除按钮 <br>
	 * @参数：@param flag <br>
	 * @return：void <br>
	 */
	public void setDeleteFlag(int flag) {
		// This does not call notifyDataSetChanged, so the icon changes only when the rows are
		// bound again.
		this.deleteFlag = flag;
	}
}
