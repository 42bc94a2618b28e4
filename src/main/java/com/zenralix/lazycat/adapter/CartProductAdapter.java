/*
 * Binds cart items from a CartProductEntity to list rows that show each product's name, price and
 * quantity, with minus, plus and delete controls. The constructor copies the entity's item array
 * into itemList and seeds the running total from the entity's total money string. getView reuses
 * rows through a ViewHolder stored as each view's tag. Quantity clicks need
 * BaseApplication.isLogin and otherwise open LoginActivity; when logged in they change the shown
 * count, broadcast to the "main_active", "home_active" and "list_active" receivers, and shift
 * totalamount by one unit price. updateTotalAmount sends the new total to the "cart_active_new"
 * receiver, which also gets the cart ID when an item is deleted.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.CartProductBean;
import com.zenralix.lazycat.entity.CartProductEntity;
import com.zenralix.lazycat.ui.DragView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartProductAdapter extends BaseAdapter {
	final boolean tag = true ;
	private List<CartProductBean> itemList = new ArrayList<CartProductBean>();
	/**
	 * Maps a position to the row view first inflated for it; an entry is added on inflation and
	 * removed when that row's count reaches zero.
	 */
	private HashMap<Integer, View> hashMap = new HashMap<Integer, View>();
	private LayoutInflater mInflater;
	/**
	 * Running cart total in currency units, seeded from the entity and moved by one unit price per
	 * plus or minus click.
	 */
	private double totalamount =0.00;
    private Context context;
    private CartProductEntity cartProductEntity;
	
    public CartProductAdapter(Context context,CartProductEntity cartProductEntity){
    	this.context = context;
    	this.cartProductEntity = cartProductEntity;
    	mInflater = LayoutInflater.from(context);
    	CartProductBean[] array = cartProductEntity.getD();
    	// The total is parsed only when the entity carries an item array; with a null array the
    	// list stays empty and the total stays 0.00. A non-numeric total string makes parseDouble
    	// throw NumberFormatException.
    	if (array != null) {
			totalamount = Double.parseDouble(cartProductEntity.getTotalmoney());
			for (int i = 0; i < array.length; i++) {
				itemList.add(array[i]);
			}
		}
    }

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageView ivminus;
		final TextView tvnum;
		final ImageView ivadd;
		Log.i("position", position+"");
		ViewHolder holder;

 		// A null convertView means there is no recycled row, so the layout is inflated and its
 		// children are looked up once; recycled rows get their holder back from the tag.
 		if (convertView == null) {
			Log.i("position", position+"初始化");
			convertView = mInflater.inflate(R.layout.item_cart_product,null);
			holder = new ViewHolder();

			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			holder.iv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

			convertView.setTag(holder);
			hashMap.put(position, convertView);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CartProductBean cartProductBeanItem = (CartProductBean) getItem(position);
		holder.tv_product_name.setText(cartProductBeanItem.getProductName());
		holder.tv_product_price.setText("¥"+cartProductBeanItem.getSalePrice());
		// The count is seeded from the bean, but later clicks read it back from the TextView, so
		// the shown text is the working quantity.
		final int oldBuyNum = cartProductBeanItem.getNumBuy();
		holder.tv_num.setText(oldBuyNum+"");

		tvnum = holder.tv_num;
		ivminus = holder.iv_minus;
		ivadd =holder.iv_add;

		// These are captured as final locals so the anonymous click listeners below can use them.
		final TextView tv_per_price = holder.tv_product_price;
		final String id =cartProductBeanItem.getProductID()+"";
		ivminus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BaseApplication.isLogin) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
					Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
				}else{
					int oldNum = Integer.parseInt(tvnum.getText().toString());

					// Only counts from 1 to 99 are lowered; for example, 3 becomes 2, and the
					// three broadcasts tell other screens, passing the product ID to
					// "main_active".
					if (oldNum > 0 && oldNum <=99) {



						oldNum = oldNum - 1;
						tvnum.setText(oldNum + "");

						context.sendBroadcast(new Intent("main_active").putExtra(
								"FLAG", "minusCart").putExtra("ID",id));
						context.sendBroadcast(new Intent("home_active").putExtra(
								"FLAG", "change"));
						context.sendBroadcast(new Intent("list_active").putExtra(
								"FLAG", "update"));

					}
					// When the count reaches zero, the item and its cached view are dropped and
					// the list redraws; for example, 1 becomes 0 and the row disappears.
					if (oldNum == 0 && itemList.size() >0) {
						itemList.remove(position);
						hashMap.remove(position);
						CartProductAdapter.this.notifyDataSetChanged();
					}
					// Takes off one unit price, which is parsed back from the shown price text after
					// dropping the "¥" sign; for example, "¥12.5" takes off 12.5.
					totalamount = totalamount-Double.parseDouble(tv_per_price.getText().toString().replace("¥",""));
					updateTotalAmount(totalamount);
				}

			}
		});
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseApplication.isLogin) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
					Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
				} else {
					int oldNum = Integer.parseInt(tvnum.getText().toString());
					oldNum = oldNum+1;

					// Reaching 99 hides the plus button, which keeps the count within the 99 cap
					// that the minus branch also checks; for example, 98 becomes 99 and the plus
					// button goes.
					if(oldNum == 99){
						ivadd.setVisibility(View.GONE);
					}
					// Shows the minus button and the count again in case they were hidden.
					ivminus.setVisibility(View.VISIBLE);
					tvnum.setVisibility(View.VISIBLE);
					tvnum.setText(oldNum+"");
					context.sendBroadcast(new Intent("main_active").putExtra(
							"FLAG", "addCart").putExtra("ID",id));
					context.sendBroadcast(new Intent("home_active").putExtra(
							"FLAG", "change"));
					context.sendBroadcast(new Intent("list_active").putExtra(
							"FLAG", "update"));

					totalamount = totalamount+Double.parseDouble(tv_per_price.getText().toString().replace("¥",""));
					updateTotalAmount(totalamount);
				}
			}
		});


		
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete broadcasts go out only when the entity reported success, sending this
				// row's cart ID and asking "main_active" to refresh its number.
				if (cartProductEntity.isSuccess()) {
					String cartID = itemList.get(position).getShopCartID();
					context.sendBroadcast(new Intent("cart_active_new").putExtra(
							"FLAG", "REFRESH").putExtra("cID", cartID));

					context.sendBroadcast(new Intent("main_active").putExtra(
							"FLAG", "REFRESHNUM"));
				}
			}
		});
		
		return convertView;
	}

	/**
	 * 更新合计金额
	 */
	private void updateTotalAmount(double totalamount) {
		Log.i("----",totalamount+"");
		// This pattern always prints at least one integer digit and exactly two decimals; for
		// example, 12.5 becomes "12.50" and 0.456 becomes "0.46".
		DecimalFormat df = new DecimalFormat("######0.00");
		context.sendBroadcast(new Intent("cart_active_new").putExtra(
				"FLAG", "total_amount").putExtra("amount",df.format(totalamount)));
	}

	/**
	 * Holds one row's child views so getView can skip findViewById on recycled rows.
	 */
	static class ViewHolder {
		public TextView tv_product_name;
		public TextView tv_product_price;
		public TextView tv_num;
		public TextView tv_total_price;
		public ImageView iv_minus;
		public ImageView iv_add;
		public TextView iv_delete;
		public DragView dragView;
	}
	
	
	
	
	  public static void deleteItem(Object[] obj, int position) {    
		    List<Object> strList = new ArrayList<Object>();  
		   for(int i=0;i<obj.length;i++) {

		         strList.add(obj[i]);   
		 
		   }  
			strList.remove(position);

	}
}
