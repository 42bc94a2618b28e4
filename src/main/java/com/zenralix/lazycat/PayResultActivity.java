/*
 * Shows the outcome of a payment passed in by the launching intent and sends the user onward. On
 * success it sends a refresh broadcast and asks the server for a share coupon. That reply arrives
 * on the handler and may open the share screen. On failure it shows the failure visuals and the
 * retry button instead. The button handlers send a main_active broadcast or open a web page, then
 * close this screen.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.activity.PayShareActivity;
import com.zenralix.lazycat.entity.ShareEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.pay.PayResult;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;

import org.simple.eventbus.EventBus;

public class PayResultActivity extends BaseActivity{

	@AbIocView(id = R.id.tv_pay1)
	private TextView tv_pay1;
	
	@AbIocView(id = R.id.tv_pay2)
	private TextView tv_pay2;	
	
	@AbIocView(click="onClick",id = R.id.iv_left)
	private ImageView iv_left;
	@AbIocView(click="onClick",id = R.id.btn_vieworder)
	private Button btn_vieworder;
	private boolean isTag = false;
	private PayResult payResult = null;
	private String type = "";
	@AbIocView(click="onClick",id = R.id.btn_pay_next)
	private Button btn_next;
	@AbIocView(click="onClick",id = R.id.btn_pay_guangguang)
	private Button btn_guangguang;
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	@AbIocView(id = R.id.tv_pay_result_desc)
	private TextView tv_pay_result_desc;
	@AbIocView(id = R.id.iv_pay_flag)
	private ImageView iv_pay_flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		init();
		// Posted with an empty payload under the paygouwuchefinish tag, after init has set up the
		// views.
		EventBus.getDefault().post("", "paygouwuchefinish");
	}
	@SuppressLint("NewApi")
	private void init() {
		Intent intent = getIntent();
		// Both extras come from the launching intent; payresult must be present, since the next
		// branch calls a method on it without a null check.
		payResult = (PayResult) intent.getSerializableExtra("payresult");
		type = intent.getStringExtra("serviceType");
		if(payResult.getIsSuccess()){
			if(payResult.getIsHuoDao()){
				tv_title.setText("货到付款");
			}else{
				tv_title.setText("支付成功");
			}
			btn_guangguang.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.GONE);
			BaseUtil.sendBrocastForRefresh(this, true, 0);
			// The reply is delivered to handler with message code 50; an empty string is passed
			// where SearchActivity passes a progress text.
			HttpResult httpResult=new HttpResult(this, handler, "");
			httpResult.getCouponForPayShare();
		}else{
			tv_pay1.setVisibility(View.GONE);
			tv_pay2.setVisibility(View.GONE);
			tv_title.setText("支付失败");
			tv_pay_result_desc.setText("支付失败");
			iv_pay_flag.setBackground(getResources().getDrawable(R.drawable.pay_fail));
			btn_guangguang.setVisibility(View.GONE);
			btn_next.setVisibility(View.VISIBLE);
			isTag = true;
		}
	}
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Coupon reply: a null entity is shown as a network failure. An R value of T stores
			// registcouponmoney in preferences and opens PayShareActivity with the coupon amount
			// as TYPE. Any other R shows the server message M.
			case 50:
				ShareEntity shareEntity = (ShareEntity) msg.obj;
				if(shareEntity!=null){
					if(shareEntity.getR().equals("T")){
						PublicPreferencesUtils.putString(PayResultActivity.this, "registcouponmoney", shareEntity.getRegistcouponmoney());
						startActivity(PayShareActivity.class, new String[]{"TYPE"}, new String[]{shareEntity.getCouponamount()});
					}else{
						CustomToast.createToast().showFaild(PayResultActivity.this, shareEntity.getM());
					}
				}else{
					CustomToast.createToast().showFaild(PayResultActivity.this,  "网络不给力");
				}
				break;

			default:
				break;
			}
			
		}
	};
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_left:
			sendBroadcast(new Intent("main_active").putExtra("FLAG", "lazycat"));
			jumpToMainActivity();
			finish();
			break;
		case R.id.btn_vieworder:
			// Logged-in users get the order list page with this order number appended; others are
			// sent to login, and this screen stays open.
			if(BaseApplication.isLogin){
				EventBus.getDefault().post("", "tagpay");
				String url = HttpConstant.getUrl("http://m.shop.example/AppAutoLogin?action=GOrderList&plat=android&appname=lanmao&username=",
						PayResultActivity.this);
				url += "&orderno=" + payResult.getOrderno();
				Intent intent = new Intent(PayResultActivity.this,WebActivity.class);
				intent.putExtra("name", "购物订单");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
				finish();
			}else{
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.btn_pay_next:
			// Opens the web order list with s=0 under the title 待付款, then closes this screen.
			String url2 = HttpConstant.getUrl("http://m.shop.example/AppAutoLogin?s=0&plat=android&action=GOrderList&appname=lanmao&username=",
					PayResultActivity.this);
			Intent intent2 = new Intent(PayResultActivity.this,WebActivity.class);
			intent2.putExtra("name", "待付款");
			intent2.putExtra("isShare", 2);
			intent2.putExtra("url", url2);
			startActivity(intent2);
			finish();
			break;
		case R.id.btn_pay_guangguang:
			// A serviceType of 20 sends the moveService flag to the main screen; every other
			// value, including null, sends lazycat.
			if ("20".equals(type)) {
				sendBroadcast(new Intent("main_active").putExtra("FLAG", "moveService"));
				jumpToMainActivity();
				finish();
			}else{
				sendBroadcast(new Intent("main_active").putExtra("FLAG", "lazycat"));
				jumpToMainActivity();
				finish();
			}
			break;
		default:
			break;
		}
	}
	private void jumpToMainActivity() {
		Intent intent = new Intent();
		intent.setClass(PayResultActivity.this, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward and drops the activities stacked above
		// it in the task, rather than adding another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	
}
