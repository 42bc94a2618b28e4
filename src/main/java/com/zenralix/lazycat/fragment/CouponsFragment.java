/*
 * Shows one status group of the user's coupons in a pull-to-refresh list. The status string passed
 * to the constructor picks the empty-list message and is sent with the username in the coupon
 * request. The reply comes back on handler, which builds a new adapter and switches between the
 * list and the empty-state layout. A Timer started with the view ticks every 500 ms. After ten
 * ticks with no reply stored, it swaps the loading indicator for a failure message, and
 * onDestroyView cancels it.
 */
package com.zenralix.lazycat.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.ListView.XListView;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.adapter.CouponAdapter;
import com.zenralix.lazycat.entity.CouponEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.Tools;
import com.zenralix.lazycat.widget.HomeListView;
import com.zenralix.lazycat.widget.LoadingImageView;
import com.zenralix.lazycat.widget.SingleLayoutListView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 优惠券界面
 */
@SuppressLint("ValidFragment")
public class CouponsFragment extends BaseFragment implements AbsListView.OnScrollListener,
		XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout ll_tishi, ll_bj;
	private LoadingImageView im;
	private TextView tv_beizhu, tv_ts, tv_jz;
	private HomeListView ListView;
	private CouponAdapter mAdapter;
	private CouponEntity couponEntity;
	private View include;
	/**
	 * Coupon status: "0" picks the unused-coupon message, "1" the used one, and any other value
	 * the expired one (see UnData).
	 */
	private String id;
	private ProgressDialog dialog;
	/**
	 * Copy of id taken in onCreateView. It is the value GetCoupon sends, so every refresh asks for
	 * the same status.
	 */
	private String CouponXStatus;
	private TimerTask timerTask;

	public CouponsFragment(String id) {
		this.id = id;
	}

	public CouponsFragment() {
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
		View view = inflater.inflate(R.layout.fragment_coupons, container,
				false);
		CouponXStatus = id;
		initView(view);
		UnData();
		startTimer();
		return view;

	}

	/**
	 * id must be non-null here because it is compared with equals. Each branch sets the text shown
	 * for an empty result and sends the same request. The order of setText and GetCoupon in a
	 * branch does not matter, since the reply arrives later through the handler.
	 */
	private void UnData() {
		if (id.equals("0")) {
			GetCoupon();
			tv_ts.setText("抱歉，您暂时没有未使用的优惠券");
		} else if (id.equals("1")) {
			tv_ts.setText("抱歉，您暂时没有已使用的优惠券");
			GetCoupon();
		} else {
			tv_ts.setText("抱歉，您暂时没有已过期的优惠券");
			GetCoupon();
		}
	}

	private void GetCoupon() {
		// The saved phone number is the fallback; a logged-in user's username replaces it.
		String username = PublicPreferencesUtils
				.getString(getActivity(), "phone");
		if (BaseApplication.userBean != null)
			username = BaseApplication.userBean.getUsername();

		HttpResult httpResult = new HttpResult(getActivity(), handler, null);
		httpResult.PostCoupon(username, CouponXStatus,"");
	}

	private void initView(View view) {
		ListView = (HomeListView) view.findViewById(R.id.ListView_Channel);
		tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
		tv_beizhu.setOnClickListener(this);
		ListView.setOnScrollListener(this);
		ll_bj = (LinearLayout) view.findViewById(R.id.ll_bj);
		tv_ts = (TextView) view.findViewById(R.id.tv_ts);
		// Pull-to-refresh reruns the same request. The handler ends the refresh animation only on
		// a successful reply.
		ListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				GetCoupon();
			}
		});
		ll_tishi = (LinearLayout) view.findViewById(R.id.ll_tishi1);
		include = view.findViewById(R.id.include);
		im = (LoadingImageView) view.findViewById(R.id.im);
		tv_jz = (TextView) view.findViewById(R.id.tv_jz);
		im.setBackgroundResource(R.anim.animation_loading);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that comes back after the fragment has left its activity is dropped.
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case HttpConstant.URL_GET_COUPON:
				couponEntity = (CouponEntity) msg.obj;
				if (couponEntity != null) {
					if (couponEntity.isSuccess()) {
						couponEntity.setD(couponEntity.getD());
						// A new adapter replaces the old one on every successful reply, so a
						// refresh shows exactly the latest list.
						mAdapter = new CouponAdapter(couponEntity.getD(),getActivity(), "0", null);
						ListView.setAdapter(mAdapter);
						include.setVisibility(View.GONE);
						ll_tishi.setVisibility(View.VISIBLE);
						// An empty list shows ll_bj in place of the list.
						if (couponEntity.getD().size() == 0) {
							ll_bj.setVisibility(View.VISIBLE);
							ListView.setVisibility(View.GONE);
						} else {
							ll_bj.setVisibility(View.GONE);
							ListView.setVisibility(View.VISIBLE);
						}
						ListView.onRefreshComplete();

					} else {
						CustomToast.createToast().showFaild(
								getActivity(),
								couponEntity.getM());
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_beizhu:
			Tools.createProgressDialog(getActivity());
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onRefresh() {
		GetCoupon();
		dialog.dismiss();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Countdown shared by the Timer thread, which decrements it, and the main thread, which reads
	 * it in the posted runnable.
	 */
	private int time = 10;
	private Timer timer;

	private void startTimer() {

		// Runs on the Timer thread every 500 ms, starting at once. With time starting at 10, the
		// tenth run (about 4.5 s in) brings it to 0. UI work is posted to handler so that it runs
		// on the main thread. Once time is at or below 0 the task is cancelled. If couponEntity is
		// still null at that point, the loading image is hidden and tv_jz reports that loading
		// failed.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				time--;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (time <= 0) {
							timerTask.cancel();
							if (couponEntity == null) {
								im.setVisibility(View.INVISIBLE);
								tv_jz.setText("加载失败");
							}

						}
					}
				});
			}

		};
		timer = new Timer();
		timer.schedule(timerTask, 0, 500);

	}

	@Override
	public void onStop() {
		super.onStop();
		Thread.interrupted();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the Timer thread that startTimer started for this view.
		timer.cancel();
	}
}
