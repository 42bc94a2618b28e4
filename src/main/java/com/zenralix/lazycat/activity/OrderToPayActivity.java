/*
 * Shows an order's payable amount and, once the user picks pay type 0, 1 or 2, asks the server for
 * a payment order number and then starts the payment. initView reads the order number and service
 * type from the intent and requests the order details. The shared handler receives the server
 * replies by msg.what (52 details, 56 order commit, 2004 top-up pay order, 1 pay result) and fills
 * the shared InitPayOrderBean. Pay-type clicks do nothing until the details reply has set
 * ordgetDetailEntity, so the order must load before a pay type is chosen. The tag flag decides
 * whether a reply goes on to launch the IPay payment.
 */
package com.zenralix.lazycat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.PayResultActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.InitPayOrderBean;
import com.zenralix.lazycat.bean.OrderCommitChildBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.entity.OrderCommitChildEntity;
import com.zenralix.lazycat.entity.OrdgetDetailEntity;
import com.zenralix.lazycat.entity.PayResultEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.pay.IPay;
import com.zenralix.lazycat.pay.PayResult;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.util.TimeUtils;

/**
 * 支付订单
 * 
 */
public class OrderToPayActivity extends BaseActivity {

	// 保存支付的类型 微信或者支付宝或者信用卡
	private int m_payType = -1;

	/**
	 * Order number from the "detail_orderno" extra; it is sent with the detail and top-up requests
	 * and becomes payorderno once the details arrive.
	 */
	private String detail_order;

	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;// 标题

	@AbIocView(id = R.id.total_money)
	private TextView total_money;// 订单的总额

	@AbIocView(click = "onClick", id = R.id.iv_left)
	private ImageView iv_left;// 头部的左边返回键

	@AbIocView(click = "onClick", id = R.id.weixin)
	private LinearLayout weixin;// 微信支付

	@AbIocView(click = "onClick", id = R.id.alipay)
	private LinearLayout alipay;// 支付宝支付

	@AbIocView(click = "onClick", id = R.id.xinyongka)
	private LinearLayout xinyongka;// 信用卡支付

	private PayResult result;

	/**
	 * Project code for the pay bean and the commit request: 0 or 5 from the order's cordertype, or
	 * 6 for top-up credit card payments.
	 */
	private String payProject = "";

	private OrdgetDetailEntity ordgetDetailEntity;// 订单的详情实体类
	private OrderCommitChildEntity childEntity;// 订单提交实体类
	/**
	 * Payment order number from the server, copied into the bean's out-order number before IPay
	 * starts.
	 */
	private String payorderno = "";
	/**
	 * True for pay types 0 and 1, so a successful commit or top-up reply launches IPay; false for
	 * credit card, whose reply only records the number.
	 */
	private boolean tag = true;
	/**
	 * serviceType extra: "1" selects the top-up flow for loading, display and paying; any other
	 * value, null included, selects the ordinary order flow.
	 */
	private String type = "";
	private PayResultEntity payResultEntity;

	/**
	 * Each HttpResult here is built with this handler, so their replies arrive here and are
	 * dispatched on msg.what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				// The result screen opens for success and failure alike.
				result = (PayResult) msg.obj;
				Intent intent = new Intent(OrderToPayActivity.this,
						PayResultActivity.class);
				intent.putExtra("payresult", result);
				startActivity(intent);
				// Only on success is the local product store cleared, a refresh broadcast sent and
				// this screen closed; on failure the user stays here and can pick another pay
				// type.
				if (result.getIsSuccess()) {
					ProductsDbUtil.builder(OrderToPayActivity.this).delete();
					BaseUtil.sendBrocastForRefresh(OrderToPayActivity.this,
							false, 0);
					finish();
				}
				break;
			case 2004:// 手机话费充值远程回调支付页面

				// Top-up pay-order reply to getServiceDingdan; m_payType was already set in
				// onClick before the request.
				payResultEntity = (PayResultEntity) msg.obj;
				if (payResultEntity != null) {
					if (payResultEntity.isSuccess()) {
						payorderno = payResultEntity.getPayorderno();
						bean.setOutOrderNo(payorderno);
						if (bean != null && tag) {
							IPay mPay = BaseUtil.creatPayMethod(m_payType,
									bean, OrderToPayActivity.this, handler);
							if (mPay != null) {
								mPay.Pay();
							}
						}
					} else {
						CustomToast.createToast().showFaild(
								OrderToPayActivity.this,
								payResultEntity.getM());
					}
				} else {
					CustomToast.createToast().showFaild(
							OrderToPayActivity.this, "网络不给力");
				}
				break;

			case 52:// 订单支付页面返回网络回调
				// On success getEntity fills the bean and the amount label; on failure the entity
				// is reset to null so the pay buttons stay inactive.
				ordgetDetailEntity = (OrdgetDetailEntity) msg.obj;// 订单详情的实体
				if (ordgetDetailEntity != null) {
					if (ordgetDetailEntity.isSuccess()) {
						getEntity(ordgetDetailEntity);// 得到数据保存到bean中
						payorderno = detail_order;
					} else {
						CustomToast.createToast().showFaild(
								OrderToPayActivity.this,
								ordgetDetailEntity.getM());
						ordgetDetailEntity = null;
					}
				} else {
					CustomToast.createToast().showFaild(
							OrderToPayActivity.this, "网络不给力");
				}
				break;
			case 56:// 订单详情页面提交订单后返回网络回调
				// Commit reply to getOrdcommitChild, which set m_payType from its paytype string;
				// a null or failed reply is dropped without a message.
				childEntity = (OrderCommitChildEntity) msg.obj;
				if (childEntity != null) {
					if (childEntity.isSuccess()) {
						payorderno = childEntity.getPayorderno();
						bean.setOutOrderNo(payorderno);
						if (tag) {
							IPay mPay = BaseUtil.creatPayMethod(m_payType,
									bean, OrderToPayActivity.this, handler);
							if (mPay != null) {
								mPay.Pay();
							}
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Shared by getEntity, onClick, getOrdcommitChild and the handler; IPay and payByXinYongKa
	 * receive it with whatever fields are set at call time.
	 */
	private InitPayOrderBean bean = new InitPayOrderBean();// 支付实体bean

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay);
		initView();

	}

	private void initView() {
		// Both detail requests reply through the handler.
		detail_order = getIntent().getStringExtra("detail_orderno");
		type = getIntent().getStringExtra("serviceType");
		if ("1".equals(type)) {
			getServicedetail(detail_order);
		} else {
			getdetail(detail_order);
		}
	}

	/**
	 * 得到数据
	 * 
	 * @param ordgetDetailEntity
	 */
	private void getEntity(OrdgetDetailEntity ordgetDetailEntity) {
		// Writing the totalmoney fallback back into the entity makes getOrdcommitChild later sign
		// and send the same amount as the bean.
		String realpay = ordgetDetailEntity.getRealpay();
		String totalmoney = ordgetDetailEntity.getTotalmoney();
		// Phone top-up orders show totalmoney; other orders show realpay, or without it totalmoney,
		// the amount charged below.
		if ("1".equals(type)) {
			total_money.setText("¥" + totalmoney);
			bean.setBody("手机话费充值");
		} else {
			total_money.setText("¥" + (realpay == null ? totalmoney : realpay));
			bean.setBody(ordgetDetailEntity.getShopname());
		}
		tv_title.setText("支付订单");
		if (ordgetDetailEntity.getRealpay() == null) {
			ordgetDetailEntity.setRealpay(ordgetDetailEntity.getTotalmoney());
		}
		bean.setAmount(ordgetDetailEntity.getRealpay());
		bean.setOrderNo(ordgetDetailEntity.getOrderno());
		// Subject is a plain concatenation, e.g. shop "A" and order "123" give "A123".
		bean.setSubject(ordgetDetailEntity.getShopname()
				+ ordgetDetailEntity.getOrderno());
		if (BaseApplication.userBean.getUsername() != null) {
			bean.setUserName(BaseApplication.userBean.getUsername());
		}
		bean.setServiceType(ordgetDetailEntity.getShoptype());

	}

	/**
	 * Top-up orders request a pay order with getServiceDingdan; other orders commit through
	 * getOrdcommitChild.
	 */
	public void onClick(View v) {
		// 处理按钮事件方法
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.weixin:// 微信支付
			if ("1".equals(type)) {
				if (ordgetDetailEntity != null) {
					// m_payType is set here because getServiceDingdan does not set it, unlike
					// getOrdcommitChild.
					m_payType = 0;
					tag = true;
					getServiceDingdan(detail_order, "0");
				}
			} else {
				if (ordgetDetailEntity != null) {
					tag = true;
					bean.setPaytype("0");
					getOrdcommitChild(ordgetDetailEntity, "0");
				}
			}
			break;
		case R.id.alipay:// 支付宝支付
			if ("1".equals(type)) {
				if (ordgetDetailEntity != null) {
					m_payType = 1;
					tag = true;
					getServiceDingdan(detail_order, "1");
				}
			} else {
				if (ordgetDetailEntity != null) {
					bean.setPaytype("1");
					tag = true;
					getOrdcommitChild(ordgetDetailEntity, "1");
				}
			}
			break;
		case R.id.xinyongka:// 信用卡支付
			if ("1".equals(type)) {
				if (ordgetDetailEntity != null) {
					// With tag false the server reply does not start IPay; payByXinYongKa runs
					// right after the request with the bean's current fields.
					bean.setPaytype("2");
					payProject = "6";
					bean.setPayproject(payProject);
					bean.setSubject("话费充值订单");
					tag = false;
					getServiceDingdan(detail_order, "2");
					BaseUtil.payByXinYongKa(bean, this);
				}
			} else {
				if (ordgetDetailEntity != null) {
					bean.setPaytype("2");
					tag = false;
					getOrdcommitChild(ordgetDetailEntity, "2");
					BaseUtil.payByXinYongKa(bean, this);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 订单提交
	 * 
	 * 
	 */
	@SuppressLint("DefaultLocale")
	private void getOrdcommitChild(OrdgetDetailEntity ordgetDetailEntity,
			String paytype) {
		HttpResult httpResult = new HttpResult(OrderToPayActivity.this,
				handler, "加载中...");
		OrderCommitChildBean requestBean = new OrderCommitChildBean();
		String cordertype = ordgetDetailEntity.getCordertype();
		String orderno = ordgetDetailEntity.getOrderno();
		ordgetDetailEntity.getShopname();
		String username = BaseApplication.userBean.getUsername();
		String totalmoney = ordgetDetailEntity.getTotalmoney();
		String currentTime = TimeUtils.getCurrentTimeInString();
		String realpay = ordgetDetailEntity.getRealpay();
		// Any cordertype other than "0" or "1" leaves payProject as it was before.
		if ("0".equals(cordertype)) {
			payProject = "0";
			requestBean.subject = "商城商品订单";
		} else if ("1".equals(cordertype)) {
			payProject = "5";
			requestBean.subject = "懒猫社长订单";
		}
		bean.setPayproject(payProject);
		String signOrgin = "";
		// For cordertype "0", paytype "1", orderno "A1" and realpay "9.9", the string to sign is
		// "1A19.9"; for "1" the project code follows paytype, giving "15A19.9".
		if (cordertype.equals("0")) {

			signOrgin = paytype + orderno + realpay;
		}
		if (cordertype.equals("1")) {

			signOrgin = paytype + payProject + orderno + realpay;
		}
		Log.e("ordgetDetailEntity", ordgetDetailEntity.getShoptype()+"");
		String sgin = SignUtil.Sign(signOrgin);
		// amount carries totalmoney and realpay the amount charged; coupon, balance, score and
		// remark fields go out empty.
		requestBean.amount = totalmoney;
		requestBean.Balancepay = "";
		requestBean.cordertype = cordertype;
		requestBean.couponno = "";
		requestBean.couponpay = "";
		requestBean.invitescorepay = "";
		requestBean.orderno = orderno;

		requestBean.payproject = payProject;
		requestBean.paytime = currentTime;
		requestBean.payuser = username;
		requestBean.realpay = realpay;
		requestBean.remark = "";
		requestBean.shopscorepay = "";
		requestBean.sign = sgin;
		requestBean.paytype = paytype;
		// Stored so that the commit reply in the handler creates the IPay matching this code.
		m_payType = Integer.parseInt(paytype);
		httpResult.getAllchildOrderData(requestBean);
	}

	private void getdetail(String detail_order) {
		HttpResult httpResult = new HttpResult(OrderToPayActivity.this,
				handler, "");
		httpResult.getDetailDingdan(detail_order);
	}

	private void getServicedetail(String detail_order) {
		HttpResult httpResult = new HttpResult(OrderToPayActivity.this,
				handler, "");
		httpResult.serviceForPay(detail_order);
	}

	private void getServiceDingdan(String detail_order, String paytype) {
		HttpResult httpResult = new HttpResult(OrderToPayActivity.this,
				handler, "");
		httpResult.getServiceResultPay(detail_order, paytype);

	}

}
