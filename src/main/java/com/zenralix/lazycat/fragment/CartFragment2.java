/*
 * Shows the signed-in user's shopping cart with its total, minimum-order check, delivery address,
 * delivery time slot and remark, and hands the result on to order checkout. Cart and address data
 * come back from HttpResult requests as messages on the handler. The handler fills the list, total
 * and address, saves the cart count and tells the main activity through a "main_active" broadcast.
 * A "cart_active_new" broadcast receiver lets other screens recalculate totals, change the address
 * or force a reload. Delivery slots come either from the presale window of the first cart item or
 * from the bundled city.json asset, and are picked in a ChangeTimeDialog.
 */
package com.zenralix.lazycat.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.ChoiceAcceptAddressActivity;
import com.zenralix.lazycat.CommitOrderActivity;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.adapter.CartProductAdapter;
import com.zenralix.lazycat.bean.AcceptAddressBean;
import com.zenralix.lazycat.bean.CartInfoBean;
import com.zenralix.lazycat.bean.CartProductBean;
import com.zenralix.lazycat.bean.OrderAddressBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.deliverytime.ChangeTimeDialog;
import com.zenralix.lazycat.entity.AcceptAddressEntity;
import com.zenralix.lazycat.entity.CartProductEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.TimeUtils;
import com.zenralix.lazycat.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CartFragment2 extends BaseFragment {
	@ViewInject(R.id.no_login) private LinearLayout layout_nologin;
	@ViewInject(R.id.rl_shopcart) private RelativeLayout lay_shopcart;
	@ViewInject(R.id.go_shopping) private LinearLayout layout_noproduct;
	@ViewInject(R.id.iv_left) private ImageView iv_left;
	@ViewInject(R.id.tv_title) private TextView tv_title;
	@ViewInject(R.id.btn_go_shopping) private Button btn_go_shop;
	@ViewInject(R.id.iv_right) private ImageView iv_right;
	@ViewInject(R.id.tv_total_price) private TextView tv_total_price;
	@ViewInject(R.id.btn_checked_ok) private Button btn_checked_ok;
	@ViewInject(R.id.btn_login) private Button btn_login;

	@ViewInject(R.id.accept_address)private LinearLayout accept_address;
	@ViewInject(R.id.item_accept_address)private LinearLayout item_accept_address;
	@ViewInject(R.id.tv_itme)private TextView tv_itme;
	@ViewInject(R.id.tv_itmeq)private TextView tv_itmeq;
	@ViewInject(R.id.txtremark)private EditText et_txtremark;
	@ViewInject(R.id.ll_peisong)private LinearLayout ll_peisong;
	@ViewInject(R.id.iv_setting)private ImageView iv_setting;
	/**
	 * Chosen delivery date and time slot passed to checkout. Both are reset to empty whenever the
	 * empty-cart layout is shown.
	 */
	private String mDate = "";
	private String mTime="";
	@ViewInject(R.id.lv_cart_product) private ListView lv_cart_product;
	@ViewInject(R.id.no_wifi) private View no_wifi;

	private  String openTime;
	private  String openTime1;
	private  String startTimeS;
	private  String strsu;
	private  String strsub1;
	private  String strsub2;
	/**
	 * Layout states for initDisplayLayout. DEF_FLAG hides all three panels while a cart request is
	 * in flight.
	 */
	private static final int DEF_FLAG = 0;
	private static final int NO_LOGIN = 1;
	private static final int NO_PRODUCT = 2;
	private static final int HAS_PRODUCT = 3;
	private String username = null;
	private CartProductEntity cartProductEntity;
	private CartProductAdapter cartProductAdapter = null;
	private List<CartProductBean> list = new ArrayList<CartProductBean>();
	private CartProductBean cartProductBean;
	private AcceptAddressBean acceptAddressbean = null;
	/**
	 * Maps each date label (a yyyy-MM-dd date or a label from city.json) to its hourly slot
	 * strings. The delivery dialog reads it, with mProvinceDatas supplying the order of the
	 * labels.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	@ViewInject(R.id.tv_accept_address)private TextView tv_accept_address;
	@ViewInject(R.id.tv_realname)private TextView tv_realname;
	@ViewInject(R.id.tv_phone)private TextView tv_phone;
	@ViewInject(R.id.add_receive_address)private LinearLayout add_receive_address;
	/**
	 * Sum of quantity times sale price. It is set from the server total and recomputed by the
	 * "total_amount" broadcast, then sent to checkout.
	 */
	private double total_amount = 0.0;
	private String startTimee;
	private String mdate;
	private String[] mProvinceDatas ;
	private JSONObject mJsonObj;
	private ChangeTimeDialog mChangeAddressDialog;
	/**
	 * Presale flag of the first cart item. "1" switches the delivery picker to the presale date
	 * window.
	 */
	private String id;
	public static final String YS="YUSHOU";
	public static final String DEFAULT ="default" ;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cart response. On success the local product table is cleared first, and the server
			// list then drives the layout and the cart count shown by the main activity.
			case HttpConstant.URL_GET_CART_PRODUCT:
				cartProductEntity = (CartProductEntity) msg.obj;
				if(cartProductEntity != null){
					if(cartProductEntity.isSuccess()){
						ProductsDbUtil.builder(getActivity()).delete();
						if(cartProductEntity.getD() != null){
							if(cartProductEntity.getD().length > 0){
								lv_cart_product = (ListView) getActivity().findViewById(R.id.lv_cart_product);
								total_amount = Double.parseDouble(cartProductEntity.getTotalmoney());
								tv_total_price.setText("共计¥" + cartProductEntity.getTotalmoney());
								// The button check uses the server total string, so a total of
								// 22.5 under a threshold of 30 shows the shortfall and disables
								// checkout.
								initSubmitBtnText(Double.parseDouble(cartProductEntity.getTotalmoney()));
								cartProductAdapter = new CartProductAdapter(getActivity(),cartProductEntity);
								lv_cart_product.setAdapter(cartProductAdapter);
								CartProductBean[] cartProductBeans = cartProductEntity.getD();
								// Must run before setTodayDeliveryTime, because that method reads
								// startTime and id, which are set here and on the next line.
								getCartYushouTime(cartProductBeans);
								id = cartProductBeans[0].getIsAdvance();
								setTodayDeliveryTime();
								int num = cartProductEntity.getTotalCount();
								BaseUtil.saveTotalCount(getActivity(),num);
								// The count travels as a string extra. The main activity reads
								// FLAG "refreshCart" to update its cart badge.
								getActivity().sendBroadcast(new Intent("main_active").putExtra("FLAG", "refreshCart").putExtra("cartNum", num+""));
								
								initDisplayLayout(HAS_PRODUCT);

							}else{
								initDisplayLayout(NO_PRODUCT);
								BaseUtil.saveTotalCount(getActivity(), 0);
								getActivity().sendBroadcast(new Intent("main_active").putExtra("FLAG", "refreshCart").putExtra("cartNum", 0+""));

							}
						}else{
							initDisplayLayout(NO_PRODUCT);
							getActivity().sendBroadcast(new Intent("main_active").putExtra("FLAG", "refreshCart").putExtra("cartNum", 0+""));

						}
					}else{
						initDisplayLayout(NO_PRODUCT);
						showToast(cartProductEntity.getM());
						getActivity().sendBroadcast(new Intent("main_active").putExtra("FLAG", "refreshCart").putExtra("cartNum", 0+""));

					}
				}
				break;
			// Address response. The last entry flagged as default wins, because the loop does not
			// stop at the first match. With no default the first entry is used.
			case HttpConstant.URL_GET_ACEEPT_ADDRESS:
				AcceptAddressEntity addressEntity = (AcceptAddressEntity) msg.obj;
				if(addressEntity != null){
					AcceptAddressBean[] entitys = addressEntity.getD();
					OrderAddressBean addressbean = null;
					if(entitys != null && entitys.length > 0){
						acceptAddressbean = new AcceptAddressBean();
						addressbean = new OrderAddressBean();
						Boolean isHasDefault = false;
						for (int i = 0; i < entitys.length; i++) {
							if(entitys[i].isIsDefault()){
								acceptAddressbean = entitys[i];
								isHasDefault = true;
							}
						}
						if(!isHasDefault){
							acceptAddressbean = entitys[0];
						}
						addressbean = ConvertToOrderAddressBean(acceptAddressbean);
						// Caches the chosen address per username. An empty or null list skips this
						// and calls fillAddress(null), which shows the "add address" entry
						// instead.
						SharedPreferencesUtil.saveUserAddress(getActivity(),addressbean,username);
					}
					fillAddress(addressbean);

				}
				break;
			default:
				break;
			}
		};

		// For presale carts, preselects the slot that starts at the current hour. At 14:xx the
		// hours "14" and "15" give calTime slots "14:00-15:00" and "15:00-16:00", and the first
		// one is shown and stored. At 09:xx the slot is "09:00-10:00". When Tools.getQuot for
		// today and startTime is above zero, the generic same-day label is shown instead.
		private void setTodayDeliveryTime() {
			if("1".equals(id)){
				
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, 0);
				Date date = cal.getTime();
				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
				String mDate1 = simpleDate.format(date);
				
				long todayToStartDays = Tools.getQuot(mDate1,startTime);
				if(todayToStartDays<=0){
					String  currentDate= TimeUtils.getCurrentDate("HH");
					int mCurrentDateInt = Integer.parseInt(currentDate);
					// Pads to two digits, so hour 9 becomes "10" and hour 8 becomes "09". This
					// matches the prefix checks in calTime.
					String mOpenTime1 = String.format("%02d", mCurrentDateInt+1);
					String[] time = calTime(currentDate,mOpenTime1);
					tv_itme.setText(mDate1+"  "+time[0]);
					mTime = time[0];
					mDate = mDate1;
				}else {
					tv_itme.setText("懒猫及时送");
				}
			}
		}
	};
	/**
	 * Listens for "cart_active_new". The FLAG extra picks the action: recompute the total, clear
	 * or set the address, or reload the cart from the server.
	 */
	private BroadcastReceiver mBoradcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			if(intent.getAction().equals("cart_active_new")){
				String s_flag = intent.getStringExtra("FLAG");
				if(s_flag.equals("total_amount")){
					int totalBuy = 0;
					total_amount = 0;
					// 所有商品都算：在屏幕上的行取显示的数量（加减后的），其余取返回的数量
					for(int i = 0 ; i < cartProductAdapter.getCount() ; i ++){
						CartProductBean bean = (CartProductBean) cartProductAdapter.getItem(i);
						// ListView children exist only for visible rows, so the index is shifted
						// by the first visible position. With first visible 3, item 5 is child 2.
						// Off-screen items give a null child and fall back to the quantity from
						// the server.
						View viewChild = lv_cart_product.getChildAt(i - lv_cart_product.getFirstVisiblePosition());
						TextView tv_buynum = viewChild == null ? null : (TextView) viewChild.findViewById(R.id.tv_num);
						// tv_num holds a quantity the user may have changed with plus or minus, so
						// it takes precedence over bean.getNumBuy().
						int _buy_num = tv_buynum == null ? bean.getNumBuy() : Integer.parseInt(tv_buynum.getText().toString());
						totalBuy += _buy_num;
						total_amount = total_amount + (_buy_num * Double.parseDouble(bean.getSalePrice()));
					}
					DecimalFormat df = new DecimalFormat("######0.00");   
					tv_total_price.setText("共计¥" + df.format(total_amount));
					// If every quantity is zero, the empty-cart layout is shown, which also clears
					// the chosen delivery time.
					if(totalBuy <= 0){
						initDisplayLayout(NO_PRODUCT);
					}
					initSubmitBtnText(total_amount);
				}else if(s_flag.equals("NOADDRESS")){
					acceptAddressbean = null;
					fillAddress(null);
				}else if(s_flag.equals("ADDRESSINFO")){
					
					// The sender passes a full AcceptAddressBean. It is stored before conversion,
					// because checkout sends this field.
					acceptAddressbean = (AcceptAddressBean) intent.getSerializableExtra("Bean");
					fillAddress(ConvertToOrderAddressBean(acceptAddressbean));
				}else if(s_flag.equals("REFRESH")){
					//如果删除 就刷新全部数据
					String cartId = intent.getStringExtra("cID");
					deleteCart(cartId);
					// After a delete the whole cart is requested again, so totals and counts come
					// from the server.
					refreshCartProduct();
				}else if(s_flag.equals("REFRESHCARTNUM")){
					refreshCartProduct();
				}
			}
			
		}
	};
	String type=YS;
	/**
	 * Presale window start and, in startTimeS, its end. Both are filled from the first cart item
	 * by getCartYushouTime.
	 */
	private String startTime="";
	private void deleteCart(String cartId) {
	}

	private void sendBrocastToMain(){
		getActivity().sendBroadcast(new Intent("main_active").putExtra("FLAG", "refreshCart").putExtra("cartNum", "0"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cart, null);
		ViewUtils.inject(this,view);
		EventBus.getDefault().register(getActivity());
		init();
		
		return view;
	}

	/**
	 * Starts with every cart panel hidden. The real state is chosen in onStart once login and cart
	 * count are known.
	 */
	private void init() {
		iv_left.setVisibility(View.GONE);
		tv_title.setText("购物车");
		initDisplayLayout(DEF_FLAG);
		et_txtremark.setText("");
		tv_itme.setText("懒猫及时送");
		
	}
	@Subscriber(tag="20151019")
	public void tag(String tag){
		Log.e("cartdev", "有地址");
	}
	/**
	 * Copies name, mobile and address, and parses the delivery address ID with Integer.parseInt,
	 * which throws NumberFormatException on a non-numeric ID.
	 */
	private OrderAddressBean ConvertToOrderAddressBean(AcceptAddressBean bean) {
		OrderAddressBean addressbean = new OrderAddressBean();
		addressbean.setRealName(acceptAddressbean.getRealName());
		addressbean.setMobile(acceptAddressbean.getMobile());
		addressbean.setAddress(acceptAddressbean.getAddress());
		addressbean.setAddressid(Integer.parseInt(acceptAddressbean.getDeliverAddressID()));
		return addressbean;
	}

	/**
	 * Exactly one of the not-logged-in, empty and cart panels is visible per state. NO_PRODUCT
	 * also resets the delivery selection through onClicks.
	 */
	private void initDisplayLayout(int flag_status) {
		switch(flag_status){
		case DEF_FLAG:
			layout_nologin.setVisibility(View.GONE);
			lay_shopcart.setVisibility(View.GONE);
			layout_noproduct.setVisibility(View.GONE);
			break;
		case NO_LOGIN:
			layout_nologin.setVisibility(View.VISIBLE);
			lay_shopcart.setVisibility(View.GONE);
			layout_noproduct.setVisibility(View.GONE);
			break;
		case NO_PRODUCT:
			layout_nologin.setVisibility(View.GONE);
			lay_shopcart.setVisibility(View.GONE);
			layout_noproduct.setVisibility(View.VISIBLE);
			onClicks();
			break;
		case HAS_PRODUCT:
			layout_nologin.setVisibility(View.GONE);
			lay_shopcart.setVisibility(View.VISIBLE);
			layout_noproduct.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Requests addresses only with a logged-in user object, because getAcceptAddress needs the
	 * username.
	 */
	private void initAddress() {
		if(BaseApplication.isLogin && BaseApplication.userBean != null){
			getAcceptAddress();
		}
	}

	/**
	 * 填充收货地址，为空时显示添加地址入口
	 */
	private void fillAddress(OrderAddressBean addressinfo) {
		if(addressinfo != null){
			tv_realname.setText(addressinfo.getRealName());
			tv_phone.setText(addressinfo.getMobile());
			tv_accept_address.setText(addressinfo.getAddress());
			Log.i("ddddddd", addressinfo.getRealName());
			accept_address.setVisibility(View.VISIBLE);
			add_receive_address.setVisibility(View.GONE);
		}else{
			accept_address.setVisibility(View.GONE);
			add_receive_address.setVisibility(View.VISIBLE);
			
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			// Runs once on creation when no address is loaded yet. onStart repeats the check
			// later.
			if(acceptAddressbean == null){
				initAddress();
			}
		registerBoradcastReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoradcastReceiver in onCreate, so the receiver lives exactly as long
		// as the fragment.
		getActivity().unregisterReceiver(mBoradcastReceiver);
	}

	@Override
	public void onStart() {

		super.onStart();
		// Only reloads while the fragment is shown, so hidden tabs do not issue requests.
		if(isVisible()){
			getCartProduct();
			if(acceptAddressbean == null){
				initAddress();
			}
			
		}
		
	}
	
	/**
	 * 如果给定的总价小于门槛，就弹出差价
	 * @param price
	 */
	@SuppressLint("NewApi")
	private void initSubmitBtnText(double price){
		
		String shopuser = (String) SharedPreferencesUtil.getData(getActivity(),"shopuser","");
		float def_val = 0f;
		// The threshold is stored per shop under "min_peisong_amount" plus the shop user, with 0
		// as the default. The stored object is parsed through toString, so float or string values
		// both work.
		double minpeisong = Double.parseDouble(SharedPreferencesUtil.getData(getActivity(), "min_peisong_amount"+shopuser,def_val).toString());
		double chajia = minpeisong-price;
		// Example: threshold 30 and price 22.5 give 7.5, shown as "差7.50元起送" on a gray, disabled
		// button. At exactly 30 the difference is 0, so the button is enabled.
		if(chajia>0){
			DecimalFormat df = new DecimalFormat("######0.00"); 
			btn_checked_ok.setText("差"+df.format(chajia)+"元起送");
			btn_checked_ok.setBackgroundColor(getResources().getColor(R.color.gray));
			btn_checked_ok.setEnabled(false);
			
		}else{
			btn_checked_ok.setText("选好了");
			btn_checked_ok.setBackgroundColor(getResources().getColor(R.color.yellow));
			btn_checked_ok.setEnabled(true);

		}
	}

	
	/**
	 * 注册BoradcastReceiver
	 */
	private void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("cart_active_new");		
		//注册广播		
		getActivity().registerReceiver(mBoradcastReceiver, myIntentFilter);
	}

	@OnClick({R.id.btn_go_shopping,R.id.btn_checked_ok,R.id.btn_login,R.id.add_receive_address,R.id.accept_address,R.id.tv_itme,R.id.ll_peisong,R.id.iv_setting})	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_go_shopping:
			getActivity().sendBroadcast(new Intent("main_active").putExtra("FLAG", "lazycat"));
			break;
		case R.id.btn_checked_ok:
			String time = tv_itme.getText().toString();
			// Checkout needs a chosen address. Without one a toast is shown and nothing is
			// started.
			if(acceptAddressbean == null){
				showToast("请选择收货信息");
				return;
			}
			Intent intent_pay=new Intent(getActivity(),CommitOrderActivity.class);  
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("addressinfo", acceptAddressbean);
			List<CartInfoBean> carts = new ArrayList<CartInfoBean>();
			// Builds one CartInfoBean per cart item with the same visible-row rule as the total
			// receiver, so edited quantities on screen are sent.
			for(int i = 0 ; i < cartProductAdapter.getCount() ; i++){
				CartProductBean product = (CartProductBean) cartProductAdapter.getItem(i);
				View viewChild = lv_cart_product.getChildAt(i - lv_cart_product.getFirstVisiblePosition());
				TextView tv_buynum = viewChild == null ? null : (TextView) viewChild.findViewById(R.id.tv_num);
				CartInfoBean bean = new CartInfoBean();
				bean.setPrductName(product.getProductName());
				bean.setBuyNum(tv_buynum == null ? product.getNumBuy() : Integer.parseInt(tv_buynum.getText().toString()));
				bean.setProductSale("¥" + product.getSalePrice());
				carts.add(bean);
			}

			// CommitOrderActivity receives the address, items, total, delivery date and time and
			// the remark under these keys.
			mBundle.putSerializable("cartinfo",   (Serializable) carts);
			mBundle.putDouble("total_amount", total_amount);
			mBundle.putString("mDate", mDate);
			mBundle.putString("mTime", mTime);
			mBundle.putString("cart_remark",et_txtremark.getText().toString());
			intent_pay.putExtras(mBundle);
			
			getActivity().startActivity(intent_pay); 

			break;
		case R.id.btn_login:
			getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
			break;
		case R.id.add_receive_address:
			Intent intent = new Intent(getActivity(),ChoiceAcceptAddressActivity.class);
			// Request code 700 opens the picker for adding an address, and 100 opens it with the
			// current address ID for changing it.
			startActivityForResult(intent, 700);
			break;
		case R.id.accept_address:
			Intent intent2 = new Intent(getActivity(),ChoiceAcceptAddressActivity.class);
			if(acceptAddressbean != null){
				intent2.putExtra("addressid", acceptAddressbean.getDeliverAddressID());
				
			}
			startActivityForResult(intent2, 100);
			break;
		case R.id.ll_peisong:
			// Sets the flag that peiSong reads to limit the first presale day to slots from the
			// current hour onward. peiSong clears it after one use.
			PublicPreferencesUtils.putBoolean(getActivity(),"TAG",true);
			peiSong();
			break;
		case R.id.iv_setting:
			HttpConstant.getUrl("http://m.shop.example/LCat/ShopCart?plat=android&appname=lanmao"+"&username=",getActivity());
			break;
		case R.id.tv_itme:
			break;
		}
	}

	/**
	 * Builds the slot table for the delivery dialog and shows it. Presale carts get dates from the
	 * presale window with opening-hour slots. Other carts use the labels and slots from city.json.
	 * The pick is written back to tv_itme, mDate and mTime.
	 */
	private void peiSong() {
		String defVal="";
		openTime = (String) SharedPreferencesUtil.getData(getActivity(),"opentime",defVal);
		 // The "opentime" preference is split by hour: the text before the first colon is the
		 // opening hour, and the hour of the last five characters is the closing hour. For a value
		 // like "08:00-22:00" this gives "08" and "22".
		 int idx = openTime.indexOf(":");
		 openTime1 = openTime.substring(0, idx);
		String start = openTime1;
			if(openTime.length()>=5){
				strsu = openTime.substring(openTime.length() - 5, openTime.length());
			}
			int idxz = strsu.indexOf(":");
			strsu = strsu.substring(0,idxz);
			String end = strsu;
			// Hourly slots for a full day, from the opening hour through the closing hour.
			String[] time = calTime(start,end);

			
			
			if("1".equals(id)){
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, 0);
				Date date = cal.getTime();
				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
				// This local mDate shadows the field, so the field is not changed in the presale
				// branch until the user picks a slot.
				String mDate = simpleDate.format(date);
				System.out.println(mDate+"");
				long todayToStartDays = Tools.getQuot(mDate,startTime);
				long startSpanDays = Tools.getQuot(startTime,startTimeS);
				
				// One date per step across the window. The inner loop leaves offset equal to i, so
				// step i lands i days after today, or after today plus todayToStartDays when that
				// value is positive.
				for (long i = 0; i <= startSpanDays; i++) {
					long offset=0;
					for (int j = 0; j <= i; j++) {
						 offset = j;
					}
					Calendar cal1 = Calendar.getInstance();
					if(todayToStartDays<=0){
						cal1.add(Calendar.DATE, (int) (0+offset));
						Date date1 = cal1.getTime();
						SimpleDateFormat simpleDate1 = new SimpleDateFormat("yyyy-MM-dd");
						String mDate1 = simpleDate1.format(date1);
					
						// Only the first date written while the flag is set gets slots from the
						// current hour to closing, for example calTime("14","22"). Later dates get
						// the full opening-hours list.
						if(PublicPreferencesUtils.getBoolean(getActivity(), "TAG")){
							String  currentDate= TimeUtils.getCurrentDate("HH");
							String[] time2 = calTime(currentDate,end);
							mCitisDatasMap.put(mDate1,time2);
							PublicPreferencesUtils.putBoolean(getActivity(), "TAG", false);
						}else {
						mCitisDatasMap.put(mDate1,time);
						}
					}else{
					cal1.add(Calendar.DATE, (int) (todayToStartDays+offset));
					Date date1 = cal1.getTime();
					SimpleDateFormat simpleDate1 = new SimpleDateFormat("yyyy-MM-dd");
					String mDate1 = simpleDate1.format(date1);
				
					mCitisDatasMap.put(mDate1,time);
					}
				}
				// yyyy-MM-dd strings sort in date order, so the TreeSet gives the dialog its
				// labels in chronological order.
				Set<String> keys = mCitisDatasMap.keySet();
				TreeSet<String> set = new TreeSet<String>(keys);
				mProvinceDatas = new String[set.size()];
				set.toArray(mProvinceDatas);
				
				mChangeAddressDialog = new ChangeTimeDialog(getActivity(),mCitisDatasMap,mProvinceDatas,false);
				// Compares the last two characters of today's date and the presale start date as
				// day-of-month numbers. A start day of 20 against today 18 presets the dialog to
				// the start date at 9:00-10:00.
				if(mDate.length()>=2){
					mdate = mDate.substring(mDate.length() - 2, mDate.length());
				}
				if(startTime.length()>=2){
					startTimee = startTime.substring(startTime.length() - 2, startTime.length());
				}
				if(Integer.parseInt(startTimee)>Integer.parseInt(mdate)){
					mChangeAddressDialog.setAddress(startTime,"9:00-10:00");
				 String 	currentDate= TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
				}else if(todayToStartDays<=0){
					 String  currentDate= TimeUtils.getCurrentDate("HH:mm");
					mChangeAddressDialog.setAddress(mDate, currentDate);
				}
				
				mChangeAddressDialog.show();
				
			}else{
				// initDatas clears mJsonObj when done, so the asset must be parsed again before
				// every call.
				initJsonData();
				initDatas();
				mChangeAddressDialog = new ChangeTimeDialog(getActivity(),mCitisDatasMap,mProvinceDatas,false);
				mChangeAddressDialog.setAddress("今天","9:00-10:00");
				mChangeAddressDialog.show();
				
			}
			
		mChangeAddressDialog.setAddresskListener(new ChangeTimeDialog.OnAddressCListener() {


				@Override
				public void onClick(String province, String city) {
					// Presale labels are real dates, so the picked label and slot are stored as
					// they are.
					if("1".equals(id)){
						tv_itme.setText(province+" "+city);
						mDate =province;
						mTime = city;
					}else {
					tv_itme.setText(province+" "+city);
					tv_itmeq.setVisibility(View.GONE);
					Calendar cal = Calendar.getInstance();
					// Relative labels are turned into a date offset from today. A plain same-day
					// pick stores the current HH:mm as the time instead of the slot text.
					if(province.equals("明天")){
						cal.add(Calendar.DATE, 1);
						mTime=city;
						Log.e("Data",mTime);
					}else if(province.equals("后天")){
						cal.add(Calendar.DATE, 2);
						mTime=city;
						Log.e("Data",mTime);
					}else {
						cal.add(Calendar.DATE, 0);
						SimpleDateFormat simpleDate1 = new SimpleDateFormat("HH:mm");
						String mTime1= simpleDate1.format(cal.getTime());
						mTime=mTime1;
						Log.e("Data",mTime);
					}
					Date date = cal.getTime();
					// The pattern ends with a space, so mDate carries a trailing space in this
					// branch.
					SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd ");
					String mData = simpleDate.format(date);
					mDate=mData;
					Log.e("Data",mDate+mTime);
					}
				}
			});
	}

	
	/**
	 * Reads the whole city.json asset into mJsonObj. On an IO or parse error mJsonObj keeps its
	 * previous value.
	 */
	private void initJsonData() {//解析数据 
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is =  getActivity().getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[1024];
			// Each chunk is decoded on its own, so a multi-byte UTF-8 character split across the
			// 1024-byte boundary would not decode correctly.
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, "utf-8"));
			}
			is.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each "citylist" entry gives a label under "p" and slot objects under "c", with the slot text
	 * in "n". Labels go into mProvinceDatas in file order, and their slot arrays go into
	 * mCitisDatasMap.
	 */
	private void initDatas() {
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
			mProvinceDatas = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {//今日明日...
				JSONObject jsonP = jsonArray.getJSONObject(i);
				String province = jsonP.getString("p");
				mProvinceDatas[i] = province;
				JSONArray jsonCs = null;
				try {
					jsonCs = jsonP.getJSONArray("c");//9:00-10:00
				} catch (Exception e1) {
					// An entry without "c" keeps its label in mProvinceDatas but gets no map
					// entry.
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.length()];
				
				ArrayList<String> mTime = null;
				// The first entry is treated as today. It starts with the same-day label and keeps
				// only slots whose start hour is later than the current hour. At 14:35,
				// "15:00-16:00" is kept and "14:00-15:00" is dropped.
				if (i == 0) {//今日
					mTime = new ArrayList<String>();
					mTime.add("懒猫及时送");
					for (int j = 0; j < jsonCs.length(); j++) {
						JSONObject jsonCity = jsonCs.getJSONObject(j);
						mCitiesDatas[j] = jsonCity.getString("n");
						
						String timeT = getLocalTime();
						// Expects slot text to start with a two-digit hour such as "09:00-10:00".
						int mCurrentDateInt = Integer.parseInt(mCitiesDatas[j].substring(0, 2));
						String timeYY = timeT.substring(0, 2);
						int mCurrentDate1 = Integer.parseInt(timeYY);
						if(mCurrentDate1<mCurrentDateInt){
							mTime.add(mCitiesDatas[j]);
							
						}
						
						
					}
					
				} else {
					mTime = new ArrayList<String>();
					for (int j = 0; j < jsonCs.length(); j++) {
						JSONObject jsonCity = jsonCs.getJSONObject(j);
						mCitiesDatas[j] = jsonCity.getString("n");
						mTime.add(mCitiesDatas[j]);
						
					}
				}
				String[] mTimeContain  = new String[mTime.size()];
				mTimeContain = mTime.toArray(mTimeContain);
				mCitisDatasMap.put(province, mTimeContain);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mJsonObj = null;
	}
	/**
	 * Cuts "HH:mm" out of a "yyyy-MM-dd HH:mm:ss" timestamp, for example "14:35".
	 */
	public String getLocalTime() {
		String timeT;
	
		 timeT =TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		timeT=timeT.substring(11,16);
	
		return timeT;
		
		
	}
	/**
	 * Returns one-hour slots from the start hour through the end hour, inclusive at both ends, so
	 * there are e-s+1 entries. For "10" and "12" that is "10:00-11:00", "11:00-12:00" and
	 * "12:00-13:00".
	 */
	public static String[] calTime(String start, String end) {	
        // A start that sorts after the end as a string moves the end to 24, so "22" with "02"
        // yields slots through "24:00-25:00".
        if (start.compareTo(end) > 0) {
            end = "24:00";
        }
        String[] times;
        // Zero-padded starts take the second digit as the hour. Slot strings keep the leading zero
        // below 10, so "08" with "22" gives 15 slots from "08:00-09:00" to "22:00-23:00".
        if(start.startsWith("0")){
                int s = Integer.parseInt(start.substring(1, 2));
                int e;
                if(end.startsWith("0")){
                	e = Integer.parseInt(end.substring(1, 2));
                }else{
                	e = Integer.parseInt(end.substring(0, 2));
                }
                
                times = new String[e-s+1];
                for (int i = s; i <= e; i++) {
                	if (i < 10) {
                		// Hour 9 is special-cased because its end hour, 10, has two digits and
                		// needs no padding: "09:00-10:00".
                		if(i!=9){
                			times[i - s] = "0"+i+":00-" + "0"+(i + 1) + ":00";
                		}else {
                			times[i - s] = "0"+i+":00-" + (i + 1) + ":00";
						}
                		
    				}else{
    					times[i - s] = i + ":00-" + (i + 1) + ":00";
    				}
                    
                }
                return times;
        }
        
        // Starts of two digits that don't begin with "0" use the first two characters, and the
        // slots carry no padding.
        int s = Integer.parseInt(start.substring(0, 2));
        int e = Integer.parseInt(end.substring(0, 2));
        times = new String[e-s+1];
        for (int i = s; i <= e; i++) {
                times[i - s] = i + ":00-" + (i + 1) + ":00";
        }
        return times;
}
	/**
	 * Clears the chosen delivery date and time and shows tv_itmeq again, so an emptied cart cannot
	 * send a stale selection.
	 */
	public void onClicks() {
		mDate = "";
		mTime = "";
		tv_itmeq.setVisibility(View.VISIBLE);
	
		
	}
	/**
	 * A cached cart count of zero or less shows the empty layout without any request. Otherwise
	 * all panels are hidden until the handler receives the cart response.
	 */
	public void getCartProduct(){
		if(!BaseApplication.isLogin){
			
			// 显示登陆Layout
			initDisplayLayout(NO_LOGIN);
		}else{
			int num = BaseUtil.getCartTotalCount(getActivity());
			if(num<=0){
				//显示没有商品Layout
				initDisplayLayout(NO_PRODUCT);
				}else{
				initDisplayLayout(DEF_FLAG);
				String shopuser = (String) SharedPreferencesUtil.getData(getActivity(),"shopuser","");
				HttpResult httpResult = new HttpResult(getActivity(), handler, "正在加载..");
				if(BaseApplication.isLogin && BaseApplication.userBean != null){
					username = BaseApplication.userBean.getUsername();
				}
				httpResult.getCartProductData(username,shopuser);
			}
			
		}
	}
	/**
	 * Unlike getCartProduct this skips the cached-count check, so it still requests when the local
	 * count is zero. It also passes the extra "getCartProduct" argument to HttpResult.
	 */
	public void refreshCartProduct(){
		if(!BaseApplication.isLogin){
			
			// 显示登陆Layout
			initDisplayLayout(NO_LOGIN);
		}else{
			String shopuser = (String) SharedPreferencesUtil.getData(getActivity(),"shopuser","");
			HttpResult httpResult = new HttpResult(getActivity(), handler, "正在加载..","getCartProduct");
			if(BaseApplication.isLogin && BaseApplication.userBean != null){
				username = BaseApplication.userBean.getUsername();
			}
			httpResult.getCartProductData(username,shopuser);
		}
	}
	/**
	 * An empty message is passed to HttpResult. Without a logged-in user object, no request is
	 * made.
	 */
	public void getAcceptAddress(){
		HttpResult httpResult = new HttpResult(getActivity(), handler, "");
		if(BaseApplication.isLogin && BaseApplication.userBean != null){
			username = BaseApplication.userBean.getUsername();
			httpResult.getAcceptProductAddress(username,"10", "1");
		}
	}

	/**
	 * 设置预售时间
	 * @param cartProductBeans
	 */
	private void getCartYushouTime(CartProductBean[] cartProductBeans) {
		// Only the first cart item decides presale. Its start and expiry become the delivery
		// window, and the start is also stored under "advStartTime".
		if("1".equals(cartProductBeans[0].getIsAdvance())){
			startTime = cartProductBeans[0].getAdvanceStartTime();
			startTimeS = cartProductBeans[0].getAdvanceExpireTime();
				PublicPreferencesUtils.putString(getActivity(), "advStartTime", startTime);
				
		}
	}
}
