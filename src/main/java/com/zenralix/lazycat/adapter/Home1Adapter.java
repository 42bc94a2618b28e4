/*
 * Builds the single header row of the home screen list from one HomeEntity: a horizontal recommend
 * list, a recommend grid, an ad list, three ad images, two featured products and eight menu
 * shortcuts. getView wires the child adapters and item listeners, and sends every shortcut and
 * image click to onClick. onClick either asks for login or opens a WebActivity with a URL built
 * from the entity's menu links, the stored shopuser and the logged-in user. Ad and product clicks
 * pass through advertising, which picks the target screen from the item's adtype string.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.CurrBuyActivity;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.WebActivity;
import com.zenralix.lazycat.activity.ChaoShiDetailsActivity;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.activity.ProductYouXuanActivty;
import com.zenralix.lazycat.entity.HomeEntity;
import com.zenralix.lazycat.entity.Tjads;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.widget.HorizontalList;
import com.zenralix.lazycat.widget.InnerGridView;
import com.zenralix.lazycat.widget.ListViewForScrollView;

/**
 * Acts both as the list adapter and as the one click listener shared by all shortcut and image
 * views it binds.
 */
public class Home1Adapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	/**
	 * Source for every binding and click; it is read again at click time, so a click after ubData
	 * uses the new entity.
	 */
	private HomeEntity homeEntity;
	

	/**
	 * Stores the context used for inflating, starting activities and reading preferences, plus the
	 * first entity, which may be null.
	 */
	public Home1Adapter(Context mContext, HomeEntity homeEntity) {
		super();
		this.mContext = mContext;
		this.homeEntity = homeEntity;
	}
	/**
	 * Swaps in a new entity and calls notifyDataSetChanged so getView runs again and rebuilds the
	 * child adapters from it.
	 */
	public void ubData(HomeEntity homeEntity) {
		this.homeEntity = homeEntity;
		this.notifyDataSetChanged();
	}
	/**
	 * Always one row, whatever the entity holds; getItem returns null and getItemId returns 0, so
	 * callers can't look up data by position.
	 */
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	private GridView1Adapter mAdapter;
	/**
	 * Inflates item_home1 once, keeps its views in a MyView tag, then rebinds all content on every
	 * call, since the child adapters and listeners are created anew each time.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home1, null);
			myView = new MyView();
			myView.lv_tuijie=(HorizontalList)convertView.findViewById(R.id.lv_tuijie);
			myView.gr_tuijie=(InnerGridView)convertView.findViewById(R.id.gr_tuijie);
			myView.lv_guanggao=(ListViewForScrollView)convertView.findViewById(R.id.lv_guanggao);
			myView.ll_qiandao=(LinearLayout)convertView.findViewById(R.id.ll_qiandao);
			myView.ll_chognzhi=(LinearLayout)convertView.findViewById(R.id.ll_chognzhi);
			myView.ll_gonggao=(LinearLayout)convertView.findViewById(R.id.ll_gonggao);
			myView.ll_wuye=(LinearLayout)convertView.findViewById(R.id.ll_wuye);
			myView.ll_shequ=(LinearLayout)convertView.findViewById(R.id.ll_shequ);
			myView.ll_hongbao=(LinearLayout)convertView.findViewById(R.id.ll_hongbao);
			myView.ll_quan=(LinearLayout)convertView.findViewById(R.id.ll_quan);
			myView.ll_lvyou=(LinearLayout)convertView.findViewById(R.id.ll_lvyou);
			myView.ll_hx_layout=(LinearLayout)convertView.findViewById(R.id.ll_hx_layout);
			myView.im_advertising_three=(ImageView)convertView.findViewById(R.id.im_advertising_three);
			myView.im_advertising_two=(ImageView)convertView.findViewById(R.id.im_advertising_two);
			myView.im_advertising_one=(ImageView)convertView.findViewById(R.id.im_advertising_one);
			myView.im_cx_one=(ImageView)convertView.findViewById(R.id.im_cx_one);
			myView.im_cx_tow=(ImageView)convertView.findViewById(R.id.im_cx_tow);
			myView.tv_cuxiao_one=(TextView)convertView.findViewById(R.id.tv_cuxiao_one);
			myView.tv_cuxiao_tow=(TextView)convertView.findViewById(R.id.tv_cuxiao_tow);
			myView.tv_jg_one=(TextView)convertView.findViewById(R.id.tv_jg_one);
			myView.tv_jg_tow=(TextView)convertView.findViewById(R.id.tv_jg_tow);
			// The holder saved as the tag lets a recycled convertView skip the findViewById
			// lookups in the else branch.
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		// Any exception in this block, such as a product or ad list with fewer than two entries,
		// ends the binding at that point with no message; the click listeners set after the block
		// are still attached.
		try {
			/* 设置推荐 */
			if(homeEntity!=null){
				// Each of the three child adapters gets the whole entity rather than a single
				// list.
				HomeTuiJIeAdapter homeTuiJIeAdapter=new HomeTuiJIeAdapter(mContext, homeEntity);
				myView.lv_tuijie.setAdapter(homeTuiJIeAdapter);
				//设置gridview
				HomeTuiJieGridViewAdapter homeTuiJieGridViewAdapter=new HomeTuiJieGridViewAdapter(mContext, homeEntity);
				myView.gr_tuijie.setAdapter(homeTuiJieGridViewAdapter);
				//设置广告banner
				HomeGgAdapter homeGgAdapter=new HomeGgAdapter(mContext, homeEntity);
				myView.lv_guanggao.setAdapter(homeGgAdapter);
				
				//设置大宣传图图片
				String imageUri = "drawable://2130837627"; 
       		 String imageUri_ico = "drawable://2130837626";  
				ImageLoaderUtil.display(imageUri, myView.im_advertising_one);
				ImageLoaderUtil.display(imageUri_ico, myView.im_advertising_two);
				ImageLoaderUtil.display(imageUri_ico, myView.im_advertising_three);
	
				//推荐加图片
				ImageLoaderUtil.displayed(homeEntity.getMallBigproducts().get(0).getImg(), myView.im_cx_one,R.drawable.guanggao_xiao);
				// Index 1 is read here as well as index 0, so the featured products need at least
				// two entries to reach the lines below.
				ImageLoaderUtil.displayed(homeEntity.getMallBigproducts().get(1).getImg(), myView.im_cx_tow,R.drawable.guanggao_xiao);
				//推荐名称
				myView.tv_cuxiao_one.setText(homeEntity.getMallBigproducts().get(0).getCaption());
				myView.tv_cuxiao_tow.setText(homeEntity.getMallBigproducts().get(1).getCaption());
				//价格
				myView.tv_jg_one.setText("¥"+homeEntity.getMallBigproducts().get(0).getProductPrice());
				myView.tv_jg_tow.setText("¥"+homeEntity.getMallBigproducts().get(1).getProductPrice());
				// One big ad fills the first image and the first two small ads fill the other two,
				// matching the indexes onClick reads for these views.
				ImageLoaderUtil.displayed(homeEntity.getMkadsBig().get(0).getImg(), myView.im_advertising_one,R.drawable.guanggao_zhong);
				ImageLoaderUtil.displayed(homeEntity.getMkadsSmall().get(0).getImg(), myView.im_advertising_two,R.drawable.guanggao_xiao);
				ImageLoaderUtil.displayed(homeEntity.getMkadsSmall().get(1).getImg(), myView.im_advertising_three,R.drawable.guanggao_xiao);
				
				
				
				//监听
				   myView.gr_tuijie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Reads the clicked position from getMallproducts, not from
						// getMallBigproducts, then passes its fields to advertising.
						HomeEntity.MallBigproducts data =homeEntity.getMallproducts().get(position);
						String adtype = data.getAdtype();
						String name = data.getCaption();
						String url = data.getAddata();
						String idString = data.getAdsenseid();
						advertising(adtype, name, url, idString, data.getImg());
					}
				});
				
				// The ad list maps a clicked position to the same index in getTjads and routes it
				// through advertising.
				myView.lv_guanggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Tjads data =homeEntity.getTjads().get(position);
						String adtype = data.getAdtype();
						String name = data.getCaption();
						String url = data.getAddata();
						String idString = data.getAdsenseid();
						advertising(adtype, name, url, idString, data.getImg());
					}
				});
				
			}
			
		} catch (Exception e) {
		}
		

		// These click listeners are set even when the entity is null or binding failed, so onClick
		// must cope with missing data; its own catch swallows the exceptions that follow.
		myView.ll_qiandao.setOnClickListener(this);
		myView.ll_chognzhi.setOnClickListener(this);
		myView.ll_gonggao.setOnClickListener(this);
		myView.ll_wuye.setOnClickListener(this);
		myView.ll_shequ.setOnClickListener(this);
		myView.ll_hongbao.setOnClickListener(this);
		myView.ll_quan.setOnClickListener(this);
		myView.ll_lvyou.setOnClickListener(this);
		myView.im_advertising_one.setOnClickListener(this); 
		myView.im_advertising_two.setOnClickListener(this); 
		myView.im_advertising_three.setOnClickListener(this);
		myView.im_cx_one.setOnClickListener(this);
		myView.im_cx_tow.setOnClickListener(this);
		return convertView;

	}

	/**
	 * Dispatches on the clicked view id; every branch runs inside one try, so a null menus object
	 * or a short list just stops the click with nothing shown.
	 */
	@Override
	public void onClick(View v) {
		
		try {
			switch (v.getId()) {
			// Both the sign-in and the travel shortcuts show a fixed toast and open nothing.
			case R.id.ll_qiandao:
				/*签到*/
				CustomToast.createToast().showToast(mContext, "正在努力开发中 敬请期待");
				break;
			// Shows LoginActivity when not logged in; otherwise it opens the recharge page only if
			// getMenus() is non-null, and silently does nothing if it is null.
			case R.id.ll_chognzhi:
				/*充值*/
				if(!BaseApplication.isLogin){
					Intent intent=new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}else{
					String username = "";
					String privatekey = "";
					if(homeEntity.getMenus()!=null){
						Intent intent = new Intent(mContext, WebActivity.class);
						if (BaseApplication.isLogin ) {
							if (BaseApplication.userBean != null)
								username = BaseApplication.userBean.getUsername();
							privatekey = BaseApplication.userBean.getPrivatekey();
						}
						intent.putExtra("name", "手机充值");
						// The shopuser here comes from SharedPreferencesUtil with an empty
						// default, while the notice, property and community cases read it through
						// PublicPreferencesUtils.
						String shopuser=(String) SharedPreferencesUtil.getData(mContext, "shopuser", "");
						String url_temp = "&appname=lanmao" + "&plat=android"
								+ "&username=" + username + "&sign2=" + SignUtil.getSign2(username, privatekey);
						 // Example: with chongzhi link B, shopuser s and user u the URL is
						 // B?shopUsername=s&LoginUser=u&appname=lanmao&plat=android&username=u&sign2=X,
						 // where X is SignUtil.getSign2(u, privatekey); the "nopara" extra is set
						 // only in this case.
						 intent.putExtra("url", homeEntity.getMenus().getChongzhi()+ "?shopUsername="
				    		+shopuser+"&LoginUser="+username+ url_temp);
						intent.putExtra("nopara", "1");
						mContext.startActivity(intent);
					}
					
				}
				
				break;
			// Same login check and menus null check as the recharge case; only the title, the menu
			// link and the query parameter names differ.
			case R.id.ll_gonggao:
				/*公告*/
				if(!BaseApplication.isLogin){
					Intent intent=new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}else{
					String username = "";
					String privatekey = "";
					if(homeEntity.getMenus()!=null){
						Intent intent = new Intent(mContext, WebActivity.class);
						if (BaseApplication.isLogin ) {
							if (BaseApplication.userBean != null)
								username = BaseApplication.userBean.getUsername();
							privatekey = BaseApplication.userBean.getPrivatekey();
						}
							String shopuser=PublicPreferencesUtils.getString(mContext, "shopuser");
							String url_temp = "&appname=lanmao" + "&plat=android"
							+ "&username=" + username + "&sign2=" + SignUtil.getSign2(username, privatekey);
					    intent.putExtra("name", "社区公告");
					    // Here appname and plat appear twice in the URL: once in this fixed prefix
					    // and again in url_temp.
					    intent.putExtra("url", homeEntity.getMenus().getShequgonggao()+ "?appname=lanmao&plat=android&shopusername="
						+shopuser+ url_temp);
					   
						mContext.startActivity(intent);
					
					}
					
				}
				break;
			// Builds the property contact URL in the same way as the notice case, from
			// getLianxiwuye().
			case R.id.ll_wuye:
				/*物业*/
				if(!BaseApplication.isLogin){
					Intent intent=new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}else{
					if(homeEntity.getMenus()!=null){
						Intent intent = new Intent(mContext, WebActivity.class);
						String username = "";
						String privatekey = "";
						if (BaseApplication.isLogin ) {
							if (BaseApplication.userBean != null)
								username = BaseApplication.userBean.getUsername();
							privatekey = BaseApplication.userBean.getPrivatekey();
						}
							 String shopuser=PublicPreferencesUtils.getString(mContext, "shopuser");
							String url_temp = "&appname=lanmao" + "&plat=android"
							+ "&username=" + username + "&sign2=" + SignUtil.getSign2(username, privatekey);
					    intent.putExtra("name", "联系物业");
					    intent.putExtra("url",homeEntity.getMenus().getLianxiwuye()+ "?appname=lanmao&plat=android&shopusername="
						+shopuser+url_temp);
						mContext.startActivity(intent);
					
					}
					
				}
				break;
			// Builds the community service URL in the same way, from getShequfuwu().
			case R.id.ll_shequ:
				/*社区服务*/
				if(!BaseApplication.isLogin){
					Intent intent=new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}else{
					if(homeEntity.getMenus()!=null){
						Intent intent = new Intent(mContext, WebActivity.class);
						String username = "";
						String privatekey = "";
						if (BaseApplication.isLogin ) {
							if (BaseApplication.userBean != null)
								username = BaseApplication.userBean.getUsername();
							privatekey = BaseApplication.userBean.getPrivatekey();
						}
							String shopuser=PublicPreferencesUtils.getString(mContext, "shopuser");
							String url_temp = "&appname=lanmao" + "&plat=android"
							+ "&username=" + username + "&sign2=" + SignUtil.getSign2(username, privatekey);
					    intent.putExtra("name", "社区服务");
					    intent.putExtra("url", homeEntity.getMenus().getShequfuwu()+ "?appname=lanmao&plat=android&shopusername="
						+shopuser+url_temp);
					   
						mContext.startActivity(intent);
					
					}
					
				}
				break;
			// Unlike the cases above, getMenus() is not null-checked here; a null throws and the
			// catch swallows it, so nothing opens.
			case R.id.ll_hongbao:
				/*红包*/

				if (BaseApplication.isLogin ) {
					// The URL ends with an empty username parameter and carries no sign2; the page
					// also gets an int "isShare" extra of 2.
					String url_t = homeEntity.getMenus().getQianghongbao() + "?appname=lanmao" + "&plat=android" + "&username=";
						Intent intent = new Intent(mContext, WebActivity.class);
					    intent.putExtra("name", "抢红包");
					    intent.putExtra("isShare", 2);
					    intent.putExtra("url", url_t);
					    mContext.startActivity(intent);
					
				}else{
					Intent intent=new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
				
				break;
			case R.id.ll_quan:
				/*优惠券*/
				 
				if(BaseApplication.isLogin){
					// Logged-in users get the coupon page; the URL passes shopuser as supplieruser
					// and the user as applyuser, followed by the signed url_temp part.
					Intent intent = new Intent(mContext, WebActivity.class);
					String username = "";
					String privatekey = "";
					if (BaseApplication.isLogin ) {
						if (BaseApplication.userBean != null)
							username = BaseApplication.userBean.getUsername();
							privatekey = BaseApplication.userBean.getPrivatekey();
					}
					String url_temp = "&appname=lanmao" + "&plat=android"
							+ "&username=" + username + "&sign2=" + SignUtil.getSign2(username, privatekey);
				    
				    intent.putExtra("name", "优惠券");
				    String shopuser=(String) SharedPreferencesUtil.getData(mContext, "shopuser", "");
				    intent.putExtra("url", homeEntity.getMenus().getYouhuiquan()+ "?supplieruser="
				    		+shopuser+"&applyuser="+username+url_temp);
				    
					mContext.startActivity(intent);
				}else{
					Intent intent=new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
				
				
				break;
			case R.id.ll_lvyou:
				/*旅游*/
				CustomToast.createToast().showToast(mContext, "正在努力开发中 敬请期待");
				break;
			// The first ad image takes its click data from the same index-0 big ad that getView
			// loaded into it.
			case R.id.im_advertising_one:
				//广告
				String adtype_one=homeEntity.getMkadsBig().get(0).getAdtype();
			
				String name_one = homeEntity.getMkadsBig().get(0).getCaption();
				String url_one=homeEntity.getMkadsBig().get(0).getAddata();
				String idString_one = homeEntity.getMkadsBig().get(0).getAdsenseid();
				advertising(adtype_one, name_one, url_one, idString_one, homeEntity.getMkadsBig().get(0).getImg());
               
				break;
			// The second and third ad images use small ads 0 and 1, matching the images loaded in
			// getView.
			case R.id.im_advertising_two:
				   //二
				
				String adtypeo=homeEntity.getMkadsSmall().get(0).getAdtype();
				String nameo = homeEntity.getMkadsSmall().get(0).getCaption();
				String urlo=homeEntity.getMkadsSmall().get(0).getAddata();
				String ido = homeEntity.getMkadsSmall().get(0).getAdsenseid();
				advertising(adtypeo, nameo, urlo, ido, homeEntity.getMkadsSmall().get(0).getImg());
				
				
				break;
			case R.id.im_advertising_three:
				//三
				String adtype1=homeEntity.getMkadsSmall().get(1).getAdtype();
			
				String name1 = homeEntity.getMkadsSmall().get(1).getCaption();
				String url1=homeEntity.getMkadsSmall().get(1).getAddata();
				String id1 = homeEntity.getMkadsSmall().get(1).getAdsenseid();
				advertising(adtype1, name1, url1, id1, homeEntity.getMkadsSmall().get(1).getImg());
				
				
				break;
			case R.id.im_cx_one:
				
				
				//广告类型:0外链  6规格详情 8分类购买 4优选频道  5超市商品 
				
				HomeEntity.MallBigproducts data =homeEntity.getMallBigproducts().get(0);
				// Per the adtype list above, a featured product can lead to any of the screens
				// that advertising supports.
				String adtype = data.getAdtype();
				String name = data.getCaption();
				String url = data.getAddata();
				String idString = data.getAdsenseid();
				advertising(adtype, name, url, idString, data.getImg());
				
			
				
				
				break;
			// Same as the first featured product but at index 1.
			case R.id.im_cx_tow:
				 HomeEntity.MallBigproducts data1 =homeEntity.getMallBigproducts().get(1);
				
				String adtype1a = data1.getAdtype();
				String namea = data1.getCaption();
				String urla = data1.getAddata();
				String adsenseida = data1.getAdsenseid();
				advertising(adtype1a, namea, urla, adsenseida, data1.getImg());
				
				
				
				break;

			// The bound views with no case here, such as ll_hx_layout, set no listener, so no
			// other id reaches this switch.
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Opens the screen that matches the ad type.
	 * @param name 
	 * @param adsenseid 
	 * @param url 
	 * @param img 
	 * */

	private void advertising(String adtype,String name,String url,String adsenseid,String img){
		// Compares the string codes in order; any other adtype does nothing, and a null adtype
		// throws, which onClick's catch swallows.
		if(adtype.equals("0")){
			//外链
			Intent intent=new Intent(mContext, WebActivity.class);
			intent.putExtra("name", name);
			// Example: url P opens P?appname=lanmao&plat=android, so a url that already has a
			// query string gets a second "?".
			intent.putExtra("url", url+"?appname=lanmao&plat=android");
			mContext.startActivity(intent);
		}else if (adtype.equals("6")) {
			//6规格详情
			PublicPreferencesUtils.putString(mContext, "ID", url);
			Intent intent=new Intent(mContext, ProductWebActivity.class);
			mContext.startActivity(intent);
		}else if (adtype.equals("8")) {
			//8分类购买
			Intent intent=new Intent(mContext, CurrBuyActivity.class);
			// For category purchase the url field holds the type value, not a link.
			intent.putExtra("type", url);
			mContext.startActivity(intent);
		}else if (adtype.equals("4")) {
			//4优选频道
			Intent intent=new Intent(mContext,ProductYouXuanActivty.class);
			// The channel screen gets the ad slot id, the caption and the image, rather than url.
			intent.putExtra("advId", adsenseid);
			intent.putExtra("name", name);
			intent.putExtra("Img", img);
			mContext.startActivity(intent);
		}else if (adtype.equals("5")) {
			// 5超市商品
			Intent intent=new Intent(mContext, ChaoShiDetailsActivity.class);
			// For supermarket goods the url field is passed as the product "ID" extra.
			intent.putExtra("ID", url);
			intent.putExtra("name", name);
			mContext.startActivity(intent);
		}
	}
	
	
	/**
	 * Holder kept as the row's tag so a recycled row reuses its looked-up views; ll_hx_layout is
	 * looked up but never bound or given a listener.
	 */
	class MyView {
		ImageView im_advertising_one,im_advertising_two,im_advertising_three,im_cx_one,im_cx_tow;
		TextView tv_cuxiao_one,tv_cuxiao_tow,tv_jg_one,tv_jg_tow;
		LinearLayout ll_qiandao,ll_chognzhi,ll_gonggao,ll_wuye,ll_shequ,
		ll_hongbao,ll_quan,ll_lvyou,ll_hx_layout;
		InnerGridView gr_tuijie;
		HorizontalList lv_tuijie;
		ListViewForScrollView lv_guanggao;
		
	}

}
