/*
 * Shows one category's products, picked by the "arg" id in the fragment's arguments, as a grid
 * inside a list that supports pull to refresh and load more. Each page is requested through
 * HttpResult.getHomeMallProject, and the reply comes back to handler. There, isRefresh decides
 * whether the page replaces the product list or is appended to it. The outer list has exactly one
 * row, which holds the header image and a grid over all loaded products. Paging fields and
 * products are written into the arguments under "datas" when state is saved or the view is
 * destroyed, and setData reads them back so a rebuilt view can show them without a new request.
 */
package com.zenralix.lazycat.fragment;

import android.content.Context;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.refresh.view.PullToRefreshLayout;
import com.refresh.view.PullableListView;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.adapter.HomeMallTowAdapter;
import com.zenralix.lazycat.entity.HomeMallProjectEntity;
import com.zenralix.lazycat.entity.ProjectEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.widget.InnerGridView;

import java.util.ArrayList;
import java.util.List;

public class MallTowFragment extends BaseFragment {
	@ViewInject(R.id.listview_malltag)
	private PullableListView listview_malltag;
	@ViewInject(R.id.refreshLayout)
	private PullToRefreshLayout pull_layout;
	private MallDataAdapter mallDataAdapter;
	/**
	 * True makes the next successful reply replace products and false makes it append; it starts
	 * true, so the first page replaces the empty list.
	 */
	private boolean isRefresh = true;
	String shopuser = "";
	/**
	 * Page size is sent to the server as text; restoreState reads it back from the "page" key.
	 */
	String pagesize = "10";
	/**
	 * One-based page to request next: a pull sets it to 1, load more raises it, and a failed load
	 * more lowers it again.
	 */
	int pageindex = 1;
	private String id;
	private String Totalpage;
	private String Pageindex;

	private ArrayList<ProjectEntity> products = new ArrayList<ProjectEntity>();
	private HomeMallProjectEntity homeMallProjectEntity;
	private View header;
	/**
	 * Header image address from the last successful reply; saveState does not store it, so a new
	 * instance restored from "datas" keeps it null until a request succeeds.
	 */
	private String im_ico;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_malltow, null);
		// Fills the @ViewInject fields from view; initView uses pull_layout, so this must run
		// first.
		ViewUtils.inject(this, view);
		initView();
		// The adapter has to exist before setData, because both showData and the handler push
		// products into it.
		mallDataAdapter = new MallDataAdapter(getActivity());
		listview_malltag.setAdapter(mallDataAdapter);
		setData();
		return view;
	}

	private void initView() {
		shopuser = (String) SharedPreferencesUtil.getData(getActivity(),
				"shopuser", "");
		// getArguments() must be set, with the category id under "arg"; restoreState may later
		// replace id with the saved one.
		id = getArguments().getString("arg");
		pull_layout
				.setOnFinishRefreshedListener(new PullToRefreshLayout.onFinishRefreshedListener() {

					@Override
					public void refreshed(int refreshType) {
						// 13: load more, 12: pull to refresh
						if (refreshType == 13) {
							// Totalpage and Pageindex are the strings from the last successful
							// response, compared as text. Equal values mean the server has already
							// returned the last page; with no successful response yet there is no
							// next page to ask for either.
							if (Totalpage == null || Totalpage.equals(Pageindex)) {
								showToast("已经是最后一页了");
								pull_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
							} else {
								// Example: with Pageindex "2" and Totalpage "5", pageindex goes
								// from 2 to 3, page 3 is requested, and its reply is appended.
								isRefresh = false;
								pageindex++;
								HttpResult homeMallProject = new HttpResult(
										getActivity(), handler, "");
								homeMallProject.getHomeMallProject(shopuser,
										pagesize, pageindex + "", id);
							}
						} else if (refreshType == 12) {
							isRefresh = true;
							pageindex = 1;

							HttpResult homeMallProject = new HttpResult(
									getActivity(), handler, "");
							homeMallProject.getHomeMallProject(shopuser,
									pagesize, pageindex + "", id);
						}
					}
				});
	}

	private void setData() {
		// Restores the fields first, so a view rebuilt after onDestroyView reuses the saved
		// products and paging instead of fetching again.
		restoreState();
		// No saved data, or a saved but empty product list, means page pageindex is fetched; with
		// nothing saved, that is page 1.
		if (homeMallProjectEntity == null
				|| homeMallProjectEntity.getProducts() == null
				|| homeMallProjectEntity.getProducts().size() == 0) {
			HttpResult homeMallProject = new HttpResult(getActivity(), handler,
					"");
			homeMallProject.getHomeMallProject(shopuser, pagesize, pageindex
					+ "", id);
		} else {
			showData();
		}

	}

	// 显示数据
	private void showData() {
		try {
			// The cast needs getProducts to return an ArrayList; any exception here is caught and
			// the adapter keeps what it had.
			products = (ArrayList<ProjectEntity>) homeMallProjectEntity
					.getProducts();
			mallDataAdapter.updateData(products);

		} catch (Exception e) {
		}
	}

	/**
	 * 数据请求
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		// Returning false lets the Handler's own handleMessage run after this callback as well.
		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {

				// Result of getHomeMallProject. Only an "T" result changes the list, the header
				// image or the paging fields.
				case HttpConstant.HOMA_MALL_P:
					// The field takes the reply even when it failed; saveState rebuilds it from
					// products, so a failed reply is not what gets saved.
					homeMallProjectEntity = (HomeMallProjectEntity) msg.obj;
					if (homeMallProjectEntity != null) {
						if (homeMallProjectEntity.getR().equals("T")) {
							im_ico = homeMallProjectEntity.getImg();
							if (isRefresh) {
								// On refresh, products becomes the reply's own list, and later
								// load-more replies are appended to it.
								products = (ArrayList<ProjectEntity>) homeMallProjectEntity
										.getProducts();
								mallDataAdapter.updateData(products);
							} else {

								products.addAll(homeMallProjectEntity
										.getProducts());
								mallDataAdapter.updateData(products);
							}
							pull_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
							// Paging fields come only from successful replies; refreshed()
							// compares them before it allows another load more.
							Totalpage = homeMallProjectEntity.getTotalpage();
							Pageindex = homeMallProjectEntity.getPageindex();
						}
					}
					// A failed or missing reply ends the pull too, and a failed load more steps back
					// to the page shown, so the next one asks for it again.
					if (homeMallProjectEntity == null || !homeMallProjectEntity.getR().equals("T")) {
						pull_layout.refreshFinish(PullToRefreshLayout.FAIL);
						if (!isRefresh) {
							// Example: a load more that raised pageindex from 2 to 3 and then
							// failed sets it back to 2, so the next try asks for page 3 again.
							pageindex--;
						}
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}

			return false;
		}
	});

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// State goes into the arguments bundle rather than outState, because restoreState reads
		// only the arguments.
		Bundle arg = getArguments();
		arg.putBundle("datas", saveState());
	}

	@Override
	public void onDestroyView() {
		Bundle arg = getArguments();
		// Saving here too covers a view that is destroyed while the fragment instance lives on, so
		// the next onCreateView can reuse the data.
		arg.putBundle("datas", saveState());
		super.onDestroyView();
	}

	/**
	 * Keys must match restoreState: "page" holds the page size and "pageSize" holds the current
	 * page number.
	 */
	private Bundle saveState() {
		Bundle datas = new Bundle();
		datas.putString("id", id);
		datas.putBoolean("isRefresh", isRefresh);
		datas.putString("Totalpage", Totalpage);
		datas.putString("Pageindex", Pageindex);
		datas.putString("page", pagesize);
		datas.putInt("pageSize", pageindex);
		// Rebuilds the entity from the products shown, so the saved entity carries every loaded
		// page; this also replaces the homeMallProjectEntity field.
		homeMallProjectEntity = new HomeMallProjectEntity(products);
		datas.putSerializable("homeMallProjectEntity", homeMallProjectEntity);
		return datas;
	}

	private void restoreState() {
		Bundle datas = getArguments().getBundle("datas");

		if (datas != null) {
			isRefresh = datas.getBoolean("isRefresh");
			id = datas.getString("id");
			pagesize = datas.getString("page");
			pageindex = datas.getInt("pageSize");
			Totalpage = datas.getString("Totalpage");
			Pageindex = datas.getString("Pageindex");
			homeMallProjectEntity = (HomeMallProjectEntity) datas
					.getSerializable("homeMallProjectEntity");
		}
	}

	/**
	 * Backs the outer list with one row whose grid shows all products; updateData swaps the list
	 * and redraws that row.
	 */
	class MallDataAdapter extends BaseAdapter {
		private List<ProjectEntity> products;
		private Context context;

		public MallDataAdapter(Context mContext) {
			this.context = mContext;
		}

		/**
		 * Keeps the given list itself, so appends made to it later show once notifyDataSetChanged
		 * runs again.
		 */
		public void updateData(List<ProjectEntity> products) {
			this.products = products;
			this.notifyDataSetChanged();
		};

		@Override
		public int getCount() {
			// There is one row even before any data arrives, so getView must handle a null
			// products list.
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

			// Views are looked up once per inflated row and kept in a MyView tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.itme_mall_, null);
				myView = new MyView();
				myView.gr_mall = (InnerGridView) convertView
						.findViewById(R.id.gr_mall);
				myView.im_ico = (ImageView) convertView
						.findViewById(R.id.im_ico);
				myView.ll_tag_tow = (LinearLayout) convertView
						.findViewById(R.id.ll_tag_tow);
				myView.ll_tag = (LinearLayout) convertView
						.findViewById(R.id.ll_tag);
				
				convertView.setTag(myView);
			} else {
				myView = (MyView) convertView.getTag();
			}
			// While products is still null, the row keeps its inflated layout and gets no grid
			// adapter or image.
			if (products != null) {
				// An empty list shows ll_tag_tow in place of the product area ll_tag.
				if (products.size() > 0) {
					myView.ll_tag_tow.setVisibility(View.GONE);
					myView.ll_tag.setVisibility(View.VISIBLE);
				}else {
					myView.ll_tag_tow.setVisibility(View.VISIBLE);
					myView.ll_tag.setVisibility(View.GONE);
				}
				// A new grid adapter is built on every bind, over the whole products list.
				HomeMallTowAdapter mallDataAdapter = new HomeMallTowAdapter(
						getActivity(), products);
				myView.gr_mall.setAdapter(mallDataAdapter);
				ImageLoaderUtil.displayed(im_ico, myView.im_ico,
						R.drawable.guanggao_ico);
			}
			
			myView.gr_mall
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						// position is the grid position, looked up in this adapter's products list
						// at click time.
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							ProjectEntity projectEntity = products
									.get(position);

							// The intent carries no extras; the product id is passed on only by
							// storing it under "ID" in the preferences just before the start.
							PublicPreferencesUtils.putString(context, "ID",
									projectEntity.getId());
							Intent intent = new Intent(context,
									ProductWebActivity.class);
							context.startActivity(intent);
						}
					});
			return convertView;
		}

		class MyView {
			InnerGridView gr_mall;
			ImageView im_ico;
			LinearLayout ll_tag_tow, ll_tag;
		}
	}

}
