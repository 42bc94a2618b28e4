/*
 * Flattens an array of categories, each holding products, into one row list for a pinned-header
 * list, and binds each row to a product layout with buy-count controls. setBeans builds ItemEntity
 * rows tagged with their category name and category index. getView binds each row, reads the
 * product's current count from ProductsDbUtil, and sends "main_active" broadcasts carrying a
 * RequestUpeateCardBean when a count changes. onScroll forwards the first visible position to
 * PinnedHeaderListView, and the two PinnedHeaderAdapter methods decide the header state and text.
 * configurePinnedHeader posts the category index to the handler each time it changes.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.WebActivity2;
import com.zenralix.lazycat.bean.CateAndProductBean;
import com.zenralix.lazycat.bean.ProductBean;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.DialogUtil;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.Tools;
import com.zenralix.lazycat.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CateAndProductAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	/**
	 * One flattened row: the category title, one product, the index of its category in mBeans
	 * (mHeadTitlePos) and its running position across all categories (itemPos).
	 */
	public class ItemEntity {
		private String mTitle;
		private ProductBean mProduct;
		private int mHeadTitlePos;
		private int itemPos;

		public int getItemPos() {
			return itemPos;
		}

		public void setItemPos(int itemPos) {
			this.itemPos = itemPos;
		}

		public int getHeadPos() {
			return mHeadTitlePos;
		}

		public void setHeadPos(int pHeadTitlePos) {
			this.mHeadTitlePos = pHeadTitlePos;
		}

		public ItemEntity(String pTitle, ProductBean product, int pHeadTitlePos) {
			this.mTitle = pTitle;
			this.mProduct = product;
			this.mHeadTitlePos = pHeadTitlePos;
		}

		public String getTitle() {
			return mTitle;
		}

		public ProductBean getProduct() {
			return mProduct;
		}

	}

	private static final String TAG = CateAndProductAdapter.class
			.getSimpleName();

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	/**
	 * Rows in category order, then product order; only setBeans adds to it.
	 */
	private List<ItemEntity> mList = new ArrayList<ItemEntity>();

	private Handler mHandler;

	private CateAndProductBean[] mBeans;

	private String headerValue;

	/**
	 * Holds the last count read from the cart database in getView, overwritten for every bound
	 * row.
	 */
	private int ItemNum;

	public CateAndProductAdapter(Context pContext, Handler pHandler, int count) {
		this.mContext = pContext;
		mHandler = pHandler;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 自定义一个添加数据的方法
	 * 
	 * @param pBeans
	 */
	public void setBeans(CateAndProductBean[] pBeans) {
		// Categories are walked in order and then their products, so every row of category i comes
		// before those of category i+1. For example, categories with 2 and 3 products give itemPos
		// 0 to 4 with head positions 0,0,1,1,1. Rows are appended to mList, which is not cleared
		// here. A null array adds nothing.
		mBeans = pBeans;
		int itemPos = 0;
		if (mBeans != null) {
			for (int i = 0; i < mBeans.length; i++) {
				for (int j = 0; j < mBeans[i].getProducts().length; j++) {
					ItemEntity item = new ItemEntity(mBeans[i].getCategoryname(), mBeans[i].getProducts()[j], i);
					item.setItemPos(itemPos);
					itemPos++;
					mList.add(item);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null && position < getCount() ? mList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Category index last sent to the handler by configurePinnedHeader; starting at -1 makes the
	 * first call always send.
	 */
	int old_pos = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is created on every call but is replaced by the tagged one when
		// convertView is recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_lazycate_product, null);
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_lazycate_pro_img);
			holder.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_lazycat_proname);
			holder.tv_proprieter = (TextView) convertView
					.findViewById(R.id.tv_lazycat_proprieter);
			holder.tv_sale = (TextView) convertView
					.findViewById(R.id.tv_lazycat_sale);
			holder.tv_market = (TextView) convertView
					.findViewById(R.id.tv_lazycat_market);
			holder.iv_minus = (ImageView) convertView
					.findViewById(R.id.iv_lazycat_minus);
			holder.iv_add = (ImageView) convertView
					.findViewById(R.id.iv_lazycat_add);
			holder.tv_buycount = (TextView) convertView
					.findViewById(R.id.tv_lazycat_num);
			holder.ll_lazycat_nocount = (LinearLayout) convertView
					.findViewById(R.id.ll_lazycat_nocount);
			holder.ll_lazycat_right = (LinearLayout) convertView
					.findViewById(R.id.ll_lazycat_right);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.will_sale = (TextView) convertView.findViewById(R.id.will_sale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ItemEntity item = (ItemEntity) getItem(position);

		// Store is parsed from a string, so a non-numeric value throws NumberFormatException
		// before anything is bound.
		final int totalStore = Integer.parseInt(item.getProduct().getStore());
		final String advanceType = item.getProduct().getIsadvance();

		holder.tv_product_name.setText(item.mProduct.getName());
		holder.tv_proprieter.setText(item.mProduct.getRoperty());
		holder.tv_sale.setText("\u00A5" + item.mProduct.getSale());

		holder.tv_market.setText("\u00A5" + item.mProduct.getMarket());
		holder.tv_market.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		ImageLoaderUtil.display(item.mProduct.getImg(), holder.iv_img);
		// The count controls are hidden here and shown again below only if the
		// cart database has this product, because recycled rows keep the previous row's state.
		holder.iv_minus.setVisibility(View.GONE);
		holder.tv_buycount.setVisibility(View.GONE);
		holder.will_sale.setVisibility(View.GONE);
		// Isadvance "1" marks a pre-sale product; the add path below uses the same value to pick
		// the pre-sale rules.
		if("1".equals(item.mProduct.getIsadvance())) {
			holder.will_sale.setVisibility(View.VISIBLE);
		}

		// 库存为0时显示售完
		if (Integer.parseInt(item.mProduct.getStore()) > 0) {
			holder.ll_lazycat_right.setVisibility(View.VISIBLE);
			holder.ll_lazycat_nocount.setVisibility(View.GONE);
		} else {
			holder.ll_lazycat_right.setVisibility(View.GONE);
			holder.ll_lazycat_nocount.setVisibility(View.VISIBLE);
		}

		// Shows the category title inside the row only on the first row of each category.
		if (needTitle(position)) {
			holder.tv_title.setText(item.getTitle());
			holder.tv_title.setVisibility(View.VISIBLE);
		} else {
			holder.tv_title.setVisibility(View.GONE);
		}

		// Finals captured by the click listeners below, so each listener acts on this row's views
		// and product as bound now.
		final TextView tvnum = holder.tv_buycount;
		final ImageView ivminus = holder.iv_minus;
		final ImageView ivadd = holder.iv_add;
		final String id = item.mProduct.getId() + "";
		final int pos = position;
		final String startTime = item.mProduct.getAdvancestarttime();

		// Looked up with "2", the same value sent as producttype in the cart requests; the map is
		// keyed by the product id as a string.
		Map<String, Integer> map = ProductsDbUtil.builder(mContext).queryPro(
				"2");
		if (map.get(id) != null) {
			ItemNum = map.get(id);
			ivminus.setVisibility(View.VISIBLE);
			tvnum.setVisibility(View.VISIBLE);
			tvnum.setText(ItemNum + "");
		} else {
			tvnum.setText("0");
			ivminus.setVisibility(View.GONE);
			tvnum.setVisibility(View.GONE);
			ItemNum = 0;
		}
		holder.iv_minus.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// A logged-out tap opens LoginActivity and leaves the count unchanged.
				if (!BaseApplication.isLogin) {

					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				} else {

					// The count is read back from the TextView, so the visible text is the value
					// the click works from.
					int ItemedNum = Integer.parseInt(tvnum.getText()
							.toString().trim());
					if (ItemedNum > 0) {

						ItemedNum--;
						if (ItemedNum <= 99) {
							ivadd.setVisibility(View.VISIBLE);
						}
						tvnum.setText(ItemedNum + "");

					}
					if (ItemedNum <= 0) {

						ivminus.setVisibility(View.GONE);
						tvnum.setVisibility(View.GONE);
					}
					RequestUpeateCardBean request = new RequestUpeateCardBean();
					request.perpertyid = "";
					request.productid = id;
					request.producttype = "2";
					request.promotionalprofileid = "";
					request.salemode = "";
					// type "0" is used on this minus path and type "1" in addInShopCart, within
					// the same "update_cart" broadcast.
					request.type = "0";
					mContext.sendBroadcast(new Intent("main_active").putExtra(
							"FLAG", "update_cart").putExtra(
							"UPDATE_CART_PRO_BEAN", request).putExtra("type",
							"0"));

				}

			}
		});
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!BaseApplication.isLogin) {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				} else {

					int ItemadNum = Integer.parseInt(tvnum.getText().toString().trim());
					// For pre-sale items, adding is refused while the cart holds entries with
					// advance "0" and product type "2". Otherwise, if queryId has no "1" entry,
					// the first add (count 0) goes through the confirmation dialog and later adds
					// go straight in. If such an entry exists, only that same product id may be
					// added.
					if ("1".equals(advanceType)) {

						if (ProductsDbUtil.builder(mContext).queryAdv()
								.contains("0")
								&& ProductsDbUtil.builder(mContext)
								.queryProType().contains("2")) {
							DialogUtil.showProDialog(mContext,
									"预售商品不能和普通商品一起购买哦~");
						} else {
							if (ProductsDbUtil.builder(mContext).queryId()
									.get("1") == null) {
								if (ItemadNum == 0) {
									showDialog(totalStore, ItemadNum, ivadd,
											tvnum, ivminus, id, startTime);
								} else {
									addInShopCart(totalStore, ItemadNum, ivadd,
											tvnum, ivminus, id);
								}
							} else {
								if (id.equals(ProductsDbUtil.builder(mContext).queryId()
										.get("1"))) {
									addInShopCart(totalStore, ItemadNum, ivadd,
											tvnum, ivminus, id);
								} else {
									DialogUtil.showProDialog(mContext,
											"目前只能一次买一种预售商品~");
								}
							}
						}
					} else {
						// A regular item is refused while any pre-sale entry (advance "1") is in
						// the cart.
						if (ProductsDbUtil.builder(mContext).queryAdv()
								.contains("1")) {
							DialogUtil.showProDialog(mContext,
									"已经选了预售产品，等下再买吧~");
						} else {
							addInShopCart(totalStore, ItemadNum, ivadd, tvnum,
									ivminus, id);
							// Rebinds visible rows, and getView re-reads their counts from
							// ProductsDbUtil.
							CateAndProductAdapter.this.notifyDataSetChanged();
						}
					}
				}

			}
		});

		holder.iv_img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				clickToActivity(pos);
			}
		});
		holder.tv_product_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickToActivity(pos);
			}
		});

		// Minus visibility is set last from the final count text, so it overrides the earlier
		// settings for this row.
		String countText = tvnum.getText().toString();
		if (countText.equals("0")) {
			ivminus.setVisibility(View.GONE);
		} else {
			ivminus.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 监听item内部View的跳转
	 * 
	 * @param position
	 */
	private void clickToActivity(int position) {
		// Opens the product detail screen through BaseUtil with WebActivity2 as the target.
		final ItemEntity item = (ItemEntity) getItem(position);
		ProductBean product = item.getProduct();
		BaseUtil.startProductDetail(mContext, product, WebActivity2.class);
	}

	/**
	 * Caches the views of one item_lazycate_product row; it is stored as the row's tag.
	 */
	class ViewHolder {

		public TextView tv_title;

		public ImageView iv_img;

		public TextView tv_product_name;

		public TextView tv_proprieter;

		public TextView tv_sale;

		public TextView tv_market;

		public ImageView iv_minus;

		public ImageView iv_add;

		public TextView tv_buycount;

		public LinearLayout ll_lazycat_nocount;

		public LinearLayout ll_lazycat_right;
		public TextView will_sale;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The pinned header is only driven when the list is a PinnedHeaderListView; other lists
		// ignore the callback.
		if (view instanceof PinnedHeaderListView) {

			((PinnedHeaderListView) view)
					.controlPinnedHeader(firstVisibleItem);

		}
	}

	/**
	 * Returns 2 on the last row of a category so the next header can push this one up. For titles
	 * A,A,B, position 0 gives 1 and position 1 gives 2. Position 2 gives 1 because there is no
	 * next row.
	 */
	@Override
	public int getPinnedHeaderState(int position) {

		// 0: 隐藏, 1: 显示, 2: 被下一组标题顶起
		if (getCount() == 0 || position < 0) {
			return 0;
		}

		if (isMove(position)) {

			return 2;
		}
		return 1;

	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {

		// The header takes its text from the row at position; an empty title leaves the previous
		// text in place.
		ItemEntity itemEntity = (ItemEntity) getItem(position);
		headerValue = itemEntity.getTitle();

		if (!TextUtils.isEmpty(headerValue)) {

			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.header);
			headerTextView.setText(headerValue);

		}

		// 分类位置变化时通知界面
		if (old_pos != itemEntity.getHeadPos()) {
			old_pos = itemEntity.getHeadPos();
			Message msg = new Message();
			msg.what = HttpConstant.GET_CHANGE_POSITION;
			msg.obj = itemEntity.getHeadPos();
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Position 0 always starts a group. Any other row starts one only when its title differs from
	 * the previous row's. Missing rows or null titles give false, and equal adjacent titles share
	 * one header.
	 */
	private boolean needTitle(int position) {

		if (position == 0) {
			return true;
		}

		if (position < 0) {
			return false;
		}

		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity previousEntity = (ItemEntity) getItem(position - 1);

		if (currentEntity == null || previousEntity == null) {

			return false;
		}
		String currentTitle = currentEntity.getTitle();
		String previousTitle = previousEntity.getTitle();
		if (previousTitle == null || currentTitle == null) {

			return false;
		}

		return !currentTitle.equals(previousTitle);
	}

	/**
	 * True only when both this row and the next exist, have non-null titles and the titles differ.
	 */
	private boolean isMove(int position) {

		boolean isMove = false;

		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity nextEntity = (ItemEntity) getItem(position + 1);

		if (currentEntity == null || nextEntity == null) {

			return isMove;
		}
		String currentTitle = currentEntity.getTitle();
		String NextTitle = nextEntity.getTitle();
		if (currentTitle == null || NextTitle == null) {

			return isMove;
		}

		if (!currentTitle.equals(NextTitle)) {
			isMove = true;
		}
		return isMove;
	}

	/**
	 * 预售产品加入购物车前的确认对话框
	 * 
	 * @param totalStore
	 * @param ItemadNum
	 * @param ivadd
	 * @param tvnum
	 * @param ivminus
	 * @param id
	 * @param startTime
	 */
	private void showDialog(final int totalStore, final int ItemadNum,
			final ImageView ivadd, final TextView tvnum,
			final ImageView ivminus, final String id, final String startTime) {

		// Only the positive button adds to the cart. The negative button just dismisses, leaving
		// count and views unchanged.
		Tools.commonDialogTwoBtn(mContext, "", "当前产品是预售产品，支付后从"
				+ startTime + "开始发货", "确定", "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {

						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							break;
						case DialogInterface.BUTTON_POSITIVE:
							addInShopCart(totalStore, ItemadNum, ivadd, tvnum,
									ivminus, id);
							dialog.dismiss();
							break;
						}

					}
				});
	}

	/**
	 * 
	 * @param totalStore
	 * @param ItemadNum
	 * @param ivadd
	 * @param tvnum
	 * @param ivminus
	 * @param id
	 */
	private void addInShopCart(int totalStore, int ItemadNum, ImageView ivadd,
			TextView tvnum, ImageView ivminus, String id) {
		// With stock 5 and count 4, the count becomes 5 and a type "1" request is broadcast. With
		// stock 5 and count 5, a "补货中" toast is shown and the method returns before touching the
		// views. A stock of 0 or less sends nothing, but the controls below are still shown with
		// the unchanged count.
		if (totalStore > 0) {
			if (totalStore <= ItemadNum) {
				Toast.makeText(mContext, "补货中", Toast.LENGTH_SHORT).show();
				return;
			} else {
				ItemadNum++;
				// Reaching 99 hides the add button, which keeps the count from going above 99 from
				// this row.
				if (ItemadNum == 99) {
					ivadd.setVisibility(View.GONE);
				}
				RequestUpeateCardBean request = new RequestUpeateCardBean();
				request.perpertyid = "";
				request.productid = id;
				request.producttype = "2";
				request.promotionalprofileid = "";
				request.salemode = "";
				request.type = "1";
				mContext.sendBroadcast(new Intent("main_active").putExtra(
						"FLAG", "update_cart").putExtra("UPDATE_CART_PRO_BEAN",
						request).putExtra("type", "1"));
			}
		}

		ivminus.setVisibility(View.VISIBLE);
		tvnum.setVisibility(View.VISIBLE);
		tvnum.setText(ItemadNum + "");
	}

}
