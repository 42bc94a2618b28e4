/*
 * Binds products into grid cells that show the name, the property text, the sale price, the
 * struck-through market price, the stock state, a presale badge and plus/minus quantity controls.
 * A cell's starting quantity is read from a local product store. Taps change only the number shown
 * in the cell, and the cart change itself is broadcast to main_active with FLAG update_cart and a
 * request whose type is "1" to add or "0" to remove. Adding follows rules that keep presale and
 * ordinary products apart and allow one presale product at a time. Both buttons send a logged-out
 * user to the login screen.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.ProductBean;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.util.DialogUtil;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.Tools;

import java.util.List;

import org.simple.eventbus.EventBus;

public class GridView1Adapter extends MyBaseAdapter {

	private Context context;
	private int type;

	public GridView1Adapter(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public void setList(List<Object> alObjects, boolean boo) {
		// Appends to the inherited list rather than replacing it, so successive calls add up as
		// pages; with boo false a caller can add several batches and refresh once. Call clear to
		// start over.
		this.alObjects.addAll(alObjects);
		if (boo) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is cleared or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyView myView;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_proprieter1, null);

			myView = new MyView();
			myView.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			myView.tv_proprieter_name = (TextView) convertView
					.findViewById(R.id.tv_proprieter_name);
			myView.iv_minus = (ImageView) convertView
					.findViewById(R.id.iv_minus);
			myView.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			myView.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			myView.tv_describe = (TextView) convertView
					.findViewById(R.id.tv_describe);
			myView.tv_member_price = (TextView) convertView
					.findViewById(R.id.tv_member_price);
			myView.tv_cost_price = (TextView) convertView
					.findViewById(R.id.tv_cost_price);
			myView.ll_home_nocount = (LinearLayout) convertView
					.findViewById(R.id.ll_home_nocount);
			myView.ll_right = (LinearLayout) convertView
					.findViewById(R.id.ll_right);
			myView.will_sale = (TextView) convertView
					.findViewById(R.id.will_sale_gv);

			convertView.setTag(myView);

		} else {
			myView = (MyView) convertView.getTag();
		}
		EventBus.getDefault().register(this);

		// The cast requires every element of the list to be a ProductBean.
		final ProductBean productBean = (ProductBean) alObjects.get(position);
		myView.tv_proprieter_name.setText(productBean.getName());
		myView.tv_describe.setText(productBean.getRoperty());
		myView.tv_member_price.setText("¥" + productBean.getSale());
		myView.tv_cost_price.setText("¥" + productBean.getMarket());
		ImageLoaderUtil.display(productBean.getImg(), myView.iv_img);
		// The badge is hidden first because cells are recycled; without this reset, a presale
		// badge from an earlier product would stay visible.
		myView.will_sale.setVisibility(View.INVISIBLE);
		if ("1".equals(productBean.getIsadvance())) {//判断商品类型true=预售商品
			myView.will_sale.setVisibility(View.VISIBLE);
		}

		// Stock arrives as a string. The parsed value is captured for the click handlers as the
		// upper limit on quantity, and a value above 0 shows the buy controls in ll_right instead
		// of the out-of-stock panel.
		final int ItemadNum = Integer.parseInt(productBean.getStore());
		final String advancestarttime = productBean.getAdvancestarttime();
		if (Integer.parseInt(productBean.getStore()) > 0) {
			myView.ll_right.setVisibility(View.VISIBLE);
			myView.ll_home_nocount.setVisibility(View.GONE);
		} else {
			myView.ll_home_nocount.setVisibility(View.VISIBLE);
			myView.ll_right.setVisibility(View.GONE);
		}
		myView.tv_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		// The quantity controls are reset to a hidden zero so that a recycled cell does not keep
		// the previous product's count.
		myView.iv_minus.setVisibility(View.GONE);
		myView.tv_num.setVisibility(View.GONE);
		myView.tv_num.setText("0");
		final TextView tv_num = myView.tv_num;
		final ImageView iv_minus = myView.iv_minus;
		final ImageView iv_add = myView.iv_add;
		final String id = productBean.getId() + "";
		final String advType = productBean.getIsadvance();

		int num = 0;
		// The quantity comes from the map that queryPro("2") returns, keyed by the product id
		// string, and a missing id leaves 0. For example, a stored 3 shows the minus button and
		// "3".
		if (ProductsDbUtil.builder(context).queryPro("2").get(id) != null)
			num = ProductsDbUtil.builder(context).queryPro("2").get(id);
		if (num > 0) {
			myView.iv_minus.setVisibility(View.VISIBLE);
			myView.tv_num.setVisibility(View.VISIBLE);
			myView.tv_num.setText(num + "");
		}

		myView.iv_minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BaseApplication.isLogin) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
				} else {
					// The displayed text is the counter's source of truth. For example, "1"
					// becomes 0, which hides both the minus button and the number.
					int num = Integer.parseInt(tv_num.getText().toString());
					--num;
					// After any decrement the count is at most 99, so the plus button that
					// addInShopCart hides at 99 is shown again.
					if (num <= 99) {
						iv_add.setVisibility(View.VISIBLE);
					}
					tv_num.setText(num + "");
					if (num <= 0) {
						iv_minus.setVisibility(View.GONE);
						tv_num.setVisibility(View.GONE);
					}
					//更新购物车，传递一个0
						RequestUpeateCardBean request=new RequestUpeateCardBean();
						request.perpertyid = "";
						request.productid = id;
						request.producttype = "2";
						request.promotionalprofileid = "";
						request.salemode = "";
						request.type = "0";
						// The decrement is not stored here. It is broadcast with the request and
						// with type "0", both in the bean and as an extra.
						context.sendBroadcast(new Intent("main_active").putExtra("FLAG", "update_cart").putExtra("UPDATE_CART_PRO_BEAN", request).putExtra("type", "0"));
				}
			}
		});
		myView.iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BaseApplication.isLogin) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
				} else {
					final int num = Integer.parseInt(tv_num.getText()
							.toString());

					// For a presale product, adding is refused when queryAdv holds "0" and
					// queryProType holds "2". With no entry under "1" in queryId, the first unit
					// (num 0) goes through the confirmation dialog and later units are added
					// directly. With an entry, only that same id may be added.
					if ("1".equals(advType)) {
						if (ProductsDbUtil.builder(context).queryAdv()
								.contains("0")
								&& ProductsDbUtil.builder(context)
										.queryProType().contains("2")) {
							DialogUtil.showProDialog(context, "预售商品不能和普通商品一起购买哦~");
						} else if (ProductsDbUtil.builder(context).queryId()
								.get("1") == null) {
							if (num == 0) {
								showDialog(ItemadNum, num, iv_add, tv_num,
										iv_minus, id, advancestarttime);
							} else {
								addInShopCart(ItemadNum, num, iv_add, tv_num,
										iv_minus, id);
							}

						} else {
							if (id.equals(ProductsDbUtil.builder(context)
									.queryId().get("1"))) {
								addInShopCart(ItemadNum, num, iv_add, tv_num,
										iv_minus, id);
							} else {
								DialogUtil.showProDialog(context, "目前只能一次买一种预售商品~");
							}
						}
					} else {
						// For an ordinary product, adding is refused while queryAdv holds "1".
						// Otherwise one unit is added and the grid is refreshed, so getView reads
						// the stored quantities again.
						if (ProductsDbUtil.builder(context).queryAdv()
								.contains("1")) {
							DialogUtil.showProDialog(context, "已经选了预售产品，等下再买吧~");
						} else {
							addInShopCart(ItemadNum, num, iv_add, tv_num,
									iv_minus, id);
						notifyDataSetChanged();
						}
					}
				}
			}
		});
		
		
		return convertView;
	}

	/**
	 * Shows a two-button dialog naming the shipping start time. The positive button adds one unit
	 * through addInShopCart with the same arguments, the negative button only dismisses, and any
	 * other button is ignored.
	 */
	private void showDialog(final int ItemadNum, final int num,
			final ImageView iv_add, final TextView tv_num,
			final ImageView iv_minus, final String id, final String startTime) {
		Tools.commonDialogTwoBtn(context, "", "当前产品是预售产品，支付后从"
				+ startTime + "开始发货", "确定", "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							break;
						case DialogInterface.BUTTON_POSITIVE:
							addInShopCart(ItemadNum, num, iv_add, tv_num,
									iv_minus, id);
							dialog.dismiss();
							break;

						default:
							break;
						}

					}
				});
	}

	/**
	 * Caches the child views of one inflated cell and is kept as that cell's tag.
	 */
	class MyView {
		ImageView iv_img;
		TextView tv_proprieter_name;
		ImageView iv_minus;
		TextView tv_num;
		ImageView iv_add;
		TextView tv_describe;
		TextView tv_member_price;
		TextView tv_cost_price;
		TextView will_sale;
		LinearLayout ll_right;
		LinearLayout ll_home_nocount;
	}

	// 更新商品数量的方法
	private void addInShopCart(final int ItemadNum, final int num,
			final ImageView iv_add, final TextView tv_num,
			final ImageView iv_minus, String id) {
		// Nothing happens when stock is 0 or below. When num has already reached stock, a toast
		// replaces the add. For example, with stock 5, num 5 is refused and num 4 becomes 5.
		if (ItemadNum > 0) {
			if (ItemadNum <= num) {
				Toast.makeText(context, "补货中", Toast.LENGTH_SHORT).show();
			} else {
				int number = num + 1;
				// Hiding the plus button at 99 caps the counter shown in the cell at 99.
				if (number == 99) {
					iv_add.setVisibility(View.GONE);
				}
				iv_minus.setVisibility(View.VISIBLE);
				tv_num.setVisibility(View.VISIBLE);
				tv_num.setText(number + "");
				RequestUpeateCardBean request=new RequestUpeateCardBean();
				request.perpertyid = "";
				request.productid = id;
				request.producttype = "2";
				request.promotionalprofileid = "";
				request.salemode = "";
				request.type = "1";//代表加1
				// The increment is broadcast in the same form as the decrement, with type "1" both
				// in the bean and as an extra.
				context.sendBroadcast(new Intent("main_active").putExtra("FLAG", "update_cart").putExtra("UPDATE_CART_PRO_BEAN", request).putExtra("type", "1"));
			}
		}
	}
}
