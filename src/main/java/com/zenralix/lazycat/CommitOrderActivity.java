/*
 * Runs the checkout screen for a cart passed in the "cart_bean" intent extra, whose shops split
 * into type "3" supermarket shops and all other mall shops. OrderData derives product totals, the
 * supermarket service fee and the shipping query ids. Address, score and shipping lookups go
 * through HttpResult, which posts answers back to handler as numbered messages. cultAmount
 * recomputes the cash amount after every change to coupons, balance, points or pay type. The
 * submit button builds a SubmitOrderBean; on success handler case 23 clears the local cart and
 * starts payment, whose result arrives on payResultHandler and opens PayResultActivity.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.activity.InvoiceActivity;
import com.zenralix.lazycat.adapter.LazyOrderAdapter;
import com.zenralix.lazycat.adapter.MallLazyOrderAdapter;
import com.zenralix.lazycat.adapter.OrderPayProductAdapter;
import com.zenralix.lazycat.adapter.PayTypeAdapter;
import com.zenralix.lazycat.bean.AcceptAddressBean;
import com.zenralix.lazycat.bean.CartInfoBean;
import com.zenralix.lazycat.bean.InitPayOrderBean;
import com.zenralix.lazycat.bean.MallCartBean;
import com.zenralix.lazycat.bean.MallCartProducts;
import com.zenralix.lazycat.bean.OrderAddressBean;
import com.zenralix.lazycat.bean.PayTypeBean;
import com.zenralix.lazycat.bean.SubmitOrderBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.deliverytime.ChangeTimeDialog;
import com.zenralix.lazycat.entity.AcceptAddressEntity;
import com.zenralix.lazycat.entity.CreatePayOrderEntity;
import com.zenralix.lazycat.entity.HaulageEntity;
import com.zenralix.lazycat.entity.MallCartEntity;
import com.zenralix.lazycat.entity.OrderDetailEntity;
import com.zenralix.lazycat.entity.ResponseSubmitOrderEntity;
import com.zenralix.lazycat.entity.ScoreInfoEntity;
import com.zenralix.lazycat.entity.UserCoupon;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.pay.IPay;
import com.zenralix.lazycat.pay.PayResult;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.util.TimeUtils;
import com.zenralix.lazycat.util.Tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Holds all checkout state in instance fields shared by the two handlers, the broadcast receiver
 * and the click handler. Money is kept as doubles, and as decimal strings where it is added
 * exactly. Everything runs on the main thread except the countdown TimerTask, which updates views
 * through runOnUiThread.
 */
public class CommitOrderActivity extends BaseActivity {

	private PayTypeAdapter adapter = null;

	/**
	 * Maps a picker date key to its hourly slot strings. Presale orders use "yyyy-MM-dd" keys;
	 * other orders use the labels 今天, 明天 and 后天. peiSong fills this map and never clears it, so
	 * opening the picker again overwrites the same keys.
	 */
	private Map<String, String[]> mTimesOfDate = new HashMap<String, String[]>();
	/**
	 * Sorted keys of mTimesOfDate, rebuilt on each peiSong call and handed to ChangeTimeDialog as
	 * its date column.
	 */
	private String[] mPickerDates;

	// 订单号
	private String orderNO = "";

	/**
	 * Fields marked AbIocView are bound to views by id; a click attribute of "onClick" routes that
	 * view's taps to the onClick method below.
	 */
	@AbIocView(id = R.id.tv_realname)
	private TextView tv_realname;

	@AbIocView(id = R.id.tv_phone)
	private TextView tv_phone;

	@AbIocView(id = R.id.tv_accept_address)
	private TextView tv_accept_address;

	@AbIocView(id = R.id.lv_lazy)
	private ListView lv_lazy;

	@AbIocView(id = R.id.lv_lazy_mall)
	private ListView lv_lazy_mall;

	@AbIocView(id = R.id.lv_pay_types)
	private ListView lv_pay_types;

	@AbIocView(id = R.id.iv_paytypelogo1)
	private ImageView iv_paytypelogo1;

	@AbIocView(id = R.id.lv_pay_products)
	private ListView lv_products;

	@AbIocView(id = R.id.tv_pay_paytypename1)
	private TextView tv_pay_paytypename1;

	@AbIocView(id = R.id.tv_submit_total_price)
	private TextView tv_submit_total_price;
	@AbIocView(id = R.id.tv_itme)
	private TextView tv_itme;

	@AbIocView(id = R.id.rv_lazycat_peisongfei)
	private RelativeLayout rv_lazycat_peisongfei;
	@AbIocView(id = R.id.tv_yunfei_disp)
	private TextView tv_yunfei_disp;

	@AbIocView(id = R.id.tv_fuwufei_disp)
	private TextView tv_fuwufei_disp;

	@AbIocView(id = R.id.tv_youhuiquan_disp)
	private TextView tv_youhuiquan_disp;

	@AbIocView(id = R.id.tv_account_youhuiquan)
	private TextView tv_account_youhuiquan;

	@AbIocView(id = R.id.tv_account_yuer)
	private TextView tv_account_yuer;

	@AbIocView(id = R.id.tv_yuer_disp)
	private TextView tv_yuer_disp;

	@AbIocView(id = R.id.tb_yuer)
	private ToggleButton tb_yuer;

	@AbIocView(id = R.id.tv_account_jifen)
	private TextView tv_account_jifen;

	@AbIocView(id = R.id.tv_jifen_disp)
	private TextView tv_jifen_disp;

	@AbIocView(id = R.id.tb_jifen)
	private ToggleButton tb_jifen;

	@AbIocView(id = R.id.tv_jifen_shuoming)
	private TextView tv_jifen_shuoming;

	@AbIocView(id = R.id.tv_online_disp)
	private TextView tv_online_disp;

	/**
	 * Submission starts here through onClick; the rest check, address check and code check all run
	 * before any request is sent.
	 */
	@AbIocView(id = R.id.btn_payorders, click = "onClick")
	private Button btn_payorders;

	@AbIocView(id = R.id.ll_peisong, click = "onClick")
	private LinearLayout ll_peisong;

	@AbIocView(id = R.id.rl_fapiao, click = "onClick")
	private RelativeLayout rl_fapiao;

	@AbIocView(id = R.id.ll_tihsi, click = "onClick")
	private LinearLayout ll_tihsi;

	@AbIocView(id = R.id.ll_youhuiquan_lazy)
	private LinearLayout ll_youhuiquan_lazy;

	@AbIocView(id = R.id.ll_youhuiquan_container)
	private LinearLayout ll_youhuiquan_container;

	@AbIocView(id = R.id.ll_fukuai)
	private LinearLayout ll_fukuai;

	@AbIocView(id = R.id.ll_youhuiquan_mall)
	private LinearLayout ll_youhuiquan_mall;

	@AbIocView(id = R.id.tv_youhuiquan_lazy)
	private TextView tv_youhuiquan_lazy;

	@AbIocView(id = R.id.im_youhuiquan_lazy, click = "onClick")
	private ImageView im_youhuiquan_lazy;

	@AbIocView(id = R.id.tv_youhuiquan_mall)
	private TextView tv_youhuiquan_mall;

	@AbIocView(id = R.id.im_youhuiquan_mall, click = "onClick")
	private ImageView im_youhuiquan_mall;

	@AbIocView(id = R.id.txtremark)
	private TextView txtremark;

	@AbIocView(id = R.id.rl_yunfei)
	private RelativeLayout rl_yunfei;

	@AbIocView(id = R.id.ll_lazy)
	private LinearLayout ll_lazy;

	@AbIocView(id = R.id.ll_address_e, click = "onClick")
	private LinearLayout ll_address_e;

	@AbIocView(click = "onClick", id = R.id.add_receive_address1)
	private LinearLayout add_receive_address1;

	// 选择地址
	@AbIocView(id = R.id.accept_address)
	private View accept_address;

	@AbIocView(click = "onClick", id = R.id.sheep_wall)
	private ScrollView sheep_wall;

	@AbIocView(click = "onClick", id = R.id.re_xiuxizhong)
	private RelativeLayout re_xiuxizhong;
	@AbIocView(click = "onClick", id = R.id.im_xiuxi)
	private ImageView im_xiuxi;
	@AbIocView(click = "onClick", id = R.id.rl_zhifu)
	private RelativeLayout rl_zhifu;
	@AbIocView(click = "onClick", id = R.id.im_fanhui)
	private ImageView im_fanhui;
	@AbIocView(click = "onClick", id = R.id.r3)
	private RelativeLayout r3;

	@AbIocView(id = R.id.choose_get_yanzhengma)
	private LinearLayout choose_get_yanzhengma;

	@AbIocView(id = R.id.show_alert)
	private LinearLayout show_alert;

	@AbIocView(id = R.id.scanner_edit)
	private LinearLayout scanner_edit;

	@AbIocView(id = R.id.line_depart_first)
	private ImageView line_depart_first;
	@AbIocView(id = R.id.line_depart_second)
	private ImageView line_depart_second;
	@AbIocView(id = R.id.line_depart_third)
	private ImageView line_depart_third;
	@AbIocView(id = R.id.line_depart_above)
	private ImageView line_depart_above;

	@AbIocView(id = R.id.choose_phone, click = "onClick")
	private ImageView choose_phone;

	@AbIocView(id = R.id.choose_paykey, click = "onClick")
	private ImageView choose_paykey;

	@AbIocView(id = R.id.code_get)
	private EditText code_get;

	@AbIocView(id = R.id.bt_yanzm, click = "onClick")
	private Button bt_yanzm;

	// 标题
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;

	@AbIocView(id = R.id.fapiao_info)
	private TextView fapiao_info;

	@AbIocView(id = R.id.iv_left, click = "onClick")
	private ImageView iv_left;

	/**
	 * Cart from the intent, needed by nearly every step; OrderData dereferences it, and any
	 * exception in init is swallowed in onCreate, so a missing extra leaves a half-filled screen.
	 */
	private MallCartEntity mallCartEntity;

	// 商城产品总金额
	private double mallProductTotalAmount;

	private PayResult result;

	// 下单时的产品数据：购物车ID@商品价格@购买数量|
	private String Dataproductbuy = "";

	// 超市产品总金额
	private String Lcattotalmoney = "0";

	// 产品总金额
	private double product_totalamount = 0.0;

	// 蓝猫产品总金额
	private double totalLazycatProductAmount;

	private ChangeTimeDialog mChangeTimeDialog;
	public static final String DEFAULT = "default";
	// 在线支付金额
	private double online_pay = 0.0;

	// 积分抵消金额
	private double jifen_pay = 0.0;
	// 使用本地优惠券标志
	private boolean isusercoupon = false;
	// 使用余额标志
	private boolean isuseyuer = false;
	// 用户余额抵消金额
	private double yuer_pay = 0.0;
	// 优惠券积分抵消金额
	private double youhuiquan_pay = 0.0;

	// 蓝猫配送费
	private String lazyCatServerFee;

	// 商城运费
	private double mallTotalPost = 0.0;

	// 支付金额
	private double mTotal_amount;

	// 是否显示验证码
	private boolean isShowUsingCode;

	String type = "YUSHOU";
	public static final String YS = "YUSHOU";

	/**
	 * Last shipping response, kept from handler case 47.
	 */
	private HaulageEntity haulageEntity;
	private OrderAddressBean userAddress;
	private String fapiaoInfo = "";

	// 发票类型 0-->个人 1-->公司

	private String fapiaoType;

	private String id;
	// 发票个人或者公司标记

	private String persionFrom = "";

	/**
	 * Invoice summary text from the GETFAPIAO broadcast; its presence decides whether an invoice
	 * type is sent on submit.
	 */
	private String showInfo;

	/**
	 * Supermarket order amount at or above which no service fee is charged; it is read from the
	 * shop entry in OrderData.
	 */
	private double minsentamount = 0.0;

	/**
	 * Set when any shop type differs from "3". It shows the invoice and shipping rows, removes
	 * cash on delivery from the pay types, and triggers the shipping query after an address loads.
	 */
	private boolean isHasMall = false;

	/**
	 * Set when the cart holds a type "3" shop; it controls the supermarket list and the service
	 * fee row.
	 */
	private boolean isHasLazycat = false;

	/**
	 * Address currently chosen, set from the API list (default entry or first entry) or from an
	 * ADDRESSINFO broadcast; ConvertToOrderAddressBean reads it.
	 */
	private AcceptAddressBean acceptAddressbean = null;

	private AcceptAddressBean addressinfo;

	/**
	 * Address sent with the order; submission refuses it while its province name is empty.
	 */
	private OrderAddressBean addressbean = null;

	/**
	 * Number of the supermarket coupon in use; "" or null when none is applied.
	 */
	private String couponno;

	/**
	 * Number of the mall coupon in use; "" or null when none is applied.
	 */
	private String mall_couponno;

	// 商城优惠券抵扣的金额
	private double mall_coupon_pay;

	/**
	 * Becomes true once the address chooser is opened or an address broadcast arrives; onStart
	 * then reloads the address list.
	 */
	private boolean Tag_address = false;

	@AbIocView(id = R.id.view1, click = "onClick")
	private View view1;

	@AbIocView(id = R.id.view2, click = "onClick")
	private View view2;

	/**
	 * "1" when the first supermarket product is presale; this switches the delivery picker to real
	 * dates bounded by the two fields below.
	 */
	private String Isadvance = "0";

	/**
	 * Presale window start and end as "yyyy-MM-dd" strings, taken from the first supermarket
	 * product and compared with Tools.getQuot.
	 */
	private String advancestarttime;

	private String advanceexpiretime;

	/**
	 * Slot sent as Lcatsendtimerang; "" stands for immediate delivery.
	 */
	private String mTime = "";
	/**
	 * Delivery date sent as Lcatsendtime; set by init for presale or by the picker listener.
	 */
	private String mDate = "";
	private JSONObject mJsonObj;

	private String mdate;

	private String startTimee;

	private String strsub1;

	private String strsub2;

	private String[] timees;

	private String strsu;

	private String openTime;

	private String openTime1;

	private List<String> postList;

	/**
	 * Phone number stored in preferences, used as the user identity for every request built here.
	 */
	private String username = null;

	/**
	 * 判断是否支付,以用来关闭
	 */
	private boolean tag_Pay = false;
	
	/**
	 * Receives HttpResult answers and adapter events by message code: 1 re-shows the chosen
	 * address, 21 is the address list, 23 the submit result, 25 a new pay order, 30 score info, 20
	 * order detail, 47 shipping, 100 a pay type row, 10086 the code-entry toggle.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Marks the address as user-chosen so the next onStart reloads the list from the
				// server.
				Tag_address = true;
				fillAddress(ConvertToOrderAddressBean(acceptAddressbean));
				break;
			case 21://获取收货地址
				AcceptAddressEntity addressEntity = (AcceptAddressEntity) msg.obj;
				if(addressEntity != null){
					AcceptAddressBean[] entitys = addressEntity.getD();
					// The loop does not break, so if several entries are flagged default the last
					// one wins; with none flagged, the first entry is used.
					Boolean isHasDefault = false;
					if (entitys != null && entitys.length > 0) {
						acceptAddressbean = new AcceptAddressBean();
						addressbean = new OrderAddressBean();
						for(int i = 0;i<entitys.length;i++){
							if(entitys[i].isIsDefault()){
								acceptAddressbean = entitys[i];
								isHasDefault = true;
							}
						}
						if(!isHasDefault){
							acceptAddressbean = entitys[0];
						}
						addressbean = ConvertToOrderAddressBean(acceptAddressbean);
						// Shipping depends on the destination, so it is requested only once an
						// address id is known and only when mall items exist; the answer comes
						// back as case 47.
						if (isHasMall)
							getMallExpFromApi(username, shopcartids, addressbean.getAddressid() + "");
					}		
					// With an empty list addressbean keeps its earlier value, which may be null,
					// and fillAddress(null) shows the add-address prompt.
					fillAddress(addressbean);
				}
				break;

			case 23:
				ResponseSubmitOrderEntity order = (ResponseSubmitOrderEntity) msg.obj;
				if (order != null) {
					if (order.isSuccess()) {
						// Order number persisted in preferences before payment starts.
						PublicPreferencesUtils.putString(CommitOrderActivity.this, "orderno", order.getOrderno());
						// 进入支付界面
						Intent broadcast_intent = new Intent();
						orderNO = order.getOrderno();
						// 为了显示购物车数量
						broadcast_intent.setAction("main_active").putExtra("FLAG", "setCartNum").putExtra("NUM", 0);
						
						// Broadcast with NUM 0 tells the main screen to reset its cart badge.
						sendBroadcast(broadcast_intent);
						// Pay amount is online_pay, the amount left after coupons, balance and
						// points, formatted by StringUtil.formatDigital.
						payorderbean = new InitPayOrderBean();
						payorderbean.setAmount(StringUtil.formatDigital(online_pay));
						payorderbean.setSubject("懒猫社长订单" + order.getOrderno());
						payorderbean.setBody("懒猫超市订单");
						payorderbean.setOutOrderNo(order.getPayorderno());
						payorderbean.setUserName(username);
						payorderbean.setOrderNo(order.getOrderno());
						if(mallCartEntity!=null){
							// Every submitted product is removed from the local cart database;
							// after each shop the count is re-read, saved and broadcast so other
							// screens refresh.
							for(MallCartBean item :mallCartEntity.getShopcarts()){
								for(MallCartProducts product : item.getProducts()){
									ProductsDbUtil.builder(CommitOrderActivity.this).deleteCartProduct(product.getProducttype(), product.getProductid());
								}
								int num = BaseUtil.getTotalCount(CommitOrderActivity.this);
								BaseUtil.saveTotalCount(CommitOrderActivity.this, num);
								BaseUtil.sendBrocastForRefresh(CommitOrderActivity.this, false,
										num);
							}
						}
						
						// With tag_Pay set, onStart closes this screen when the user comes back
						// from the payment flow.
						tag_Pay = true;
						// Value 2 is the credit card entry, paid on a web page built from the
						// server's pay url; every other value goes through an IPay object.
						if (selPayType == 2) {
							String url = "https://m.shop-host.example/" + order.getPayurl() + "&appname=lanmao&plat=android";
							Intent intent1 = new Intent(CommitOrderActivity.this, WebActivity.class);
							intent1.putExtra("name", "信用卡支付");
							intent1.putExtra("isShare", 0);
							intent1.putExtra("url", url);
							startActivity(intent1);
						} else {
							pay(selPayType, payorderbean);
						}
					} else {
						// Server message shown when the order is rejected.
						showToastShort(order.getM());
					}
				}
				break;
			// New pay order number for an existing order; the amount is re-read from online_pay.
			// It relies on payorderbean having been built by case 23 or 20.
			case 25:
				CreatePayOrderEntity createpayorderEntity = (CreatePayOrderEntity) msg.obj;
				if (createpayorderEntity != null) {
					if (createpayorderEntity.isSuccess()) {
						payorderbean.setOutOrderNo(createpayorderEntity.getPayorderno());
						payorderbean.setAmount(StringUtil.formatDigital(online_pay));							
						pay(selPayType, payorderbean);
					} else {
						showToastShort(createpayorderEntity.getM());
					}
				}
				break;
			case 30:
				// scoreentity is also read by both toggle listeners and by onActivityResult, so
				// they need this message to have arrived first.
				scoreentity = (ScoreInfoEntity) msg.obj;
				if (scoreentity != null) {
					if (scoreentity.isSuccess()) {

						initScoreDisp(scoreentity);

					} else {
						showToast(scoreentity.getM());
					}
				}
				break;
			case 20:
				
				// Rebuilds the product list from an order detail answer and prepares payorderbean
				// with the full mTotal_amount rather than online_pay.
				OrderDetailEntity orderDetailEntity = (OrderDetailEntity) msg.obj;
				if (orderDetailEntity != null && orderDetailEntity.isSuccess()) {
					List<CartInfoBean> carts = new ArrayList<CartInfoBean>();
					for (int i = 0; i < orderDetailEntity.getProducts().length; i++) {
						CartInfoBean car = new CartInfoBean();
						car.setPrductName(orderDetailEntity.getProducts()[i].getProductName());
						// NumBuy is parsed as an int, so a non-numeric count throws here.
						car.setBuyNum(Integer.parseInt(orderDetailEntity.getProducts()[i].getNumBuy()));
						car.setProductSale(orderDetailEntity.getProducts()[i].getPrice());
						carts.add(car);
					}
					OrderPayProductAdapter ada = new OrderPayProductAdapter(CommitOrderActivity.this, carts);
					lv_products.setAdapter(ada);

					try {
						// cultAmount throws when the total is zero or less; the message is logged
						// and the displayed amounts stay as they were.
						cultAmount();
					} catch (Exception e) {
						Log.e("error", e.getMessage());
					}
					payorderbean = new InitPayOrderBean();
					payorderbean.setAmount(String.valueOf(mTotal_amount));
					payorderbean.setSubject("懒猫社长订单" + orderDetailEntity.getOrderNo());
					payorderbean.setBody("懒猫超市订单");
					payorderbean.setUserName(username);
					payorderbean.setOrderNo(orderDetailEntity.getOrderNo());
				}

				break;
			case 47:
				haulageEntity = (HaulageEntity) msg.obj;
				if (haulageEntity != null) {
					if (haulageEntity.isSuccess()) {
						// Total post fee is parsed as a double; dispTotalAmount then runs whether
						// or not the query succeeded, so the total is refreshed either way.
						mallTotalPost = Double.parseDouble(haulageEntity.getTotalpostfee());
						tv_yunfei_disp.setText(StringUtil.formatDigital(mallTotalPost));
					}
					dispTotalAmount();
				}
				break;

			case 100:
				// PayTypeAdapter posts the tapped row index; the index maps to a pay value through
				// payTypeList, which shares the adapter's order.
				int position = (Integer) msg.obj;
				selPayType = payTypeList.get(position).getVal();
				break;
			case 10086:
				// True shows the verification code views; bindListener sends this when the balance
				// toggle changes.
				isShowUsingCode = (Boolean) msg.obj;
				showOrderCode(isShowUsingCode);
				break;
			}

		}
	};

	/**
	 * IPay implementations report with what 1 and a PayResult, which is passed to
	 * PayResultActivity before this screen closes.
	 */
	Handler payResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				result = (PayResult) msg.obj;
				Intent intent = new Intent(CommitOrderActivity.this, PayResultActivity.class);
				intent.putExtra("payresult", result);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	/**
	 * Listens for "cart_active_new" broadcasts. The FLAG extra selects NOADDRESS (clear the
	 * address), ADDRESSINFO (a chosen AcceptAddressBean) or GETFAPIAO (invoice details); a missing
	 * FLAG throws on equals.
	 */
	private BroadcastReceiver mBoradcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cart_active_new")) {
				String s_flag = intent.getStringExtra("FLAG");
				if (s_flag.equals("NOADDRESS")) {
					acceptAddressbean = null;
					fillAddress(null);
				} else if (s_flag.equals("ADDRESSINFO")) {
					acceptAddressbean = (AcceptAddressBean) intent.getSerializableExtra("Bean");
					// Message 1 sets Tag_address and fills the address again later; the direct
					// call below updates the view at once.
					handler.obtainMessage(1).sendToTarget();
					fillAddress(ConvertToOrderAddressBean(acceptAddressbean));

				} else if (s_flag.equals("GETFAPIAO")) {

					persionFrom = intent.getStringExtra("persion");

					fapiaoInfo = intent.getStringExtra("info");

					// fapiao 显示文字

					showInfo = intent.getStringExtra("showinfo");

					// "个人" maps to invoice property "0"; any other value, including null, maps to
					// "1".
					if ("个人".equals(persionFrom)) {

						fapiaoType = "0";

					} else {

						fapiaoType = "1";

					}

					fapiao_info.setText(showInfo);

				}

			}
		}
	};

	/**
	 * Pay options in display order, filled by initPayTypes; a row index is also a list index.
	 */
	List<PayTypeBean> payTypeList = new ArrayList<PayTypeBean>();
	/**
	 * Pay value of the selected row: 0 is the default first row, 2 is credit card via the web
	 * page, 3 is cash on delivery.
	 */
	private int selPayType = 0;

	/**
	 * '|'-joined cart ids of the mall products only, sent to the shipping query.
	 */
	private String shopcartids;
	/**
	 * Payment request built after a successful submit (case 23) or from an order detail (case 20).
	 */
	private InitPayOrderBean payorderbean = null;

	/**
	 * Supermarket coupon deduction; it is counted only while isusercoupon is true.
	 */
	private double coupon_pay = 0.0;

	/**
	 * Account balance from score info, the upper limit of the balance deduction.
	 */
	private double total_yuer = 0.0;

	/**
	 * Money value of usable points, computed in initScoreDisp; it stays 0 when the order is below
	 * the points threshold.
	 */
	private double total_jifen = 0.0;

	private boolean isusejifen = false;

	private ScoreInfoEntity scoreentity = null;

	/**
	 * Only the first press of the submit button runs the rest check.
	 */
	private boolean isShowRest = true;

	/**
	 * Shows or hides the seven views that make up the verification code entry area as a group.
	 */
	private void showOrderCode(boolean isShow) {
		if (isShow) {
			choose_get_yanzhengma.setVisibility(View.VISIBLE);
			scanner_edit.setVisibility(View.VISIBLE);
			show_alert.setVisibility(View.VISIBLE);
			line_depart_first.setVisibility(View.VISIBLE);
			line_depart_second.setVisibility(View.VISIBLE);
			line_depart_third.setVisibility(View.VISIBLE);
			line_depart_above.setVisibility(View.VISIBLE);
		} else {
			choose_get_yanzhengma.setVisibility(View.GONE);
			scanner_edit.setVisibility(View.GONE);
			show_alert.setVisibility(View.GONE);
			line_depart_first.setVisibility(View.GONE);
			line_depart_second.setVisibility(View.GONE);
			line_depart_third.setVisibility(View.GONE);
			line_depart_above.setVisibility(View.GONE);
		}
	}

	/**
	 * Decides whether supermarket delivery is resting now and shows the banner when it is. It uses
	 * the hours of the type "3" shop, or the first shop when none has that type, read as "HH:mm".
	 * The check applies only when supermarket rows are on screen and the slot label is "立即配送".
	 */
	private boolean showRest() {
		MallCartBean shop = mallCartEntity.getShopcarts().get(0);
		for (MallCartBean item : mallCartEntity.getShopcarts())
			if ("3".equals(item.getShoptype())) shop = item;
		String openingstart = shop.getOpeningstart();
		String openingend = shop.getOpeningend();
		String[] splitB = openingstart.split(":");
		String cA = splitB[0];
		String cB = splitB[1];
		int timeC = Integer.parseInt(cA);
		int timeCC = Integer.parseInt(cB);
		Calendar calt = Calendar.getInstance();// 获取系统日期
		calt.add(Calendar.DATE, 1);
		String mDate = new SimpleDateFormat("HH:mm")
				.format(calt.getTime());
		String[] split = mDate.split(":");
		String tA = split[0];
		String tB = split[1];
		int timeA = Integer.parseInt(tA);
		int timeAA = Integer.parseInt(tB);
		String[] splitA = openingend.split(":");
		String iA = splitA[0];
		String iB = splitA[1];
		int timeB = Integer.parseInt(iA);
		int timeBB = Integer.parseInt(iB);

		// Times are turned into distance to midnight (24 minus hour, 60 minus minute), so "<=" on
		// these values means "at or after". Example with opening 08:00 and closing 22:00: at
		// 23:10, 1 <= 2 gives rest; at 07:30, 17 >= 16 gives rest; at 12:00 neither test holds.
		int dertacurrentHour = (24 - timeA);

		int dertacurrentMin = (60 - timeAA);

		int dertaStartHour = (24 - timeC);

		int dertaStartMin = (60 - timeCC);

		int dertaEndHour = (24 - timeB);

		int dertaEndMin = (60 - timeBB);

		boolean isRest = false;

		// No supermarket rows means the banner never shows.
		if (lv_lazy.getChildCount() == 0) {
			isRest = false;
		} else {
			// 第一步判断订单中是否存在立即配送
			if ("立即配送".equals(tv_itme.getText().toString().trim())) {
				// 第二步判断当前时间是否在休息内
				if (dertacurrentHour <= dertaEndHour) {
					if (dertacurrentHour == dertaEndHour) {
						if (dertacurrentMin < dertaEndMin) {
							isRest = false;
						} else {
							re_xiuxizhong.setVisibility(View.VISIBLE);
							isRest = true;
						}
					} else {
						re_xiuxizhong.setVisibility(View.VISIBLE);
						isRest = true;
					}

				} else if (dertacurrentHour >= dertaStartHour) {
					if (dertacurrentHour == dertaStartHour) {
						if (dertacurrentMin > dertaStartMin) {
							isRest = false;
						} else {
							re_xiuxizhong.setVisibility(View.VISIBLE);
							isRest = true;
						}
					} else {
						re_xiuxizhong.setVisibility(View.VISIBLE);
						isRest = true;
					}

				} else {
					isRest = false;
				}

			} else {
				isRest = false;
			}

		}

		return isRest;
	}

	/**
	 * Shows the address card for an address with a non-empty city and the add-address row
	 * otherwise; a null city throws on equals.
	 */
	private void fillAddress(OrderAddressBean addressinfo) {
		if (addressinfo != null && !addressinfo.getCityName().equals("")) {
			tv_realname.setText(addressinfo.getRealName());
			tv_phone.setText(addressinfo.getMobile());
			tv_accept_address
					.setText(addressinfo.getProvinceName() + " " + addressinfo.getCityName() + " " + addressinfo.getAreaName() + addressinfo.getAddress() + addressinfo.getHousenumber());
			Log.i("ddddddd", addressinfo.getRealName());
			accept_address.setVisibility(View.VISIBLE);
			add_receive_address1.setVisibility(View.GONE);
		} else {
			accept_address.setVisibility(View.GONE);
			add_receive_address1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 计算显示总金额
	 */
	private void dispTotalAmount() {
		// 支付金额=总金额+邮费+服务费
		mTotal_amount = product_totalamount + Double.parseDouble(lazyCatServerFee) + mallTotalPost;
		// Total is all products plus the supermarket fee plus mall shipping. Example: 50.0 +
		// "5.00" + 8.0 gives ¥63.00. lazyCatServerFee must already be set by OrderData, or
		// parseDouble throws.
		tv_submit_total_price.setText("¥" + StringUtil.formatDigital(mTotal_amount));

		try {
			// Deductions are recomputed from the new total; a total of zero or less throws, and
			// the stack trace is printed.
			cultAmount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		// Returning from payment after a submitted order closes this screen.
		if (tag_Pay) {
			finish();
		}
		if(Tag_address){
			// Address list reloaded after the user may have edited it in the chooser.
			getAcceptAddress();
		}
	}

	/**
	 * 统一调用各个支付方式类
	 * 
	 * @param nselPayType
	 * @param bean
	 */
	private void pay(int nselPayType, InitPayOrderBean bean) {
		// BaseUtil builds the payment object for the selected value and posts results to
		// payResultHandler; when it returns null, nothing happens and no message is shown.
		IPay pay = BaseUtil.creatPayMethod(nselPayType, bean, CommitOrderActivity.this, payResultHandler);
		if (pay != null)
			pay.Pay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_order);
		// 把Activity添加到Application中
		BaseApplication.getInstance().add(this);

		// The receiver is registered before init, so address and invoice broadcasts reach this
		// screen while it loads.
		registerBoradcastReceiver();

		// 保存用户名
		username = PublicPreferencesUtils.getString(this, "phone");

		try {
			// Any exception from init is dropped, so a failed parse leaves the screen partly
			// filled with no message.
			init();
		} catch (Exception e) {
		}
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in registerBoradcastReceiver.
		this.unregisterReceiver(mBoradcastReceiver);
	}

	private void registerBoradcastReceiver() {
		// 注册购物车广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("cart_active_new");
		// Only senders holding the Manifest.permission.lazycat permission can deliver these
		// broadcasts.
		this.registerReceiver(mBoradcastReceiver, myIntentFilter, Manifest.permission.lazycat, null);
	}

	/**
	 * 两个数字字符串精确相加
	 * 
	 * @param one
	 * @param two
	 * @return
	 */
	private String addTwoDigital(String one, String two) {
		// Exact decimal addition of two numeric strings: "12.50" and "5.00" give "17.50". A
		// non-numeric string throws NumberFormatException, and null throws as well.
		BigDecimal oneBd = new BigDecimal(one);
		BigDecimal twoBd = new BigDecimal(two);
		String result = oneBd.add(twoBd).toString();
		return result;
	}

	/**
	 * 订单数据解析
	 */
	private void OrderData() {

		// Two-decimal pattern with at least one integer digit, so 5 formats as "5.00".
		DecimalFormat df = new DecimalFormat("######0.00");
		// Service fee defaults to zero and is raised below only when the supermarket total is
		// under the threshold.
		lazyCatServerFee = "0.00";
		List<String> shopcartIds = new ArrayList<String>();
		// hasGetServer stays false in this method, so when several type "3" shops exist the fee
		// and threshold come from the last one.
		boolean hasGetServer = false;
		double perLazycatServer = 0.0;
		// 超市
		for (int i = 0; i < mallCartEntity.getShopcarts().size(); i++) {
			MallCartBean bean = mallCartEntity.getShopcarts().get(i);
			if ("3".equals(bean.getShoptype())) {
				// 蓝猫
				isHasLazycat = true;
				if (!hasGetServer) {
					perLazycatServer = Double.parseDouble(bean.getServeramount());
					minsentamount = Double.parseDouble(bean.getMinsentamount());
				}
				for (int j = 0; j < bean.getProducts().size(); j++) {
					MallCartProducts product = bean.getProducts().get(j);
					// Line total is count times price, for example 3 × 4.50 adding 13.5 to the
					// supermarket total.
					totalLazycatProductAmount += Integer.parseInt(product.getNumbuy()) * Double.parseDouble(product.getSaleprice());
				}
				// Presale flags and dates come from the first product of the supermarket shop
				// only.
				Isadvance = bean.getProducts().get(0).getIsadvance();// 是否预售产品
				advancestarttime = bean.getProducts().get(0).getAdvancestarttime();// 开始时间
				advanceexpiretime = bean.getProducts().get(0).getAdvanceexpiretime();// 结束时间
				Log.e("TAG", "Isadvance" + Isadvance + "advancestarttime" + advancestarttime + "advanceexpiretime" + advanceexpiretime + "是不是预售产品");
			}
		}

		// 小于立即减免金额，需要配送费
		if (totalLazycatProductAmount < minsentamount) {
			// Example: supermarket total 30 with a threshold of 39 charges perLazycatServer; at 39
			// or more the fee stays "0.00".
			lazyCatServerFee = df.format(perLazycatServer);
		}

		// Two-decimal string used for coupon minimums and for the supermarket amount sent on
		// submit.
		Lcattotalmoney = df.format(totalLazycatProductAmount);
		Log.e("超市配送费", "超市产品总价:" + totalLazycatProductAmount + ",服务费" + perLazycatServer);

		// Second pass over every shop, supermarket included, to build the order line string, the
		// overall product total and the mall cart ids.
		for (int i = 0; i < mallCartEntity.getShopcarts().size(); i++) {
			MallCartBean bean = mallCartEntity.getShopcarts().get(i);
			if (!bean.getShoptype().equals("3")) {
				if (!isHasMall) {
					rl_fapiao.setVisibility(View.VISIBLE);
					isHasMall = true;
				}
			}
			for (int j = 0; j < bean.getProducts().size(); j++) {
				MallCartProducts product = bean.getProducts().get(j);
				if (j != bean.getProducts().size()) {
					// 购物车ID@商品价格@购买数量
					Dataproductbuy += (product.getShopcartid() + "@" + product.getSaleprice() + "@"
							+ product.getNumbuy() + "|");
				}

				// product_totalamount covers both supermarket and mall products; the mall share is
				// derived below by subtraction.
				product_totalamount += Integer.parseInt(product.getNumbuy()) * Double.parseDouble(product.getSaleprice());
				if (!"3".equals(bean.getShoptype())) {
					String shopcartid = bean.getProducts().get(j).getShopcartid();
					shopcartIds.add(shopcartid);
				}
			}
		}
		// Joined without a trailing separator: ids a, b, c give "a|b|c", and no mall items give
		// "".
		shopcartids = "";
		for (int i = 0; i < shopcartIds.size(); i++) {
			if (i != shopcartIds.size() - 1) {
				shopcartids += shopcartIds.get(i) + "|";
			} else {
				shopcartids += shopcartIds.get(i);
			}
		}
		if (isHasMall) {
			rl_yunfei.setVisibility(View.VISIBLE);
		}
		if (isHasLazycat) {
			ll_lazy.setVisibility(View.VISIBLE);
			rv_lazycat_peisongfei.setVisibility(View.VISIBLE);
		} else {
			ll_lazy.setVisibility(View.GONE);
			rv_lazycat_peisongfei.setVisibility(View.GONE);
		}
		// Mall product amount is everything minus the supermarket part; mall coupon minimums are
		// checked against it.
		mallProductTotalAmount = product_totalamount - totalLazycatProductAmount;
		tv_fuwufei_disp.setText("¥" + lazyCatServerFee);

	}

	/**
	 * Both listeners read scoreentity, so they need score info (handler case 30) to have arrived
	 * before either toggle is touched.
	 */
	private void bindListener() {
		tb_yuer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With a zero balance the toggle moves but isuseyuer and the totals stay
				// unchanged.
				if (scoreentity.getAccountbalance().equals("0.00")) {

				} else {
					isuseyuer = isChecked;
					try {
						cultAmount();
					} catch (Exception e) {
						Log.e("error", e.getMessage());
					}
					// Turning the balance on also shows the verification code entry, and turning
					// it off hides it again.
					handler.obtainMessage(10086, isChecked).sendToTarget();
				}
			}
		});
		tb_jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String prominamount = addTwoDigital(Lcattotalmoney, lazyCatServerFee);
				// Switching points off is always allowed; switching on needs mTotal_amount at
				// least the server minimum. Example: minimum "100" and total 80 show a toast and
				// leave isusejifen unchanged.
				if (!isChecked || mTotal_amount >= Double.parseDouble(scoreentity.getMallorderuseinviteminamount())) { // 关闭，或订单金额满
					isusejifen = isChecked;
					try {
						cultAmount();
					} catch (Exception e) {
						Log.e("error", e.getMessage());
					}
				} else {
					CustomToast.createToast().showFaild(CommitOrderActivity.this, "订单总金额未到达使用积分条件");
				}
			}
		});
	}

	/**
	 * 在各个变量变化后调用，计算现金支付总额
	 * 
	 * @throws Exception
	 */
	private void cultAmount() throws Exception {
		// Deductions are taken in a fixed order, each capped by what remains. Example: total 100,
		// coupons 10 + 5 leave 85; balance 30 leaves 55; points worth 60 are capped at 55, so
		// online pay is 0. The throw happens before any field is touched.
		if (mTotal_amount <= 0) {
			throw new Exception("总金额不能小于等于0");
		}

		online_pay = mTotal_amount;
		// 优惠券抵扣金额可能为超市优惠券和蓝猫优惠券一起使用的结果
		if (isusercoupon) {
			online_pay = online_pay - coupon_pay - mall_coupon_pay;
		} else {
			// When coupons are off, their amounts and numbers are cleared here, so submission
			// sends no coupon.
			coupon_pay = 0;
			mall_coupon_pay = 0;
			couponno = "";
			mall_couponno = "";
		}

		if (isuseyuer) {
			yuer_pay = total_yuer > online_pay ? online_pay : total_yuer;
			online_pay = online_pay - yuer_pay;
		} else {
			yuer_pay = 0;
		}

		if (isusejifen) {
			jifen_pay = total_jifen > online_pay ? online_pay : total_jifen;
			online_pay = online_pay - jifen_pay;
		} else {
			jifen_pay = 0;
		}
		// Coupons larger than the total would leave a negative amount; it is clamped to zero.
		if (online_pay <= 0) {
			online_pay = 0;
		}

		tv_yuer_disp.setText("¥" + StringUtil.formatDigital(yuer_pay));
		tv_jifen_disp.setText("¥" + StringUtil.formatDigital(jifen_pay));
		tv_online_disp.setText("¥" + StringUtil.formatDigital(online_pay));
		tv_youhuiquan_disp.setText("¥" + StringUtil.formatDigital((coupon_pay + mall_coupon_pay)));
	}

	/**
	 * Order matters: OrderData must run before initPayTypes, which reads isHasMall, and before
	 * dispTotalAmount, which parses the fee. Score and address requests are asynchronous, so their
	 * results arrive later through handler.
	 */
	@SuppressLint("SimpleDateFormat")
	private void init() {
		tv_title.setText("提交订单");
		// 主要初始化订单数据

		mallCartEntity = (MallCartEntity) getIntent().getSerializableExtra("cart_bean");

		// Both adapters receive the whole cart and pick their own shops.
		LazyOrderAdapter lazyOrderAdapter = new LazyOrderAdapter(this, mallCartEntity);
		lv_lazy.setAdapter(lazyOrderAdapter);

		MallLazyOrderAdapter mallLazyOrderAdapter = new MallLazyOrderAdapter(this, mallCartEntity);
		lv_lazy_mall.setAdapter(mallLazyOrderAdapter);
		
		// Code entry starts hidden; only the balance toggle reveals it.
		showOrderCode(false);
		OrderData();
		initPayTypes();
		initScoreInfo();
		bindListener();
		addressinfo = (AcceptAddressBean) getIntent().getSerializableExtra("addressinfo");

		// Each direct child of the scroll view hides the keyboard on press and returns true,
		// consuming every touch event on that child.
		int childCount = sheep_wall.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childAt = sheep_wall.getChildAt(i);
			childAt.setOnTouchListener(new View.OnTouchListener() {

				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					return true;
				}
			});
		}

		// Async request; the list arrives as handler case 21.
		getAcceptAddress();
		// First total without shipping; case 47 recomputes it once shipping is known.
		dispTotalAmount();
		if (Isadvance.equals("1")) {// 代表预售产品
			Calendar cal = Calendar.getInstance();// 获取系统日期
			cal.add(Calendar.DATE, 0);
			String Date = new SimpleDateFormat("yyyy-MM-dd")
					.format(cal.getTime());

			// The default presale date is advancestarttime when Tools.getQuot(today, start) is
			// non-negative and today otherwise, shown with an 08:00-09:00 slot while mTime stays
			// "".
			if (Tools.getQuot(Date, advancestarttime) >= 0) {
				mDate = advancestarttime;
			} else {
				mDate = Date;
			}
			tv_itme.setText(mDate + " " + "08:00-09:00");
		}
	}

	/**
	 * Requests balance, points and coupon count for this user and the "shopuser" preference; the
	 * answer arrives as handler case 30.
	 */
	private void initScoreInfo() {
		HttpResult httpResult = new HttpResult(this, handler, "加载中..");
		String shopuser = (String) SharedPreferencesUtil.getData(
				this, "shopuser", "");
		httpResult.getScoreInfo(username, shopuser);
	}

	/**
	 * Points count at 10 per unit, capped by the server maximum: 350 points with a maximum of 200
	 * give 20.0, and 150 points give 15.0. This applies only when mTotal_amount already meets the
	 * minimum, and at this point the total may still lack shipping.
	 */
	private void initScoreDisp(ScoreInfoEntity entity) {
		if (entity != null) {
			if (entity.isSuccess()) {
				String prominamount = addTwoDigital(Lcattotalmoney, lazyCatServerFee);
				if (mTotal_amount >= Double
						.parseDouble(entity.getMallorderuseinviteminamount())) {
					if (Double.parseDouble(entity.getInvitescore()) >= Double
							.parseDouble(entity
									.getMallorderuseinvitemaxscore())) {
						total_jifen = Double
								.parseDouble(StringUtil.divString(entity
										.getMallorderuseinvitemaxscore(), "10"));
					} else {
						total_jifen = Double.parseDouble(StringUtil.divString(
								entity.getInvitescore(), "10"));
					}

				}

				// Balance is parsed as a double; a non-numeric value throws and stops the rest of
				// the display.
				total_yuer = Double.parseDouble(entity.getAccountbalance());
				tv_account_yuer.setText("余额" + entity.getAccountbalance() + "元");
				tv_account_jifen.setText("积分:" + entity.getInvitescore()
						+ "(10积分抵1元)");
				tv_account_youhuiquan.setText("可用优惠券"
						+ entity.getCouponxcount() + "张");

				Log.e("TAG", entity.getMallorderuseinviteminamount());

				Log.e("TAG", entity.getMallorderuseinvitemaxscore());
				tv_jifen_shuoming.setText("购物金额满 "
						+ entity.getMallorderuseinviteminamount()
						+ " 元,最高可以使用积分 "
						+ entity.getMallorderuseinvitemaxscore()
						+ " 积分");
			}
		}
	}

	/**
	 * 初始化支付方式
	 */
	private void initPayTypes() {
		// Values 0 to 3 are the codes that BaseUtil turns into payment objects and gateway types;
		// list order matches row positions.
		PayTypeBean weixin_bean = new PayTypeBean();
		weixin_bean.setPayTypeName("微信支付(推荐)");
		weixin_bean.setResourceid(R.drawable.logo_weixin);
		weixin_bean.setVal(0);

		payTypeList.add(weixin_bean);
		PayTypeBean alipay_bean = new PayTypeBean();
		alipay_bean.setPayTypeName("支付宝支付");
		alipay_bean.setResourceid(R.drawable.logo_alipay);
		alipay_bean.setVal(1);
		payTypeList.add(alipay_bean);

		PayTypeBean xinyongka_bean = new PayTypeBean();
		xinyongka_bean.setPayTypeName("信用卡支付");
		xinyongka_bean.setResourceid(R.drawable.logo_xinyongka);
		xinyongka_bean.setVal(2);

		payTypeList.add(xinyongka_bean);

		// Cash on delivery is offered only for orders without mall items.
		if (!isHasMall) {
			PayTypeBean huodao_bean = new PayTypeBean();
			huodao_bean.setPayTypeName("货到付款");
			huodao_bean.setResourceid(R.drawable.logo_huodao);
			huodao_bean.setVal(3);
			payTypeList.add(huodao_bean);
		}

		// The adapter gets handler so it can post message 100 with a row index; row 0 is checked
		// to match the default selPayType of 0.
		adapter = new PayTypeAdapter(this, payTypeList, handler, isHasMall);
		lv_pay_types.setAdapter(adapter);
		adapter.setChecked(0);

		lv_pay_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				PayTypeBean selectPayType = new PayTypeBean();
				// getChildAt only reaches rows that are laid out, so this loop needs every pay row
				// to be on screen.
				int j = adapter.getCount();
				for (int i = 0; i < j; i++) {
					RadioButton rdoBtn = (RadioButton) lv_pay_types.getChildAt(i).findViewById(R.id.rb_paytype);
					if (i == arg2) {
						selectPayType = payTypeList.get(i);
						rdoBtn.setChecked(true);
						ll_fukuai.setVisibility(View.GONE);

						tv_pay_paytypename1.setText(selectPayType.getPayTypeName());
						Drawable drawable = CommitOrderActivity.this.getResources().getDrawable(selectPayType.getResourceid());

						iv_paytypelogo1.setImageDrawable(drawable);
					} else {
						rdoBtn.setChecked(false);

					}
				}
				selPayType = selectPayType.getVal();
				// Switching to cash on delivery may drop coupons, and the cash amount is
				// recomputed in every case.
				checkIsHuodao();
			}
		});

	}

	/**
	 * 如果是货到付款，则判断是否已经使用平台券
	 */
	private void checkIsHuodao() {
		// Value 3 cannot be combined with coupons, so both coupon amounts and numbers are cleared.
		if (selPayType == 3 && isusercoupon) {
			showToast("货到付款不支持使用优惠券");
			isusercoupon = false;
			coupon_pay = 0;
			mall_coupon_pay = 0;
			couponno = "";
			mall_couponno = "";
		}

		try {
			cultAmount();
		} catch (Exception e) {
		}
	}

	/**
	 * Request 1001 returns from CouponsTowActivity. An isuse of "false" removes both coupons;
	 * otherwise the coupon type chooses the slot: 0 or 1 for supermarket, 2 for mall.
	 */
	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int arg1, Intent arg2) {
		super.onActivityResult(requestCode, arg1, arg2);
		if (requestCode == 1001) {
			if (arg2 != null) {
				UserCoupon usercoupon = (UserCoupon) arg2
						.getSerializableExtra("usercoupon");
				String isuse = arg2.getStringExtra("isuse");
				if ("false".equals(isuse)) {
					couponno = null;
					mall_couponno = null;
					isusercoupon = false;
					coupon_pay = 0;
					mall_coupon_pay = 0;
					tv_account_youhuiquan.setText("可用优惠券"
							+ scoreentity.getCouponxcount() + "张");
					ll_youhuiquan_lazy.setVisibility(View.GONE);
					ll_youhuiquan_mall.setVisibility(View.GONE);
					try {
						cultAmount();
					} catch (Exception e) {
					}

				} else {

					// usercoupon must be present whenever isuse is not "false", or this
					// dereference throws.
					int couponType = usercoupon.getCouponType();
					int coupon_min = usercoupon.getMin();
					String couponname = usercoupon.getTitle();
					if (couponType == 0 || couponType == 1) {
						double d_Lcattotalmoney = Double
								.parseDouble(Lcattotalmoney);
						// Example: a minimum of 50 against a supermarket total of "42.00" shows a
						// toast and clears the supermarket coupon.
						if (d_Lcattotalmoney < coupon_min) {
							showToast("[" + couponname + "]需满足超市购物金额满"
									+ StringUtil.formatDigital(coupon_min)
									+ "才能使用");
							coupon_pay = 0;
							couponno = "";
						} else {
							isusercoupon = true;
							tv_youhuiquan_lazy.setText("[" + couponname
									+ "]已抵用 " + usercoupon.getStrc() + " 元");
							ll_youhuiquan_container.setVisibility(View.VISIBLE);
							ll_youhuiquan_lazy.setVisibility(View.VISIBLE);
							coupon_pay = usercoupon.getStrc();

							couponno = usercoupon.getCouponNo();
						}
					}
					// 商城优惠券
					if (couponType == 2) {
						coupon_min = usercoupon.getMin();
						couponname = usercoupon.getTitle();
						// Mall coupons are checked against mallProductTotalAmount, which excludes
						// shipping.
						if (mallProductTotalAmount < coupon_min) {
							showToast("[" + couponname + "]需满足商城购物金额满"
									+ StringUtil.formatDigital(coupon_min)
									+ "才能使用");
						} else {
							isusercoupon = true;
							mall_couponno = usercoupon.getCouponNo();
							mall_coupon_pay = usercoupon.getStrc();
							tv_youhuiquan_mall.setText("[" + couponname
									+ "]已抵用 " + usercoupon.getStrc() + " 元");
							ll_youhuiquan_container.setVisibility(View.VISIBLE);
							ll_youhuiquan_mall.setVisibility(View.VISIBLE);

						}
					}

					try {
						// The total is recomputed whether the coupon was applied or refused.
						cultAmount();
					} catch (Exception e) {
					}
				}

			}
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_left:// 点击左上角返回键关闭当前页面
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		case R.id.sheep_wall:
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(sheep_wall.getWindowToken(), 0);
			break;
		case R.id.ll_address_e:
		// addressbean is reset to an empty province, so submission is refused until the reload in
		// onStart supplies a real address.
		case R.id.add_receive_address1:
			Tag_address = true;
			addressbean = new OrderAddressBean();
			addressbean.setAddress("");
			addressbean.setAddressid(0);
			addressbean.setCityName("");
			addressbean.setMobile("");
			addressbean.setProvinceName("");
			addressbean.setRealName("");
			Intent intent = new Intent(CommitOrderActivity.this, ChoiceAcceptAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_peisong:
			// The preference flag makes peiSong build the first presale date's slots from the
			// current hour; peiSong clears the flag after use.
			PublicPreferencesUtils.putBoolean(this, "TAG", true);
			peiSong();
			break;
		case R.id.rl_fapiao:
			Intent intent2 = new Intent(this, InvoiceActivity.class);
			startActivity(intent2);
			break;
		case R.id.r3:
			if (selPayType == 3) {
				CustomToast.createToast().showFaild(this, "货到付款不支持使用优惠券");
			} else {
				startActivityForResult(new Intent(this, CouponsTowActivity.class), 1001);
			}

			break;
		// Only the mall coupon is removed; isusercoupon stays true, so a supermarket coupon keeps
		// being deducted.
		case R.id.im_youhuiquan_mall:
			mall_coupon_pay = 0;
			mall_couponno = "";
			tv_youhuiquan_mall.setText("");
			ll_youhuiquan_mall.setVisibility(View.GONE);
			try {
				cultAmount();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.im_youhuiquan_lazy:
			coupon_pay = 0;
			couponno = "";
			tv_youhuiquan_lazy.setText("");
			tv_youhuiquan_disp.setText("¥0.00");
			ll_youhuiquan_lazy.setVisibility(View.GONE);
			try {
				cultAmount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_zhifu:
			ll_fukuai.setVisibility(View.VISIBLE);

			break;
		case R.id.bt_yanzm:
			// Requests a code and starts the 60 second countdown unless one is already running.
			startTimer();

			break;

		case R.id.btn_payorders:
			// The first press may stop at the rest banner; later presses skip the check because
			// the flag is now false.
			if (isShowRest) {
				isShowRest = false;
				if (showRest()) {
					break;
				}
			}
			SubmitOrderBean bean = new SubmitOrderBean();
			// Without a logged-in user the press does nothing.
			if (BaseApplication.userBean != null) {
				if(addressbean!=null&&!addressbean.getProvinceName().equals("")){
					
					bean.setBaselinkman(addressbean.getRealName());
					bean.setBasemobile(addressbean.getMobile());
					bean.setBaseaddress(addressbean.getProvinceName()+addressbean.getCityName()+
							addressbean.getAreaName()
							+addressbean.getAddress());
					bean.setBasezip("");
					// Balance and points go out as raw double text such as "12.5", while the
					// amounts below are formatted by StringUtil.
					bean.setBasebalancepay(yuer_pay + "");
					bean.setBaseinvitescorepay(jifen_pay + "");
					bean.setBaseorderuser(username);
					bean.setBasepaytype(BaseUtil.localPayTypeToGateWay(selPayType));
					Log.e("支付类型",BaseUtil.localPayTypeToGateWay(selPayType));
					String online_pay_total = StringUtil
							.formatDigital(online_pay);

					bean.setBaserealpay(online_pay_total);

					bean.setBasetotalmoney(
							StringUtil.formatDigital(mTotal_amount));

					bean.setBaseremark(txtremark.getText().toString().trim());

					bean.setLcataddservicefee(lazyCatServerFee);
					// Overwritten a few lines below by the formatted supermarket coupon amount.
					bean.setLcatcouponpay(youhuiquan_pay + "");
					// 超市产品合计+服务费
					bean.setLcattotalmoney(addTwoDigital(Lcattotalmoney,
							lazyCatServerFee));

					// 懒猫配送时间时间
					if (mTime.equals("懒猫及时送")) {
						// The "懒猫及时送" label that peiSong puts into today's slots is sent as an
						// empty slot.
						mTime = "";
					}
					bean.setLcatsendtimerang(mTime);
					bean.setLcatsendtime(mDate);
					bean.setLcatcouponno(couponno);
					bean.setLcatcouponpay(StringUtil
							.formatDigital(coupon_pay));
					// Cash on delivery is flagged on the order and, when a payment request exists,
					// on that too.
					if (selPayType == 3) {
						bean.setLcatiscod(true);
						if (payorderbean != null) {
							payorderbean.setIsNeedUpdateHuoDao(true);
						}
					} else {
						bean.setLcatiscod(false);
					}

					bean.setMallcouponno(mall_couponno);
					bean.setMallcouponpay(StringUtil.formatDigital(mall_coupon_pay));

					bean.setMalldeliveraddressid(addressbean.getAddressid() + "");
					bean.setMalltotalcarriage(StringUtil.formatDigital(mallTotalPost));
					String mallOrderAmount = StringUtil.formatDigital((mallProductTotalAmount
							+ mallTotalPost));
					// Mall amount is mall products plus shipping, formatted.
					bean.setMalltotalmoney(mallOrderAmount);

					orderCode = code_get.getText().toString().trim();
					// Any invoice summary sends type "0"; none sends "". The property holds
					// fapiaoType, which is "0" or "1" after a broadcast and null before one.
					if (TextUtils.isEmpty(showInfo)) {
						bean.setMallinvoicetype("");
					} else {
						bean.setMallinvoicetype("0");
					}
					bean.setMallinvoiceproperty(fapiaoType);
					bean.setMallinvoicecompany(persionFrom);
					bean.setMallinvoicecontent(fapiaoInfo);
					// When the code area is visible, an empty code stops submission with a toast.
					if (isShowUsingCode) {
						if (TextUtils.isEmpty(orderCode)) {
							CustomToast.createToast().showFaild(CommitOrderActivity.this, "请输入验证码");
							break;
						} else {
							bean.setCode(orderCode);
						}
					}

					bean.setDataproductbuy(Dataproductbuy);
					
					// Answer arrives as handler case 23.
					HttpResult httpResult = new HttpResult(CommitOrderActivity.this, handler, "提交订单..");
					httpResult.submitOrder(bean);
				} else {
					// 没有地址
					CustomToast.createToast().showFaild(CommitOrderActivity.this, "地址不能为空");
				}
			}

			break;
		// Resets the pay type to the first row and hides the pay panel.
		case R.id.im_fanhui:
			// 隐藏
			PayTypeBean selectPayType = new PayTypeBean();
			RadioButton rdoBtn = (RadioButton) lv_pay_types.getChildAt(0).findViewById(R.id.rb_paytype);

			selectPayType = payTypeList.get(0);
			rdoBtn.setChecked(true);
			ll_fukuai.setVisibility(View.GONE);
			tv_pay_paytypename1.setText(selectPayType.getPayTypeName());

			selPayType = selectPayType.getVal();

			checkIsHuodao();
			ll_fukuai.setVisibility(View.GONE);
			break;
		case R.id.im_xiuxi:
			re_xiuxizhong.setVisibility(View.GONE);

			break;

		}
	}

	/**
	 * 获取验证码请求
	 */
	private void mesgeelRequest(String username) {
		// Spaces are stripped from the phone number before the code request.
		String s = username.replace(" ", "");
		HttpResult httpResult = new HttpResult(this, handler, "");
		httpResult.getCodeForOrder(s);
	}

	/**
	 * 定时器
	 */
	private boolean isTiming = false;

	/**
	 * isTiming blocks a second request while a countdown runs. Each start schedules a new task on
	 * the shared Timer; the task decrements time off the main thread and updates the button on it.
	 */
	private void startTimer() {
		if (isTiming) {
			CustomToast.createToast().showFaild(CommitOrderActivity.this,
					"短时间内不能重复获取");
		} else {
			// 发送获取验证码
			mesgeelRequest(username);
			isTiming = true;
			timerTask = new TimerTask() {
				@Override
				public void run() {
					time--;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bt_yanzm.setText(time + " 秒");
							Log.e("", "(" + time + ") 秒");
							// At zero the task cancels itself and time is reset to 60 for the next
							// request.
							if (time <= 0) {
								timerTask.cancel();
								bt_yanzm.setText("重新获取");
								isTiming = false;
								time = 60;
							}
						}
					});

				}
			};
			// No initial delay and a 1000 ms period, so the button shows "59 秒" at once.
			timer.schedule(timerTask, 0, 1000);
		}
	}

	private String orderCode = "";

	// 获取验证码倒计时
	private TimerTask timerTask;

	private final Timer timer = new Timer();

	private int time = 60;

	/**
	 * Requests the first page of 10 addresses, only for a logged-in user; the answer is handler
	 * case 21.
	 */
	public void getAcceptAddress() {
		HttpResult httpResult = new HttpResult(this, handler, "");
		if (BaseApplication.userBean != null) {
			httpResult.getAcceptProductAddress(
					username, "10", "1");
		}
	}

	/**
	 * 配送时间选择
	 */
	private void peiSong() {
		// Builds the delivery picker from the "opentime" preference. Start hour is the text before
		// the first ':', and end hour the text before ':' in the last five characters:
		// "08:00-22:00" gives "08" and "22". The end is then passed through StringUtil.musString
		// with "1".
		String[] time;
		openTime = (String) SharedPreferencesUtil.getData(this, "opentime", "");
		// A value without ':' gives -1 and makes substring throw.
		int idx = openTime.indexOf(":");
		openTime1 = openTime.substring(0, idx);
		//截取开始时间字符串
		String start =openTime1;

		// A value shorter than five characters leaves strsu as it was, which is null on the first
		// call, so indexOf throws.
		if (openTime.length() >= 5) {
			openTime.substring(openTime.length() - 5);
			strsu = openTime.substring(openTime.length() - 5, openTime.length());
		}

		//截取结束时间字符串
        int idxz=strsu.indexOf(":");
        strsu=strsu.substring(0,idxz);
		String end =strsu;

		end = StringUtil.musString(end, "1");

		time = calTime(start, end);
		// For presale, one date key is added per day of the window. The inner loop leaves a equal
		// to i, so day i is offset i from today when data2 <= 0 and data2 + i otherwise.
		if ("1".equals(Isadvance)) {
			Calendar cal = Calendar.getInstance();// 获取系统日期
			cal.add(Calendar.DATE, 0);
			String mDate = new SimpleDateFormat("yyyy-MM-dd")
					.format(cal.getTime());
			long data2 = Tools.getQuot(mDate, advancestarttime);// 是不是在开始日期之前
			long data1 = Tools.getQuot(advancestarttime, advanceexpiretime);
			long a = 0, i = 0;
			long qu = 0;
			for (i = 0; i <= data1; i++) {
				for (int j = 0; j <= i; j++) {
					a = j;

				}
				Calendar cal1 = Calendar.getInstance();// 获取系统日期
				if (data2 <= 0) {

					cal1.add(Calendar.DATE, (int) (qu + a));
					String mDate1 = new SimpleDateFormat("yyyy-MM-dd")
							.format(cal1.getTime());
					// Only the first date uses slots from the current hour; the flag is cleared,
					// so later dates get the full range.
					if (PublicPreferencesUtils.getBoolean(this, "TAG")) {
						String currentDate = TimeUtils.getCurrentDate("HH");
						String[] timee = calTime(currentDate, end);
						mTimesOfDate.put(mDate1, timee);
						PublicPreferencesUtils.putBoolean(this, "TAG", false);
					} else {
						mTimesOfDate.put(mDate1, time);
					}

				} else {
					cal1.add(Calendar.DATE, (int) (data2 + a));
					String mDate1 = new SimpleDateFormat("yyyy-MM-dd")
							.format(cal1.getTime());
					mTimesOfDate.put(mDate1, time);
				}

			}

			// "yyyy-MM-dd" keys sort in date order as plain strings.
			Set<String> keys = mTimesOfDate.keySet();// 键的集合
			TreeSet<String> treeSet = new TreeSet<String>(keys);
			mPickerDates = new String[treeSet.size()];
			treeSet.toArray(mPickerDates);

			mChangeTimeDialog = new ChangeTimeDialog(CommitOrderActivity.this, mTimesOfDate, mPickerDates, false);
			// mDate here is the local today string declared above. Its last two characters, the
			// day, are compared with those of advancestarttime: start day 12 against today 05
			// presets the dialog to the start date and "9:00-10:00".
			if (mDate.length() >= 2) {
				mdate = mDate.substring(mDate.length() - 2, mDate.length());
			}
			if (advancestarttime.length() >= 2) {

				startTimee = advancestarttime.substring(advancestarttime.length() - 2, advancestarttime.length());
			}

			if (Integer.parseInt(startTimee) > Integer.parseInt(mdate)) {
				mChangeTimeDialog.setAddress(advancestarttime, "9:00-10:00");
				String currentDate = TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
			} else {
				if (data2 <= 0) {
					mChangeTimeDialog.setAddress(mDate, TimeUtils.getCurrentDate("HH:mm"));
				}

			}

			mChangeTimeDialog.show();

		} else {
			// Without presale, the keys are today, tomorrow and the day after. When the current
			// hour is past the end hour, the from-now slot list is a single "".
			boolean tag = true;

			String Date = TimeUtils.getCurrentDate("HH");
			String[] Date1 = new String[] { "今天", "明天", "后天" };
			if (Integer.parseInt(TimeUtils.getCurrentDate("HH")) > Integer.parseInt(end)) {
				timees = new String[] { "" };
			} else {
				timees = calTime(TimeUtils.getCurrentDate("HH"), end);
			}

			List<String> list = new ArrayList<String>();
			// Both lists are fixed-size views over timees, so set(0) below writes the label into
			// timees itself.
			List<String> asList = Arrays.asList(timees);
			list = Arrays.asList(timees);
			for (int i = 0; i < Date1.length; i++) {
				// Before opening, today gets the full range and the later days get timees.
				// Otherwise today gets timees with its first slot replaced: at 10 o'clock,
				// "10:00-11:00" becomes "懒猫及时送", and the later days get the full range.
				if (Integer.parseInt(start) > Integer.parseInt(Date)) {
					if (i == 0) {
						mTimesOfDate.put(Date1[i], calTime(start, end));
					} else {
						mTimesOfDate.put(Date1[i], timees);
					}
				} else {
					if (tag) {
						asList.set(0, "懒猫及时送");
						String[] timeess = new String[asList.size()];
						asList.toArray(timeess);
						mTimesOfDate.put(Date1[i], timeess);
						tag = false;
					} else {
						mTimesOfDate.put(Date1[i], calTime(start, end));
					}

				}

			}

			Set<String> keys = mTimesOfDate.keySet();// 键的集合
			TreeSet<String> treeSet = new TreeSet<String>(keys);
			// The labels sort by String natural order (character codes), so the picker order
			// follows code points rather than day order.
			mPickerDates = new String[treeSet.size()];
			treeSet.toArray(mPickerDates);

			mChangeTimeDialog = new ChangeTimeDialog(CommitOrderActivity.this, mTimesOfDate, mPickerDates, false);
			mChangeTimeDialog.show();
		}
		// For presale, the picked date and slot are stored as given. Otherwise the label becomes a
		// day offset of 0, 1 or 2 and mDate is "yyyy-MM-dd " with a trailing space; today with
		// "立即配送" stores an empty slot.
		mChangeTimeDialog.setAddresskListener(new ChangeTimeDialog.OnAddressCListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(String date, String timeSlot) {
				if ("1".equals(Isadvance)) {// 代表预售
					tv_itme.setText(date + " " + timeSlot);
					mDate = date;
					mTime = timeSlot;
				} else {
					tv_itme.setText(date + " " + timeSlot);
					Calendar cal = Calendar.getInstance();// 获取系统日期
					if (date.equals("明天")) {
						cal.add(Calendar.DATE, 1);

						mTime = timeSlot;
					} else if (date.equals("后天")) {
						cal.add(Calendar.DATE, 2);
						mTime = timeSlot;
					} else {
						if (date.equals("今天") && timeSlot.equals("立即配送")) {
							cal.add(Calendar.DATE, 0);
							mTime = "";
						} else {
							cal.add(Calendar.DATE, 0);
							mTime = timeSlot;
						}

					}

					mDate = new SimpleDateFormat("yyyy-MM-dd ").format(cal.getTime());
					Log.e("Data", mDate + mTime);
				}
			}
		});

	}

	/**
	 * Builds one-hour slots from the start hour to the end hour inclusive; both strings need at
	 * least two characters. Example: "08" and "11" give 08:00-09:00, 09:00-10:00, 10:00-11:00 and
	 * 11:00-12:00.
	 */
	public static String[] calTime(String start, String end) {
		// A start that compares greater than the end, such as "22" with "08", replaces the end
		// with "24:00", so slots run from 22 through 24.
		if (start.compareTo(end) > 0)
			end = "24:00";
		if (start.startsWith("0")) {
			int s = Integer.parseInt(start.substring(1, 2));
			int e;
			if (end.startsWith("0"))
				e = Integer.parseInt(end.substring(1, 2));
			else
				e = Integer.parseInt(end.substring(0, 2));
			String[] times = new String[e - s + 1];
			for (int i = s; i <= e; i++) {
				if (i < 10) {
					if (i != 9)
						times[i - s] = "0" + i + ":00-0" + (i + 1) + ":00";
					else
						times[i - s] = "0" + i + ":00-" + (i + 1) + ":00";
				} else
					times[i - s] = i + ":00-" + (i + 1) + ":00";
			}
			return times;
		} else {
			int s = Integer.parseInt(start.substring(0, 2));
			int e = Integer.parseInt(end.substring(0, 2));
			String[] times = new String[e - s + 1];
			for (int i = s; i <= e; i++) {
				times[i - s] = i + ":00-" + (i + 1) + ":00";
			}
			return times;
		}
	}

	/**
	 * Event bus subscriber on tag "tagpay" that closes this screen.
	 */
	@Subscriber(tag = "tagpay")
	public void mallPay() {
		finish();
	}

	/**
	 * Shipping for the given mall cart ids and address; the answer arrives as handler case 47.
	 */
	private void getMallExpFromApi(String username, String string, String addressid) {
		HttpResult httpResult = new HttpResult(this, handler, "");
		httpResult.getMallExp(username, string, addressid);
	}

	/**
	 * 判断是否显示验证码
	 */
	private void isShowcode() {
		// The code area is shown when either coupon number is non-empty, through message 10086.
		if ((mall_couponno != null && !"".equals(mall_couponno)) || (couponno != null && !"".equals(couponno))) {
			handler.obtainMessage(10086, true).sendToTarget();
		} else {
			handler.obtainMessage(10086, false).sendToTarget();
		}

	}

	/**
	 * Builds an OrderAddressBean from the currently held acceptAddressbean; the delivery address
	 * id is parsed as an int, so a non-numeric id throws.
	 */
	private OrderAddressBean ConvertToOrderAddressBean(AcceptAddressBean bean) {
		OrderAddressBean addressbean = new OrderAddressBean();
		addressbean.setRealName(acceptAddressbean.getRealName());
		addressbean.setMobile(acceptAddressbean.getMobile());
		addressbean.setAddress(acceptAddressbean.getAddress());
		addressbean.setProvinceName(acceptAddressbean.getProvinceName());
		addressbean.setCityName(acceptAddressbean.getCityName());
		addressbean.setAreaID(acceptAddressbean.getAreaID());
		addressbean.setAreaName(acceptAddressbean.getAreaName());
		addressbean.setAddressid(Integer.parseInt(acceptAddressbean.getDeliverAddressID()));
		addressbean.setHousenumber(acceptAddressbean.getHousenumber());
		return addressbean;
	}
}
