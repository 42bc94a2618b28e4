/*
 * Flattens a cart of shops, each holding products, into one list row per product and binds each
 * row to a checkable item view with quantity buttons, a delete button and an optional shop header.
 * The constructor copies the shop-level fields onto every product row and then selects everything.
 * Row checks live in both a position-keyed map and each row bean, kept in step by setchecked, and
 * shop-level checks live in a map keyed by shop user. After any change to quantity or selection,
 * the handlers recompute the total of selected rows and post it to the supplied Handler. Quantity
 * changes are also broadcast as "main_active" intents so the hosting screen can update the
 * server-side cart.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.MallCartAdaBean;
import com.zenralix.lazycat.bean.MallCartBean;
import com.zenralix.lazycat.bean.MallCartProducts;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.entity.MallCartEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter whose rows are products, with the shop header and delivery note drawn on selected
 * rows only.
 */
public class CartMallAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * When 1, each row shows its delete icon; any other value hides it, set through setDeleteFlag.
	 */
	private int showDelete = 0;
	private Handler handler;
	HashMap<Integer, ViewHolder> hmap;
	/**
	 * Selection state by row position, mirrored into each bean's isselBuy flag by setchecked;
	 * getView reads it, so every visible position needs an entry.
	 */
	private HashMap<Integer, Boolean> hmap_checked = new HashMap<Integer, Boolean>();
	/**
	 * Shop-level checkbox state keyed by shop user; a missing key reads as unchecked in
	 * getShopItemIsChecked.
	 */
	private HashMap<String, Boolean> hamp_ShopUsers = new HashMap<String, Boolean>();
	private MallCartEntity mallCartEntity;
	private List<MallCartAdaBean> beans;
	/**
	 * Sum of saleprice × numbuy over selected rows, rebuilt from zero on each cultTotalAmount
	 * call.
	 */
	private float totalAmount = 0;

	public CartMallAdapter(Context context, MallCartEntity mallCartEntity,	Handler handler)
	{
		super();
		this.context = context;
		this.handler = handler;
		this.mallCartEntity = mallCartEntity;
		mInflater = LayoutInflater.from(context);
		beans = new ArrayList<MallCartAdaBean>();
		// Each product becomes its own row carrying a copy of its shop's fields; pos stores the
		// shop index so needTitle can tell where one shop's rows end and the next begin.
		for (int i = 0; i < mallCartEntity.getShopcarts().size(); i++)
		{
			MallCartBean mcp = mallCartEntity.getShopcarts().get(i);
			List<MallCartProducts> products = mcp.getProducts();			
			for (int j = 0; j < products.size(); j++)
			{
				MallCartAdaBean bean = new MallCartAdaBean();
				bean.setPos(i);
				bean.setMinsentamount(mcp.getMinsentamount());
				bean.setOpeningend(mcp.getOpeningend());
				bean.setOpeningstart(mcp.getOpeningstart());
				bean.setProduct(products.get(j));
				bean.setShopname(mcp.getShopname());
				bean.setShoptotalmoney(mcp.getShoptotalmoney());
				bean.setShoptype(mcp.getShoptype());
				bean.setShopuser(mcp.getShopuser());
				bean.setServeramount(mcp.getServeramount());				
				beans.add(bean);
			}
		}
		hmap = new HashMap<Integer, ViewHolder>();
		// Runs last so every row has a selection entry before getView reads it; it also posts the
		// first total, so the handler must be usable already.
		selAll(true);
	}
	
	public List<MallCartAdaBean> getBuyAdaList() {
		return beans;
	}	

	@Override
	public int getCount()
	{
		return beans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return beans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	MallCartProductAdapter ada;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh holder is replaced by the tagged one when the view is recycled, so the views are
		// looked up only once per inflated row.
		ViewHolder holder = new ViewHolder();
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.layout_cart_item, null);
			holder.cart_all_choose = (CheckBox) convertView
					.findViewById(R.id.cart_all_choose);
			holder.iv_chaoshi_icon = (ImageView) convertView.findViewById(R.id.iv_chaoshi_icon);
			holder.shangcheng_mall_icon = (ImageView) convertView.findViewById(R.id.shangcheng_mall_icon);			
			holder.cart_dian_name = (TextView) convertView
					.findViewById(R.id.cart_dian_name);
			holder.cart_info_fenlan = (RelativeLayout) convertView
					.findViewById(R.id.cart_info_fenlan);
			holder.color_change_layout=(LinearLayout) convertView
					.findViewById(R.id.color_change_layout);
			holder.cart_up_layout=(LinearLayout)convertView.findViewById(R.id.cart_up_layout);
			holder.ll_chaoshi_tipex = (LinearLayout)convertView.findViewById(R.id.ll_chaoshi_tipex);
			holder.devide_make_up_order=(LinearLayout) convertView.findViewById(R.id.devide_make_up_order);
			holder.devide_part_to_send = (TextView)convertView.findViewById(R.id.devide_part_to_send);
			holder.cart_pro_name_tag = (TextView) convertView
					.findViewById(R.id.cart_pro_name_tag);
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
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (!hmap.containsKey(position))
		{
			hmap.put(position, holder);
		}

		final MallCartAdaBean item = (MallCartAdaBean) getItem(position);
		holder.cart_dian_name.setText(item.getShopname());
		holder.cart_pro_name.setText(item.getProduct().getProductname());
		if (item.getProduct().getIsonebuy().equals("1"))
		{
			
			holder.cart_pro_name_tag.setVisibility(View.VISIBLE);
			holder.cart_pro_name_tag.setText("[一元购]");
            
			
		}
		else
		{
			holder.cart_pro_name_tag.setVisibility(View.GONE);
		}
		ImageLoaderUtil.display(item.getProduct().getImg(), holder.cart_info_img);

		if (showDelete == 1)
		{
			holder.cart_pro_delete.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.cart_pro_delete.setVisibility(View.GONE);
		}
		holder.cart_pro_last_price.setText("¥"
				+ item.getProduct().getSaleprice());
		holder.cart_pro_before_price.setText("¥"
				+ item.getProduct().getMarketprice());
		holder.cart_pro_before_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.cart_pro_get_num.setText("x" + item.getProduct().getNumbuy());

		holder.cart_pro_num
				.setText(item.getProduct().getNumbuy() + "");
		// Quantity and stock arrive as strings and are parsed here and in the click handlers, so a
		// non-numeric value throws NumberFormatException.
		enableButtonStatus(Integer.parseInt(item.getProduct().getNumbuy()),
				Integer.parseInt(item.getProduct().getNumstock()),
				holder.cart_pro_mius, holder.cart_pro_add);


		boolean b_sel = getItemIsChecked(position);
		holder.cart_single_choose.setChecked(b_sel);

		boolean shop_sel = getShopItemIsChecked(item.getShopuser());
		holder.cart_all_choose.setChecked(shop_sel);
		// Final copies captured by the click listeners below; they point at this row's views,
		// which are rebound on every getView call.
		final TextView tvnum = holder.cart_pro_num;
		final TextView tvnum_last_show = holder.cart_pro_get_num;
		final ImageView ivminus = holder.cart_pro_mius;
		final ImageView ivadd = holder.cart_pro_add;
		final int stockNum = Integer.parseInt(item.getProduct().getNumstock());
		final MallCartProducts itemProduct = item.getProduct();
		final int pos = position;

		/** 店铺标题栏 **/
		if (needTitle(position))
		{
			holder.cart_info_fenlan.setVisibility(View.VISIBLE);
			if(item.getShoptype().equals("3")){
				holder.iv_chaoshi_icon.setVisibility(View.VISIBLE);
				holder.shangcheng_mall_icon.setVisibility(View.GONE);
				holder.cart_up_layout.setVisibility(View.VISIBLE);
			}else{
				holder.iv_chaoshi_icon.setVisibility(View.GONE);
				holder.shangcheng_mall_icon.setVisibility(View.VISIBLE);
				holder.cart_up_layout.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.cart_info_fenlan.setVisibility(View.GONE);
		}
		/**配送说明**/
		if(isLastLazycat(position)){
			holder.ll_chaoshi_tipex.setVisibility(View.VISIBLE);
			float lazycate_amount = this.totalLazycatAmount();
			float min_psamount = Float.parseFloat(item.getMinsentamount());
			String showText;
			if(lazycate_amount >= min_psamount){
				showText = "满"+StringUtil.formatDigital(min_psamount)+"元  免费配送";
				holder.devide_make_up_order.setVisibility(View.GONE);
			}else{
				showText = "满"+StringUtil.formatDigital(min_psamount)+"元  免费配送  您还差"+ StringUtil.formatDigital(min_psamount - lazycate_amount);
				holder.devide_make_up_order.setVisibility(View.VISIBLE);
			}
			holder.devide_part_to_send.setText(showText);
		}else{
			holder.ll_chaoshi_tipex.setVisibility(View.GONE);
		}

		/** 减少购买数量 **/
		holder.cart_pro_mius.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MallCartAdaBean product = (MallCartAdaBean) getItem(pos);
				// Reads the displayed count, not the bean, so the view text must match numbuy;
				// decrements only within 2..99, so a count of 1 stays 1.
				int num = Integer.parseInt(tvnum.getText().toString());
				if (num > 1 && num <= 99)
				{
					num = num - 1;
					tvnum.setText(num + "");
					tvnum_last_show.setText("x" + num);
					// The same product object is held by the bean, so setting numbuy here changes
					// what cultTotalAmount sums.
					itemProduct.setNumbuy(String.valueOf(num));
					product.setProduct(itemProduct);

					// 发广播给主界面,更新购物车
					RequestUpeateCardBean request = new RequestUpeateCardBean();
					request.perpertyid = product.getProduct()
							.getProductpropertyid();
					request.productid =product.getProduct().getProductid();
					request.producttype = product.getProduct().getProducttype();
					request.promotionalprofileid = product.getProduct().getPromotionalprofileid();
					request.salemode = product.getProduct().getSalemode();
					// Type "0" marks a decrease; the increment path below sends "1" with the same
					// extras.
					request.type = "0";
					context.sendBroadcast(
									new Intent("main_active")
											.putExtra(
													"FLAG",
													"update_cart")
											.putExtra(
													"UPDATE_CART_PRO_BEAN",
													request)
											.putExtra(
													"type",
													"0"));

					enableButtonStatus(num, stockNum, ivminus, ivadd);
					notifyDataSetChanged();
					// Recomputed after notifyDataSetChanged so the posted total reflects the new
					// quantity.
					cultTotalAmount();
				}
			}
		});
		/** 增加购买数量 **/
		holder.cart_pro_add.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int num = Integer.parseInt(tvnum.getText().toString());
				num = num + 1;
				MallCartAdaBean product = (MallCartAdaBean) getItem(pos);
				// 如果购买数量大于库存
				if (Integer.parseInt(product.getProduct().getNumstock()) < num)
				{
					// 补货中并且不能超过库存
					Message msg = new Message();
					msg.what = HttpConstant.URL_POST_MSG_FROMCART;
					msg.obj = "补货中";
					// Called directly rather than queued, so the handler's code runs at once on
					// the click thread.
					handler.handleMessage(msg);
				}
				else
				{
					Log.e("getIsonebuy",product.getProduct().getIsonebuy()+","+num);
					if (product.getProduct().getIsonebuy().trim().equals("1")
							&& num > 1)
					{
						Message msg = new Message();
						msg.what = HttpConstant.URL_POST_MSG_FROMCART;
						msg.obj = "一元限购产品只能购买一个";
						handler.handleMessage(msg);
					}
					else
					{
						// Above 99 nothing changes, yet the list is still refreshed and the total
						// reposted below.
						if (num <= 99)
						{
							tvnum.setText(num + "");
							tvnum_last_show.setText("x" + num);
							itemProduct.setNumbuy(String.valueOf(num));
							product.setProduct(itemProduct);

							enableButtonStatus(num, stockNum, ivminus, ivadd);

							// 发广播给主界面,更新购物车
							RequestUpeateCardBean request = new RequestUpeateCardBean();
							request.perpertyid = product.getProduct()
									.getProductpropertyid();
							request.productid = product.getProduct()
									.getProductid();
							request.producttype = product.getProduct()
									.getProducttype();
							request.promotionalprofileid = product.getProduct().getPromotionalprofileid();
							request.salemode = product.getProduct().getSalemode();
							request.type = "1";
							context.sendBroadcast(
											new Intent("main_active")
													.putExtra(
															"FLAG",
															"update_cart")
													.putExtra(
															"UPDATE_CART_PRO_BEAN",
															request)
													.putExtra(
															"type",
															"1"));

						}
						notifyDataSetChanged();
						cultTotalAmount();
					}
				}
			}
		});
		
		holder.devide_make_up_order.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Broadcasts a switch request to the main screen and queues CHOUDAN on the handler
				// through obtainMessage.
				context.sendBroadcast(new Intent("main_active")
				.putExtra("FLAG","lazycat"));
				Message msg = new Message();
				msg.what = HttpConstant.CHOUDAN;
				handler.obtainMessage(msg.what).sendToTarget();
			}
		});

		/** 删除按钮 **/
		holder.cart_pro_delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MallCartAdaBean product = (MallCartAdaBean) getItem(pos);
				showDialog(product);
			}
		});

		/** 是否购买单选 **/
		holder.cart_single_choose.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// By the time onClick runs the CheckBox has already toggled, so isChecked is the
				// new state.
				CheckBox cb = (CheckBox) v;
				boolean old_checked = cb.isChecked();
				Log.e("sel_pos", pos + "");
				setchecked(pos, old_checked);
				// Only a check marks the whole shop as checked; unchecking a row leaves the shop
				// flag as it was.
				if (cb.isChecked())
				{
					MallCartAdaBean product = (MallCartAdaBean) getItem(pos);
					String shopuser = product.getShopuser();
					if (hamp_ShopUsers.containsKey(shopuser))
					{
						hamp_ShopUsers.remove(shopuser);
					}
					hamp_ShopUsers.put(shopuser, cb.isChecked());
				}
				notifyDataSetChanged();
				cultTotalAmount();
			}
		});

		/** 是否购买多选 **/
		holder.cart_all_choose.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MallCartAdaBean product = (MallCartAdaBean) getItem(pos);
				String shopuser = product.getShopuser();
				
				CheckBox cb = (CheckBox) v;
				// Checking or unchecking a shop applies the same state to every row with that shop
				// user, wherever those rows sit in the list.
				if (hamp_ShopUsers.containsKey(shopuser))
				{
					hamp_ShopUsers.remove(shopuser);
				}
				hamp_ShopUsers.put(shopuser, cb.isChecked());

				for (int i = 0; i < beans.size(); i++)
				{
					MallCartAdaBean bean = beans.get(i);
					if (bean.getShopuser().equals(shopuser))
					{
						setchecked(i, cb.isChecked());
					}
				}
				notifyDataSetChanged();
				cultTotalAmount();
			}
		});
		return convertView;
	}
	
	/**
	 * Counts rows of shop type "3" and compares the position with that count minus one, e.g. three
	 * such rows make position 2 return true.
	 */
	private boolean isLastLazycat(int position){
		int temp_pos = 0;
		for (int i = 0; i < beans.size(); i++)
		{	
			if(beans.get(i).getShoptype().equals("3")){
				temp_pos ++;
			}
		}		
		return (position==(temp_pos-1)? true: false);
	}
	
	/**
	 * Sums saleprice × numbuy over rows that are both selected and of shop type "3"; unselected
	 * rows add nothing.
	 */
	public float totalLazycatAmount(){
		float totalAmount = 0;
		for (int i = 0; i < beans.size(); i++)
		{
			MallCartAdaBean item = beans.get(i);
			if (item.getShoptype().equals("3")&&item.isIsselBuy())
			{
				int buycount = Integer.parseInt(item.getProduct().getNumbuy());
				float buyper = Float.parseFloat(item.getProduct()
						.getSaleprice());
				totalAmount += (buycount * buyper);		
			}
		}
		return totalAmount;
	}

	

	/**
	 * 删除购物车列表中对应的item
	 */
	public int deleteCart(String cartid)
	{
		// Matches on shop cart id and removes only the first hit; if none matches, the list is
		// unchanged but the view is still refreshed and the total reposted.
		MallCartAdaBean del_item = null;
		for (MallCartAdaBean item : beans)
		{
			if (item.getProduct().getShopcartid().equals(cartid))
			{
				del_item = item;
				break;
			}
		}
		if (del_item != null)
		{
			beans.remove(del_item);
			// Removal shifts later rows down by one, so the position map is rewritten from each
			// bean's own flag, e.g. the row formerly at 2 now writes its flag to key 1.
			for (int i = 0; i < beans.size(); i++)
			{
				setchecked(i, beans.get(i).isIsselBuy());
			}
		}

		notifyDataSetChanged();
		cultTotalAmount();
		// Returns the remaining row count so the caller can react to an emptied cart.
		return beans.size();
	}

	/**
	 * 设置增减按钮的背景
	 */
	private void enableButtonStatus(int buyNum, int stockNum,
			final ImageView pro_mius, final ImageView pro_add)
	{
		// Minus shows jian only above 1 and plus shows jia only below stock, e.g. count 1 with
		// stock 5 gives jian1 and jia.
		if (buyNum > 1)
		{
			pro_mius.setImageResource(R.drawable.jian);
		}
		else
		{
			pro_mius.setImageResource(R.drawable.jian1);
		}
		if (buyNum < stockNum)
		{
			pro_add.setImageResource(R.drawable.jia);
		}
		else
		{
			pro_add.setImageResource(R.drawable.jia1);
		}
	}

	/**
	 * 是否需要添加标题
	 */
	private boolean needTitle(int position)
	{
		// 从0开始为第一组
		if (position == 0)
		{
			return true;
		}
		if (position < 0)
		{
			return false;
		}

		// position - 1 is safe here because 0 and negatives returned above.
		MallCartAdaBean currentEntity = (MallCartAdaBean) getItem(position);
		MallCartAdaBean previousEntity = (MallCartAdaBean) getItem(position - 1);
		if (currentEntity != null && previousEntity != null)
		{
			int currentPos = currentEntity.getPos();
			int previousPos = previousEntity.getPos();
			if (currentPos == previousPos)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Refreshes at once so every visible row shows or hides its delete icon.
	 */
	public void setDeleteFlag(int flag)
	{
		this.showDelete = flag;
		this.notifyDataSetChanged();
	}

	/**
	 * 设置全选或者不选
	 */
	public void selAll(boolean b)
	{
		// Sets every row and every shop flag to the same value, then refreshes and reposts the
		// total.
		for (int i = 0; i < beans.size(); i++)
		{
			setchecked(i, b);
			String shopuser = beans.get(i).getShopuser();
			if (hamp_ShopUsers.containsKey(shopuser))
			{
				hamp_ShopUsers.remove(shopuser);
			}
			hamp_ShopUsers.put(shopuser, b);
		}
		this.notifyDataSetChanged();
		cultTotalAmount();
	}

	private boolean getItemIsChecked(int postion)
	{
		// Unboxes the map entry directly, so a position with no entry throws NullPointerException.
		return hmap_checked.get(postion).booleanValue();
	}

	private boolean getShopItemIsChecked(String shopuser)
	{
		return (hamp_ShopUsers.get(shopuser) != null ? hamp_ShopUsers
				.get(shopuser) : false);
	}

	/**
	 * Rebuilds totalAmount from zero over selected rows, e.g. 2 × 9.90 plus 1 × 5 gives 24.8, then
	 * posts it.
	 */
	public void cultTotalAmount()
	{
		totalAmount = 0;
		for (int i = 0; i < beans.size(); i++)
		{
			MallCartAdaBean item = beans.get(i);
			Log.e("buy", item.isIsselBuy() + "");
			if (item.isIsselBuy())
			{
				// 对应商品数量
				int buycount = Integer.parseInt(item.getProduct().getNumbuy());
				// 商品对应价格
				float buyper = Float.parseFloat(item.getProduct()
						.getSaleprice());
				// 购物车结算的总金额
				totalAmount += (buycount * buyper);
			}
		}
		postAmountMsg();
	}

	public void postAmountMsg()
	{
		Message msg = new Message();
		msg.what = HttpConstant.URL_NOTIFY_CART_TOTALAMOUNT;
		// Pattern forces at least one integer digit and exactly two decimals, so 0 becomes "0.00"
		// and 24.8 becomes "24.80".
		DecimalFormat df = new DecimalFormat("######0.00");
		msg.obj = df.format(totalAmount);
		// Queued with sendMessage, unlike the direct handleMessage calls in the increment
		// listener.
		handler.sendMessage(msg);
	}


	/**
	 * Caches one row's child views so a recycled view skips the findViewById lookups.
	 */
	class ViewHolder
	{
		CheckBox cart_all_choose;
		ImageView iv_chaoshi_icon;
		ImageView shangcheng_mall_icon;
		TextView cart_dian_name;
		RelativeLayout cart_info_fenlan;
		LinearLayout color_change_layout;
		LinearLayout ll_chaoshi_tipex;
		LinearLayout devide_make_up_order;
		TextView devide_part_to_send;
		TextView cart_pro_name_tag;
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
		LinearLayout cart_up_layout;
	}

	/**
	 * Writes the flag to both the position map and the bean, so getView and the totals always read
	 * the same state.
	 */
	private void setchecked(int position, boolean b)
	{
		if (hmap_checked.containsKey(position))
		{
			hmap_checked.remove(position);
			hmap_checked.put(position, b);
		}
		else
		{
			hmap_checked.put(position, b);
		}
		beans.get(position).setIsselBuy(b);
	}

	private void showDialog(final MallCartAdaBean product)
	{
		// Yes sends the product id as obj, with the shop cart id and product type parsed into arg1
		// and arg2, so both must be numeric strings; No only dismisses.
		Tools.commonDialogTwoBtn(context, "","是否从购物车中删除此商品？", "是", "否", new android.content.DialogInterface.OnClickListener()
		{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							// 是
						case DialogInterface.BUTTON_POSITIVE:
							Message msg = new Message();
							msg.what = 37;
							msg.obj = product.getProduct().getProductid();
							msg.arg1 = Integer.parseInt(product.getProduct().getShopcartid());
							msg.arg2 = Integer.parseInt(product.getProduct().getProducttype());
							handler.sendMessage(msg);
							dialog.dismiss();
							break;
							// 否
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							break;
						}
					}
				});
	}
}
