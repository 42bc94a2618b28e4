/*
 * Shows the logged-in user's shopping cart and lets the user delete items, select items and go to
 * checkout. Server calls go through HttpResult, and their replies come back to one Handler as
 * numbered messages: 44 carries the cart query result, 48 the delete result, and 37, 49, 8 and
 * 2001 come from the list adapter. A successful query rebuilds the adapter and replaces the local
 * product database with the server's cart. It also broadcasts the item count to the main screen.
 * Edit mode is kept in deleteflag, bianjiflag and isTAG, and it is applied again after every
 * reload and delete. Checkout groups the selected items by shop and passes them to
 * CommitOrderActivity.
 */
package com.zenralix.lazycat.activity;

import android.content.Context;
import android.content.Intent;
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
import com.zenralix.lazycat.fragment.BaseFragment;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Works as a fragment, although the name says Activity; reloads are started from onStart, from the
 * EventBus tag "是否更新购物车" and from refreshCartProduct.
 */
public class MallCartActivity extends BaseFragment {
	// 控制三个按钮显示情况标识
	private int deleteflag = 0;
	
	/**
	 * These three are written when message 37 asks for a delete and read when message 48 confirms
	 * it; a second delete request before the reply overwrites them.
	 */
	private String del_cartID = "";//跟随商品传递的购物车id
	private String del_productID = "";//跟随商品传递的商品id
	private String del_productType = "";//跟随商品传递的商品type
	// 购物车总金额
	private String mTotalAmount = "0.00";

	/**
	 * Stays null until the first query that returns at least one item.
	 */
	private CartMallAdapter cartAdapter;
	private MallCartEntity mallCartEntity;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.tv_cart_edit)
	private TextView tv_cart_edit;

	// 购物车无商品时ui
	@ViewInject(R.id.rl_cart_pro_hide)
	private RelativeLayout cartHidenLayout;
	// 商品内容层
	@ViewInject(R.id.ll_cart_show)
	private LinearLayout cartShow;
	// 是否处于编辑状态
	private boolean isTAG;

	// 全选按钮
	@ViewInject(R.id.cart_choose)
	private CheckBox cart_choose;
	// 购物车商品列表
	@ViewInject(R.id.cart_mall_product)
	private ListView cart_mall_product;

	// 购物车总金额

	@ViewInject(R.id.cart_total_price)
	private TextView cart_total_price;

	// 选中几件商品
	@ViewInject(R.id.jiesuan_num)
	private TextView jiesuan_num;

	@ViewInject(R.id.rl_shopcart_container)
	private RelativeLayout rl_shopcart_container;

	@ViewInject(R.id.no_login)
	private LinearLayout layout_nologin;

	// 去登陆按钮
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	private Context cartContext;
	// 标题
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.cart_del_all)
	private LinearLayout cart_del_all;
	@ViewInject(R.id.ll_cart_jiesuan)
	private LinearLayout ll_cart_jiesuan;
	@ViewInject(R.id.ll_bottom_totalamount)
	private LinearLayout ll_bottom_totalamount;
	@ViewInject(R.id.move_to_supermarket)
	private ImageView moveToSupermarket;
	@ViewInject(R.id.move_to_mall)
	private ImageView moveToMall;
	/**
	 * Edit mode has bianjiflag 0 and deleteflag 1; normal mode has bianjiflag 1 and deleteflag 0;
	 * the edit button enters edit mode only from the normal pair.
	 */
	private int bianjiflag = 1;

	/**
	 * Handles every HttpResult reply and every adapter callback on the main thread, so each case
	 * can touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 44:// 购物车查询
				mallCartEntity = (MallCartEntity) msg.obj;
				if (mallCartEntity != null) {
					// On success the local product table is cleared and then refilled from the
					// server lists below, so it matches the server cart.
					if (mallCartEntity.isSuccess()) {
						
						//删除所有本地购物车信息
						ProductsDbUtil.builder(cartContext).delete();
						
						// The bottom total bar is hidden by initView and appears only after a
						// successful query.
						ll_bottom_totalamount.setVisibility(View.VISIBLE);
						if (mallCartEntity.getTotalcount() > 0) {
							cartShow.setVisibility(View.VISIBLE);
							cartHidenLayout.setVisibility(View.GONE);

							cartAdapter = new CartMallAdapter(cartContext,
									mallCartEntity,handler);
							cart_mall_product.setAdapter(cartAdapter);
							mTotalAmount = mallCartEntity.getTotalmoney() + "";
							cart_total_price.setText("¥" + mTotalAmount);

							BaseApplication.mTotalAmount = mTotalAmount;
							// 商品数量
							tv_cart_edit.setVisibility(View.VISIBLE);
							// The count is sent to the main screen through the "main_active"
							// broadcast with FLAG "setCartNum" and is also stored through
							// BaseUtil.
							int totalCount = mallCartEntity.getTotalcount();

							// 通知GuoMainUI更新购物车数量
							getActivity().sendBroadcast(
									new Intent("main_active").putExtra("FLAG",
											"setCartNum").putExtra("NUM",
											totalCount + ""));
							BaseUtil.saveTotalCount(cartContext, totalCount);
							
							// 数据库保存商品userid、数量，同时更新数据库ischecked为false
							List<MallCartBean> shopcarts = mallCartEntity
									.getShopcarts();
							// Each product is written with its buy count; a numbuy value that is
							// not an integer makes Integer.parseInt throw NumberFormatException.
							for (MallCartBean mallCartBean : shopcarts) {
								List<MallCartProducts> products = mallCartBean
										.getProducts();
								for (MallCartProducts mallCartProduct : products) {
									ProductsDbUtil.builder(cartContext)
											.addProItem(
													mallCartProduct
															.getProductid(),
													Integer.parseInt(mallCartProduct
															.getNumbuy()),
													mallCartProduct
															.getProducttype(),mallCartProduct.getIsadvance());
								}
							}

							// The adapter was just replaced, so edit mode has to be set on the new
							// adapter again.
							if (isTAG) {
								deleteflag = 1;
								bianjiflag = 0;
								cartAdapter.setDeleteFlag(deleteflag);
							}
						} else {
							tv_cart_edit.setVisibility(View.GONE);
							cartHidenLayout.setVisibility(View.VISIBLE);
							cartShow.setVisibility(View.GONE);
						}
						// Tells subscribers of "总金额有变动" that the total may have changed.
						EventBus.getDefault().post("", "总金额有变动");
					} else {
						// The server refused the query; its message m is shown and the empty
						// layout is displayed.
						CustomToast.createToast().showFaild(getActivity(),
								mallCartEntity.getM());
						cartHidenLayout.setVisibility(View.VISIBLE);
						cartShow.setVisibility(View.GONE);
					}
				} else {
					// A null entity is treated as a network failure.
					CustomToast.createToast().showFaild(getActivity(), "网络不给力");
					cartHidenLayout.setVisibility(View.VISIBLE);
					cartShow.setVisibility(View.GONE);
				}
				break;

			case 8:// 点击添加商品
				// The adapter sends the row bean; only its product id is passed on to the main
				// screen for adding.
				MallCartAdaBean cartBean = (MallCartAdaBean) msg.obj;
				getActivity().sendBroadcast(
						new Intent("main_active").putExtra("FLAG", "addCart")
								.putExtra("ID", cartBean.getProduct().getProductid()));
				break;
			/** 购物车商品删除 **/
			case 37:
				// arg1 holds the cart id, arg2 the product type and obj the product id; the reply
				// returns here as message 48.
				HttpResult result_del = new HttpResult(getActivity(), handler, "");
				int cartid = msg.arg1;
				del_cartID = cartid+"";
				del_productType = msg.arg2 + "";
				del_productID = msg.obj.toString();
				result_del.delCartDate(cartid + "");
				break;
			case 48:// 商品删除结果
				 {
					BaseEntity entity = (BaseEntity) msg.obj;
					if (entity != null) {
						try {
							if (entity.isSuccess()) {
								getActivity().sendBroadcast(
										new Intent("main_active").putExtra(
												"FLAG", "REFRESHNUM"));
								
								// deleteCart returns how many items remain; at zero or fewer, the
								// empty layout replaces the list.
								int lastNum = cartAdapter.deleteCart(del_cartID);
								if (lastNum <= 0) {
									cartHidenLayout.setVisibility(View.VISIBLE);
									cartShow.setVisibility(View.GONE);
								}
								//删除成功，同步删除数据库中的商品
								ProductsDbUtil.builder(cartContext).deleteCartProduct(del_productType, del_productID);
								BaseUtil.sendBrocastForRefresh(cartContext, true, 0);
								
								// This fragment subscribes to this tag itself, so strTag runs a
								// fresh query whose reply arrives later as message 44.
								EventBus.getDefault().post("", "是否更新购物车");
								 // Keeps the list in edit mode after a delete if the user was
								 // editing.
								 if(isTAG){
										deleteflag = 1;
										bianjiflag = 0;
										cartAdapter.setDeleteFlag(deleteflag);
									}
							} else {
								CustomToast.createToast().showFaild(getActivity(),
										"删除失败");
							}
						} catch (Exception e) {
							// Any exception, for example from a null adapter, ends in the same
							// failure toast.
							CustomToast.createToast().showFaild(getActivity(),
									"删除失败");
						}
					}
				}
				break;
			case 49: //点击时查询购物车商品总金额
				try {
					// A null obj throws inside the try, and the displayed total stays unchanged.
					mTotalAmount = msg.obj.toString();
					cart_total_price.setText("¥" + mTotalAmount);
				} catch (Exception e) {
				}
				break;
			case 2001:// 散件商品
				// Shows whatever text the sender put in obj.
				String msgStr = msg.obj.toString();
				CustomToast.createToast().showFaild(getActivity(),
						msgStr);
				break;
			}
		}
	};

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		// The views must be injected before initView, because initView sets injected views; the
		// registration is undone in onDestroyView.
		View view = inflater.inflate(R.layout.fragment_mall_cart, null);
		// 依赖注入
		ViewUtils.inject(this, view);
		// 注册通知
		EventBus.getDefault().register(this);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 与 onCreateView 中的注册成对
		EventBus.getDefault().unregister(this);
	}

	// 初始化界面
	private void initView() {
		// cartContext is first set here, and the handler and the reload methods use it afterwards.
		BaseApplication.getInstance().add(getActivity());
		//设置编辑页面可见
		tv_cart_edit.setVisibility(View.VISIBLE);
		cartContext = getActivity();
		ll_bottom_totalamount.setVisibility(View.GONE);
		tv_title.setText("购物车");
		cart_total_price.setText("¥" + "0.00");
		iv_left.setVisibility(View.GONE);
	}

	@Subscriber(tag = "是否更新购物车")
	public void strTag(String string) {
		// Logged in with a user bean: re-queries the cart with the username and the saved
		// shopuser, whose default is the empty string; logged out: shows the login prompt.
		if (BaseApplication.isLogin) {// 已经登录
			if (BaseApplication.userBean != null) {
				String username = BaseApplication.userBean.getUsername();
				String shopuser = (String) SharedPreferencesUtil.getData(cartContext, "shopuser", "");
				getDataFromWeb(username, shopuser,"");
			}
		} else {
			// 设置编辑状态
			tv_cart_edit.setVisibility(View.GONE);
			displayLayout(BaseApplication.isLogin);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloads the cart each time the fragment starts, then switches between the cart and the
		// login prompt.
		if (BaseApplication.isLogin) {// 已经登录
			if (BaseApplication.userBean != null) {
				String username = BaseApplication.userBean.getUsername();
				String shopuser = (String) SharedPreferencesUtil.getData(cartContext, "shopuser", "");
				getDataFromWeb(username, shopuser,"");
			}
		}
		displayLayout(BaseApplication.isLogin);
	}

	private void initData() {
		// Puts the screen back into normal mode before reloading.
		tv_cart_edit.setText("编辑");
		tv_cart_edit.setVisibility(View.GONE);
		ll_cart_jiesuan.setVisibility(View.VISIBLE);
		cart_del_all.setVisibility(View.GONE);
		deleteflag = 0;
		if (BaseApplication.isLogin) {// 已经登录
			if (BaseApplication.userBean != null) {
				String username = BaseApplication.userBean.getUsername();
				String shopuser = (String) SharedPreferencesUtil.getData(cartContext, "shopuser", "");
				getDataFromWeb(username, shopuser,"");
			}
		} else {
			// 设置编辑状态
			tv_cart_edit.setVisibility(View.GONE);
			displayLayout(BaseApplication.isLogin);
		}
	}
	
	/**
	 * Public entry for other screens; it does the same as strTag except that it leaves the edit
	 * button alone when logged out.
	 */
	public void refreshCartProduct(){
		if (BaseApplication.isLogin) {// 已经登录
			if (BaseApplication.userBean != null) {
				String username = BaseApplication.userBean.getUsername();
				String shopuser = (String) SharedPreferencesUtil.getData(cartContext, "shopuser", "");
				getDataFromWeb(username, shopuser,"");
			}
		} else {
			displayLayout(BaseApplication.isLogin);
		}
	}

	@OnClick({ R.id.tv_cart_edit, R.id.btn_login, R.id.cart_choose,
			R.id.cart_jiesuan, R.id.cart_del_all, R.id.move_to_supermarket,
			R.id.move_to_mall, R.id.iv_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cart_edit:// 右
			// Toggles between edit mode, which shows the delete bar, and normal mode, which shows
			// the checkout bar.
			if (deleteflag == 0 && bianjiflag == 1) {
				tv_cart_edit.setText("完成");
				deleteflag = 1;
				bianjiflag = 0;
				isTAG = true;

				ll_cart_jiesuan.setVisibility(View.GONE);
				cart_del_all.setVisibility(View.VISIBLE);

			} else {
				tv_cart_edit.setText("编辑");
				isTAG = false;
				deleteflag = 0;
				bianjiflag = 1;
				ll_cart_jiesuan.setVisibility(View.VISIBLE);
				cart_del_all.setVisibility(View.GONE);
			}
			// Before the first list comes there is no adapter; the list applies the mode (isTAG).
			if (cartAdapter != null)
				cartAdapter.setDeleteFlag(deleteflag);
			break;
		case R.id.btn_login:
			startActivity(
					new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.cart_choose:// 选择框
			if (cartAdapter != null)
				cartAdapter.selAll(cart_choose.isChecked());
			break;
		case R.id.cart_jiesuan:// 去结算
			// With the default "0.00" the total parses to 0, so checkout is refused with a toast.
			if(Float.parseFloat(mTotalAmount) <= 0)
			{
				CustomToast.createToast().showFaild(getActivity(),"您没有选择任何商品");
				break;
			}
			
			// 重新创建界面数据类型
			// 选择的购物车集合
			List<MallCartAdaBean> buybeans = cartAdapter.getBuyAdaList();
			// Builds a new cart entity that holds only the selected items, with the current total.
			MallCartEntity tempEntity = new MallCartEntity();
			tempEntity
					.setTotalmoney(Float.parseFloat(mTotalAmount));
			// 保存到intent传递的集合
			// 定义一个商家shopenty集合容器
			List<MallCartBean> cartBeans = new ArrayList<MallCartBean>();
			// Used as a set of the distinct shopuser values among the selected items.
			HashMap<String, String> hmap = new HashMap<String, String>();// 几个不同的商家

			// 保存商户名称集合
			for (MallCartAdaBean item : buybeans) {
				int pos = 0;
				if (item.isIsselBuy()&& !hmap.containsKey(item.getShopuser()))// 选中且没有重复
				{
					hmap.put(item.getShopuser(), item.getShopuser());
					pos++;
				}
			}

			// 保存商户信息
			Set<Map.Entry<String, String>> sets = hmap.entrySet();
			// Each shop gets a second pass over the list: for selected items A (shop1), B (shop2)
			// and C (shop1), shop1 gets [A, C] and shop2 gets [B]. Shop fields come from the last
			// matching item, and shop order follows HashMap iteration.
			for (@SuppressWarnings("rawtypes")
			Iterator it = sets.iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
				// 创建shopentity对象筛选数据
				MallCartBean cart_bean = new MallCartBean();
				cart_bean.setShopuser(entry.getKey());
				// 查询这个商户下所有商品
				List<MallCartProducts> products = new ArrayList<MallCartProducts>();
				// 查询循环
				for (MallCartAdaBean item : buybeans) {
					if (item.isIsselBuy()&& TextUtils.equals(item.getShopuser(), cart_bean.getShopuser())) {
						cart_bean.setMinsentamount(item.getMinsentamount());
						cart_bean.setOpeningend(item.getOpeningend());
						cart_bean.setOpeningstart(item.getOpeningstart());
						Log.e("setServeramount", item.getServeramount()+"");
						cart_bean.setServeramount(item.getServeramount());
						cart_bean.setShopname(item.getShopname());
						cart_bean.setShoptype(item.getShoptype());
						// The per-shop total is fixed at "0.00"; only the entity-level total
						// carries the amount.
						cart_bean.setTotalmoney("0.00");
								
						MallCartProducts product = item.getProduct();
						products.add(product);
					}
				}
				// 保存商户对应产品集合
				cart_bean.setProducts(products);
				// 保存本次商户信息
				cartBeans.add(cart_bean);
			}
			// 保存总集合
			tempEntity.setShopcarts(cartBeans);
			Intent intent1 = new Intent(getActivity(),CommitOrderActivity.class);
			// putExtra with this object compiles only because MallCartEntity is Serializable or
			// Parcelable.
			intent1.putExtra("cart_bean", tempEntity);
			startActivity(intent1);
			break;
		case R.id.cart_del_all:// 退出编辑状态
			// Leaves edit mode exactly as the edit button's second branch does.
			tv_cart_edit.setText("编辑");
			isTAG = false;
			deleteflag = 0;
			bianjiflag = 1;
			ll_cart_jiesuan.setVisibility(View.VISIBLE);
			cart_del_all.setVisibility(View.GONE);
			if (cartAdapter != null)
				cartAdapter.setDeleteFlag(deleteflag);
			break;

		case R.id.move_to_supermarket:
			// Asks the main screen, through the "main_active" broadcast, to switch to another tab.
			cartContext.sendBroadcast(new Intent("main_active").putExtra("FLAG",
					"moveToHome"));
			break;
		case R.id.move_to_mall:
			cartContext.sendBroadcast(new Intent("main_active").putExtra("FLAG",
					"moveToMallHome"));
			break;
		}
	}

	// 更新UI
	private void displayLayout(boolean isLogin) {
		// Logged out shows only the login prompt; logged in shows the cart container and leaves
		// the cart and empty layouts as the query set them.
		if (!isLogin) {
			tv_cart_edit.setVisibility(View.GONE);
			cartHidenLayout.setVisibility(View.GONE);
			layout_nologin.setVisibility(View.VISIBLE);
			rl_shopcart_container.setVisibility(View.GONE);
		} else {
			layout_nologin.setVisibility(View.GONE);
			rl_shopcart_container.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Alias of refreshCartProduct.
	 */
	public void getCartProduct(){
		refreshCartProduct();
	}
	/**
	 * 购物车查询
	 * 
	 * @param userid
	 * @param shopuser
	 * @param isTag
	 */
	private void getDataFromWeb(String userid, String shopuser, String isTag) {
		// The request is signed from the user id through SignUtil; the reply arrives on the
		// handler as message 44, and isTag is passed to HttpResult, which every call here sets to
		// "".
		HttpResult httpResult = new HttpResult(getActivity(), handler, isTag);
		String sign = SignUtil.getSign(userid);
		httpResult.getDataCart(userid, shopuser, sign);
	}

}
