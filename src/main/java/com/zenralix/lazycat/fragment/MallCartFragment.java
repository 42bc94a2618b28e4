/*
 * Shows the logged-in user's mall shopping cart. It asks the server for the cart, lists it through
 * CartMallAdapter, and keeps a local products table and the main screen's cart badge in step with
 * it. One Handler receives both the network replies and the adapter's events, and it updates the
 * shared fields mallCartEntity, mTotalAmount, cartAdapter and the del_* values. An edit toggle
 * switches the bottom bar between checkout and delete. Checkout regroups the selected rows by shop
 * into a new MallCartEntity, which is then passed to CommitOrderActivity. A receiver, registered
 * with the view and removed with it, reloads the cart when a "cartactivemore" broadcast with FLAG
 * "refresh" arrives.
 */
package com.zenralix.lazycat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.CommitOrderActivity;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.adapter.CartMallAdapter;
import com.zenralix.lazycat.bean.MallCartAdaBean;
import com.zenralix.lazycat.bean.MallCartBean;
import com.zenralix.lazycat.bean.MallCartProducts;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.entity.BaseEntity;
import com.zenralix.lazycat.entity.MallCartEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MallCartFragment extends BaseFragment {
	@ViewInject(R.id.cart_mall_product)
	private ListView cart_mall_product;
	@ViewInject(R.id.cart_total_price)
	private TextView cart_total_price;
	@ViewInject(R.id.cart_choose)
	private CheckBox cart_choose;
	@ViewInject(R.id.cart_del_all)
	private LinearLayout cart_del_all;
	@ViewInject(R.id.no_login)
	private LinearLayout layout_nologin;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_cart_edit)
	private TextView tv_cart_edit;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.rl_shopcart_container)
	private RelativeLayout rl_shopcart_container;

	@ViewInject(R.id.ll_cart_show)
	private LinearLayout cartShow;
	@ViewInject(R.id.rl_cart_pro_hide)
	private RelativeLayout cartHidenLayout;

	@ViewInject(R.id.ll_bottom_totalamount)
	private LinearLayout ll_bottom_totalamount;

	@ViewInject(R.id.move_to_supermarket)
	private ImageView moveToSupermarket;
	@ViewInject(R.id.move_to_mall)
	private ImageView moveToMall;
	@ViewInject(R.id.ll_cart_jiesuan)
	private LinearLayout ll_cart_jiesuan;
	@ViewInject(R.id.jiesuan_num)
	private TextView jiesuan_num;

	private CartMallAdapter cartAdapter;
	/**
	 * Edit-mode flag handed to the adapter through setDeleteFlag: 0 in normal mode, 1 while
	 * editing.
	 */
	private int deleteflag = 0;
	/**
	 * Together with the two fields below, this remembers the row whose delete request is in
	 * flight, from message 37 until the URL_GET_DELETE_CART_OK reply. Only one pending row is
	 * kept, so a second request overwrites the first.
	 */
	private String del_cartID = "";
	private String del_productID = "";
	private String del_productType = "";
	private Context cartContext;
	private MallCartEntity mallCartEntity;
	/**
	 * Total shown on screen, kept as text because checkout parses it with Float.parseFloat. It
	 * starts at "0.00", so tapping checkout before any load stops at the empty-selection toast.
	 */
	private String mTotalAmount = "0.00";
	/**
	 * Moves opposite to deleteflag: 1 in normal mode, 0 while editing. The edit button enters edit
	 * mode only when deleteflag is 0 and this is 1.
	 */
	private int bianjiflag = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall_cart, null);
		// Fills every @ViewInject field from view; nothing below may touch those fields before
		// this call.
		ViewUtils.inject(this, view);
		// The activity context is kept for the preference reads, database calls and broadcasts
		// made later.
		cartContext = getActivity();
		tv_cart_edit.setVisibility(View.VISIBLE);
		// The total bar stays hidden until a successful cart load makes it visible.
		ll_bottom_totalamount.setVisibility(View.GONE);
		iv_left.setVisibility(View.GONE);
		tv_title.setText("购物车");
		cart_total_price.setText("¥0.00");// 初始化时购物车金额为0
		// Paired with unregisterReceiver in onDestroyView, so each created view registers the
		// receiver once.
		registerBoradcastReceiver();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 与 onCreateView 中的注册成对
		getActivity().unregisterReceiver(mBoradcastReceiver);
	}

	/**
	 * 页面可见且用户信息存在时，向web请求数据，并更新购物车列表
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The cart is fetched only when the fragment is visible and a user bean exists; the login
		// layout below is applied either way.
		if (this.isVisible()) {
			if (BaseApplication.userBean != null && isVisible()) {
				String username = BaseApplication.userBean.getUsername();
				String shopuser = (String) SharedPreferencesUtil
						.getData(cartContext, "shopuser", "");
				getDataFromWeb(username, shopuser);
			}
		}
		// When logged out, the empty-cart panel is hidden so that displayLayout leaves only the
		// no-login panel showing.
		if (!BaseApplication.isLogin) {
			cartHidenLayout.setVisibility(View.GONE);
		}
		displayLayout(BaseApplication.isLogin);
	}

	/**
	 * 重置编辑状态并重新加载购物车数据
	 */
	public void initData() {
		// Forces normal mode and hides the edit button; a later load that returns items shows the
		// button again.
		tv_cart_edit.setText("编辑");
		tv_cart_edit.setVisibility(View.GONE);
		ll_cart_jiesuan.setVisibility(View.VISIBLE);
		cart_del_all.setVisibility(View.GONE);
		deleteflag = 0;

		if (BaseApplication.isLogin) {
			if (BaseApplication.userBean != null) {
				String username = BaseApplication.userBean.getUsername();
				String shopuser = (String) SharedPreferencesUtil.getData(
						cartContext, "shopuser", "");
				getDataFromWeb(username, shopuser);
			}
		} else {
			tv_cart_edit.setVisibility(View.GONE);
			displayLayout(BaseApplication.isLogin);
		}
	}

	/**
	 * Performs the same reload as initData but leaves the edit state untouched.
	 */
	public void refreshCartProduct() {
		if (BaseApplication.isLogin) {
			if (BaseApplication.userBean != null) {
				String username = BaseApplication.userBean.getUsername();
				String shopuser = (String) SharedPreferencesUtil.getData(
						cartContext, "shopuser", "");
				getDataFromWeb(username, shopuser);
			}
		} else {
			displayLayout(BaseApplication.isLogin);
		}
	}

	@OnClick({ R.id.tv_cart_edit, R.id.btn_login, R.id.cart_choose,
			R.id.cart_jiesuan, R.id.cart_del_all, R.id.move_to_supermarket,
			R.id.move_to_mall })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cart_edit:
			// From normal (0,1), a tap enters edit mode (1,0) and swaps the checkout bar for the
			// delete bar; any other combination returns to normal mode.
			if (deleteflag == 0 && bianjiflag == 1) {
				tv_cart_edit.setText("完成");
				deleteflag = 1;
				bianjiflag = 0;
				ll_cart_jiesuan.setVisibility(View.GONE);
				cart_del_all.setVisibility(View.VISIBLE);

			} else {
				tv_cart_edit.setText("编辑");
				deleteflag = 0;
				bianjiflag = 1;
				ll_cart_jiesuan.setVisibility(View.VISIBLE);
				cart_del_all.setVisibility(View.GONE);
			}
			// cartAdapter is created only when a load returns items; before that there are no rows
			// to switch.
			if (cartAdapter != null) {
				cartAdapter.setDeleteFlag(deleteflag);
			}
			break;
		case R.id.btn_login:
			getActivity().startActivity(
					new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.cart_choose:
			if (cartAdapter != null) {
				cartAdapter.selAll(cart_choose.isChecked());
			}
			break;

		case R.id.cart_jiesuan:
			// A zero total means nothing is selected. For example, "0.00" parses to 0 and the
			// method returns here.
			if (Float.parseFloat(mTotalAmount) <= 0) {
				this.showToast("您没有选择任何商品");
				return;
			}
			List<MallCartAdaBean> buybeans = cartAdapter.getBuyAdaList();
			MallCartEntity tempEntity = new MallCartEntity();
			tempEntity.setTotalmoney(Float.parseFloat(mTotalAmount));
			List<MallCartBean> cartBeans = new ArrayList<MallCartBean>();
			HashMap<String, String> hmap = new HashMap<String, String>();
			// The first pass keys hmap by the shop of every selected row. For example, selected
			// rows from shops A, A and B leave the keys A and B.
			int cartGroupCount = 0;
			for (MallCartAdaBean item : buybeans) {
				if (item.isIsselBuy() && !hmap.containsKey(item.getShopuser())) {
					cartGroupCount++;
					hmap.put(item.getShopuser(), item.getShopuser());
				}
			}

			// 按店铺分组已选商品
			Set<Map.Entry<String, String>> sets = hmap.entrySet();
			// The second pass builds one MallCartBean per shop and collects that shop's selected
			// products. Shop order follows HashMap iteration, not list order.
			for (Map.Entry<String, String> entry : sets) {
				MallCartBean cart_bean = new MallCartBean();
				cart_bean.setShopuser(entry.getKey());
				List<MallCartProducts> products = new ArrayList<MallCartProducts>();
				for (MallCartAdaBean item : buybeans) {

					Log.e("item.isIsselBuy()", item.isIsselBuy() + "");
					if (item.isIsselBuy()) {
						if (TextUtils.equals(item.getShopuser(), cart_bean.getShopuser())) {
							// Every matching row belongs to the same shop, so the shop fields are
							// simply copied from each one in turn.
							cart_bean.setMinsentamount(item.getMinsentamount());
							cart_bean.setOpeningend(item.getOpeningend());
							cart_bean.setOpeningstart(item.getOpeningstart());
							Log.e("setServeramount", item.getServeramount()
									+ "");
							cart_bean.setServeramount(item.getServeramount());
							cart_bean.setShopname(item.getShopname());
							cart_bean.setShoptype(item.getShoptype());
							// Each per-shop total is left at "0.00"; only tempEntity carries the
							// amount, taken from mTotalAmount.
							cart_bean.setTotalmoney("0.00");
							MallCartProducts product = new MallCartProducts();
							product = item.getProduct();
							products.add(product);
						}
					}
				}
				cart_bean.setProducts(products);
				cartBeans.add(cart_bean);
			}
			tempEntity.setShopcarts(cartBeans);
			Intent intent = new Intent(getActivity(), CommitOrderActivity.class);
			// The entity travels as an Intent extra, so MallCartEntity must be Serializable or
			// Parcelable for this call to compile.
			intent.putExtra("cart_bean", tempEntity);
			startActivity(intent);
			break;
		// Leaves edit mode exactly as a second tap on the edit button does.
		case R.id.cart_del_all:
			tv_cart_edit.setText("编辑");
			deleteflag = 0;
			bianjiflag = 1;
			ll_cart_jiesuan.setVisibility(View.VISIBLE);
			cart_del_all.setVisibility(View.GONE);
			if (cartAdapter != null) {
				cartAdapter.setDeleteFlag(deleteflag);
			}
			break;
		case R.id.move_to_supermarket:
			// Asks the host through the "main_active" broadcast to switch screens; FLAG names the
			// target.
			cartContext.sendBroadcast(new Intent("main_active").putExtra(
					"FLAG", "moveToHome"));
			break;
		case R.id.move_to_mall:
			cartContext.sendBroadcast(new Intent("main_active").putExtra(
					"FLAG", "moveToMallHome"));
			break;
		}
	}

	/**
	 * The no-login panel and the cart container are mutually exclusive: exactly one of them is
	 * visible.
	 */
	private void displayLayout(boolean isLogin) {
		if (!isLogin) {
			layout_nologin.setVisibility(View.VISIBLE);
			rl_shopcart_container.setVisibility(View.GONE);
		} else {
			layout_nologin.setVisibility(View.GONE);
			rl_shopcart_container.setVisibility(View.VISIBLE);
		}
	}

	private void getDataFromWeb(String username, String shopuser) {
		// Passes the handler so the reply reaches it; the cart itself is handled under
		// URL_GET_MALL_CART. The request is signed from the username.
		HttpResult httpResult = new HttpResult(getActivity(), handler, "加载中..");
		httpResult.getDataCart(username, shopuser, SignUtil.getSign(username));
	}

	/**
	 * Created on the main thread when the fragment is constructed, so replies and adapter events
	 * all update views on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpConstant.URL_POST_MSG_FROMCART:
				String msgStr = msg.obj.toString();
				showToast(msgStr);
				break;

			case HttpConstant.URL_GET_MALL_CART:
				mallCartEntity = (MallCartEntity) msg.obj;
				// A null reply, an unsuccessful reply and a reply with zero items all end in the
				// same state: the empty panel is shown and the list is hidden.
				if (null != mallCartEntity) {
					if (mallCartEntity.isSuccess()) {
						// 清空数据库中的购物车商品，再重新加载
						ProductsDbUtil.builder(cartContext).delete();
						ll_bottom_totalamount.setVisibility(View.VISIBLE);
						if (mallCartEntity.getTotalcount() > 0) {
							cartShow.setVisibility(View.VISIBLE);
							cartHidenLayout.setVisibility(View.GONE);
							// The adapter gets this handler; its messages come back here as total
							// updates, delete requests (37) and add requests (8).
							cartAdapter = new CartMallAdapter(cartContext,
									mallCartEntity, handler);
							cart_mall_product.setAdapter(cartAdapter);
							// This server total stands until the adapter reports a new one through
							// URL_NOTIFY_CART_TOTALAMOUNT.
							mTotalAmount = mallCartEntity.getTotalmoney() + "";
							cart_total_price.setText("¥" + mTotalAmount);
							tv_cart_edit.setVisibility(View.VISIBLE);
							int totalCount = mallCartEntity.getTotalcount();
							// Pushes the item count to the host's cart badge and saves the same
							// count through BaseUtil.
							getActivity().sendBroadcast(
									new Intent("main_active").putExtra("FLAG",
											"setCartNum").putExtra("NUM",
											totalCount + ""));
							BaseUtil.saveTotalCount(cartContext, totalCount);
							// 把该商品存进数据库
							List<MallCartBean> shopcarts = mallCartEntity
									.getShopcarts();
							for (MallCartBean mallCartBean : shopcarts) {
								List<MallCartProducts> products = mallCartBean
										.getProducts();
								for (MallCartProducts mallCartProducts : products) {
									ProductsDbUtil
											.builder(cartContext)
											.addProItem(
													mallCartProducts
															.getProductid(),
													Integer.parseInt(mallCartProducts
															.getNumbuy()),
													mallCartProducts
															.getProducttype(),
													mallCartProducts
															.getIsadvance());
								}
							}

						} else {
							cartHidenLayout.setVisibility(View.VISIBLE);
							cartShow.setVisibility(View.GONE);
						}

					} else {
						cartHidenLayout.setVisibility(View.VISIBLE);
						cartShow.setVisibility(View.GONE);
					}
				} else {
					cartHidenLayout.setVisibility(View.VISIBLE);
					cartShow.setVisibility(View.GONE);
				}

				break;

			case HttpConstant.URL_NOTIFY_CART_TOTALAMOUNT:
				// The adapter-reported total replaces the server one, and checkout parses this
				// value.
				mTotalAmount = msg.obj.toString();
				cart_total_price.setText("¥" + mTotalAmount);
				break;
			case HttpConstant.URL_GET_DELETE_CART_OK:
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				// On success, the badge is refreshed and the remembered row is removed from the
				// adapter, which returns how many rows remain. At 0 the empty panel appears. The
				// row is then dropped from the local table by type and id.
				if (baseEntity.isSuccess()) {
					getActivity().sendBroadcast(
							new Intent("main_active").putExtra("FLAG",
									"REFRESHNUM"));
					int lastNum = cartAdapter.deleteCart(del_cartID);
					if (lastNum <= 0) {
						cartHidenLayout.setVisibility(View.VISIBLE);
						cartShow.setVisibility(View.GONE);
					}
					ProductsDbUtil.builder(cartContext).deleteCartProduct(
							del_productType, del_productID);
					BaseUtil.sendBrocastForRefresh(cartContext, true, 0);
				}
				break;

			case 37:
				// 删除购物车商品
				HttpResult result_del = new HttpResult(getActivity(), handler,
						"");
				// The message carries the cart id in arg1, the product type in arg2 and the
				// product id in obj. For example, arg1 12 and arg2 1 store del_cartID "12" and
				// del_productType "1", which the delete reply then uses.
				int cartid = msg.arg1;
				del_cartID = cartid + "";
				del_productType = "" + msg.arg2;
				del_productID = msg.obj.toString();// 此时的msg.obj就是productid
				result_del.delCartDate(cartid + "");
				break;
			case 8:
				// Forwards the row's product id to the host with FLAG "addCart".
				MallCartAdaBean cartBean = (MallCartAdaBean) msg.obj;
				getActivity().sendBroadcast(
						new Intent("main_active")
								.putExtra("FLAG", "addCart")
								.putExtra("ID", cartBean.getProduct().getProductid()));

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 接收购物车刷新广播
	 */
	private BroadcastReceiver mBoradcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// "cartactivemore" is the only action the filter admits; a FLAG of "refresh" resets
			// edit mode and reloads through initData.
			if ("cartactivemore".equals(action)) {
				String FLAG = intent.getStringExtra("FLAG");
				if (FLAG.equals("refresh")) {
					initData();
				}
			}
		}
	};

	/**
	 * 注册广播器
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("cartactivemore");
		// 注册广播
		getActivity().registerReceiver(mBoradcastReceiver, myIntentFilter);
	}
}
