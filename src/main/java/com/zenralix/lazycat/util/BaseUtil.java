/*
 * Static helpers for the cart, navigation and payment. The cart's total count is kept under one
 * SharedPreferencesUtil key, and per-product counts are kept in ProductsDbUtil.
 * updateCartProperties turns a server reply into both of these and then broadcasts the new
 * numbers. sendBrocastForRefresh either asks cart screens to reload, or saves a new total and
 * posts an EventBus event. The other methods build and start intents for product detail, order
 * payment, coupons, calls and web payment, and creatPayMethod wraps a pay type in an IPay that
 * reports its result to a Handler.
 */
package com.zenralix.lazycat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.WebActivity;
import com.zenralix.lazycat.activity.OrderToPayActivity;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.bean.InitPayOrderBean;
import com.zenralix.lazycat.bean.ProductBean;
import com.zenralix.lazycat.bean.ProductList;
import com.zenralix.lazycat.bean.UpdateShopCartProductBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.entity.UpdateShopCartEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.pay.IPay;
import com.zenralix.lazycat.pay.PayResult;
import com.zenralix.stub.billing.PaymentProvider;

import org.simple.eventbus.EventBus;

import java.util.Map;

public class BaseUtil {

	/** 购物车商品总数的保存键 */
	private static final String CART_TOTAL_COUNT = "cart_total_count";

	/**
	 * 终端信息：品牌_型号_系统版本，拼在地址里，所以只保留字母数字和 . _ -
	 */
	public static String getSystemInfo() {
		// Characters other than letters, digits, dot, underscore and hyphen become underscores.
		// For example, brand "A", model "X 1/2" and release "9" give "A_X_1_2_9".
		return (Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** 保存购物车商品总数 */
	public static void saveTotalCount(Context context, int count) {
		SharedPreferencesUtil.saveData(context, CART_TOTAL_COUNT, count);
	}

	/** 读取保存的购物车商品总数 */
	public static int getCartTotalCount(Context context) {
		// Because the default is an Integer, getData returns the stored value unchanged, and 0
		// when nothing is saved.
		return (Integer) SharedPreferencesUtil.getData(context, CART_TOTAL_COUNT, 0);
	}

	/** 按本地数据库中各商品的数量算出购物车商品总数 */
	public static int getTotalCount(Context context) {
		int total = 0;
		// Adds up every product's quantity, so counts 2 and 3 give 5; a null map gives 0.
		Map<String, Integer> map = ProductsDbUtil.builder(context).queryAll();
		if (map != null) {
			for (int count : map.values()) {
				total += count;
			}
		}
		return total;
	}

	/** 显示购物车数量角标，0 时隐藏 */
	public static void showCartTotalNum(int count, TextView tv) {
		if (count > 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(count + "");
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 通知购物车变动
	 * 
	 * @param isRefresh true：购物车页面重新查询；false：总数改为 num，刷新角标
	 */
	public static void sendBrocastForRefresh(Context context, boolean isRefresh, int num) {
		// The refresh branch ignores num and leaves the saved total alone. The other branch saves
		// num before posting the IS_UPDATA_MONEY event, so the total is already stored when the
		// event goes out.
		if (isRefresh) {
			context.sendBroadcast(new Intent(Constant.CART_ACTIVE_MALL).putExtra("FLAG", "refresh"));
			context.sendBroadcast(new Intent(Constant.CART_ACTIVE_NEW).putExtra("FLAG", "REFRESHCARTNUM"));
		} else {
			saveTotalCount(context, num);
			EventBus.getDefault().post("", Constant.IS_UPDATA_MONEY);
		}
	}

	/**
	 * 根据修改购物车(UpdateShopCart)的返回，更新本地商品数量和购物车总数，并通知商品详情页面
	 * 
	 * @param isFromMall 是否商城商品(规格选择页面)
	 * @param isMallTag 商城的立即购买
	 * @param pId 修改的商品
	 * @param proType 商品类型
	 */
	public static void updateCartProperties(Context context, UpdateShopCartEntity entity, boolean isFromMall,
			boolean isMallTag, String pId, String proType) {
		// A null entity is treated as a network failure, and nothing is saved or broadcast.
		if (entity == null) {
			CustomToast.createToast().showFaild(context, "网络不给力");
			return;
		}
		// A failed reply shows its message and leaves the local counts unchanged.
		if (!entity.isSuccess()) {
			CustomToast.createToast().showFaild(context, entity.getM());
			return;
		}
		int total = entity.getTotal();
		saveTotalCount(context, total);

		// 返回中该商品的数量（多个规格相加），不在返回中即为0
		int count = 0;
		// isadvance keeps the last non-null value among the matching entries, and stays "0" when
		// there is none.
		String isadvance = "0";
		if (entity.getProducts() != null) {
			for (UpdateShopCartProductBean product : entity.getProducts()) {
				// pId must not be null. Every entry for this product is summed, so two specs with
				// numbuy "2" and "1" give 3. A non-numeric numbuy throws NumberFormatException.
				if (pId.equals(product.getProductid())) {
					count += Integer.parseInt(product.getNumbuy());
					if (product.getIsadvance() != null) {
						isadvance = product.getIsadvance();
					}
				}
			}
		}
		// Deleting first and re-adding only for a positive count makes the local row match the
		// reply, so a product missing from the reply ends up with no row.
		ProductsDbUtil.builder(context).deleteProduct(pId);
		if (count > 0) {
			ProductsDbUtil.builder(context).addProItem(pId, count, proType, isadvance);
		}

		// Mall callers receive only the total; other callers receive both the total and this
		// product's own count.
		if (isFromMall) {
			// 关闭规格选择页面
			context.sendBroadcast(new Intent(Constant.MALL_DETAIL_WEB).putExtra("FLAG", "cartnum")
					.putExtra("getnum", total + ""));
			if (isMallTag) {
				context.sendBroadcast(new Intent(Constant.MALL_WEB_DETAIL));
			}
		} else {
			context.sendBroadcast(new Intent(Constant.WEB_ACTIVE).putExtra("FLAG", "NUM")
					.putExtra("total", total + "").putExtra("buyNum", count + ""));
		}
	}

	/**
	 * 超市商品详情的Intent（WebActivity2 读取的参数）
	 */
	public static Intent getProductDetailIntent(Context context, ProductBean bean, Class<?> cls) {
		String url = bean.getUrl();
		// With no product URL, a detail URL is built from the product id.
		if (StringUtil.isEmpty(url)) {
			url = "http://m.shop.example/LCat/Product-" + bean.getId() + "?appname=lanmao";
		}
		Intent intent = new Intent(context, cls);
		intent.putExtra("name", "商品详情");
		intent.putExtra("url", url);
		intent.putExtra("nopara", 0);
		intent.putExtra("isShare", 1);
		intent.putExtra("pid", bean.getId() + "");
		intent.putExtra("store", bean.getStore());
		intent.putExtra("isadvance", bean.getIsadvance());
		intent.putExtra("advStartTime", bean.getAdvancestarttime());
		intent.putExtra("TITLE", bean.getName());
		intent.putExtra("IMAGE", bean.getImg());
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
		// flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/** 打开超市商品详情 */
	public static void startProductDetail(Context context, ProductBean bean, Class<?> cls) {
		context.startActivity(getProductDetailIntent(context, bean, cls));
	}

	/** 打开商城商品详情（商品ID经 "ID" 传递） */
	public static void moveToProductInfoActivity(Context context, ProductList bean) {
		// The id is passed through the shared "ID" preference instead of an extra, so each call
		// overwrites the previous value.
		PublicPreferencesUtils.putString(context, "ID", bean.getId() + "");
		context.startActivity(new Intent(context, ProductWebActivity.class));
	}

	/** 打开订单支付页面 */
	public static void moveToOrderPayActivity(Context context, String orderNo) {
		Intent intent = new Intent(context, OrderToPayActivity.class);
		intent.putExtra("detail_orderno", orderNo);
		context.startActivity(intent);
	}

	/** 打开本店的优惠券领取页面 */
	public static void getRequestToTagActivity(Context context) {
		// A missing shopuser is read as "", because the String default makes getData return text.
		String shopuser = (String) SharedPreferencesUtil.getData(context, "shopuser", "");
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("name", "领取优惠券");
		intent.putExtra("isShare", 0);
		intent.putExtra("url", HttpConstant.getUrl(HttpConstant.URL_COUPON_GET, context) + "&shopuser=" + shopuser
				+ "&appname=lanmao");
		context.startActivity(intent);
	}

	/** 拨打 tel: 链接中的电话 */
	public static void cellPhone(Context context, String url) {
		// ACTION_CALL places the call directly instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it. url should be a tel: URI.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(url)));
	}

	/** 重新定位，更新 BaseApplication.location */
	public static void getLocation(String shopuser, Activity activity) {
		BaseApplication.location.refresh(activity);
	}

	/** 加载框显示，超时(HttpConstant.TIME_OUT)后隐藏 */
	public static void startTimer(final View loading, Handler handler) {
		loading.setVisibility(View.VISIBLE);
		// Each call posts its own hide after HttpConstant.TIME_OUT milliseconds, and nothing here
		// removes it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loading.setVisibility(View.GONE);
			}
		}, HttpConstant.TIME_OUT);
	}

	/**
	 * 按支付类型创建支付方式：微信、支付宝经支付平台，货到付款无需支付；
	 * 信用卡是网页支付(payByXinYongKa)，返回null
	 */
	public static IPay creatPayMethod(final int payType, final InitPayOrderBean bean, Activity activity,
			final Handler handler) {
		// Both of these types share one IPay. Pay runs PaymentProvider.pay on the calling thread,
		// then sends message 1 to the handler with the result and the second PayResult flag set to
		// false.
		if (payType == Constant.PayType_WeiXin || payType == Constant.PayType_ZhiFuBao) {
			return new IPay() {
				@Override
				public void Pay() {
					boolean paid = PaymentProvider.pay(payType == Constant.PayType_WeiXin ? "weixin" : "alipay",
							bean.getOrderNo(), bean.getAmount());
					handler.obtainMessage(1, new PayResult(paid, false, bean.getOrderNo())).sendToTarget();
				}
			};
		} else if (payType == Constant.PayType_HuoDaoFuKuan) {
			return new IPay() {
				@Override
				public void Pay() {
					// Cash on delivery needs no payment step, so it reports success at once, with
					// the second flag set to true.
					handler.obtainMessage(1, new PayResult(true, true, bean.getOrderNo())).sendToTarget();
				}
			};
		}
		// Any other type gets null, so callers must check for it; the credit card page is opened
		// by payByXinYongKa instead.
		return null;
	}

	/** 信用卡支付：打开支付网页 */
	public static void payByXinYongKa(InitPayOrderBean bean, Activity activity) {
		String payproject = bean.getPayproject();
		// The signed text joins pay type, payproject, order number and amount in this order with
		// no separators. The same values also go into the URL, so any change must be made in both
		// places.
		String sign = SignUtil.Sign(Constant.PayType_XinYongKa + payproject + bean.getOrderNo() + bean.getAmount());
		String url = HttpConstant.URL_XINYONGKA_PAY + "?orderno=" + bean.getOrderNo() + "&amount=" + bean.getAmount()
				+ "&paytype=" + Constant.PayType_XinYongKa + "&payproject=" + payproject + "&username="
				+ bean.getUserName() + "&sign=" + sign + "&appname=lanmao&plat=android";
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("name", "信用卡支付");
		intent.putExtra("isShare", 0);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	/** 本地支付类型(Constant.PayType_*)转成下单接口的支付类型，与订单支付接口的 paytype 相同 */
	public static String localPayTypeToGateWay(int payType) {
		// The gateway code is the decimal form of the local constant, so 3 gives "3".
		return String.valueOf(payType);
	}
}
