/*
 * Shows one category's products, which HttpResult fetches page by page and delivers to a Handler
 * as MALL_FEILEI_LIST messages. Pulling down reloads page 1 and replaces the list, and pulling up
 * requests the next page and appends it; the isTAG flag tells the handler which of the two to do.
 * Three header controls choose a sort code and reload from page 1. The ListView always has a
 * single row, and that row holds either a grid of productsList or an empty-state layout. The
 * latest response is saved into the fragment's arguments and restored in initView, so a recreated
 * view can show it without a new request.
 */
package com.zenralix.lazycat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.refresh.view.PullToRefreshLayout;
import com.refresh.view.PullableListView;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.adapter.MallFeiLeiListAdapter;
import com.zenralix.lazycat.entity.MallFeiLeiListEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.widget.InnerGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFragment extends BaseFragment {

	// 记住要传ID过来；
	@ViewInject(R.id.refreshLayout)
	private PullToRefreshLayout pull_layout;
	@ViewInject(R.id.listview_malltag)
	private PullableListView listview_malltag;

	@ViewInject(R.id.tv_product_px)
	private TextView tv_product_px;
	@ViewInject(R.id.tv_product_jiage)
	private TextView tv_product_jiage;
	@ViewInject(R.id.tv_product_xiaoliao)
	private TextView tv_product_xiaoliao;

	@ViewInject(R.id.ll_product_jiage)
	private LinearLayout ll_product_jiage;
	@ViewInject(R.id.ll_product_xiaolao)
	private LinearLayout ll_product_xiaolao;

	@ViewInject(R.id.im_product_jiage)
	private ImageView im_product_jiage;
	@ViewInject(R.id.im_product_xiaoliao)
	private ImageView im_product_xiaoliao;

	@ViewInject(R.id.ll_tag)
	private LinearLayout ll_tag;
	/**
	 * Category id read from the "arg" argument; a saved state bundle replaces it on restore.
	 */
	private String id;

	/**
	 * The list the grid shows. After each successful reply it is written back into the entity, so
	 * the saved state holds every page loaded so far.
	 */
	private List<MallFeiLeiListEntity.Products> productsList = new ArrayList<MallFeiLeiListEntity.Products>();
	private MallFeiLeiListEntity mallFeiLeiListEntity;
	private MallDataAdapter MallDataAdapter_2;

	/**
	 * Direction toggles for the price and sales headers. While true, the next click picks the
	 * first code ("3" or "1"); while false, it picks the second ("4" or "2").
	 */
	private boolean tag = true;
	private boolean tags = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_malltow, null);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	/**
	 * Sent unchanged with each request; the default-order header sets it back to empty.
	 */
	private String sorttype = "";
	/**
	 * Comes from the last successful reply; load-more sends a request only while pageIndex is
	 * below it.
	 */
	private int PageCount;
	private int pageIndex = 1;
	/**
	 * True means the next reply replaces the list, false means it is appended.
	 */
	private boolean isTAG = true;

	private void setData(String pro) {
		// Pull gestures pass an empty string as the third argument, and header clicks pass a
		// loading message.
		HttpResult httpResult = new HttpResult(getActivity(), handler, pro);
		String name = PublicPreferencesUtils.getString(getActivity(), "username");
		httpResult.getHomeMallFeiLei(id, sorttype, name, pageIndex+"");
	}

	private void showData() {
		// Used for a restored entity: it shows the saved products without a request.
		productsList = mallFeiLeiListEntity.getProducts();
		MallDataAdapter_2.updateData();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.MALL_FEILEI_LIST:
				// Keeps the entity shown before this reply, so a failed reply can put it back.
				MallFeiLeiListEntity shown = mallFeiLeiListEntity;
				mallFeiLeiListEntity = (MallFeiLeiListEntity) msg.obj;
				if (mallFeiLeiListEntity != null) {
					if (mallFeiLeiListEntity.getR().equals("T")) {
						try {
							pull_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
							PageCount = mallFeiLeiListEntity.getPagecount();
							if (isTAG) {
								productsList.clear();
								// productsList now refers to the reply's own product list.
								productsList = mallFeiLeiListEntity.getProducts();
								MallDataAdapter_2.updateData();
							} else {
								// Example: pages 1 and 2 with 20 products each leave 40 entries in
								// productsList.
								productsList.addAll(mallFeiLeiListEntity.getProducts());//在原来基础上追加数据；
								MallDataAdapter_2.updateData();
							}
							mallFeiLeiListEntity.setProducts(productsList);
						} catch (Exception e) {
						}
					} else {
						showToast(mallFeiLeiListEntity.getM());
					}
				}
				// 失败也结束下拉/上拉，保留已显示的列表，加载更多的页码退回
				if (mallFeiLeiListEntity == null || !mallFeiLeiListEntity.getR().equals("T")) {
					// Example: if loading page 3 fails, pageIndex drops from 3 to 2, so the next
					// pull-up asks for page 3 again.
					mallFeiLeiListEntity = shown;
					pull_layout.refreshFinish(PullToRefreshLayout.FAIL);
					if (!isTAG) {
						pageIndex--;
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void initView() {
		// The arguments bundle must exist and hold "arg"; it also stores the saved state under
		// "datas".
		id = getArguments().getString("arg");
		listview_malltag.setVerticalScrollBarEnabled(true);

		pull_layout.setOnFinishRefreshedListener(new PullToRefreshLayout.onFinishRefreshedListener() {
			@Override
			public void refreshed(int Type) {
				if (Type == 13) { // 上拉加载更多
					// Example: with PageCount 2 and pageIndex 2, no request is sent; the pull ends
					// as successful and the last-page toast is shown.
					if (!(pageIndex < PageCount)) {
						pull_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
						showToast("已经是最后一页了");
					} else {
						// Set before the request so the handler appends the reply.
						isTAG = false;
						pageIndex++;
						setData("");
					}
				} else if (Type == 12) { // 下拉刷新
					pageIndex = 1;
					setData("");
					isTAG = true;
				}
			}
		});

		ll_tag.setVisibility(View.VISIBLE);
		MallDataAdapter_2 = new MallDataAdapter();
		listview_malltag.setAdapter(MallDataAdapter_2);

		// Must run before the null check, because a restored entity skips the network request.
		restoreState();
		if (mallFeiLeiListEntity == null) {
			// Same request as setData(""), made with the current sort code and page.
			HttpResult httpResult = new HttpResult(getActivity(), handler, "");
			String name = PublicPreferencesUtils.getString(getActivity(),
					"username");
			httpResult.getHomeMallFeiLei(id, sorttype, name, pageIndex+"");
		} else {
			showData();
		}
	}

	/**
	 * Turns all three headers to the normal color, then highlights the one that was tapped.
	 */
	private void changeTextViewPress(TextView t) {
		tv_product_px.setTextColor(getResources().getColor(R.color.heise));
		tv_product_jiage.setTextColor(getResources().getColor(R.color.heise));
		tv_product_xiaoliao.setTextColor(getResources().getColor(R.color.heise));
		t.setTextColor(getResources().getColor(R.color.ju_huan));
	}

	@OnClick(value = { R.id.tv_product_px, R.id.ll_product_jiage,
			R.id.ll_product_xiaolao })
	public void onClick(View v) {
		isTAG = true; // 重新排序，从第一页重新显示
		switch (v.getId()) {
		case R.id.tv_product_px:
			pageIndex = 1;
			sorttype = "";
			setData("加载中...");
			// Resets both toggles, so the next price or sales click starts again with its first
			// code.
			tag = true;
			tags = true;
			changeTextViewPress(tv_product_px);
			im_product_jiage.setImageResource(R.drawable.jt_003);
			im_product_xiaoliao.setImageResource(R.drawable.jt_003);
			break;
		case R.id.ll_product_jiage:
			pageIndex = 1;
			changeTextViewPress(tv_product_jiage);
			// Clicks alternate: the first picks "3", the second "4", the third "3" again. The
			// sales toggle is left as it is.
			if (tag) {
				sorttype = "3";
				im_product_jiage.setImageResource(R.drawable.jt_001);
				im_product_xiaoliao.setImageResource(R.drawable.jt_003);
				tag = false;
			} else {
				sorttype = "4";
				im_product_jiage.setImageResource(R.drawable.jt_002);
				im_product_xiaoliao.setImageResource(R.drawable.jt_003);
				tag = true;
			}
			setData("加载中...");
			break;

		case R.id.ll_product_xiaolao:
			pageIndex = 1;
			changeTextViewPress(tv_product_xiaoliao);
			if (tags) {
				sorttype = "1";
				im_product_jiage.setImageResource(R.drawable.jt_003);
				im_product_xiaoliao.setImageResource(R.drawable.jt_001);
				tags = false;
			} else {
				sorttype = "2";
				im_product_jiage.setImageResource(R.drawable.jt_003);
				im_product_xiaoliao.setImageResource(R.drawable.jt_002);
				tags = true;
			}
			setData("加载中...");
			break;
		default:
			break;
		}

	}

	/**
	 * A single-row adapter: the row's inner grid lists the products.
	 */
	class MallDataAdapter extends BaseAdapter {

		public MallDataAdapter() {

		}

		public void updateData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Always one row, whatever the data; an empty result is shown inside that row.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyView myView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.itme_mall_, null);

				myView = new MyView();
				myView.gr_mall = (InnerGridView) convertView
						.findViewById(R.id.gr_mall);
				myView.im_ico = (ImageView) convertView.findViewById(R.id.im_ico);
				myView.ll_tag_tow = (LinearLayout) convertView
						.findViewById(R.id.ll_tag_tow);
				myView.ll_tag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
				convertView.setTag(myView);
			} else {
				myView = (MyView) convertView.getTag();
			}
			myView.im_ico.setVisibility(View.GONE);
			// The grid also shows before any reply arrives, when the entity is still null. The
			// empty-state layout appears only when a loaded entity has no products.
			if (productsList.size() > 0
					|| (mallFeiLeiListEntity == null)) {
				myView.ll_tag_tow.setVisibility(View.GONE);
				myView.ll_tag.setVisibility(View.VISIBLE);
				// A new grid adapter is built over the current productsList on every getView call.
				MallFeiLeiListAdapter homeMallTowAdapter = new MallFeiLeiListAdapter(
						getActivity(), productsList);
				myView.gr_mall.setAdapter(homeMallTowAdapter);
			} else {
				myView.ll_tag_tow.setVisibility(View.VISIBLE);
				myView.ll_tag.setVisibility(View.GONE);
			}

			myView.gr_mall
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The position indexes productsList directly. The product reaches
							// ProductWebActivity only through the "ID" preference, because the
							// intent carries no extras.
							MallFeiLeiListEntity.Products data = productsList
									.get(position);
							PublicPreferencesUtils.putString(getActivity(),
									"ID", data.getId() + "");
							Intent intent = new Intent(getActivity(),
									ProductWebActivity.class);
							startActivity(intent);
						}
					});
			return convertView;
		}

		class MyView {
			InnerGridView gr_mall;
			ImageView im_ico;
			LinearLayout ll_tag_tow;
			LinearLayout ll_tag;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes into the arguments bundle instead of outState, so the saved state stays with the
		// fragment's arguments.
		Bundle datas = getArguments();
		datas.putBundle("datas", saveState());
	}

	@Override
	public void onDestroyView() {
		Bundle datas = getArguments();
		// Saving here as well lets a view rebuilt from the back stack show the cached list.
		datas.putBundle("datas", saveState());
		super.onDestroyView();
	}

	/**
	 * 保存当前界面状态
	 */
	private Bundle saveState() {
		// Only the id and the last entity are saved; pageIndex, sorttype and the toggles are not
		// kept in this bundle.
		Bundle state = new Bundle();
		state.putString("id", id);
		state.putSerializable("mallFeiLeiListEntity", mallFeiLeiListEntity);
		return state;
	}

	/**
	 * 恢复界面所有的状态
	 */
	private void restoreState() {
		// Null when no state has been saved yet, so the fields keep their current values.
		Bundle datas = getArguments().getBundle("datas");
		if (datas != null) {
			id = datas.getString("id");
			mallFeiLeiListEntity = (MallFeiLeiListEntity) datas.getSerializable("mallFeiLeiListEntity");
		}
	}

}
