/*
 * Hosts the app's five bottom tabs as fragments that stay alive in one container and are switched
 * by visibility, and keeps the cart badge in step with the saved cart count. onCreate binds the
 * layout, registers a receiver for action main_active and builds all five fragments. Tab clicks,
 * broadcasts and EventBus tags then all route through changePage. A cart update broadcast goes to
 * operateCart, which stores the product context in fields and sends the request with handler;
 * handler's message 45 reads that context back when the reply arrives. onStart compares the
 * current location with the saved shop position and may offer to pick another nearby shop.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.activity.MallCartActivity;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.bean.UpdateCardBean;
import com.zenralix.lazycat.entity.UpdateShopCartEntity;
import com.zenralix.lazycat.fragment.AccountFragment;
import com.zenralix.lazycat.fragment.HomeFragment;
import com.zenralix.lazycat.fragment.HomeMallFragment;
import com.zenralix.lazycat.fragment.SupermarketFragment;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.AnimationUtil;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.util.Tools;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @类名: MainActivity
 * @功能描述: 主页面
 */
public class MainActivity extends BaseActivity  {

    /**
     * Reassigned by addPage and by each changePage call, so it only ever holds the transaction
     * currently being built.
     */
    private FragmentTransaction transaction;
	/**
	 * Maps tab index 0 to 4 to its fragment. The keys must stay contiguous from 0, because the
	 * loops fetch fragments.get(i) for every i below size().
	 */
	private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    @AbIocView(id = R.id.main_radio_home, click = "mainClick")
    private RadioButton main_radio_home;
    @AbIocView(id = R.id.rl_radio_home)
    private RelativeLayout rl_radio_home;

    @AbIocView(id = R.id.main_radio_lazycat, click = "mainClick")
    private RadioButton main_radio_lazycat;
    @AbIocView(id = R.id.rl_radio_lazycat)
    private RelativeLayout rl_radio_lazycat;
    
    @AbIocView(id = R.id.main_to_mall, click = "mainClick")
    private RadioButton main_to_mall;

    @AbIocView(id = R.id.main_radio_cart, click = "mainClick")
    private RadioButton main_radio_cart;
    @AbIocView(id = R.id.rl_radio_cart)
    private RelativeLayout rl_radio_cart;

    @AbIocView(id = R.id.main_radio_account, click = "mainClick")
    private RadioButton main_radio_account;
    @AbIocView(id = R.id.rl_radio_account)
    private RelativeLayout rl_radio_account;

    @AbIocView(id=R.id.tv_cart_num)
	private TextView tv_cart_num;
    
    @AbIocView(id=R.id.tv_center)
   	private TextView tv_center;
    
    /**
     * Copied from the last cart request in operateCart and read by handler when the reply arrives,
     * so a second request sent before the first reply overwrites them.
     */
    boolean isFromMall;
    boolean isMallTag;
       
    /**
     * Time of the last back press that showed the exit toast. It is static, so every MainActivity
     * instance shares it, and it starts at 0, which makes the first press always show the toast.
     */
    public static long firstTime = 0;
    
    /**
     * Product id and type of the last cart request, kept for handler in the same way as the flags
     * above.
     */
    private String pId = "";
	private String proType = "";
	
	

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setContentView comes first because setAnim, init and the icon code below read the tab
		// views right away.
		setContentView(R.layout.activity_main);
		BaseApplication.getInstance().add(this);
		registerMyReceiver();
		PublicPreferencesUtils.putBoolean(this, "isFrist", true);
		
		setAnim();
		
		init();
		//定义底部标签图片大小和位置
		Drawable drawable_home = getResources().getDrawable(R.drawable.selector_tab_home);
		// Each icon is drawn 20 px smaller than its minimum size; for example, a 96 by 96 drawable
		// gets bounds of 76 by 76. setCompoundDrawables then uses exactly these bounds.
		drawable_home.setBounds(0, 0, drawable_home.getMinimumHeight()-20,drawable_home.getMinimumWidth()-20);
		//对图片大小按照底部标签指定进行上下左右位置缩放
		//显示的只是上面一个图片	
		main_radio_home.setCompoundDrawables(null,drawable_home,null, null);
		
		Drawable drawable_lazycat = getResources().getDrawable(R.drawable.selector_tab_lazycat);
		drawable_lazycat.setBounds(0, 0, drawable_lazycat.getMinimumHeight()-20,drawable_lazycat.getMinimumWidth()-20);
		main_radio_lazycat.setCompoundDrawables(null,drawable_lazycat,null, null);
		
		Drawable drawable_mall = getResources().getDrawable(R.drawable.selector_tab_mall);
		drawable_mall.setBounds(0, 0, drawable_mall.getMinimumHeight()-20,drawable_mall.getMinimumWidth()-20);
		main_to_mall.setCompoundDrawables(null,drawable_mall,null, null);
		
		Drawable drawable_cart = getResources().getDrawable(R.drawable.selector_tab_cart);
		drawable_cart.setBounds(0, 0, drawable_cart.getMinimumHeight()-20,drawable_cart.getMinimumWidth()-20);
		main_radio_cart.setCompoundDrawables(null,drawable_cart,null, null);
		
		Drawable drawable_account = getResources().getDrawable(R.drawable.selector_tab_account);
		drawable_account.setBounds(0, 0, drawable_account.getMinimumHeight()-20,drawable_account.getMinimumWidth()-20);
		main_radio_account.setCompoundDrawables(null,drawable_account,null, null);
		
	}
    
    /**
     * Must run only once, because addPage adds every fragment to the container; changePage(0) then
     * needs those fragments in place to show the home tab.
     */
    private void init() {
    	//保存状态，记录页面，初始为首页
    	SharedPreferencesUtil.saveData(this, "PAGE", "HOME");
    	addPage(); //加载页面
    	changePage(0); //默认打开首页
		BaseUtil.getCartTotalCount(this);
	}
    
    @Override
	protected void onStart() {
		super.onStart();
		// Runs the shop distance check each time the activity becomes visible, not only when it is
		// created.
		positioning();
	}

	/**
     * 改变界面
     */
    @SuppressLint("ResourceAsColor")
	private void changePage(int no) {
		Fragment fragment = fragments.get(no);
		transaction = getSupportFragmentManager().beginTransaction();
		// Only the tab that matches no stays checked. The cart and account tabs also reload their
		// data when they are selected.
		if (no == 0) {
			main_radio_home.setChecked(true);
		} else {
			main_radio_home.setChecked(false); 
		}

		if (no == 1) {
			main_radio_lazycat.setChecked(true);
		} else {
			main_radio_lazycat.setChecked(false);
		}

		if (no == 2) {
			main_to_mall.setChecked(true);
		} else {
			main_to_mall.setChecked(false);
		}
		
		if (no == 3) {
			main_radio_cart.setChecked(true);
			((MallCartActivity) fragment).getCartProduct();
		} else {
			main_radio_cart.setChecked(false);
		}

		if (no == 4) {
			main_radio_account.setChecked(true);
			((AccountFragment) fragment).getMyInfo();
		} else {
			main_radio_account.setChecked(false);
		}
		// Every fragment is hidden and then only the chosen one is shown, so each keeps its state.
		// commitAllowingStateLoss lets switches triggered by broadcasts or EventBus go through
		// even after the activity state has been saved.
		for (int i = 0; i < fragments.size(); i++) {
			transaction.hide(fragments.get(i));
		}
		transaction.show(fragment).commitAllowingStateLoss();
	}

	/**
	 * 添加界面
	 */
	private void addPage() {
		// Each fragment is added once and hidden straight away, so later switches only toggle
		// visibility. Calling this again would add a second set of fragments to the container.
		transaction = getSupportFragmentManager().beginTransaction();
		fragments.put(0, new HomeFragment());
		fragments.put(1, new SupermarketFragment());
		fragments.put(2, new HomeMallFragment());
		fragments.put(3, new MallCartActivity());
		fragments.put(4, new AccountFragment());
		for (int i = 0; i < fragments.size(); i++) {
			transaction.add(R.id.fragement_main_content, fragments.get(i)).hide(fragments.get(i));
		}
		transaction.commit();
	}

    /**
     * 标题 单击事件
     * 
     * @param v
     */
    public void mainClick(View v) {
		// Each tab button maps to its fragment index; any other view id is ignored.
		switch (v.getId()) {
		case R.id.main_radio_home:
			changePage(0);
			break;
		case R.id.main_radio_lazycat:
			changePage(1);
			break;
		case R.id.main_to_mall:
			changePage(2);
			break;
		case R.id.main_radio_cart:
			changePage(3);
			break;
		case R.id.main_radio_account:
			changePage(4);
			break;
		}
	}

	private MyReceiver mMyReceiver;

	/**
	 * Handles main_active broadcasts by dispatching on the FLAG extra; an unknown or missing flag
	 * does nothing.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("main_active".equals(intent.getAction())) {
				String flag = intent.getStringExtra("FLAG");
				if ("home".equals(flag)) { //保存购物车数量
					// Stores the count without touching the badge; if the extra is missing, 0 is
					// saved.
					int num = intent.getIntExtra("shopcart", 0);
					BaseUtil.saveTotalCount(context, num);
				} else if ("setCartNum".equals(flag)) { //保存并显示购物车数量，NUM 为 int 或 String
					// String.valueOf lets NUM be either an int or a String extra. A missing or
					// non-numeric value makes parseInt throw inside onReceive.
					int num = Integer.parseInt(String.valueOf(intent.getExtras().get("NUM")));
					BaseUtil.saveTotalCount(context, num);
					BaseUtil.showCartTotalNum(num, tv_cart_num);
				} else if ("lazycat".equals(flag)) { //移动到超市首页
					changePage(1);
					main_radio_cart.setChecked(false);
					main_radio_lazycat.setChecked(true);
				}else if ("update_cart".equals(flag)) { //更新购物车
					RequestUpeateCardBean bean = (RequestUpeateCardBean) intent.getSerializableExtra("UPDATE_CART_PRO_BEAN");
					// type is kept in a field and passed on to operateCart. If the bean is
					// missing, no request is sent.
					type = intent.getStringExtra("type");
					if (bean != null) {
						operateCart(bean, "", type);
					}
				}else if("showMsgNum".equals(flag)){
					if (BaseApplication.isLogin) {
						String num = intent.getStringExtra("NUM");
						if(!StringUtil.isEmpty(num)&&Integer.parseInt(num)>0){
							in_system_num.setVisibility(View.GONE);
						}else{
							in_system_num.setVisibility(View.GONE);
						}
					}
				}else if("loginout".equals(flag)){
					// Logging out resets the saved cart count to 0 and hides the message
					// indicator.
					BaseUtil.saveTotalCount(context, 0);
					in_system_num.setVisibility(View.GONE);
				}else if("moveToHome".equals(flag)){
					MainActivity.this.changePage(1);
				}else if("moveToMallHome".equals(flag)){
					MainActivity.this.changePage(2);
				}else if("moveService".equals(flag) || "ToCart".equals(flag)){
					MainActivity.this.changePage(3);
				}
			}
		}
	}

    public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 places this receiver early for ordered broadcasts. Only senders holding
		// Manifest.permission.lazycat are delivered, and the receiver is unregistered in
		// onDestroy.
		filter.setPriority(1000);
		filter.addAction("main_active");
		registerReceiver(mMyReceiver, filter, Manifest.permission.lazycat, null);
	}
	 
    @Override
    protected void onDestroy() {
    	unregisterReceiver(mMyReceiver);
    	super.onDestroy();
    }
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// For example, a press at 10000 ms with firstTime at 9500 differs by 500, which is at
			// most 800, so the app exits. A press at 11000 ms would instead show the toast and
			// reset firstTime.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 800) { // 如果两次按键时间间隔大于800毫秒，则不退出
				Toast.makeText(this, "再按一次  退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime; //更新firstTime
				return true;
			} else {  //完成退出
				// After exit, the event still falls through to the default handling below.
				BaseApplication.getInstance().exit();
			}
		}
		return super.dispatchKeyEvent(event);
	}
    
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reply to the cart update that operateCart sends through HttpResult, carrying an
			// UpdateShopCartEntity. The product context saved in operateCart is passed on with it.
			case 45:
				UpdateShopCartEntity entity = (UpdateShopCartEntity) msg.obj;
				BaseUtil.updateCartProperties(MainActivity.this,entity,isFromMall,isMallTag,pId,proType);
				if(entity!=null){
					// Listeners get a refresh event and true only when the reply's R is T. A null
					// reply posts false, and any other R posts nothing.
					if (entity.getR().equals("T")) { //返回T可以加入购物车
						EventBus.getDefault().post("", "是否更新购物车");
						EventBus.getDefault().post(true, "增加成功，通知超市刷新，还原动画");
					}
				}else{
					EventBus.getDefault().post(false, "增加成功，通知超市刷新，还原动画");
				}
				
				// Errors while refreshing the badge are swallowed, so they cannot break message
				// handling.
				try {
					int totalCount = BaseUtil.getCartTotalCount(MainActivity.this);
					BaseUtil.showCartTotalNum(totalCount,tv_cart_num);
					AnimationUtil.translateAnim(tv_cart_num);
				} catch (Exception e) {
				}
				
				break;
			default:
				break;
			}
		}

	};
	
	
	/**
	 * Any EventBus post with this tag opens the cart tab.
	 */
	@Subscriber(tag="跳到购物车")
	public void showCart(String message){
		changePage(3);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The badge is refreshed on every resume, so it shows the saved count after the user
		// returns from other screens.
		int totalCount = BaseUtil.getCartTotalCount(this);
		BaseUtil.showCartTotalNum(totalCount,tv_cart_num);
	}
	
	@Subscriber(tag="总金额有变动")
	public void strTag(String message){
		// Same refresh as onResume, with an animation added to draw attention to the badge.
		int totalCount = BaseUtil.getCartTotalCount(this);
		BaseUtil.showCartTotalNum(totalCount,tv_cart_num);
		AnimationUtil.translateAnim(tv_cart_num);
	} 
	
	private void operateCart(RequestUpeateCardBean request, String id,
			String type) {

		String shopuser = (String) SharedPreferencesUtil.getData(this,"shopuser", "");
		String mallShopuser = PublicPreferencesUtils.getString(this, "mallShopuser", "");
		HttpResult result = new HttpResult(this, handler, "");
		String username = BaseApplication.userBean.getUsername();

		UpdateCardBean bean = new UpdateCardBean();
		bean.username = username;
		bean.type = type;
		// A custom quantity is sent only for type 1 with a non-empty buycount; every other case
		// sends 1. For example, type 1 with buycount 3 sends 3, while type 2 with buycount 3 sends
		// 1.
		if (!request.buycount.equals("") && type.equals("1"))
			bean.buycount = request.buycount;
		else
			bean.buycount = "1";
		// The saved mallShopuser overrides shopuser for this one request only, because it is
		// cleared before it is used; when it is empty, shopuser is sent.
		PublicPreferencesUtils.putString(this, "mallShopuser", "");
		if (mallShopuser.equals(""))
			bean.lcatshopuser = shopuser;
		else
			bean.lcatshopuser = mallShopuser;
		// Product id, product type and the origin flags are kept in fields so that handler can use
		// them once the reply arrives.
		pId = request.productid;
		proType = request.producttype;
		bean.productid = request.productid;
		bean.perpertyid = request.perpertyid;
		bean.salemode = request.salemode;
		bean.promotionalprofileid = request.promotionalprofileid;
		bean.producttype = request.producttype;
		
		isFromMall = request.isFromMall;
		isMallTag = request.isTag;
		result.updateShopCart(bean);
	}
	
	
	
	
	/**
	 * 
	 * @方法功能描:查询离社长最近位置，社长坐标与商户坐标对比，
	 * 
	 * @return void
	 */
	public void positioning(){
		// Any failure before the comparison, such as an empty or non-numeric stored coordinate, is
		// swallowed and leaves positioningS unchanged.
		try {
			String x = BaseApplication.location.getLattitude();
			String y = BaseApplication.location.getLongitude();
			String y1 = (String) SharedPreferencesUtil.getData(this,"lat", "");
			String x1 = (String) SharedPreferencesUtil.getData(this,"lng", "");
			// The shop's "lat" holds its x, the longitude, and "lng" its y, the latitude.
			double xy = getDistance(Double.parseDouble(y1), Double.parseDouble(x1), Double.parseDouble(y), Double.parseDouble(x));
			String freedistance = (String) SharedPreferencesUtil.getData(this,"freedistance", "");
			Log.e("DINWEI_freedistance", freedistance+"=freedistance");
			Log.e("DINWEI_x1", x1+"=x1");
			Log.e("DINWEI_y1", y1+"=y1");
			Log.e("DINWEI_xy", xy+"=xy");
			// freedistance is in kilometres and defaults to 3, so the threshold is 3000 m; for
			// example, a distance of 3500 m counts as out of range.
			if(freedistance.equals("")){
				freedistance = "3";
			}
			Log.e("DINWEI_xy", Double.parseDouble(freedistance)*1000+"=Double.parseDouble(freedistance)");
			// positioningS records whether the user is out of range. The dialog also requires
			// positioning to be true, and the negative button sets it to false, so the prompt
			// stops appearing until that flag is set back.
			if(xy > Double.parseDouble(freedistance)*1000){
				PublicPreferencesUtils.putBoolean(this, "positioningS", true);
				if (PublicPreferencesUtils.getBoolean(this, "positioning")) {
					String name = (String) SharedPreferencesUtil.getData(this,"name", "");
					Tools.commonDialogTwoBtn(this, "", "您当前已不在“"+name+"”附近，是否选择周边社长？", "我要选择", "不了,谢谢",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								startActivity(LocationActivity.class);
								dialog.dismiss();
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								PublicPreferencesUtils.putBoolean(MainActivity.this, "positioning", false);
								dialog.dismiss();
								break;
							}
						}
	
					});

				}
			}else{
				PublicPreferencesUtils.putBoolean(this, "positioningS", false);
			}
		} catch (Exception e) {
		}
	
	}
	
	
	/**
	 * Equatorial radius in metres, so getDistance returns metres.
	 */
	private final static double EARTH_RADIUS = 6378137.0;

	/**
	 * 计算两个地点之间的距离
	 * 
	 * @param longitude1
	 *            经度1
	 * @param latitude1
	 *            纬度1
	 * @param longitude2
	 *            经度2
	 * @param latitude2
	 *            纬度2
	 * @return
	 */
	public static double getDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		// Haversine formula on a sphere. For example, two points on the same longitude one degree
		// of latitude apart give a = 0.0174533 rad and b = 0, so s = a, and 0.0174533 × 6378137 ≈
		// 111319.49 m.
		double Lat1 = rad(latitude1); // 纬度
		double Lat2 = rad(latitude2);
		double a = Lat1 - Lat2;// 两点纬度之差
		double b = rad(longitude1) - rad(longitude2); // 经度之差
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(Lat1) * Math.cos(Lat2)
				* Math.pow(Math.sin(b / 2), 2)));// 计算两点距离的公式
		s = s * EARTH_RADIUS;// 弧长乘地球半径（半径为米）
		// Rounds the distance to four decimal places of a metre.
		s = Math.round(s * 10000d) / 10000d;// 精确距离的数值
		return s;
	}

	/**
	 * 转化为弧度(rad)
	 * 
	 * @param d
	 * @return
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
	
	@AbIocView(id=R.id.in_system_num)
	private ImageView in_system_num;
	
	
	/**
	 * 动画必须参数
	 */
	private int[] endLocation;
	public void setAnim(){
		// endLocation[0] and endLocation[1] receive tv_center's x and y in window coordinates.
		endLocation = new int[2];
		tv_center.getLocationInWindow(endLocation); //螺旋者圆心位置
	}
	
	private String type;
}
