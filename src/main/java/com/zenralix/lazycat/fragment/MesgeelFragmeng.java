/*
 * Lists notices in pages of ten for one notice type, with pull to refresh and load more. The id
 * given at construction picks the type and is kept across re-creation through the saved state.
 * dataShuju sends each request, and handler receives the reply. The handler replaces or extends
 * dataList according to isRefresh and stores totalpage and mCurr, which decide whether load more
 * may ask for another page. Tapping a notice sets its userread to "0" and opens it in WebActivity.
 */
package com.zenralix.lazycat.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.refresh.view.PullToRefreshLayout;
import com.refresh.view.PullableListView;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.WebActivity;
import com.zenralix.lazycat.adapter.MesgeelAdapter;
import com.zenralix.lazycat.entity.MesgeelEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MesgeelFragmeng extends BaseFragment {
	/**
	 * False makes the next reply append; it starts false, so the first page is appended to the
	 * empty dataList.
	 */
	private boolean isRefresh;
	/**
	 * curr is the page asked for next; mCurr and totalpage are the page and page count from the
	 * last successful reply.
	 */
	private int curr = 1;
	private int pagesize = 10;
	private int totalpage = 1;
	private PullableListView lv_mesgeel;
	private MesgeelAdapter mesgeelAdapter;
	private MesgeelEntity mesgeelEntity;
	private int mCurr = 1;
	private boolean yes = true;
	private PullToRefreshLayout pull_layout;
	/**
	 * Shared with the adapter; a refresh reply swaps in the reply's own list and passes it on with
	 * updateList.
	 */
	private List<MesgeelEntity.d> dataList = new ArrayList<MesgeelEntity.d>();
	private View load_more;
	private TextView tv_tishi;
	private String noticetype;
	private String id;

	public MesgeelFragmeng(String id) {
		this.id = id;
	}

	/**
	 * Used when the system re-creates the fragment; id is then filled in by onCreate.
	 */
	public MesgeelFragmeng() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system re-creates gets its id back from the saved state.
		if (savedInstanceState != null)
			id = savedInstanceState.getString("id");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mesgeel, container,
				false);
		pull_layout = (PullToRefreshLayout) view
				.findViewById(R.id.refreshLayout);
		lv_mesgeel = (PullableListView) view.findViewById(R.id.lv_mesgeel);
		load_more = view.findViewById(R.id.load_more);
		tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		lv_mesgeel.setVerticalScrollBarEnabled(false);
		lv_mesgeel.setDividerHeight(0);
		// Sends the first request and sets the click listener; the adapter, wrapping dataList, is
		// attached right after.
		ititView();
		mesgeelAdapter = new MesgeelAdapter(getActivity(), dataList);
		lv_mesgeel.setAdapter(mesgeelAdapter);
		pull_layout
				.setOnFinishRefreshedListener(new PullToRefreshLayout.onFinishRefreshedListener() {

					@Override
					public void refreshed(int refreshType) {
						// 13: load more, 12: pull to refresh
						if (refreshType == 13) {

							// Before the first reply both values are 1, so load more is refused.
							// Example: totalpage 3 with mCurr 2 asks for the next page, and mCurr
							// 3 stops.
							if (totalpage <= mCurr) {
								pull_layout.loadmoreFinish(PullToRefreshLayout.FAIL);
								CustomToast.createToast().showFaild(
										getActivity(), "已到最后一条信息");
							} else {
								isRefresh = false;
								curr++;
								dataShuju(noticetype, curr);
								// The footer closes as soon as the request is sent, not when the
								// reply arrives; new rows come later through handler.
								pull_layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						} else if (refreshType == 12) {

							isRefresh = true;
							curr = 1;
							dataShuju(noticetype, curr);
							pull_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
					}
				});
		return view;
	}

	private void ititView() {
		// id must not be null here; "1" selects noticetype "0", and any other value selects "1".
		if (id.equals("1")) {
			noticetype = "0";
			dataShuju(noticetype, curr);
		} else {
			noticetype = "1";
			dataShuju(noticetype, curr);
		}
		lv_mesgeel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", " 系统公告");
				String url = HttpConstant.getUrl(
						"http://m.shop.example/AppAutoLogin?appname=lanmao&plat=andoird&id="
								+ dataList.get(position).getId()
								+ "&action=NoticeDetail&username=",
						getActivity());
				// Sets the tapped item's userread to "0" and redraws the list before the web page
				// opens.
				dataList.get(position).setUserread("0");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				mesgeelAdapter.notifyDataSetChanged();
				startActivity(intent);
			}
		});

	}

	/**
	 * 数据请求
	 */
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that built the fragment, since the Handler was made
		// without one.
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes back after the fragment has left its activity is dropped.
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case HttpConstant.URL_GET_NOTICE:
				mesgeelEntity = (MesgeelEntity) msg.obj;
				if (mesgeelEntity != null) {
					if (mesgeelEntity.isSuccess()) {
						if (isRefresh == true) {
							// The old list is emptied before the reply's list replaces it, and
							// updateList then hands the new list to the adapter.
							dataList.clear();
							dataList = mesgeelEntity.getD();
							mesgeelAdapter.updateList(dataList);
						} else {// 追加数据
							dataList.addAll(mesgeelEntity.getD());
							mesgeelAdapter.updateList(dataList);
						}
						// Only a successful reply moves the paging limits that refreshed() checks.
						totalpage = mesgeelEntity.getTotalpage();
						mCurr = mesgeelEntity.getCurr();
						yes = false;
						showData();
					} else {
						CustomToast.createToast().showFaild(getActivity(),
								"网络不给力");
					}

				} else {
					CustomToast.createToast().showFaild(getActivity(),
							"网络不给力");
				}
				break;
			default:
				break;

			}
		}

	};

	private void showData() {
		// An empty page in the reply shows the tv_tishi hint in place of the list.
		if (mesgeelEntity.getD().size() <= 0) {
			tv_tishi.setVisibility(View.VISIBLE);
			pull_layout.setVisibility(View.GONE);
		} else {
			tv_tishi.setVisibility(View.GONE);
			pull_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求站内公告
	 */
	private void dataShuju(String noticetype, int curr) {
		// After a process restore only the stored phone still names the logged-in user.
		String username = PublicPreferencesUtils.getString(getActivity(), "phone");
		// A user object held by the application takes precedence over the stored phone.
		if (BaseApplication.userBean != null)
			username = BaseApplication.userBean.getUsername();
		HttpResult zhanNei = new HttpResult(getActivity(), handler, "加载中..");
		zhanNei.getNoticeList(username, noticetype, curr + "", pagesize + "");
	}

}
