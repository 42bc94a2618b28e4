/*
 * Lets the user pick a coupon to apply, then returns the choice to the calling screen with result
 * code 1001. On creation the coupon list is requested. Its reply (message 300 on `handler`) fills
 * a pull-to-refresh list, where tapping a row returns that coupon. A typed coupon number is
 * checked through a separate request whose reply (message 31) arrives on `handler1`. Every exit
 * path sets 1001, so the caller tells them apart by the extras: "usercoupon", "isuse", or both.
 */
package com.zenralix.lazycat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.adapter.CouponAdapter;
import com.zenralix.lazycat.entity.CouponEntity;
import com.zenralix.lazycat.entity.UserCoupon;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.widget.HomeListView;
import com.zenralix.lazycat.widget.LoadingImageView;
import com.zenralix.lazycat.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class CouponsTowActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View include;
	private LoadingImageView im;
	private TextView tv_title;
	private TextView tv_beizhu;
	private ImageView iv_left;
	private HomeListView ListView;
	private CouponEntity couponEntity;
	private UserCoupon userCoupon1;
	private LinearLayout ll_tishi;
	private LinearLayout ll_bj;
	private TextView tv_ts;
	private LinearLayout ll_yhq;
	private Button bt_bushiyong;
	private Button bt_shiyong;
	private EditText et_haoma;
	private ImageView im_xx;
	private View bt;
	private String id = "1";

	/**
	 * Fixed status sent with every list request. It is the same value the "unused" page in the
	 * coupon tabs is created with.
	 */
	private static String CouponXStatus = "0";
	private List<UserCoupon> articles = new ArrayList<>();

	/**
	 * Closes the picker when an event with this tag is posted.
	 */
	@Subscriber(tag = "20151019")
	public void nudata() {
		CouponsTowActivity.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_coupons);

		initView();
		// Runs after initView, because the reply handler touches views looked up there.
		GetCoupon();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		ListView = (HomeListView) findViewById(R.id.ListView_Channel);
		ll_bj = (LinearLayout) findViewById(R.id.ll_bj);
		tv_ts = (TextView) findViewById(R.id.tv_ts);

		ll_yhq = (LinearLayout) findViewById(R.id.ll_yhq);
		bt_bushiyong = (Button) findViewById(R.id.bt_bushiyong);
		bt_shiyong = (Button) findViewById(R.id.bt_shiyong);
		et_haoma = (EditText) findViewById(R.id.et_haoma);
		im_xx=(ImageView)findViewById(R.id.im_xx);
		tv_beizhu.setOnClickListener(this);
		bt_shiyong.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		bt_shiyong.setOnClickListener(this);
		bt_bushiyong.setOnClickListener(this);
		im_xx.setOnClickListener(this);
		ListView.setOnItemClickListener(this);
		bt = findViewById(R.id.bt);
		bt.setVisibility(View.VISIBLE);
		bt_bushiyong.setVisibility(View.VISIBLE);
		ll_yhq.setVisibility(View.VISIBLE);

		tv_title.setText("选择优惠券");
		tv_beizhu.setVisibility(View.VISIBLE);
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi1);
		include = findViewById(R.id.include);
		im = (LoadingImageView) findViewById(R.id.im);
		im.setBackgroundResource(R.anim.animation_loading);
		// A pull-down gesture repeats the same list request. The reply ends the refresh through
		// onRefreshComplete.
		ListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 刷新
				GetCoupon();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_left:// 返回
			finish();
			break;
		case R.id.tv_beizhu:
			// 进入优惠券说明页面
			String coupons = HttpConstant
					.getUrl("http://m.mall.example/AppAutoLogin?action=CouponInstructions&appname=lanmao&username=",
							this);
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("name", "优惠券使用说明");
			intent.putExtra("isShare", 0);
			intent.putExtra("url", coupons);
			startActivity(intent);
			break;
		// Only clears the typed coupon number.
		case R.id.im_xx:
			et_haoma.setText("");
			break;
		case R.id.bt_shiyong:// 使用优惠券
			GteYhuiQ();
			break;
		// Returns "isuse" = "false" with no coupon object, so the caller can clear any applied
		// coupon.
		case R.id.bt_bushiyong:// 不使用优惠券
			Intent _intent=new Intent();
			_intent.putExtra("isuse", "false");
			setResult(1001, _intent);
			finish();
			break;
		}
	}

	/**
	 * Handles the manual-lookup reply. It is also passed to CouponAdapter, so messages the adapter
	 * posts land here too.
	 */
	private Handler handler1 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 31:
				userCoupon1 = (UserCoupon) msg.obj;
				// An R value of "T" means the typed coupon is valid. Any other value shows the
				// server's message M as a failure toast.
				if (userCoupon1.getR().equals("T")) {

					Intent _intent = new Intent();
					// This path sends "usercoupon" without an "isuse" extra, unlike the list-tap
					// path.
					_intent.putExtra("usercoupon", userCoupon1);
					setResult(1001, _intent);
					finish();

				} else {
					CustomToast.createToast().showFaild
					(CouponsTowActivity.this, userCoupon1.getM());
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Rejects an empty entry locally. Otherwise it sends the coupon number, the stored "shopuser"
	 * value and the stored "phone" value to the lookup request.
	 */
	private void GteYhuiQ() {
		String couponNo = et_haoma.getText().toString();
		String activeduser = PublicPreferencesUtils.getString(this, "phone");
		if (couponNo.equals("")) {
			CustomToast.createToast().showFaild
			(CouponsTowActivity.this, "请输入优惠券号");
		}else {
			String shopuser = (String) SharedPreferencesUtil.getData(this,
					"shopuser", "");
			String username = PublicPreferencesUtils
					.getString(this, "phone");
			if(BaseApplication.userBean!=null){
				username=BaseApplication.userBean.getUsername();
			}
			 HttpResult result = new HttpResult(this, handler1,null);
			 result.getCouponDetail(couponNo, shopuser, activeduser);
		}
	}
	/**
	 * Requests the coupon list with a username, the fixed status and the stored "shopuser".
	 */
	private void GetCoupon() {
		String shopuser = (String) SharedPreferencesUtil.getData(this,
				"shopuser", "");
		String username = PublicPreferencesUtils
				.getString(this, "phone");
		// The stored phone serves as the username unless a logged-in user bean exists, in which
		// case that bean's username wins.
		if(BaseApplication.userBean!=null){
			username=BaseApplication.userBean.getUsername();
		}
		HttpResult result = new HttpResult(this, handler,null);
		result.PostCoupon(username, CouponXStatus, shopuser);
	}

	/**
	 * Builds a new CouponAdapter for each successful list reply. Null or unsuccessful replies
	 * leave the screen unchanged.
	 */
	private Handler handler = new Handler() {
		private CouponAdapter mAdapter;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:
				couponEntity = (CouponEntity) msg.obj;
				if (couponEntity != null) {
					if (couponEntity.isSuccess()) {
						couponEntity.setD(couponEntity.getD());
						mAdapter = new CouponAdapter(couponEntity.getD(),
								CouponsTowActivity.this , "1", handler1);
						ListView.setAdapter(mAdapter);
						// Hides the loading include once data arrives and shows the tip area.
						include.setVisibility(View.GONE);
						ll_tishi.setVisibility(View.VISIBLE);
						// An empty list swaps the list view for the ll_bj placeholder. A non-empty
						// list shows the list and hides the placeholder.
						if (couponEntity.getD().size() == 0) {
							ll_bj.setVisibility(View.VISIBLE);
							ListView.setVisibility(View.GONE);
						} else {
							ll_bj.setVisibility(View.GONE);
							ListView.setVisibility(View.VISIBLE);
						}
						ListView.onRefreshComplete();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is reduced by one before indexing, so row 1 maps to coupon 0. This relies on
		// the list having exactly one row ahead of the first coupon.
		UserCoupon usercoupon=couponEntity.getD().get(position-1);
		
		Intent _intent=new Intent();
		_intent.putExtra("usercoupon", usercoupon);
		// Unlike the manual path, this path marks "isuse" as "true" alongside the coupon.
		_intent.putExtra("isuse", "true");
		setResult(1001, _intent);
		finish();
	}
}
