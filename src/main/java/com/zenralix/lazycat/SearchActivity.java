/*
 * Runs a product keyword search with a saved history and paged results, and keeps a cart badge
 * current. A search from the button or a history row first rewrites the stored history in
 * search(), then proSearch sends the request. Replies return on handler as message code 13 and are
 * appended to productBeanList and the grid adapter together, so grid positions index the list.
 * Pull down restarts at page one and pull up requests the next page. Cart changes arrive as
 * search_active broadcasts and go to the server through operateCart, and the reply, code 8, is
 * rebroadcast to other screens.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.refresh.view.PullToRefreshLayout;
import com.refresh.view.PullableGridView;
import com.zenralix.lazycat.adapter.GridView1Adapter;
import com.zenralix.lazycat.adapter.HistoryAdapter;
import com.zenralix.lazycat.bean.MallCartAdaBean;
import com.zenralix.lazycat.bean.ProductBean;
import com.zenralix.lazycat.bean.UpdateCardBean;
import com.zenralix.lazycat.entity.SearchEntity;
import com.zenralix.lazycat.entity.UpdateShopCartEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.AnimationUtil;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SearchActivity extends BaseActivity
{

	@AbIocView(click = "onClick", id = R.id.iv_left)
	private ImageView iv_left;
	@AbIocView(click = "onClick", id = R.id.et_search)
	private EditText et_search;
	@AbIocView(click = "onClick", id = R.id.ll_clear)
	private LinearLayout ll_clear;
	@AbIocView(click = "onClick", id = R.id.iv_right)
	private TextView iv_right;
	@AbIocView(click = "onClick", id = R.id.sheep_wall)
	private LinearLayout sheep_wall;
	@AbIocView(click = "onClick", id = R.id.fl_cart)
	private FrameLayout fl_cart;
	@AbIocView(id = R.id.tv_cart_num)
	private TextView tv_cart_num;
	@AbIocView(id = R.id.ll_poduct)
	private RelativeLayout ll_poduct;

	@AbIocView(id = R.id.ll_history)
	private LinearLayout ll_history;

	@AbIocView(id = R.id.ll_poduct_null)
	private LinearLayout ll_poduct_null;

	@AbIocView(id = R.id.poduct_gridview)
	private PullableGridView poduct_gridview;

	@AbIocView(id = R.id.listview_history)
	private ListViewForScrollView listview_history;

	@AbIocView(id = R.id.refreshLayout)
	private PullToRefreshLayout refreshLayout;

	/**
	 * Holds every product shown in the grid in row order; it is cleared together with the adapter
	 * so the item click can index it by position.
	 */
	private List<ProductBean> productBeanList = new ArrayList<ProductBean>();

	private HistoryAdapter mHistoryAdapter = null;

	private GridView mGridView;
	private GridView1Adapter mGridViewAdapter = null;
	private InputMethodManager im;
	/**
	 * Semicolon-joined history keywords, newest first, mirrored in the search_history preference.
	 */
	private String date = "";

	/**
	 * Split from date only by iniHistory, so its indexes match the history rows built at that
	 * time.
	 */
	private String[] keys = null;

	/**
	 * Page number sent to the server; 1 is the first page.
	 */
	private int curr = 1;
	private String key = "";
	/**
	 * Last search reply; load-more reads its isLastPage flag to decide whether to ask for another
	 * page.
	 */
	private SearchEntity searchEntity = null;

	private UpdateShopCartEntity updateShopCartEntity;
	// 自定义广播对象
	private MyReceiver mMyReceiver;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Search reply: products are appended, since the lists are cleared only when a new
			// search or a pull-down refresh starts. An empty product array, on any page, hides the
			// grid and shows the empty view. A failed reply does the same and also shows the
			// server message M. A null entity changes nothing.
			case 13:
				searchEntity = (SearchEntity) msg.obj;
				if (searchEntity != null)
				{
					if (searchEntity.isSuccess())
					{
						ProductBean[] beans = searchEntity.getProducts();
						if (beans != null && beans.length > 0)
						{
							ArrayList<Object> mList = new ArrayList<Object>();
							for (ProductBean productBean : beans)
							{
								productBeanList.add(productBean);
								mList.add(productBean);
							}

							mGridViewAdapter.setList(mList, true);
						}
						else
						{
							ll_poduct_null.setVisibility(View.VISIBLE);
							poduct_gridview.setVisibility(View.GONE);
						}
					}
					else
					{
						ll_poduct_null.setVisibility(View.VISIBLE);
						poduct_gridview.setVisibility(View.GONE);
						showToast(searchEntity.getM());
					}
				}
				break;
			// Cart update reply: a positive total is broadcast to the main screen as cartNum and
			// the mall cart is told to refresh. A total of zero or less sends cartNum as the
			// string 0. A failed or null reply sends nothing.
			case 8:

				updateShopCartEntity = (UpdateShopCartEntity) msg.obj;
				if (updateShopCartEntity != null)
				{
					if (updateShopCartEntity.isSuccess())
					{
						if (updateShopCartEntity.getTotal() > 0)
						{
							sendBroadcast(
									new Intent("main_active").putExtra("FLAG", "refreshCart")
											.putExtra("cartNum", updateShopCartEntity.getTotal()));
							sendBroadcast(new Intent("cartactivemore")
									.putExtra("FLAG", "refreshcartmall"));
						}
						else
						{
							sendBroadcast(new Intent("main_active").putExtra("FLAG", "refreshCart")
									.putExtra("cartNum", "0"));
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		BaseApplication.getInstance().add(this);
		init();
		registerMyReceiver();
	}

	private void init()
	{
		ll_poduct.setVisibility(View.GONE);
		ll_poduct_null.setVisibility(View.GONE);
		ll_history.setVisibility(View.VISIBLE);
		mHistoryAdapter = new HistoryAdapter(this);
		listview_history.setAdapter(mHistoryAdapter);

		listview_history.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Tapping a history row reruns that keyword from page one, and search() moves it
				// to the front of the stored history.
				curr = 1;
				key = keys[arg2];
				search(key);
				proSearch(curr + "", key);
			}
		});
		mGridView = poduct_gridview;
		mGridViewAdapter = new GridView1Adapter(this, 2);
		mGridView.setAdapter(mGridViewAdapter);
		im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		refreshLayout.setOnFinishRefreshedListener(new PullToRefreshLayout.onFinishRefreshedListener()
		{
			@Override
			public void refreshed(int what)
			{
				// 12: pull down to refresh, 13: pull up to load more
				if (what == 12)
				{
					curr = 1;
					productBeanList.clear();
					mGridViewAdapter.clear();
					proSearch(curr + "", key);
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
				else if (what == 13)
				{
					// No request is sent when the previous reply was the last page; before any
					// reply searchEntity is null, so the next page is requested.
					if (searchEntity != null && searchEntity.isLastPage())
					{
						showToast("没有更多数据了");
						refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
					else
					{
						curr++;
						proSearch(curr + "", key);
						refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Relies on productBeanList having the same order and length as the adapter's
				// rows.
				ProductBean bean = productBeanList.get(arg2);
				BaseUtil.startProductDetail(SearchActivity.this, bean, WebActivity2.class);
			}
		});
		iniHistory();
		int cart_num = BaseUtil.getCartTotalCount(this);
		setCartNum(cart_num);
		im.showSoftInputFromInputMethod(et_search.getWindowToken(), 0);
		et_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
				// Keeps the cursor at the end of the text after each change.
				et_search.setSelection(arg0.length());
			}
		});
	}

	private void setCartNum(int cart_num)
	{
		// The badge is hidden for zero or negative counts, but its text is still updated.
		if (cart_num > 0)
		{
			tv_cart_num.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_cart_num.setVisibility(View.GONE);
		}
		tv_cart_num.setText(cart_num + "");
	}

	private void iniHistory()
	{
		date = (String) SharedPreferencesUtil.getData(this, "search_history", "");
		ArrayList<Object> mList = new ArrayList<Object>();
		// With no saved history the section is hidden and keys keeps its old value; the adapter
		// still receives an empty list.
		if (!StringUtil.isEmpty(date))
		{
			keys = date.split(";");
			for (String string : keys)
			{
				mList.add(string);
			}
		}
		else
		{
			ll_history.setVisibility(View.GONE);
		}
		mHistoryAdapter.setList(mList, true);
	}

	private void clearHistory()
	{
		mHistoryAdapter.clear();
		// Clearing stores an empty string, which iniHistory treats as no history, so the section
		// is hidden.
		SharedPreferencesUtil.saveData(this, "search_history", "");
		iniHistory();
	}

	private void search(String key)
	{
		curr = 1;
		productBeanList.clear();
		mGridViewAdapter.clear();
		poduct_gridview.setVisibility(View.VISIBLE);
		ll_poduct.setVisibility(View.VISIBLE);
		ll_poduct_null.setVisibility(View.GONE);
		ll_history.setVisibility(View.GONE);
		// Moves key to the front of the history. For date a;b and key b, a trailing semicolon
		// gives a;b;, removing b; leaves a;, prefixing gives b;a;, and cutting the last character
		// leaves b;a. With an empty history, key; becomes just key.
		if (StringUtil.isEmpty(date))
		{
			date = key + ";";
		}
		else
		{
			date = date + ";";
			if (date.contains(key))
			{
				date = date.replace(key + ";", "");
			}
			date = key + ";" + date;
		}
		date = date.substring(0, date.length() - 1);
		// keep at most five history entries
		String[] ks = date.split(";");
		// With six entries, the part after the last semicolon, which is the oldest entry, is
		// dropped to leave five. One removal per search suffices because each search adds at most
		// one entry.
		if (ks != null && ks.length > 5)
		{
			int index = date.lastIndexOf(";");
			date = date.substring(0, index);
		}
		// Only the preference and date change here; the visible history list and keys are rebuilt
		// only by iniHistory.
		SharedPreferencesUtil.saveData(this, "search_history", date);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_left:
			im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		case R.id.iv_right:
			key = et_search.getText().toString();
			// An empty box only shows a prompt; otherwise search() resets curr to 1 before
			// proSearch uses it.
			if (StringUtil.isEmpty(key))
			{
				showToast("请先输入搜索关键字");
			}
			else
			{
				search(key);
				proSearch(curr + "", key);
			}
			break;
		case R.id.sheep_wall:
			im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.fl_cart:
			// Posts an empty payload under the 跳到购物车 tag, then closes this screen.
			EventBus.getDefault().post("", "跳到购物车");
			finish();
			break;
		case R.id.ll_clear:
			clearHistory();
			break;

		default:
			break;
		}
	}

	public void registerMyReceiver()
	{

		mMyReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts from senders holding the lazycat permission are delivered; priority 1000
		// affects ordering only for ordered broadcasts.
		intentFilter.setPriority(1000);
		intentFilter.addAction("search_active");
		registerReceiver(mMyReceiver, intentFilter, Manifest.permission.lazycat, null);
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}

	public void proSearch(String cur, String key)
	{
		// The shopuser preference, empty if unset, is sent with the page and keyword. The reply
		// comes back on handler as code 13, and a progress text is shown meanwhile.
		String user = (String) SharedPreferencesUtil.getData(this, "shopuser", "");

		HttpResult httpResult = new HttpResult(this, handler, "搜索中...");
		httpResult.proSearch(user, cur, key);

	}

	public class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("search_active".equals(intent.getAction()))
			{
				String flag = intent.getStringExtra("FLAG");
				// minusCart and addCart send cart type 0 and 1 for the given product ID and
				// animate the badge before the server replies. setCartNum saves and shows NUM
				// directly, with no request.
				if ("minusCart".equals(flag))
				{
					String productid = intent.getStringExtra("ID");
					operateCart(null, productid, "0");
					AnimationUtil.translateAnim(tv_cart_num);
				}
				else if ("addCart".equals(flag))
				{
					String productid = intent.getStringExtra("ID");
					operateCart(null, productid, "1");
					AnimationUtil.translateAnim(tv_cart_num);
				}
				else if ("setCartNum".equals(flag))
				{
					int total = intent.getIntExtra("NUM", 0);
					BaseUtil.saveTotalCount(context, total);
					if (total > 0)
					{
						tv_cart_num.setVisibility(View.VISIBLE);
					}
					else
					{
						tv_cart_num.setVisibility(View.GONE);
					}
					tv_cart_num.setText(total + "");
				}
				else if ("refreshCartNum".equals(flag))
				{
					String cartnum = intent.getStringExtra("cartnum");
					// Integer.parseInt throws if the cartnum extra is missing or not a number.
					setCartNum(Integer.parseInt(cartnum));
					AnimationUtil.translateAnim(tv_cart_num);
				}
			}
		}
	}

	private void operateCart(MallCartAdaBean bean, String id, String type)
	{
		String user = (String) SharedPreferencesUtil.getData(this, "shopuser", "");

		HttpResult result = new HttpResult(this, handler, "更新中..");
		// BaseApplication.userBean must be set, since its username is read without a null check.
		String username = BaseApplication.userBean.getUsername();
		UpdateCardBean updateCardBean = new UpdateCardBean();
		updateCardBean.username = username;
		updateCardBean.type = type;
		updateCardBean.buycount = "1";
		updateCardBean.lcatshopuser = user;
		// With no cart bean, which is what every caller here passes, the product is sent with one
		// unit, empty property and promotion ids, salemode 0 and producttype 2. Otherwise those
		// values come from the bean's product.
		if (bean == null)
		{
			updateCardBean.productid = id;
			updateCardBean.perpertyid = "";
			updateCardBean.salemode = "0";
			updateCardBean.promotionalprofileid = "";
			updateCardBean.producttype = "2";
		}
		else
		{
			updateCardBean.productid = bean.getProduct().getProductid();
			updateCardBean.perpertyid = bean.getProduct().getProductpropertyid();
			updateCardBean.salemode = bean.getProduct().getSalemode();
			updateCardBean.promotionalprofileid = bean.getProduct().getPromotionalprofileid();
			updateCardBean.producttype = bean.getProduct().getProducttype();
		}
		result.updateShopCart(updateCardBean);
	}
}
