/*
 * Central table of shared constants and URL builders for the app's HTTP layer. It holds negative
 * status codes for request progress, dialog and network results, positive integer codes that tag
 * each kind of API request, and string endpoints for the JSON API and for web pages. getUrl and
 * getLazyCat extend a base page URL with the signed-in user's name, the device location, terminal
 * information, a sign2 value and the app version. Both read BaseApplication.userBean and
 * BaseApplication.location, so the location must be set before either is called.
 */
package com.zenralix.lazycat.http;

import android.content.Context;
import android.util.Log;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.SignUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.util.Tools;

import org.apache.http.cookie.Cookie;

public class HttpConstant {
	/**
	 * Request code with value 59, filed here apart from the numbered request list below.
	 */
	public final static int DETAILE = 59;
	/**
	 * 结束
	 */
	public final static int HTTP_FINISH = -4;
	/**
	 * HTTP_FINISH through DILOG_CANCEL are all negative, so they never share a value with the
	 * positive request-type codes declared below.
	 */
	public final static int HTTP_START = -3;
	public final static int HTTP_FAIL = -2;
	public final static int HTTP_SUCCESS = -1;
	/** 网络连接错误 */
	public final static int NET_CONN_ERROR = -5;
	/** 网络连接超时 */
	public final static int NET_CONN_TIMEOUT = -6;
	/** 对话框确定 */
	public final static int DILOG_SURE = -7;
	/** 对话框取消 */
	public final static int DILOG_CANCEL = -8;
	/** 超时时间 */
	public final static int TIME_OUT = 10000;

	/**
	 * Base of the JSON API. The JVM system property lazycat.api replaces it when set; otherwise
	 * System.getProperty returns the given default.
	 */
	public static final String URL = System.getProperty("lazycat.api", "http://m.catshop.example/WPT-OpenAPI");
	/** 主页网络请求时使用 */
	public static final String URL_WEB = "http://m.catshop.example/";
	/**
	 * Gateway page without query parameters; the action-specific URLs further down append plat,
	 * action, appname and a trailing username= to this same path.
	 */
	public static final String URL_WEB_LONG = "http://m.catshop.example/AppGetway/AppToWeb.aspx";
	/** 版本更新 */
	public static final int URL_VERSION_UPDATE = 1;
	/** 上传图片 */
	public static final int URL_UPLOAD_IMAGE = 2;
	/** 登录 */
	public static final int URL_LOGIN = 3;
	/** 注册 */
	public static final int URL_REGISTER = 4;
	/** 获取验证码 */
	public static final int URL_GET_CODE = 5;

	/** 附近商家 */
	public static final int URL_NEAR_PROPRIETER = 6;
	/** 首页 资源图 */
	public static final int URL_CITY_PROPRIETER = 7;
	/** 增加 减少 购物车 */
	public static final int URL_OPERATE_CART = 8;
	/** 首页 */
	public static final int URL_GET_HOME = 9;
	/** 获取 市 */
	public static final int URL_GET_CITY = 10;
	/** 获取县 */
	public static final int URL_GET_COUNTY = 11;
	/** 修改用户信息 */
	public static final int URL_UPDATE_USERINFO = 12;
	/** 搜索商品 */
	public static final int URL_SEARCH_PRO = 13;
	/** 退出登录 */
	public static final int URL_LOGINOUT = 14;
	/** 获取我的信息 */
	public static final int URL_GET_MYINFO = 15;
	
	/** 获取分类列表 */
	public static final int URL_GET_PRODUCT_CATE = 16;

	/** 获取分类商品 */
	public static final int URL_GET_PRODUCT_LIST = 17;
	/**
	 * 增加收货地址
	 */
	public static final int URL_ADD_ACEEPT_ADDRESS = 18;

	/** 获取购物车商品 */
	public static final int URL_GET_CART_PRODUCT = 19;

	/**
	 * 获取订单详情
	 */
	public static final int URL_GET_ORDER_DETAIL = 20;

	/**
	 * 获取全部的收货地址
	 */
	public static final int URL_GET_ACEEPT_ADDRESS = 21;
	/**
	 * 获取分类商品
	 */
	public static final int URL_GET_CATE_PRODUCT = 28;

	/**
	 * 修改收货地址
	 */
	public static final int URL_ADD_ACEEPT_ADDRESS_EDIT = 100;

	/**
	 * 删除用户自己的收获地址
	 */
	public static final int URL_DELETE_ACEEPT_ADDRESS = 22;
	/**
	 * 提交订单
	 */
	public static final int URL_SUBMIT_ORDER = 23;
	/**
	 * 获取省市
	 */
	public static final int URL_GET_PROVINCE_CITY = 24;
	/**
	 * 获取创建支付订单
	 */
	public static final int URL_GET_CREATE_PAYORDER = 25;
	/**
	 * 删除用户自己的除第一个以后的收获地址
	 */
	public static final int DEL_ADDRESS_NO_LAST = 26;
	/**
	 * 用户选择收货地址信息
	 */
	public static final int SEL_ADDRESS_INFO = 27;

	/** 获取图片验证码返回值 */
	public static final int URL_GETCODE_RESULT = 3000;
     /**
      * 选择优惠券 
      */
	public static final int URL_GET_COUPON_TT = 31;
	/**获取积分*/
	public static final int URL_GET_SCOREINFO = 30;
	/**获取优惠券*/
	public static final int URL_GET_COUPON = 300;
	/**获取商店名*/
	public static final int URL_NEAR_SHOPNAME = 32;
	/**获取附近商家*/
	public static final int URL_NEAR_PROPRIETER_RR = 33;
	/**登录验证码*/
	public static final int URL_LOGIN_SMS = 34;
	/**登录验证码1*/
	public static final int URL_LOGIN_SMS_SMS = 35;
	/**订单通知*/
	public static final int URL_GET_NOTICE = 36;
	/**删除购物车*/
	public static final int URL_DELETE_ALL_CART = 37;
	/**订单通知*/
	public static final int URL_GET_NOTICERE = 38;
	/**订单通知*/
	public static final int URL_GET_NOTICEREEE = 39;
	/**计算购物车总金额*/
	public static final int URL_GET_GZJ_Q = 40;
	/**
	 * Shares the value 40 with URL_GET_GZJ_Q, so a check against either constant matches the same
	 * request code.
	 */
	public static final int URL_GET_GZJ = 40;
	/**获取商城列表*/
	public static final int URL_GET_MALL = 41;
	/**抢购*/
	public static final int URL_GET_QIANG_GOU = 42;
	/**
	 * Request code 43, next in sequence after the panic-buy code.
	 */
	public static final int URL_GET_PROTHEME = 43;
	/**购物车*/
	public static final int URL_GET_MALL_CART = 44;
	/**购物车*/
	public static final int URL_SHOPPING = 45;
	/**获取会员*/
	public static final int URL_GET_MEMBER = 46;
	/**快递费*/
	public static final int URL_GET_HAULAGE = 47;
	/**删除购物车但商品OK*/
	public static final int URL_GET_DELETE_CART_OK = 48;
	/**刷新购物车总金额*/
	public static final int URL_NOTIFY_CART_TOTALAMOUNT = 49;
	/**
	 * Request code 50; the codes then skip 51 and resume at 52 and 53.
	 */
	public static final int SHARET = 50;
	/***
	 * 首页 分类拦
	 */
	public static final int HOMA_MALL_TAG = 53;
	/**
	 * HOMA_MALL_HOME and HOMA_MALL_P continue the home-page mall codes after HOMA_MALL_TAG (53).
	 */
	public static final int HOMA_MALL_HOME = 54;
	public static final int HOMA_MALL_P = 55;
	/** 首页 商城分类 */
	public static final int HOMA_MALL_FEILEI = 60;
	/** 商城分类 */
	public static final int MALL_FEILEI = 61;
	/** 商城分类列表 */
	public static final int MALL_FEILEI_LIST = 62;
	/***
	 * 获取订单编号
	 */
	public static final int URL_GETDINGDANHAO = 52;
	/**
	 * Request code 56, between the home-page mall codes and the supermarket codes 57 and 58.
	 */
	public static final int URL_GETALLCHILDDATA = 56;
	/*** 获取改变的位置*/
	public static final int GET_CHANGE_POSITION = 29;
	/*** 超市栏*/
	public static final int HOME_CHAOSHI = 57;
	/*** 超市详细栏*/
	public static final int HOME_CHAOSHI_YOU = 58;
	/*** 服务支付*/
	public static final int URL_GET_SERVICEPAY = 2003;
	/***向服务传递输出单*/
	public static final int URL_GET_SERVICE_PAY_OUTORDER = 2004;
	/********* 购物 商品详情 **********/
	public static final int URL_GET_PRODUCT_MALLDETAIL = 2005;
	/**
	 * 请求输出单
	 */
	public static final int CHOUDAN = 2002;
	/**
	 * 推送详情
	 */
	public static final int URL_POST_MSG_FROMCART = 2001;
	// 拓展
	/***
	 * 店铺
	 */
	public static final String URL_LAZYCAT = "http://m.catshop.example/LCat/Shop-";
	/** 购物车 */
	public static final String URL_CART = "http://m.catshop.example/LCat/ShopCart?plat=android&appname=lanmao&username=";
	/**
	 * Ends in username=, so passing it to getUrl puts the user name straight into that parameter.
	 */
	public static final String URL_COUPON_GET = "http://m.catshop.example//AppAutoLogin?plat=android&action=ShopCouponList&username=";
	/**
	 * 领取优惠券
	 */
	public static final String URL_SHOPUSER_GET = "http://m.catshop.example//AppAutoLogin?plat=android&action=ShopCouponList&shopuser=";
	/**优惠券说明*/
	public static final String URL_FORGET_YHQ = "http://m.catshop.example/AppAutoLogin?action=CouponInstructions&appname=lanmao&username=";
	/**申请*/
	public static final String URL_FORGET_YHQQQ = "http://m.catshop.example/AppAutoLogin?action=LCat/ApplyLCatShop&appname=lanmao&username=";
	/**
	 * 申请成为商家
	 */
	public static final String URL_APPLY = "http://m.catshop.example/LCat/ApplyLCatShop?action=ApplyLCatShop&appname=lanmao&username=";
	/**
	 * 忘记密码
	 */
	public static final String URL_FORGET_PSW = "http://m.catshop.example/UserCenter/RetrievePassword?plat=android&appname=lanmao&username=";
	/**
	 * 修改密码
	 */
	public static final String URL_UPDATE_PSW = "http://m.catshop.example/AppAutoLogin?action=ModifyPWD&plat=android&appname=lanmao&username=";
	/**
	 * 分享 赚钱 统计
	 */
	public static final String URL_SRARE_TONGJI = "http://m.catshop.example/AppAutoLogin?plat=android&action=PayShareDetail&appname=lanmao&username=";
	/**
	 * 我的推广链接
	 */
	public static final String URL_QR_CODE = "http://m.catshop.example/WPT-OpenAPI?plat=android&control=LCatCommon&action=MakeLCatQRCode&data=http://m.catshop.example/LCat/PreRegister?sharedUser=";
	/**
	 * Ends in shareuser=, so a value appended by the caller becomes the sharing user's name.
	 */
	public static final String URL_ZHUCE = "http://m.catshop.example/MallV2/ShareRegsiter?shareuser=";

	/**
	 * 公告中心
	 */
	public static final String URL_NOTICECENTER = "http://m.catshop.example/AppGetway/AppToWeb.aspx?plat=android&action=noticecenter&appname=lanmao&username=";
	/**
	 * 信用卡支付
	 */
	public static final String URL_XINYONGKA_PAY = "http://m.catshop.example/pay/beginpay";
	/**
	 * 社区
	 */
	public static final String URL_SHEQU = "http://m.catshop.example/Community/Index?plat=android&appname=lanmao";
	/**
	 * MAll
	 */
	public static final String URL_MALL = "http://m.catshop.example/?control=ShopCommon&action=LcatMallIndex&appname=lanmao&plat=android";
	/**
	 * 我的分享
	 */
	public static final String URL_MY_SHARE_LIST = "http://m.catshop.example/AppAutoLogin?plat=android&action=myshareuserlist&appname=lanmao&username=";
	/**
	 * 店铺收藏
	 */
	public static final String URL_MY_COLLECT = "http://m.catshop.example/AppAutoLogin?action=LCatCollection&plat=android&appname=lanmao&username=";
	/**
	 * 我的关注
	 */
	public static final String URL_MY_ATTENTION = "http://m.catshop.example/AppGetway/AppToWeb.aspx?plat=android&action=myguanzhu&appname=lanmao&username=";
	/**
	 * 订单列表
	 */
	public static final String URL_MY_ORDER_LIST = "http://m.catshop.example/AppAutoLogin?action=GOrderList&plat=android&appname=lanmao&username=";
	/**
	 * Unlike the other order-list URLs, it carries s=1 and has no appname or username parameter.
	 */
	public static final String URL_MY_ORDER_DEFA = "http://m.catshop.example/AppAutoLogin?s=1&plat=android&action=GOrderList";
	/**
	 * 我的---------- 未付款
	 */
	public static final String URL_MY_ORDER_LISTT = "http://m.catshop.example/AppAutoLogin?s=0&plat=android&action=GOrderList&appname=lanmao&username=";
	/**
	 * 我的---------- 已付款
	 */
	public static final String URL_MY_ORDER_LISTTT = "http://m.catshop.example/AppAutoLogin?s=2&plat=android&action=GOrderList&appname=lanmao&username=";
	/**
	 * 我的---------- 已完成
	 */
	public static final String URL_MY_ORDER_LISTTTT = "http://m.catshop.example/AppAutoLogin?s=3&plat=android&action=GOrderList&appname=lanmao&username=";

	/**
	 * 站内式订单
	 */
	public static final String URL_MY_OTHER_LIST = "http://m.catshop.example/AppAutoLogin?action=MyOrderList&plat=android&appname=lanmao&username=";
	/**
	 * 退款订单
	 */
	public static final String URL_MY_REF_LIST = "http://m.catshop.example/AppAutoLogin?action=RefundOrderList&plat=android&appname=lanmao&username=";
	/**
	 * 订单详情
	 */
	public static final String URL_MY_ORDER_DETAIL = "http://m.catshop.example/AppAutoLogin?action=OrderDetail&plat=android&appname=lanmao&username=";
	/**
	 * 我的足迹
	 */
	public static final String URL_MY_FOOTPRINT = "http://m.catshop.example/AppGetway/AppToWeb.aspx?plat=android&action=myzuji&appname=lanmao&username=";
	/**
	 * 我的收益
	 */
	public static final String URL_MY_INCOMEINFO = "http://m.catshop.example/AppGetway/AppToWeb.aspx?plat=android&action=myincomeinfo&appname=lanmao&username=";
	/***
	 * 使用方法
	 */
	public static final String URL_USE_INFO = "http://m.catshop.example/AppGetway/AppToWeb.aspx?plat=android&action=changyong&appname=lanmao&username=";
	/***
	 * 商城促销
	 */
	public static final String URL_SHANGCHNRG = "http://m.catshop.example/PromotionalList?promotionalID=";

	/***
	 * 分享
	 */
	public static final String URL_SHARE = "http://m.catshop.example/LCat/PreRegister?plat=android&appname=lanmao&sharedUser=";
	/***
	 * 关于我们
	 */
	public static final String URL_ABOUT_US = "http://m.catshop.example/LCat/AboutUS?appname=lanmao&plat=android&username=";
	/***
	 * 版本更新记录
	 */
	public static final String URL_ABOUT_US_LS = "http://m.catshop.example/IM/AppUpgradeRecordList?appname=lanmao&plat=android&username=";
	/***
	 * cookie
	 */
	public static Cookie appCookie = null;

	/**
	 * Returns urlType with query parameters appended; urlType is expected to end with "username="
	 * because the name is concatenated right after it. With a signed-in user "u1", URL_ABOUT_US
	 * becomes "...&username=u1&x=<lat>&y=<lng>&terminal=<info>&sign2=<sign>&OSVersion=<version>".
	 * Without a name the text goes straight to "&x=", leaving username empty.
	 */
	public static String getUrl(String urlType, Context context) {

		// Plain string concatenation throughout: no value is URL-encoded, so names or system info
		// containing & or spaces pass through as-is.
		String url = urlType;
		// A null userBean and a user whose name StringUtil.isEmpty rejects both end in the same
		// anonymous form.
		if (BaseApplication.userBean != null) {
			String userName = BaseApplication.userBean.getUsername();
			// Read here but used only in the named-user branch, as the second argument to
			// getSign2.
			String privateKey = BaseApplication.userBean.getPrivatekey();
			// Logs at error level; a null name is printed as the text "null" because of the "" +
			// concatenation.
			Log.e("username", "" + userName);
			if (!StringUtil.isEmpty(userName)) {
				// Signed form: sign2 comes from the user's name and private key, and x and y are
				// the latitude and longitude.
				url = url + userName + "&x="
						+ BaseApplication.location.getLattitude() + "&y="
						+ BaseApplication.location.getLongitude()
						+ "&terminal=" + BaseUtil.getSystemInfo() + "&sign2="
						+ SignUtil.getSign2(userName, privateKey)
						+ "&OSVersion="+ Tools.getAppVersion(context);
			} else {
				// Anonymous form for a session with an empty name: getSign2 gets two empty
				// strings, and location, terminal info and version are still appended.
				url = url + "&x=" + BaseApplication.location.getLattitude()
						+ "&y=" + BaseApplication.location.getLongitude()
						+ "&terminal=" + BaseUtil.getSystemInfo() + "&sign2="
						+ SignUtil.getSign2("", "")+ "&OSVersion="+ Tools.getAppVersion(context);
			}
		} else {
			// Same text as the empty-name branch; BaseApplication.location is dereferenced here
			// too, so a missing location fails even for anonymous users.
			url = url + "&x=" + BaseApplication.location.getLattitude() + "&y="
					+ BaseApplication.location.getLongitude() + "&terminal="
					+ BaseUtil.getSystemInfo() + "&sign2="
					+ SignUtil.getSign2("", "")+ "&OSVersion="+ Tools.getAppVersion(context);
		}

		// The Context is used only for Tools.getAppVersion; nothing else in the method touches it.
		return url;
	}

	/**
	 * Builds the page URL for one shop, then appends user, location and signature parameters the
	 * same way getUrl does. Changes to the parameter order in one method need the same change in
	 * the other.
	 */
	public static String getLazyCat(String shopuser, Context context) {
		String url = URL_LAZYCAT + shopuser
				+ "?plat=android&appname=lanmao&username=";
		
		// Same three cases as getUrl: named user with key-based sign2, empty name, and no
		// userBean. Unlike getUrl, this method does not log the name.
		if (BaseApplication.userBean != null) {
			String userName = BaseApplication.userBean.getUsername();
			String privateKey = BaseApplication.userBean.getPrivatekey();
			// Only a name that StringUtil.isEmpty does not reject is appended and passed, with the
			// private key, to getSign2.
			if (!StringUtil.isEmpty(userName)) {
				url = url + userName + "&x="
						+ BaseApplication.location.getLattitude() + "&y="
						+ BaseApplication.location.getLongitude()
						+ "&terminal=" + BaseUtil.getSystemInfo() + "&sign2="
						+ SignUtil.getSign2(userName, privateKey)
						+ "&OSVersion="+ Tools.getAppVersion(context);
			} else {
				// The empty-name case signs with two empty strings, giving the same suffix a
				// visitor gets.
				url = url + "&x=" + BaseApplication.location.getLattitude()
						+ "&y=" + BaseApplication.location.getLongitude()
						+ "&terminal=" + BaseUtil.getSystemInfo() + "&sign2="
						+ SignUtil.getSign2("", "")+ "&OSVersion="+ Tools.getAppVersion(context);
			}
		} else {
			// Reached when no userBean is set; the location is still required here.
			url = url + "&x=" + BaseApplication.location.getLattitude() + "&y="
					+ BaseApplication.location.getLongitude() + "&terminal="
					+ BaseUtil.getSystemInfo() + "&sign2="
					+ SignUtil.getSign2("", "")+ "&OSVersion="+ Tools.getAppVersion(context);
		}
		// The returned URL has the form shop path, fixed plat and appname, the username value
		// (possibly empty), then x, y, terminal, sign2 and OSVersion, in that order.
		return url;

	}

}
