/*
 * Shows the signed-in user's account page and routes its entries to other screens. onCreateView
 * inflates the root layout. init then builds a second layout, v, that holds every control and is
 * added as the header of the refreshable list. onStart switches between the logged-in and
 * logged-out views using BaseApplication.isLogin and userBean, and zeroes the counters. getMyInfo,
 * called from onStart or a pull-to-refresh, sends a request whose reply reaches handler, which
 * fills the counters through unData, caches some values in preferences and replaces
 * BaseApplication.userBean. onClick sends a logged-out user to LoginActivity and otherwise opens a
 * WebActivity page or another activity.
 */
package com.zenralix.lazycat.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.zenralix.lazycat.AccountUpdateActivity;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.CouponsActivity;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.SettingActivity;
import com.zenralix.lazycat.ShareActivity;
import com.zenralix.lazycat.SystemMesgeelActivity;
import com.zenralix.lazycat.WebActivity;
import com.zenralix.lazycat.entity.LoginEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.widget.CircleImageView;
import com.zenralix.lazycat.widget.HomeListView;
import com.zenralix.lazycat.widget.SingleLayoutListView;

/**
 * Every clickable control registers this fragment as its listener, so all taps arrive in onClick
 * and are told apart by view id.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * These controls, down to tv_003, are found by init in the header layout v, not in the root
	 * view, and stay null until init has run.
	 */
	private LinearLayout ll_my_attention, ll_my_collect, ll_footprint, ll_login, ll_dfk, ll_dsh, ll_ywc;
	private RelativeLayout tv_join;
	private RelativeLayout rl_account, rl_shopp_order, rl_wallet, rl_share_member, rl_myinfo,rl_other_order;
	private RelativeLayout rl_common_use_info, rl_invite_friend;
	/**
	 * Refreshable list whose only content is the header v, since init gives it a null adapter; its
	 * refresh indicator is closed either in the refresh listener or in handler.
	 */
	private HomeListView ListView;
	/**
	 * Last reply stored by handler, possibly null; unData reads it and assumes both it and getD()
	 * are non-null.
	 */
	private LoginEntity loginEntity;
	/**
	 * The hosting activity, captured in onCreateView and passed to HttpConstant.getUrl in onClick.
	 */
	private Context mContext;
	/**
	 * view is the inflated root that contains the list; v is the header layout inflated in init.
	 */
	private View view, v;
	private TextView tv_jf, tv_ye, tv_yhq;
	private TextView tv_tel, tv_memeber_grade, tv_001, tv_002, tv_003;
	private ImageView iv_qr_code, rl_setting;
	private ImageView rl_system_notice;
	private LinearLayout rl_ref_order;
	private CircleImageView iv_head_img;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; init must come after this assignment because it searches view
		// for the list, while every other control is looked up by hand in v.
		view = inflater.inflate(R.layout.activity_account, null);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		init();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logged in: name and type text come from the cached userBean when present; the avatar is
		// loaded only for a non-empty image string, otherwise the previous image stays.
		if (BaseApplication.isLogin) {
			if (BaseApplication.userBean != null) {
				tv_tel.setText(BaseApplication.userBean.getUsername());
				tv_memeber_grade.setText(BaseApplication.userBean.getUsertypestr());
				if (!StringUtil.isEmpty(BaseApplication.userBean.getImg())) {
					ImageLoaderUtil.display(BaseApplication.userBean.getImg(), iv_head_img);
				}
			}
			ll_login.setVisibility(View.GONE);
			rl_myinfo.setVisibility(View.VISIBLE);
			Log.e("TAG2", isVisible() + "");
			// Fresh data is requested only while the fragment reports itself visible; otherwise
			// the counters keep the zeros set below until a refresh or a later start.
			if (isVisible()) {
				getMyInfo();
			}
		} else {
			// Logged out: default avatar, login prompt shown, and all three badges hidden.
			iv_head_img.setImageResource(R.drawable.headimg);
			ll_login.setVisibility(View.VISIBLE);
			rl_myinfo.setVisibility(View.GONE);
			tv_001.setVisibility(View.GONE);
			tv_002.setVisibility(View.GONE);
			tv_003.setVisibility(View.GONE);
		}
		// These resets run on every start, even after a request has been issued; the figures
		// change again only when unData runs from handler with a successful reply.
		tv_ye.setText("0.0");
		tv_jf.setText("0.0");
		tv_yhq.setText("0");
	}

	/**
	 * Copies three values from loginEntity.getD() into preferences and onto the screen, with
	 * counts turned into text by + "". It is called only from handler after a non-null, successful
	 * reply, so it does no null checks of its own. Each badge is shown only for a count above
	 * zero: a count of 3 makes tv_002 read "3" and become visible, while a count of 0 sets "0" but
	 * hides it.
	 */
	private void unData() {
		PublicPreferencesUtils.putString(getActivity(), "zhanghuyue", loginEntity.getD().getZhanghuyue());
		PublicPreferencesUtils.putString(getActivity(), "inviteScore", loginEntity.getD().getInviteScore());
		PublicPreferencesUtils.putString(getActivity(), "couponxcount",
				loginEntity.getD().getCouponxcount() + "");
		tv_ye.setText(loginEntity.getD().getZhanghuyue());
		tv_jf.setText(loginEntity.getD().getInviteScore());
		tv_yhq.setText(loginEntity.getD().getCouponxcount() + "");
		tv_001.setText(loginEntity.getD().getNoticenoreadcount() + "");
		tv_002.setText(loginEntity.getD().getDaifukuancount() + "");
		tv_003.setText(loginEntity.getD().getDaishouhuocount() + "");
		if (loginEntity.getD().getNoticenoreadcount() > 0) {
			tv_001.setVisibility(View.VISIBLE);
		} else {
			tv_001.setVisibility(View.GONE);
		}
		if (loginEntity.getD().getDaifukuancount() > 0) {
			tv_002.setVisibility(View.VISIBLE);
		} else {
			tv_002.setVisibility(View.GONE);
		}
		if (loginEntity.getD().getDaishouhuocount() > 0) {
			tv_003.setVisibility(View.VISIBLE);
		} else {
			tv_003.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up every control in the header v, registers this fragment as their click listener,
	 * then attaches v to the list; it must run after onCreateView has assigned view.
	 */
	private void init() {
		ListView = (HomeListView) view.findViewById(R.id.ListView_Channel);
		v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my, null);
		rl_setting = (ImageView) v.findViewById(R.id.rl_setting);
		rl_invite_friend = (RelativeLayout) v.findViewById(R.id.rl_invite_friend);
		rl_system_notice = (ImageView) v.findViewById(R.id.rl_system_notice);

		rl_common_use_info = (RelativeLayout) v.findViewById(R.id.rl_common_use_info);

		rl_share_member = (RelativeLayout) v.findViewById(R.id.rl_share_member);

		rl_wallet = (RelativeLayout) v.findViewById(R.id.rl_wallet);

		rl_shopp_order = (RelativeLayout) v.findViewById(R.id.rl_shopp_order);
		rl_account = (RelativeLayout) v.findViewById(R.id.rl_account);
		iv_head_img = (CircleImageView) v.findViewById(R.id.iv_head_img);
		ll_login = (LinearLayout) v.findViewById(R.id.ll_login);
		rl_myinfo = (RelativeLayout) v.findViewById(R.id.rl_myinfo);
		tv_tel = (TextView) v.findViewById(R.id.tv_tel);
		tv_memeber_grade = (TextView) v.findViewById(R.id.tv_memeber_grade);
		iv_qr_code = (ImageView) v.findViewById(R.id.iv_qr_code);
		ll_my_attention = (LinearLayout) v.findViewById(R.id.ll_my_attention);
		ll_my_collect = (LinearLayout) v.findViewById(R.id.ll_my_collect);
		ll_footprint = (LinearLayout) v.findViewById(R.id.ll_footprint);
		rl_other_order = (RelativeLayout) v.findViewById(R.id.rl_other_order);
		rl_ref_order = (LinearLayout) v.findViewById(R.id.rl_ref_order);
		ll_dfk = (LinearLayout) v.findViewById(R.id.ll_dfk);
		ll_dsh = (LinearLayout) v.findViewById(R.id.ll_dsh);
		ll_ywc = (LinearLayout) v.findViewById(R.id.ll_ywc);
		tv_003 = (TextView) v.findViewById(R.id.tv_003);
		tv_001 = (TextView) v.findViewById(R.id.tv_001);
		tv_002 = (TextView) v.findViewById(R.id.tv_002);
		ll_dfk.setOnClickListener(this);
		ll_dsh.setOnClickListener(this);
		ll_ywc.setOnClickListener(this);
		rl_account.setOnClickListener(this);
		ll_my_attention.setOnClickListener(this);
		ll_my_collect.setOnClickListener(this);
		ll_footprint.setOnClickListener(this);
		rl_shopp_order.setOnClickListener(this);
		rl_wallet.setOnClickListener(this);
		rl_share_member.setOnClickListener(this);
		rl_other_order.setOnClickListener(this);
		rl_ref_order.setOnClickListener(this);
		rl_common_use_info.setOnClickListener(this);
		rl_system_notice.setOnClickListener(this);
		rl_invite_friend.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		tv_jf = (TextView) v.findViewById(R.id.tv_jf);
		tv_ye = (TextView) v.findViewById(R.id.tv_ye);
		tv_yhq = (TextView) v.findViewById(R.id.tv_yhq);
		tv_join = (RelativeLayout) v.findViewById(R.id.rl_join);
		tv_join.setOnClickListener(this);
		// With a null adapter the list has no rows of its own, so the visible content is the
		// header v alone.
		ListView.addHeaderView(v);
		ListView.setAdapter(null);
		// A pull requests fresh data. When logged out the indicator is closed here at once; when
		// logged in it stays open until handler receives URL_GET_MYINFO or NET_CONN_ERROR.
		ListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getMyInfo();
				if (!BaseApplication.isLogin) {
					ListView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Most cases follow one pattern: when BaseApplication.isLogin is set, open the target,
		// otherwise open LoginActivity through BaseFragment.startActivity, which adds the NEW_TASK
		// and CLEAR_TOP flags.
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_system_notice:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppGetway/AppToWeb.aspx?plat=android&action=noticecenter&appname=lanmao&username=",
								mContext);
				// Opens the notice screen, then broadcasts main_active with FLAG showMsgNum and an
				// int NUM of 0 to any receiver registered for that action.
				intent = new Intent(getActivity(), SystemMesgeelActivity.class);
				startActivity(intent);
				getActivity().sendBroadcast(
						new Intent("main_active").putExtra("FLAG", "showMsgNum").putExtra("NUM", 0));
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_setting:
			startActivity(SettingActivity.class);

			break;
		case R.id.rl_account:
			if (BaseApplication.isLogin) {
				startActivity(AccountUpdateActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_shopp_order:
			if (BaseApplication.isLogin) {
				// WebActivity receives three extras: name as a literal string, isShare as an int
				// (0 or 2 in this method), and url, the result of HttpConstant.getUrl on a base
				// string ending in username= with the hosting activity.
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppAutoLogin?action=GOrderList&plat=android&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "购物订单");
				intent.putExtra("isShare", 2);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_dfk:
			if (BaseApplication.isLogin) {
				// ll_dfk, ll_dsh and ll_ywc build the same order-list request as rl_shopp_order,
				// but with s set to 0, 2 and 3 respectively.
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppAutoLogin?s=0&plat=android&action=GOrderList&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "待付款");
				intent.putExtra("isShare", 2);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_dsh:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppAutoLogin?s=2&plat=android&action=GOrderList&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "待收货");
				intent.putExtra("isShare", 2);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_ywc:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppAutoLogin?s=3&plat=android&action=GOrderList&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "已完成");
				intent.putExtra("isShare", 2);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_ref_order:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppAutoLogin?action=RefundOrderList&plat=android&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "退款订单");
				intent.putExtra("isShare", 2);
				// "&s=" with an empty value is appended to whatever getUrl returns.
				intent.putExtra("url", url + "&s=");
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_wallet:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppGetway/AppToWeb.aspx?plat=android&action=myincomeinfo&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "我的钱包");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		// ll_my_attention and ll_my_collect open the same page and title as rl_wallet, with
		// isShare 0 and 2 respectively.
		case R.id.ll_my_attention:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppGetway/AppToWeb.aspx?plat=android&action=myincomeinfo&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "我的钱包");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_my_collect:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppGetway/AppToWeb.aspx?plat=android&action=myincomeinfo&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "我的钱包");
				intent.putExtra("isShare", 2);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_footprint:
			if (BaseApplication.isLogin) {
				// Opens CouponsActivity directly, with no extras.
				intent = new Intent(getActivity(), CouponsActivity.class);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_other_order:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppAutoLogin?action=MyOrderList&plat=android&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "爆款订单");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_share_member:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppAutoLogin?plat=android&action=myshareuserlist&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "我分享的会员");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_common_use_info:
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl(
								"http://m.shop.example/AppGetway/AppToWeb.aspx?plat=android&action=changyong&appname=lanmao&username=",
								mContext);
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("name", "常用信息");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_invite_friend:
			if (BaseApplication.isLogin) {
				// Uses the BaseFragment overload that pairs each key with the value at the same
				// index, so ShareActivity receives TYPE set to ACCOUNT.
				startActivity(ShareActivity.class, new String[] { "TYPE" }, new String[] { "ACCOUNT" });
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_join:
			if (BaseApplication.isLogin) {
				// Uses getActivity() as the context, the same activity stored in mContext; a
				// logged-out user also gets a toast along with the login screen.
				String url1 = HttpConstant
						.getUrl(
								"http://m.shop.example/LCat/ApplyLCatShop?action=ApplyLCatShop&appname=lanmao&username=",
								getActivity());
				Intent intent1 = new Intent(getActivity(), WebActivity.class);
				intent1.putExtra("name", "申请开店");
				intent1.putExtra("isShare", 2);
				intent1.putExtra("url", url1);
				startActivity(intent1);
			} else {
				startActivity(LoginActivity.class);
				showToast("请先登录！ ");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The anonymous Handler receives the request outcome; only URL_GET_MYINFO and NET_CONN_ERROR
	 * are acted on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.URL_GET_MYINFO:
				// A reply can arrive after the fragment has left its activity; getActivity() is
				// then null, and the broadcast and toasts below would throw NullPointerException,
				// so the message is dropped.
				if (getActivity() == null) { // 已离开此界面
					break;
				}
				loginEntity = (LoginEntity) msg.obj;
				// The refresh indicator is closed for every reply that reaches this point,
				// successful or not, before the reply is examined.
				ListView.onRefreshComplete();
				if (loginEntity != null) {
					if (loginEntity.isSuccess()) {
						unData();
						// After unData, the global userBean becomes this reply's getD() object, so
						// onStart and getMyInfo use it from then on.
						BaseApplication.userBean = loginEntity.getD();
						int num = 0;
						// StringUtil.isEmpty guards only the empty case; text that is not a whole
						// number makes Integer.parseInt throw NumberFormatException.
						if (!StringUtil.isEmpty(loginEntity.getD().getNumunrradmessage())) {
							num = Integer.parseInt(loginEntity.getD().getNumunrradmessage());
						}
						// Here NUM carries the reply's String value, whereas the notice click in
						// onClick puts an int.
						getActivity().sendBroadcast(
								new Intent("main_active").putExtra("FLAG", "showMsgNum").putExtra("NUM",
										loginEntity.getD().getNumunrradmessage()));
					} else {
						// A failed reply shows its getM() text as a failure toast; a null reply
						// shows a fixed network message instead.
						CustomToast.createToast().showFaild(getActivity(), loginEntity.getM());
					}
				} else {
					CustomToast.createToast().showFaild(getActivity(), "网络不给力");
				}
				break;
			// A connection error only closes the refresh indicator; counters and text keep their
			// current values and no message is shown.
			case HttpConstant.NET_CONN_ERROR:
				ListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Does nothing when BaseApplication.userBean is null, leaving the screen as it is; otherwise
	 * it builds a new HttpResult for each call with handler as the receiver and sends the username
	 * taken from userBean.
	 */
	public void getMyInfo() {
		if (BaseApplication.userBean != null) {
			String username = BaseApplication.userBean.getUsername();
			HttpResult httpResult = new HttpResult(getActivity(), handler, null);
			httpResult.getMyInfo(username);
		}
	}
}
