/*
 * Wraps the app's server API. Each public request method fills an AbRequestParams with that call's
 * fields plus control and action names, then passes it to httpGet or httpPost along with an int
 * flag and an empty BaseEntity of the expected reply type. Those two check connectivity and start
 * an HttpTask, which runs the blocking instance HttpGetData on a background thread against
 * HttpConstant.URL, with signing and device fields added. Back on the main thread, the task parses
 * the body through the entity's getResult and sends it to the caller's Handler with the flag as
 * Message.what. A static session cookie is captured from successful responses and replayed on
 * later requests, across all instances.
 */
package com.zenralix.lazycat.http;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ab.http.AbBinaryHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.bean.AddAddressBean;
import com.zenralix.lazycat.bean.CreatePayOrderBean;
import com.zenralix.lazycat.bean.OrderCommitChildBean;
import com.zenralix.lazycat.bean.PayOrderBean;
import com.zenralix.lazycat.bean.SubmitOrderBean;
import com.zenralix.lazycat.bean.UpdateCardBean;
import com.zenralix.lazycat.entity.AcceptAddressEntity;
import com.zenralix.lazycat.entity.BaseEntity;
import com.zenralix.lazycat.entity.CartProductEntity;
import com.zenralix.lazycat.entity.CateAndProductEntity;
import com.zenralix.lazycat.entity.CateProductEntity;
import com.zenralix.lazycat.entity.CityEntity;
import com.zenralix.lazycat.entity.CouponEntity;
import com.zenralix.lazycat.entity.CreatePayOrderEntity;
import com.zenralix.lazycat.entity.DetailsEntity;
import com.zenralix.lazycat.entity.GetproductMallDetailEntity;
import com.zenralix.lazycat.entity.HaulageEntity;
import com.zenralix.lazycat.entity.HomeEntity;
import com.zenralix.lazycat.entity.HomeMallEntity;
import com.zenralix.lazycat.entity.HomeMallOntEntity;
import com.zenralix.lazycat.entity.HomeMallProjectEntity;
import com.zenralix.lazycat.entity.LoginEntity;
import com.zenralix.lazycat.entity.MallCartEntity;
import com.zenralix.lazycat.entity.MallClassificationEntity;
import com.zenralix.lazycat.entity.MallFeiLeiEntity;
import com.zenralix.lazycat.entity.MallFeiLeiListEntity;
import com.zenralix.lazycat.entity.MallHomeEntity;
import com.zenralix.lazycat.entity.MallSSProductListEntity;
import com.zenralix.lazycat.entity.MesgeelEntity;
import com.zenralix.lazycat.entity.OperateCartEntity;
import com.zenralix.lazycat.entity.OrderCommitChildEntity;
import com.zenralix.lazycat.entity.OrdgetDetailEntity;
import com.zenralix.lazycat.entity.PayResultEntity;
import com.zenralix.lazycat.entity.ProCateEntity;
import com.zenralix.lazycat.entity.ProductCategoriesEntity;
import com.zenralix.lazycat.entity.ProductHotEntity;
import com.zenralix.lazycat.entity.PropertiesCityEntity;
import com.zenralix.lazycat.entity.ProprieterEntity;
import com.zenralix.lazycat.entity.QGouMallEntity;
import com.zenralix.lazycat.entity.ResponAddAddressEntity;
import com.zenralix.lazycat.entity.ResponseSubmitOrderEntity;
import com.zenralix.lazycat.entity.ScoreInfoEntity;
import com.zenralix.lazycat.entity.SearchEntity;
import com.zenralix.lazycat.entity.ShareEntity;
import com.zenralix.lazycat.entity.SouSongEntity;
import com.zenralix.lazycat.entity.SousSuoEntity;
import com.zenralix.lazycat.entity.SupermarketEntity;
import com.zenralix.lazycat.entity.SupermarketListEntity;
import com.zenralix.lazycat.entity.UpdateShopCartEntity;
import com.zenralix.lazycat.entity.UserCoupon;
import com.zenralix.lazycat.entity.VersionEntity;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.HttpUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.util.SimUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.util.Tools;
import com.zenralix.lazycat.widget.SafeProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Each instance serves one Handler and owns at most one progress dialog, while context and
 * appCookie are static and shared by every instance. The request methods never return results;
 * results arrive later as Handler messages whose what is the flag passed for that request.
 */
public class HttpResult {
	
	/**
	 * Static, so every constructor call replaces it for all instances; the static HttpGetData and
	 * the failure toasts use whatever context was stored last.
	 */
	private static Context context;
	//提示对话框
	private Dialog progressDialog;
	/**
	 * Receives every outcome of this instance's requests: parsed entities under the request flag,
	 * or NET_CONN_ERROR when there is no network.
	 */
	private Handler handler;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Holds the last ASP.NET_SessionId cookie seen on a 200 response; it is added to the cookie
	 * store of each later request so the server sees one session. Null until the first such
	 * response.
	 */
	public static Cookie appCookie=null;   //httpGet获取AppCookie
	private String  dialogMsg = "";
	private static final String TAG="TAG";
	/**
	 * Creates the progress dialog only when dialogMsg is non-empty; with an empty or null message,
	 * requests run without any dialog, because HttpTask checks progressDialog for null.
	 */
	public HttpResult(Context context, Handler handler, String dialogMsg) {
		HttpResult.context = context;
		this.handler = handler;
		mAbHttpUtil = AbHttpUtil.getInstance(context);
		if(!StringUtil.isEmpty(dialogMsg)){
			progressDialog = new SafeProgressDialog(context,dialogMsg);
			progressDialog.setCanceledOnTouchOutside(false);
			// 去掉黑边背景
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
	}
	/**
	 * Never creates a progress dialog, whatever dialogMsg holds, and tag is not read, so requests
	 * through this instance show nothing while they run.
	 */
	public HttpResult(Context context, Handler handler, String dialogMsg,String tag) {
		HttpResult.context = context;
		this.handler = handler;
		mAbHttpUtil = AbHttpUtil.getInstance(context);
	}
	/**
	 * 登录
	 * @param shopuser 店铺标识
	 * @param userName 用户名
	 * @param pwd 密码
	 */
	public void login(String shopuser,String userName,String pwd,String appidentity) {
		// The sign is derived from the user name alone through SignUtil.getSign; because this goes
		// out through httpPost, the password travels form-encoded in the body rather than in a
		// URL.
		AbRequestParams params = new AbRequestParams();
		params.put("shopuser",shopuser);
		params.put("username",userName);
		params.put("appidentity",appidentity);
		params.put("pwd",pwd);
		params.put("usertype","0");
		params.put("sign",SignUtil.getSign(userName));
		params.put("control","MemberCommon");
		params.put("action","Login");
		httpPost(HttpConstant.URL_LOGIN, params,new LoginEntity());
	}
	/**
	 * 兰猫登录
	 * @param userName 用户手机号
	 * @param privatekey 用户令牌
	 */
	public void mesgeelLogin(String userName, String appidentity, String privatekey,String shopuser) {
		// Uses capitalised parameter names, unlike login, and sends no sign field of its own
		// (sign2 is still added in HttpGetData); it shares the URL_LOGIN flag and LoginEntity type
		// with login, so the handler receives both replies under the same what.
		AbRequestParams params = new AbRequestParams();
		params.put("Username", userName);
		params.put("Shopuser", shopuser);
		params.put("Privatekey", privatekey);
		params.put("control", "MemberCommon");
		params.put("Identity", appidentity);
		params.put("action", "PrivateKeyLogin");
		httpPost(HttpConstant.URL_LOGIN, params,new LoginEntity());
	}
	/**
	 * 通过验证码登录
	 * @param shopuser 店铺标识
	 * @param userName 用户名
	 * @param pwd 验证码
	 */
	public void SmsLogin(String shopuser,String userName,String pwd,String appidentity) {
		// usertype is sent as an empty string here, whereas login sends 0; the verification code
		// goes under vcode instead of pwd.
		AbRequestParams params = new AbRequestParams();
		params.put("shopuser",shopuser);
		params.put("appidentity",appidentity);
		params.put("username",userName);
		params.put("vcode",pwd);
		params.put("usertype","");
		params.put("control","MemberCommon");
		params.put("action","SmsLogin");
		httpPost(HttpConstant.URL_LOGIN_SMS, params,new LoginEntity());
	}
	/**
	 * 通过手机号获取验证码
	 * @param userName 手机号
	 */
	public void GetCodeForLogin(String userName) {
		// A GET, so the mobile number travels in the query string; the reply is parsed as
		// LoginEntity even though this call only requests a code.
		AbRequestParams params = new AbRequestParams();
		params.put("mobile",userName);
		params.put("control","MemberCommon");
		params.put("action","GetCodeForLogin");
		httpGet(HttpConstant.URL_LOGIN_SMS_SMS, params,new LoginEntity());
	}
	/**
	 * 通过手机号获取验证码
	 */
	public void getCodeForOrder(String username) {
		// The user name is sent under the key orderuser; the reply is only a BaseEntity status.
		AbRequestParams params = new AbRequestParams();
		params.put("orderuser",username);
		params.put("control","ShopCommon");
		params.put("action","SendVerifyCode");
		httpGet(HttpConstant.URL_GETCODE_RESULT, params,new BaseEntity());
	}
	/**
	 * 获取手机验证码
	 * @param username 手机号
	 */
	public void getCode(String username) {
		// Signed with the phone number through SignUtil.getSign, the same input register signs for
		// that number.
		AbRequestParams params = new AbRequestParams();
		params.put("username",username);
		params.put("sign",SignUtil.getSign(username));
		params.put("control","MemberCommon");
		params.put("action","GetCode");
		httpGet(HttpConstant.URL_GET_CODE, params,new BaseEntity());
	}
	
	

	/**
	 * 注册
	 * @param mobile 手机号
	 * @param pwd 密码
	 * @param code 验证码
	 * @param shopuser 店铺标识
	 * @param appidentity 设备标识
	 */
	public void register(String mobile,String pwd,String code,String shopuser,String appidentity) {
		// Posted so the password is form-encoded in the body; the sign is computed from the mobile
		// number, matching getCode.
		AbRequestParams params = new AbRequestParams();
		params.put("username",mobile);
		params.put("pwd",pwd);
		params.put("appidentity",appidentity);
		params.put("shopuser",shopuser);
		params.put("code",code);
		params.put("sign",SignUtil.getSign(mobile));
		params.put("control","MemberCommon");
		params.put("action","Reg");
		httpPost(HttpConstant.URL_REGISTER, params,new BaseEntity());
	}
	/**
	 * 兰猫商城
	 */
	public void homeMallTag() {
		// A GET with no user fields, so only control, action and the fields HttpGetData adds reach
		// the server.
		AbRequestParams params = new AbRequestParams();
		params.put("control", "LCatCommon");
		params.put("action", "MallIndexZTCategoryV3");
		httpGet(HttpConstant.HOMA_MALL_TAG,params, new HomeMallEntity());
	}
	/**
	 * 商城分类标题
	 */
	public void homeMallFeiLeiTag() {
		AbRequestParams params = new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "GetMallTopCategoryV3");
		httpGet(HttpConstant.HOMA_MALL_FEILEI,params, new MallClassificationEntity());
	}
	/**
	 * 商城分类标题下的内容
	 */
	public void MallFeiLeiTag(String Category) {
		// The argument is sent under the lowercase key category; the reply parses into
		// MallFeiLeiEntity.
		AbRequestParams params = new AbRequestParams();
		params.put("category", Category);
		params.put("control", "ShopCommon");
		params.put("action", "GetMallSelfAndChildCategoryV3");
		httpGet(HttpConstant.MALL_FEILEI,params, new MallFeiLeiEntity());
	}
	/***
	 * 获取首页数据
	 * @param context
	 * @param shopuser 店铺用户名
	 */
	public void getHomeMall(Context context,String shopuser) {
		// Neither the context argument nor shopuser is sent; only the fixed appname, control and
		// action reach the server.
		AbRequestParams params = new AbRequestParams();
		params.put("appname","lanmao");
		params.put("control", "LCatCommon");
		params.put("action", "MallIndexV3");
		httpGet(HttpConstant.HOMA_MALL_HOME,params, new HomeMallOntEntity());
	}
	/***
	 * 获取首页数据
	 * @param shopuser 店铺用户名
	 * @param pagesize
	 * @param pageindex
	 * @param adsenseid
	 */
	public void getHomeMallProject(String shopuser,String pagesize,String pageindex,String adsenseid) {
		// shopuser is accepted but not put into the request; paging is driven by the pageindex and
		// pagesize strings alone.
		AbRequestParams params = new AbRequestParams();
		params.put("adsenseid",adsenseid);
		params.put("pageindex", pageindex);
		params.put("pagesize",pagesize);
		params.put("control", "LCatCommon");
		params.put("action", "MallZTV3");
		httpGet(HttpConstant.HOMA_MALL_P,params, new HomeMallProjectEntity());
	}
	/***
	 * 商城分类的
	 * @param adsenseid 分类
	 * @param sorttype
	 * @param username 用户名
	 * @param pageIndex
	 */
	public void getHomeMallFeiLei(String adsenseid,String sorttype,String username,String pageIndex) {
		// adsenseid is sent under the key category, and the page number under pageIndex with a
		// capital I, while other paging calls here use pageindex.
		AbRequestParams params = new AbRequestParams();
		params.put("category",adsenseid);
		params.put("pageIndex", pageIndex);
		params.put("sorttype", sorttype);
		params.put("username", username);
		params.put("appname", "lanmao");
		params.put("control", "ShopCommon");
		params.put("action", "GetMallChildCategoryAndProductV3");
		httpGet(HttpConstant.MALL_FEILEI_LIST,params, new MallFeiLeiListEntity());
	}
	/**
	 * 分类
	 * @param shopuser 店铺标识
	 */
	public void getSupermarket(String shopuser) {
		AbRequestParams params = new AbRequestParams();
		params.put("shopuser",shopuser);
		params.put("control", "LCatCommon");
		params.put("action", "LCatIndexV3");
		httpGet(HttpConstant.HOME_CHAOSHI,params, new SupermarketEntity());
	}
	/**
	 * 分类下的子分类和产品
	 * @param categoryid
	 */
	public void getLazyData(String categoryid,String shopuser) {
		AbRequestParams params = new AbRequestParams();
		params.put("categoryid",categoryid);
		params.put("shopuser",shopuser);
		params.put("control", "LCatCommon");
		params.put("action", "GetChildrenByParentCategoryIdV3");
		httpGet(HttpConstant.HOME_CHAOSHI_YOU,params, new SupermarketListEntity());
	}
	/**
	 * 详情
	 * @param id
	 */
	public void getDetails(String id) {
		AbRequestParams params = new AbRequestParams();
		params.put("id",id);
		params.put("control", "LCatShop");
		params.put("action", "ProductDetail");
		httpGet(HttpConstant.DETAILE,params, new DetailsEntity());
	}
	/**
	 * 获取订单收货地址
	 * @param username
	 * @param pagesize
	 * @param pageindex
	 */
	public void getAcceptProductAddress(String username,String pagesize,String pageindex) {
		// pagesize and pageindex are strings passed through as given; the server does the paging.
		AbRequestParams params = new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "GetAddress");
		params.put("username",username);
		params.put("pagesize", pagesize);
		params.put("pageindex",pageindex);
		httpGet(HttpConstant.URL_GET_ACEEPT_ADDRESS,params, new AcceptAddressEntity());
	}
	/**
	 * 添加订单收货地址
	 */
	public void addAcceptProductAddress() {
		// Sends only control and action, so no address fields reach the server; the overload
		// taking AddAddressBean carries them. The flag 22 comes back as Message.what.
		AbRequestParams params = new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "AddAddress");
		httpGet(22,params, new AcceptAddressEntity());
	}
	/**
	 * 删除指定ID的收货地址
	 * 
	 */
	public void deleteAcceptProductAddress(String id){
		// The reply is parsed as AcceptAddressEntity, the same type as the address list, but it
		// arrives under its own flag.
		AbRequestParams params = new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "DeleteAddress");
		params.put("id", id);
		httpGet(HttpConstant.URL_DELETE_ACEEPT_ADDRESS,params, new AcceptAddressEntity());
	}
	/**
	 * 添加收货地址
	 * @param bean
	 */
	public void addAcceptProductAddress(AddAddressBean bean){
		// Sent as a GET, so every address field, including the mobile number, is appended to the
		// query string in HttpGetData.
		AbRequestParams params=new AbRequestParams();
		params.put("AreaID", bean.getAreaID());
		params.put("AreaName", bean.getAreaName());
		params.put("username", bean.getUsername());
		params.put("realname", bean.getRealname());
		params.put("mobile", bean.getMobile());
		params.put("housenumber", bean.getHousenumber());
		params.put("cityid", bean.getCityid());
		params.put("cityname", bean.getCityname());
		params.put("provinceid", bean.getProvinceid());
		params.put("provincename", bean.getProvincename());
		params.put("address", bean.getAddress());
		params.put("isdefault", bean.getIsdefault());
		params.put("action", "AddAddress");
		params.put("control", "ShopCommon");
		httpGet(HttpConstant.URL_ADD_ACEEPT_ADDRESS, params,new ResponAddAddressEntity());
	}
	/**
	 * 修改收货地址
	 * @param bean
	 */
	public void addAcceptProductEditAddress(AddAddressBean bean){
		// Unlike adding, this posts the fields in the body and also sends the record id that
		// selects which stored address is changed.
		AbRequestParams params=new AbRequestParams();
		params.put("AreaID", bean.getAreaID());
		params.put("AreaName", bean.getAreaName());
		params.put("username", bean.getUsername());
		params.put("username", bean.getUsername());
		params.put("id", bean.getId());
		params.put("realname", bean.getRealname());
		params.put("housenumber", bean.getHousenumber());
		params.put("mobile", bean.getMobile());
		params.put("cityid", bean.getCityid());
		params.put("cityname", bean.getCityname());
		params.put("provinceid", bean.getProvinceid());
		params.put("provincename", bean.getProvincename());
		params.put("address", bean.getAddress());
		params.put("isdefault", bean.getIsdefault());
		params.put("action", "EditAddress");
		params.put("control", "ShopCommon");
		httpPost(HttpConstant.URL_ADD_ACEEPT_ADDRESS_EDIT, params,new BaseEntity());
	}
	/**
	 * 获取就近用户
	 * @param x
	 * @param y
	 */
	public void NearData(String x,String y) {
		// Signed over an empty string like the other anonymous lookups here; x and y are passed
		// through as the caller's strings.
		AbRequestParams params = new AbRequestParams();
		params.put("x", x);
		params.put("y", y);
		params.put("sign",SignUtil.getSign(""));
		params.put("control", "ShopCommon");
		params.put("action", "NearData");
		httpGet(HttpConstant.URL_NEAR_PROPRIETER,params, new ProprieterEntity());
	}
	/**
	 * 获取旗舰店详情
	 */
	public void getFlagshipShopDetail() {
		// Parsed as ProprieterEntity like NearData, but returned under flag 33, so the handler can
		// tell the two replies apart.
		AbRequestParams params = new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "FlagshipShopDetail");
		httpGet(33,params, new ProprieterEntity());
	}
	/**
	 * 获取就近用户
	 * @param cityid
	 * @param x
	 * @param y
	 */
	public void getDataByCity(String cityid,String x,String y) {
		// Sends action CityID, the same action name getCounty uses, but under control ShopCommon
		// instead of CityCommon, so the server treats them as different calls.
		AbRequestParams params = new AbRequestParams();
		params.put("cityid",cityid);
		params.put("sign",SignUtil.getSign(""));
		params.put("x", x);
		params.put("y", y);
		params.put("control", "ShopCommon");
		params.put("action", "CityID");
		httpGet(HttpConstant.URL_CITY_PROPRIETER,params, new ProprieterEntity());
	}
	
	/**
	 * 获取首页信息
	 * @param shopuser
	 * @param x
	 * @param y
	 */
	public void getHome(String shopuser,String x,String y,String username) { 
		// This reply is the only one cached: HttpTask.onPostExecute stores the raw JSON under
		// home_info when the flag equals URL_GET_HOME and the body is non-empty.
		AbRequestParams params = new AbRequestParams();
		params.put("shopuser",shopuser);
		params.put("x", x);
		params.put("y", y);
		params.put("username", username);
		params.put("sign",SignUtil.getSign(username));
		params.put("control", "LCatCommon");
		params.put("action", "AppIndexV3");
		httpGet(HttpConstant.URL_GET_HOME,params, new HomeEntity());
	}
	
	/**
	 * 获取城市信息
	 */
	public void getCity() {
		AbRequestParams params = new AbRequestParams();
		params.put("sign",SignUtil.getSign(""));
		params.put("control", "CityCommon");
		params.put("action", "AllCity");
		httpGet(HttpConstant.URL_GET_CITY,params, new CityEntity());
	}
	
	/**
	 * 获取区县信息
	 * @param cityid
	 */
	public void getCounty(String cityid) {
		AbRequestParams params = new AbRequestParams();
		params.put("sign",SignUtil.getSign(""));
		params.put("cityid", cityid);
		params.put("control", "CityCommon");
		params.put("action", "CityID");
		httpGet(HttpConstant.URL_GET_COUNTY,params, new CityEntity());
	}
	/**
	 * 获取省和市
	 */
	public void getProvinceCity(){
		AbRequestParams params=new AbRequestParams();
		params.put("action","GetProvinceCity");
		params.put("control","ShopCommon");
		httpGet(HttpConstant.URL_GET_PROVINCE_CITY, params, new PropertiesCityEntity());
	}
	
	/**
	 * 检查更新
	 */
	
	public void updateVersion(Context context) {
		// Sends the installed version name from SimUtil.getVersionName with plat android; the
		// client performs no version comparison here.
		AbRequestParams params = new AbRequestParams();
		String localVersion = SimUtil.getVersionName(context);
		params.put("sign",SignUtil.getSign(""));
		params.put("version",localVersion);
		params.put("plat", "android");
		params.put("control", "LCatCommon");
		params.put("action", "Update");
		httpGet(HttpConstant.URL_VERSION_UPDATE,params, new VersionEntity());
	}
	
	
	/**
	 * Posts the profile fields in the body; sign is derived from username alone, so changing any
	 * other field leaves the sign unchanged.
	 */
	public void saveBase(String username,String mobile,String realname,String email,String cardno) {
		AbRequestParams params = new AbRequestParams();
		params.put("username", username);
		params.put("mobile", mobile);
		params.put("realname", realname);
		params.put("email", email);
		params.put("cardno", cardno);
		params.put("sign", SignUtil.getSign(username));
		params.put("control", "MemberCommon");
		params.put("action", "SaveBase");
		httpPost(HttpConstant.URL_UPDATE_USERINFO, params,new BaseEntity());
	}
	
	/**
	 * Posted, with a sign computed over an empty string, so the key and shop values are not
	 * covered by it.
	 */
	public void proSearch(String shopuser,String curr,String key) {
		AbRequestParams params = new AbRequestParams();
		params.put("shopuser", shopuser);		
		params.put("curr", curr);
		params.put("key", key);
		params.put("sign", SignUtil.getSign(""));
		params.put("control", "ShopCommon");
		params.put("action", "ProSearch");
		httpPost(HttpConstant.URL_SEARCH_PRO, params,new SearchEntity());
	}

	
	/**
	 * type selects the cart operation and is passed through unchecked; the sign comes from the
	 * username.
	 */
	public void operateCart(String username,String shopuser,String productid,String type) {
		AbRequestParams params = new AbRequestParams();
		params.put("username", username);
		params.put("shopuser", shopuser);		
		params.put("productid", productid);
		params.put("type", type);
		params.put("sign", SignUtil.getSign(username));
		params.put("control", "LCatShop");
		params.put("action", "upateShopCart");
		httpGet(HttpConstant.URL_OPERATE_CART,params, new OperateCartEntity());
	}
	
	/**
	 * Unsigned, unlike operateCart, which changes the same cart and carries a sign derived from
	 * the username.
	 */
	public void getCartProductData(String username,String shopuser) {
		AbRequestParams params = new AbRequestParams();
		params.put("username", username);
		params.put("shopuser", shopuser);
		params.put("control", "LCatShop");
		params.put("action", "GetShopCart");
		httpGet(HttpConstant.URL_GET_CART_PRODUCT,params, new CartProductEntity());
	}
	
	/**
	 * appCookie is not cleared, so the static session cookie is still sent on requests made after
	 * this call.
	 */
	public void loginout(String username) {
		AbRequestParams params = new AbRequestParams();
		params.put("sign",SignUtil.getSign(""));
		params.put("control", "MemberCommon");
		params.put("username", username);
		params.put("action", "SignOut");
		httpGet(HttpConstant.URL_LOGINOUT,params, new BaseEntity());
	}
	
	/**
	 * The reply is parsed as LoginEntity, the same type the login calls return.
	 */
	public void getMyInfo(String username) {
		AbRequestParams params = new AbRequestParams();
		params.put("username", username);
		params.put("sign", SignUtil.getSign(username));
		params.put("control","MemberCommon");
		params.put("action", "GetUserInfo");
		httpGet(HttpConstant.URL_GET_MYINFO,params, new LoginEntity());
	}
	
	/**
	 * Unsigned; curr and pagesize are passed through as strings for the server's paging.
	 */
	public void getNoticeList(String username,String noticetype,String curr,String pagesize) {
		AbRequestParams params = new AbRequestParams();
		params.put("username", username);
		params.put("noticetype", noticetype);
		params.put("curr", curr);
		params.put("pagesize", pagesize);
		params.put("control", "Notice");
		params.put("action", "GetNoticeList");
		httpGet(HttpConstant.URL_GET_NOTICE,params, new MesgeelEntity());
	}
	
	/**
	 * Shares flag 40 with getShopCommon but parses into SousSuoEntity, so the handler sees
	 * different entity types under the same what and must check the object's type.
	 */
	public void getSearchProductsPromptMessage(String shopname){
		AbRequestParams params=new AbRequestParams();
		params.put("control","ShopCommon");
		params.put("action","SearchProductsPromptMessage");
		params.put("keyword", shopname);
		httpGet(40, params,new SousSuoEntity());
	}
	
	/**
	 * The page index is sent under the key curr and the sort choice under sortMode.
	 */
	public void getShopCommon(String shopuser,String key,String sort,String Pageindex,String searchMode){
		AbRequestParams params=new AbRequestParams();
		params.put("sortMode", sort);
		params.put("control", "ShopCommon");
		params.put("action", "GlobalSearch");
		params.put("shopuser",shopuser);
		params.put("curr",Pageindex);
		params.put("key",key);
		params.put("searchMode",searchMode);
		httpGet(40, params, new MallSSProductListEntity());
		
	}
	/**
	 * 商城的商品分类信息
	 */
	public void getMallCategory(){
		AbRequestParams params=new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "GetMallCategory");
		httpGet(39,params, new ProductCategoriesEntity());
	}
	/**
	 * 首页的服务信息
	 * @param pageindex
	 * @param pagesize
	 * @param shopuser
	 */
	public void  getPromotionProducts(String pageindex,String pagesize, String shopuser){
		// Parsed as HomeEntity like getHome, but under flag 38, so onPostExecute does not cache it
		// as home data.
		AbRequestParams params=new AbRequestParams();
		params.put("pageindex", pageindex);
		params.put("pagesize", pagesize);
		params.put("shopuser", shopuser);
		params.put("control", "LCatShop");
		params.put("action", "GetPromotionProducts");
		httpGet(38,params, new HomeEntity());
	}
	/**
	 * 获取这个商家的优惠券信息
	 */
	
	public void PostCoupon(String username,String CouponXStatus,String supplieruser){
		// Requests a single page of at most 100 coupons (pageindex 1, pagesize 100), so coupons
		// past the hundredth are not requested.
		AbRequestParams params=new AbRequestParams();
		params.put("supplieruser",supplieruser);
		params.put("username", username);
		params.put("Status", CouponXStatus);
		params.put("control", "Coupon");
		params.put("action", "GetCoupon");
		params.put("pagesize", "100");
		params.put("pageindex", "1");
		httpPost(HttpConstant.URL_GET_COUPON, params, new CouponEntity());
		Log.e("TAG", supplieruser);
	}
	/**
	 * 领取活动优惠券
	 * @param couponNo 优惠券编号
	 * @param supplieruser 商家id
	 * @param activeduser  用户id
	 */
	public void getCouponDetail(String couponNo,String supplieruser,String activeduser){
		AbRequestParams params=new AbRequestParams();
		params.put("control", "Coupon");
		params.put("action", "ActivedCoupon");
		params.put("couponno", couponNo);
		params.put("supplieruser", supplieruser);
		params.put("activeduser", activeduser);
		httpGet(31, params, new UserCoupon());
	}
	/**
	 * 获取便利店商品的分类
	 * @param shopName
	 */
	public void getProductCate(String shopName){
		// Signed over an empty string; shopName is sent under the key shopuser.
		AbRequestParams params=new AbRequestParams();
		params.put("shopuser", shopName);
		params.put("sign", SignUtil.getSign(""));
		params.put("control", "LCatShop");
		params.put("action", "getLcatCategory");
		httpGet(HttpConstant.URL_GET_PRODUCT_CATE, params, new ProCateEntity());
	}
	/**
	 * 获取便利店某个分类下的商品
	 */
	public void getProductByCate(String cateid,String shopName){
		// pagesize 10000 with pageindex 1 requests the whole category in one page instead of
		// paging.
		AbRequestParams params=new AbRequestParams();
		params.put("shopuser", shopName);
		params.put("categoryid", cateid);
		params.put("sign", SignUtil.getSign(""));
		params.put("control", "LCatShop");
		params.put("action", "getLcatProductListByCategoryID");
		params.put("pagesize", "10000");
		params.put("pageindex", "1");
		httpGet(HttpConstant.URL_GET_PRODUCT_LIST, params, new CateProductEntity());
	}
	/**
	 * 获取订单详情
	 * @param orderNo
	 */
	public void getOrderDetail(String  orderNo){
		// The username comes from BaseApplication.userBean, which must be set before this call, or
		// a NullPointerException is thrown on the calling thread before any request starts.
		AbRequestParams params = new AbRequestParams();
		params.put("corderno",orderNo);
		params.put("sign",SignUtil.getSign(""));
		params.put("control", "GOrder");
		params.put("action", "GetCOrderDetail");
		params.put("username", BaseApplication.userBean.getUsername());
		params.put("appname", "lanmao");
		params.put("plat", "android");
		httpGet(HttpConstant.URL_GET_ORDER_DETAIL,params, new PayOrderBean());
	}
	/**
	 * 提交订单
	 */
	public void submitOrder(SubmitOrderBean bean){
		// Copies every SubmitOrderBean field into the form as given, except Lcatiscod, whose
		// boolean becomes a string: true is sent as 1 and false as 0.
		AbRequestParams params = new AbRequestParams();
		params.put("Baselinkman",bean.getBaselinkman());
		params.put("Baseaddress",bean.getBaseaddress());
		params.put("Basebalancepay",bean.getBasebalancepay());
		params.put("Baseinvitescorepay",bean.getBaseinvitescorepay());
		params.put("Basemobile", bean.getBasemobile());
		params.put("Baseorderuser", bean.getBaseorderuser());
		params.put("Basepaytype", bean.getBasepaytype());
		params.put("Baserealpay", bean.getBaserealpay());
		params.put("Basetotalmoney", bean.getBasetotalmoney());
		params.put("Basezip", bean.getBasezip());
		params.put("Baseremark", bean.getBaseremark());
		params.put("Lcataddservicefee", bean.getLcataddservicefee());
		params.put("Lcatcouponpay", bean.getLcatcouponpay());
		params.put("Lcatiscod", bean.getLcatiscod()?"1":"0");
		params.put("Lcatsendtime", bean.getLcatsendtime());
		params.put("Lcattotalmoney", bean.getLcattotalmoney());
		params.put("Lcatsendtimerang", bean.getLcatsendtimerang());
		params.put("Lcatcouponno", bean.getLcatcouponno());
		params.put("Mallcouponno", bean.getMallcouponno());
		params.put("Mallcouponpay", bean.getMallcouponpay());
		params.put("Malldeliveraddressid", bean.getMalldeliveraddressid());
		params.put("Malltotalcarriage", bean.getMalltotalcarriage());
		params.put("Malltotalmoney", bean.getMalltotalmoney());
		params.put("Mallinvoicetype", bean.getMallinvoicetype());
		params.put("Mallinvoiceproperty", bean.getMallinvoiceproperty());
		params.put("Mallinvoicecompany", bean.getMallinvoicecompany());
		params.put("Mallinvoicecontent",bean.getMallinvoicecontent());
		params.put("Dataproductbuy", bean.getDataproductbuy());
		params.put("control", "ShopCommon");
		params.put("action", "PostGOrder");
		params.put("code", bean.getCode());
		httpPost(HttpConstant.URL_SUBMIT_ORDER, params, new ResponseSubmitOrderEntity());
	}
	
	/**
	 * 生成支付记录
	 * @param bean
	 */
	@SuppressLint("SimpleDateFormat")
	public void createPayOrder(CreatePayOrderBean bean){
		AbRequestParams params = new AbRequestParams();
		params.put("orderno", bean.getOrderNo());
		params.put("amount", bean.getAmount());
		params.put("paytype", String.valueOf(bean.getPaytype()));
		params.put("payproject", String.valueOf(bean.getPayproject()));
		params.put("payuser", bean.getUserName());
		params.put("remark", "");
		params.put("subject",bean.getSubject());
		params.put("Balancepay",bean.getBalancepay());
		params.put("couponno",bean.getCouponno());
		params.put("couponpay",bean.getCouponpay());
		params.put("invitescorepay",bean.getInvitescorepay());
		params.put("realpay",bean.getRealpay());
		params.put("shopscorepay",bean.getShopscorepay());
		// The payment time is the device clock at the moment of the call, formatted as
		// year-month-day hours:minutes:seconds, not a server time.
		SimpleDateFormat df_02=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		params.put("paytime", df_02.format(new Date()));
		// The sign input joins paytype, payproject, orderNo and the amount reformatted by
		// StringUtil.formatDigital, with no separators; for paytype 1, payproject 2 and orderNo
		// A100, it begins with 12A100. Double.parseDouble throws on a null or non-numeric amount,
		// which aborts the call before any request is made.
		String signOrgin=String.valueOf(bean.getPaytype())+bean.getPayproject()+bean.getOrderNo()+StringUtil.formatDigital(Double.parseDouble(bean.getAmount()));
		Log.e("Sign", signOrgin);
		params.put("sign",SignUtil.Sign(signOrgin));
		params.put("control","LCatShop");
		params.put("action","AppBeginPay");
		httpPost(25,params,new CreatePayOrderEntity());
	}
	
	/**
	 * 获取便利店商品分类信息
	 * @param shopUser
	 */
	public void getCateAndProduct(String shopUser){
		// Signed with SignUtil.Sign over the shop user, not with the getSign helper most calls
		// use.
		AbRequestParams params = new AbRequestParams();
		params.put("shopuser",shopUser);
		String signOrgin=shopUser;
		params.put("sign",SignUtil.Sign(signOrgin));
		params.put("control","LCatShop");
		params.put("action","GetLcatCategoryAndProduct");
		httpPost(HttpConstant.URL_GET_CATE_PRODUCT, params, new CateAndProductEntity());
	}
	
	
	
	/**
	 * 获取积分的信息
	 * @param username
	 */
	public void getScoreInfo(String username,String supplieruser){
		// The sign covers username only; supplieruser is sent but not signed.
		AbRequestParams params = new AbRequestParams();
		params.put("supplieruser",supplieruser);
		params.put("username",username);
		String signOrgin=username;
		params.put("sign",SignUtil.Sign(signOrgin));
		params.put("control","CreditsCommon");
		params.put("action","GetScoreInfo");
		httpGet(HttpConstant.URL_GET_SCOREINFO, params, new ScoreInfoEntity());
	}
	/**
	 * 获取兰猫搜搜信息
	 * @param shopname
	 */
	public void NearDataShopCommon(String shopname) {
		AbRequestParams params = new AbRequestParams();
		params.put("shopname",shopname);
		params.put("control", "ShopCommon");
		params.put("action", "GetShopsByName");
		httpGet(HttpConstant.URL_NEAR_SHOPNAME,params, new SouSongEntity());
	}
	
	
	/***
	 * 商城首页
	 */
	public void getDataMall() {
		AbRequestParams params = new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "LcatMallIndex");
		params.put("plat", "android");
		params.put("appname", "lanmao");
		httpGet(HttpConstant.URL_GET_MALL,params, new MallHomeEntity());
	}
	/***
	 * 指定日期的抢购列表
	 */
	@SuppressLint("SimpleDateFormat")
	public void getQiangGouList(String date) {
		// date is sent unchanged under the key Date, so the caller fixes its format.
		AbRequestParams params = new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "GetPromotionalToday");
		params.put("Date", date);
		params.put("plat", "android");
		params.put("appname", "lanmao");
		httpGet(HttpConstant.URL_GET_QIANG_GOU,params, new QGouMallEntity());
	}
	/***
	 * 服务数据
	 * @param adsenseid
	 */
	public void getDataProductList(String adsenseid,String sorttype) {
		AbRequestParams params = new AbRequestParams();
		params.put("plat", "android");
		params.put("appname", "lanmao");
		params.put("control", "ShopCommon");
		params.put("action", "GetProductsByThemeV2");
		params.put("adsenseid", adsenseid);
		params.put("sorttype", sorttype);
		httpGet(HttpConstant.URL_GET_PROTHEME,params, new ProductHotEntity());
	}
	/***
	 * 修改购物车
	 * @param bean 
	 */
	public void updateShopCart(UpdateCardBean bean) {
		// Sent as a GET, so every cart field from the bean goes into the query string.
		AbRequestParams params = new AbRequestParams();
		params.put("perpertyid", bean.perpertyid);				//规格ID
		params.put("buycount",bean.buycount);					//数量
		params.put("productid", bean.productid);				//商品ID
		params.put("type", bean.type);							//操作
		params.put("username", bean.username);					//用户名
		params.put("salemode", bean.salemode);					//销售模式
		params.put("promotionalprofileid", bean.promotionalprofileid);//活动ID
		params.put("control", "ShopCommon");
		params.put("action", "UpdateShopCart");
		params.put("producttype", bean.producttype);			//产品类型
		params.put("lcatshopuser", bean.lcatshopuser);			//便利店名称
		httpGet(HttpConstant.URL_SHOPPING,params, new UpdateShopCartEntity());
	}
	/***
	 * 商城购物车
	 */
	public void getDataCart(String username,String shopuser,String sign) {
		// sign is taken from the caller instead of being computed here, unlike the other signed
		// calls in this class.
		AbRequestParams params = new AbRequestParams();
		params.put("plat", "android");
		params.put("appname", "lanmao");
		params.put("control", "ShopCommon");
		params.put("action", "GetShopcart");
		params.put("shopuser", shopuser);
		params.put("username", username);
		params.put("sign", sign);
		httpGet(HttpConstant.URL_GET_MALL_CART,params, new MallCartEntity());
	}
	
	/**
	 * 获取商城运费
	 * @param username 用户名
	 * @param shopcartids 购物车id
	 * @param addressid 地址id
	 * 
	 */
	public void getMallExp(String username,String shopcartids,String addressid){
		// Posted; shopcartids is a single string, sent exactly as the caller built it.
		AbRequestParams params = new AbRequestParams();
		params.put("plat", "android");
		params.put("appname", "lanmao");
		params.put("control", "ShopCommon");
		params.put("action", "CalculateProductCarriage");
		params.put("username", username);
		params.put("shopcartids",shopcartids);
		params.put("addressid", addressid);
		httpPost(HttpConstant.URL_GET_HAULAGE, params,new HaulageEntity());
	}
	/**
	 * 设置默认地址
	 * @param id
	 */
	public void getMemberCommon(String id){
		// Sent under control MemberCommon; the reply only carries a status and arrives under flag
		// 46.
		AbRequestParams params=new AbRequestParams();
		params.put("control", "MemberCommon");
		params.put("action", "SetDefaultAddress");
		params.put("id", id);
		httpGet(46, params,new BaseEntity());
	}
	/**
	 * 获取支付分享的优惠券信息
	 */
	public void getCouponForPayShare(){
		AbRequestParams params=new AbRequestParams();
		params.put("control", "Coupon");
		params.put("action", "GetCouponForPayShare");
		httpGet(HttpConstant.SHARET, params,new ShareEntity());
	}
	/**
	 * 删除购物信息
	 */
	public void delCartDate(String shopcartids){
		// The ids are logged before sending; the reply is a plain BaseEntity status.
		AbRequestParams params=new AbRequestParams();
		params.put("control", "ShopCommon");
		params.put("action", "DeleteShopcart");
		params.put("shopcartids", shopcartids);
		Log.e("error", "产品id"+shopcartids);
		httpGet(HttpConstant.URL_GET_DELETE_CART_OK, params,new BaseEntity());
	}
	/**
	 * 兰猫商厦订单详细信息
	 * @param corderno
	 */
	public void getDetailDingdan(String corderno){
		// Posts under flag 52, the flag serviceForPay uses with a GET; both parse into
		// OrdgetDetailEntity, so their replies cannot be told apart by Message.what.
		AbRequestParams params=new AbRequestParams();
		params.put("action", "GetCOrderDetail");
		params.put("control", "GOrder");
		params.put("plat", "android");
		params.put("appname", "lanmao");
		params.put("corderno", corderno);
		httpPost(52, params, new OrdgetDetailEntity());
	}
	/**
	 * 子订单付款
	 * @param bean
	 */
	public void getAllchildOrderData(OrderCommitChildBean bean){
		// Every payment field, including sign and paytime, comes ready-made from the bean; nothing
		// is computed here, unlike createPayOrder, which builds its own sign and time.
		AbRequestParams params=new AbRequestParams();
		params.put("action", "BeginPayOrder");
		params.put("control", "GOrder");
		params.put("orderno", bean.orderno);
		params.put("amount", bean.amount);
		params.put("Balancepay", bean.Balancepay);
		params.put("invitescorepay", bean.invitescorepay);
		params.put("couponno", bean.couponno);
		params.put("couponpay", bean.couponpay);
		params.put("payproject", bean.payproject);
		params.put("paytime", bean.paytime);
		params.put("payuser", bean.payuser);
		params.put("realpay", bean.realpay);
		params.put("remark", bean.remark);
		params.put("shopscorepay", bean.shopscorepay);
		params.put("sign", bean.sign);
		params.put("subject", bean.subject);
		params.put("paytype", bean.paytype);
		params.put("cordertype", bean.cordertype);
		params.put("plat", "android");
		params.put("appname", "lanmao");
		httpPost(56, params, new OrderCommitChildEntity());
	}
	/****************************
	 * 服务订单需要的操作
	 *************************/
	/**
	 * 获取服务订单信息
	 *
	 */
	public void serviceForPay(String orderNo){
		// Looks the order up by payorderno under control CreditsCommon, unlike getDetailDingdan,
		// which uses corderno under GOrder.
		AbRequestParams params=new AbRequestParams();
		params.put("action", "GetOtherPayOrder");
		params.put("control", "CreditsCommon");
		params.put("payorderno", orderNo);
		httpGet(52, params, new OrdgetDetailEntity());
	}
	/**
	 * 进行支付
	 */
	public void getServiceResultPay(String orderNo,String paytype){
		// Posted under flag 2004; only the order number and pay type are sent, not an amount.
		AbRequestParams params=new AbRequestParams();
		params.put("action", "OtherOrderBeginPay");
		params.put("control", "CreditsCommon");
		params.put("payorderno", orderNo);
		params.put("paytype", paytype);
		httpPost(2004, params, new PayResultEntity());
	}
	/*****
	 * 获取大商城商品详情页的内容
	 */
	public void getToMallProductDetail(String pId){
		AbRequestParams params=new AbRequestParams();
		params.put("action", "GetMallProductDetail");
		params.put("control", "ShopCommon");
		params.put("id", pId);
		httpGet(HttpConstant.URL_GET_PRODUCT_MALLDETAIL, params, new GetproductMallDetailEntity());
	}
	/**
	 * 获取大商城商品详情页的内容
	 * @param pId
	 */
	public void getToMallProductDetail_XianShi(String pId,String promotionalProfileID){
		// Same action, flag and entity as getToMallProductDetail, with promotionalProfileID added,
		// so the handler cannot tell the two replies apart by what.
		AbRequestParams params=new AbRequestParams();
		params.put("action", "GetMallProductDetail");
		params.put("promotionalProfileID", promotionalProfileID);
		params.put("control", "ShopCommon");
		params.put("id", pId);
		httpGet(HttpConstant.URL_GET_PRODUCT_MALLDETAIL, params, new GetproductMallDetailEntity());
	}	
	
	/**
	 * Only the network check runs here; signing fields are added later in HttpGetData on the
	 * background thread. Without a connection, no task starts: the user sees a toast and the
	 * handler gets NET_CONN_ERROR, so nothing for this request arrives under its flag.
	 */
	private void httpPost(int flag, AbRequestParams params, BaseEntity baseEntity){
		Log.i(TAG, "http://m.shop.example/WPT-OpenAPI"); // 只记录地址，参数中可能含有密码
		if (HttpUtil.isNetworkConnected(context)) {
			// A new task is created for every call, because an AsyncTask instance can execute only
			// once.
			HttpTask httpTask=new HttpTask(flag, true, baseEntity);
			httpTask.execute(params);
		} else {
			CustomToast.createToast().showFaild(context, "网络连接不可用 请检查后再试");
			handler.sendEmptyMessage(HttpConstant.NET_CONN_ERROR);
		}
	}

	/**
	 * Identical to httpPost except that the task is built with isPost false, so the params go into
	 * the URL query rather than a form body.
	 */
	private void httpGet(int flag, AbRequestParams params, BaseEntity baseEntity){
		if (HttpUtil.isNetworkConnected(context)) {
			HttpTask httpTask=new HttpTask(flag, false, baseEntity);
			httpTask.execute(params);
		} else {
			CustomToast.createToast().showFaild(context, "网络连接不可用 请检查后再试");
			handler.sendEmptyMessage(HttpConstant.NET_CONN_ERROR);
		}
	}

	//包含进度对话框ProgressDialog
	class HttpTask extends AsyncTask<AbRequestParams, String, String>{
		
		/**
		 * Comes back to the handler as Message.what; it never changes the request itself.
		 */
		private int flag;
		/**
		 * Starts as an empty entity of the expected type and is replaced by the parsed result in
		 * onPostExecute.
		 */
		private BaseEntity baseEntity;
		private boolean isPost=false;

		public HttpTask(int flag, boolean isPost, BaseEntity baseEntity) {
			super();
			this.flag = flag;
			this.baseEntity = baseEntity;
			this.isPost = isPost;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground; every task of this instance shows the
			// same dialog object, and the first task to finish dismisses it.
			if (progressDialog != null)
				progressDialog.show();
		}

		@Override
		protected String doInBackground(AbRequestParams... params) {
			
			// Only params[0] is used; httpPost and httpGet always execute with a single params
			// object.
			String result = HttpGetData(flag, isPost, params[0], baseEntity);
			
			return result;
		}

		@Override
		protected void onPostExecute(String json) {
			// HttpGetData returns the empty string rather than null on failure, so json is never
			// null here.
			Log.i(TAG, json + "++++++onSuccess++++++");
			// 缓存首页数据
			if(flag==HttpConstant.URL_GET_HOME && !StringUtil.isEmpty(json)){
				SharedPreferencesUtil.saveData(context, "home_info", json);
			}
			// Failed requests still pass through getResult with an empty string, and the handler
			// receives that entity under the request flag; this path sends no HTTP_FAIL message.
			baseEntity = baseEntity.getResult(json);
			handler.obtainMessage(flag, 0, 0, baseEntity).sendToTarget();
			// The dialog is dismissed only after the result has been handed to the handler.
			if (progressDialog != null)
				progressDialog.dismiss();
			
		}

		@Override
		protected void onProgressUpdate(String... values) {
			
			
		}
	}
	
	//网络请求、访问
	//Will Block
	public String HttpGetData(int flag,boolean isPost, AbRequestParams params,BaseEntity baseEntity) {
		// Every failure path, whether a non-200 status or any exception such as the 4 second read
		// timeout, ends in the empty-string return at the bottom. A new DefaultHttpClient is made
		// per call, so only appCookie carries state between requests.
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			
			// sign2 is built from the private key stored via SharedPreferencesUtil and the phone
			// stored via PublicPreferencesUtils, both read fresh on every request, so a new login
			// takes effect on the next call.
			String privatekey = (String)SharedPreferencesUtil.getData(context, "privatekey", "");
			String username = PublicPreferencesUtils.getString(context, "phone");
			String sign2 = SignUtil.getSign2(username,privatekey);
			// The flag is not used to choose the address: every call goes to HttpConstant.URL, and
			// the server routes by the control and action parameters.
			String url=HttpConstant.URL;
			// These three fields are put into params here, on the background thread, so every
			// request from this class carries them, whatever the public method set.
			params.put("terminal", BaseUtil.getSystemInfo());
			params.put("OSVersion", Tools.getAppVersion(context));
			params.put("sign2", sign2);
			HttpPost httpPost=null;
			HttpGet httpGet=null;
			if(isPost){
				httpPost = new HttpPost(url);
				List<BasicNameValuePair> listParams = params.getParamsList();
				// Form-encodes all parameters as UTF-8 into the POST body.
				HttpEntity requestHttpEntity = new UrlEncodedFormEntity(
						listParams, /* encoding */"UTF-8");
				httpPost.setEntity(requestHttpEntity);
			}else{
				// 只记录地址，参数中可能含有密码
				Log.e(TAG, url);
				// For GET, the parameters are appended after a question mark using
				// params.toString().
				if(params!=null)
					url = url + "?" + params.toString();
				httpGet = new HttpGet(url);
			}
			// Sets only the socket read timeout of 4000 ms; the connection timeout stays at the
			// client default.
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),
					4000);

			HttpContext httpContext = new BasicHttpContext();
			// A fresh store per request, seeded with the shared session cookie if one was captured
			// earlier.
			CookieStore cookieStore = new BasicCookieStore();
			if (null != appCookie)
				cookieStore.addCookie(appCookie);
			httpclient.setCookieStore(cookieStore);

			// 获取响应信息
			httpContext.setAttribute("http.cookie-store", cookieStore);
			HttpResponse httpResponse = null;
			if(!isPost){
				httpResponse = httpclient.execute(httpGet, httpContext);
			}else{
				httpResponse = httpclient.execute(httpPost, httpContext);
			}
			
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 reads the body or updates the cookie; any other status falls through
			// to the empty-string return without reading the body.
			if (statusCode == 200) {

				// 得到cookie
				List<Cookie> cookies = cookieStore.getCookies();
				if (!cookies.isEmpty()) {
					// Walks the cookies from last to first, so when several are named
					// ASP.NET_SessionId, the one at index 0 is kept: with [session A, other,
					// session B], it assigns B and then A, leaving A.
					for (int i = cookies.size(); i > 0; i--) {
						Cookie cookie = cookies.get(i - 1);
						if (cookie.getName().equals("ASP.NET_SessionId")) {
							appCookie = cookie;
							Log.e("appCookie", appCookie.getName());
						}
					}
				}

				// The utf-8 argument is only the fallback charset, used when the response declares
				// none.
				String result = EntityUtils.toString(httpResponse.getEntity(),
						"utf-8");
				return result;
			}
		} catch (Exception e) {
			// The exception is logged and swallowed; callers only see the empty string.
			Log.e(TAG, "错误:"+e.toString());
		}
		return "";
	}
	
	/**
	 * Blocking GET to any url, returning the body or the empty string; it must not run on the main
	 * thread, where Android rejects network calls. Unlike the instance version, it takes the user
	 * name and private key for sign2 from BaseApplication.userBean, falling back to empty strings
	 * when no user is set.
	 */
	@SuppressWarnings("unused")
	public static String HttpGetData(String url, AbRequestParams params) {
		String a = "";
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			String privatekey = "";
			if(null == BaseApplication.userBean)
				privatekey = "";
			else
				privatekey = BaseApplication.userBean.getPrivatekey();
			String _username = "";
			if(null == BaseApplication.userBean)
				_username = "";
			else
				_username = BaseApplication.userBean.getUsername();
			String sign2 = SignUtil.getSign2(_username,privatekey);
			if(params!=null){
				url = url + "?" + params.toString();
			}
			// terminal, OSVersion and sign2 are appended to the URL text directly rather than put
			// through params.
			url += "&terminal=" + BaseUtil.getSystemInfo();
			// Tools.getAppVersion receives the static context, which holds whatever the most
			// recently constructed HttpResult stored.
			url += "&OSVersion="+Tools.getAppVersion(context);
			url += "&sign2=" + sign2;
			Log.i(TAG, "url:" + url);
			HttpGet httpGet = new HttpGet(url);
			// Same 4000 ms read timeout and cookie handling as the instance HttpGetData, so both
			// methods read and update the one appCookie.
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 4000);
			HttpContext httpContext = new BasicHttpContext();
			CookieStore cookieStore = new BasicCookieStore();
			if (null != appCookie)
				cookieStore.addCookie(appCookie);
			httpclient.setCookieStore(cookieStore);

			// 获取响应信息
			httpContext.setAttribute("http.cookie-store", cookieStore);
			HttpResponse httpResponse = httpclient.execute(httpGet, httpContext);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// On 200, the session cookie is refreshed as in the instance method and the body
			// returned; any other status or any exception leaves a as the empty string.
			if (statusCode == 200) {
				// 得到cookie
				List<Cookie> cookies = cookieStore.getCookies();
				if (!cookies.isEmpty()) {
					for (int i = cookies.size(); i > 0; i--) {
						Cookie cookie = cookies.get(i - 1);
						if (cookie.getName().equals("ASP.NET_SessionId")) {
							appCookie = cookie;
							Log.e("appCookie", appCookie.getName());
						}
					}
				}

				String result = EntityUtils.toString(httpResponse.getEntity(),
						"utf-8");
				return result;
			}
			else{
				a = "";
			}
		} catch (Exception e) {
			a = "";
		}
		return a;
	}
	
	public static void responseUpdateCookieHttpClient(DefaultHttpClient defaultHttpClient){
        HashMap<String,String> hashmap = null;
        // Copies each cookie's name and value from the client's store into a local map; a later
        // cookie with the same name overwrites the earlier value.
        List<Cookie> cookieList = defaultHttpClient.getCookieStore().getCookies();
        if(hashmap == null){
            hashmap = new HashMap<String, String>();
        }
        for (Cookie c : cookieList) {
            String name = c.getName();
            String value = c.getValue();
            hashmap.put(name, value);
        }

    }
	/**
	 * Response listener for the AbHttpUtil path: it keeps its own handler, flag and entity,
	 * reports start, success, failure and finish to that handler, and shares the outer progress
	 * dialog.
	 */
	private class BinaryHttpResponseListener extends AbBinaryHttpResponseListener {
		
		private Handler handler;
		private int flag;
		private BaseEntity baseEntity;
		
		public BinaryHttpResponseListener(Handler handler, int flag,
				BaseEntity baseEntity) {
			this.handler = handler;
			this.flag = flag;
			this.baseEntity = baseEntity;
		}

		/**
		 * Decodes content with the platform default charset through new String(byte[]), unlike
		 * HttpGetData with its UTF-8 fallback; the status code travels as arg1 of the message.
		 */
		@Override
		public void onSuccess(int statusCode, byte[] content) {
			Log.i(TAG, new String(content) + "++++++onSuccess++++++");
			baseEntity = baseEntity.getResult(new String(content));
			handler.obtainMessage(flag, statusCode, 0, baseEntity).sendToTarget();
		}

		/**
		 * Status 900 gets a timeout toast; every failure, 900 or not, sends HTTP_FAIL with no
		 * entity attached.
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			Log.i(TAG, statusCode+"+++++++onFailure+++++" + content);
			if(statusCode == 900){
				CustomToast.createToast().showFaild(context, "连接超时");
			}
			handler.sendEmptyMessage(HttpConstant.HTTP_FAIL);
		}

		/**
		 * Shows the shared dialog and signals HTTP_START to this listener's handler.
		 */
		@Override
		public void onStart() {
			if (progressDialog != null)
				progressDialog.show();
			handler.sendEmptyMessage(HttpConstant.HTTP_START);
		}

		/**
		 * Closes the shared dialog and signals HTTP_FINISH to this listener's handler.
		 */
		@Override
		public void onFinish() {
			if (progressDialog != null)
				progressDialog.dismiss();
			handler.sendEmptyMessage(HttpConstant.HTTP_FINISH);
		}

	}
}
