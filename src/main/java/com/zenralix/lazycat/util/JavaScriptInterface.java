/*
 * Bridges page script in a WebView to native screens. Each method marked @JavascriptInterface can
 * be called by the page once an instance is added to the WebView. It turns the call into an
 * activity start, a broadcast, an EventBus post or a preference write, all through the context
 * given at construction. The static openOutside instead decides whether a link leaves the app for
 * the system browser. Bridge methods run on a thread of the WebView, not on the UI thread.
 */
package com.zenralix.lazycat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.CouponsActivity;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.MainActivity;
import com.zenralix.lazycat.WebActivity;
import com.zenralix.lazycat.WebActivity2;
import com.zenralix.lazycat.activity.OrderToPayActivity;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.http.HttpConstant;

import org.simple.eventbus.EventBus;

/**
 * 与浏览器交互的接口类
 */
public class JavaScriptInterface {

    /**
     * Every bridge call starts activities or sends broadcasts through this context.
     * sendCloseToLogin casts it to Activity, so it should be the Activity that hosts the WebView.
     */
    private Context mContext;

    public JavaScriptInterface(Context context) {
        this.mContext = context;
    }

    /**
     * 链接不在当前页面的服务器上时交给系统浏览器打开，外部页面不进入带有本接口的WebView；交出时返回true
     */
    public static boolean openOutside(Context context, WebView view, String url) {
        // A link without a host, such as a tel: link or a relative link, gives null and stays in
        // the WebView. String.valueOf turns a missing current page into the text "null", whose
        // host is null, so before any page loads every link with a host is handed out. Example: on
        // a page from host A, a link to host B starts ACTION_VIEW and returns true, while a link
        // to host A returns false.
        String host = Uri.parse(url).getHost();
        if (host == null || host.equals(Uri.parse(String.valueOf(view.getUrl())).getHost())) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    // 发送购物车数量
    @JavascriptInterface
    public void sendCartCount(final int count) {
        Log.i("TAG", "*********sendCartCount**********" + count);
        // Sends two broadcasts: first a bare cart_active, then main_active carrying FLAG
        // setCartNum and the count under NUM.
        mContext.sendBroadcast(new Intent("cart_active"));
        mContext.sendBroadcast(new Intent("main_active").putExtra("FLAG", "setCartNum").putExtra("NUM", count));
    }

    // 登录
    @JavascriptInterface
    public void sendNeedLogin() {
        Log.i("TAG", "*********sendNeedLogin**********");
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
    }

    // 商家优惠券
    @JavascriptInterface
    public void goToShopCoupon() {
        BaseUtil.getRequestToTagActivity(mContext);
    }

    // 进入领优惠券的界面
    @JavascriptInterface
    public void goShopCoupons() {
        Intent intent = new Intent(mContext, CouponsActivity.class);
        mContext.startActivity(intent);
    }

    // 进入首页
    @JavascriptInterface
    public void goMallIndex() {
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到购物车
     */
    @JavascriptInterface
    public void sendToCart() {
        Log.i("TAG", "*********sendToCart**********");
        // The broadcast goes out before the start. REORDER_TO_FRONT brings an existing
        // MainActivity forward instead of stacking a new one.
        mContext.sendBroadcast(new Intent("main_active").putExtra("FLAG", "ToCart"));
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到商品详情
     *
     * @param url
     */
    @JavascriptInterface
    public void sendToProduct(final int goodsid,final String name ,String url, String imgurl) {
        Log.i("TAG", "*********sendToProduct**********" + url);
        Intent intent = new Intent(mContext, WebActivity2.class);
        intent.putExtra("name", "商品详情");
        intent.putExtra("IMAGE", imgurl);
        intent.putExtra("TITLE", name);
        intent.putExtra("isShare", 1);
        // goodsid is passed as a string extra, e.g. 42 becomes "42".
        intent.putExtra("pid", goodsid + "");
        String username = "";
        if (BaseApplication.userBean != null) {
            username = BaseApplication.userBean.getUsername();
        }
        // The suffix starts with '&', so url must already hold a query. When logged out, username
        // stays empty and SignUtil.getSign falls back to its not-logged-in name, giving a tail
        // like &username=&plat=android&sign= followed by the hash.
        intent.putExtra("url", url + "&username=" + username +"&plat=android&sign="+SignUtil.getSign(username));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void sendToLanmao(final String shopUser) {
        Log.i("TAG", "*********sendToLanmao**********");
        mContext.sendBroadcast(new Intent("main_active").putExtra("FLAG", "lazycat"));
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void sendCloseToLogin() {
        ((Activity) mContext).finish();
    }


    @JavascriptInterface
    public void sendToPay(String orderNo) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("name", "支付");
        intent.putExtra("isShare", 0);
        // The page's argument is passed unchanged as the url extra of WebActivity, and isShare 0
        // turns sharing off.
        intent.putExtra("url", orderNo);
        mContext.startActivity(intent);
    }

    /****************
     * 进入订单支付界面
     ******************/
    @JavascriptInterface
    public void sendToPayVC(String orderNo) {
        // The order number is only forwarded; the choice of screen is made in
        // BaseUtil.moveToOrderPayActivity.
        BaseUtil.moveToOrderPayActivity(mContext, orderNo);
    }


    /****************
     * 进入评论界面
     *****************/
    @JavascriptInterface
    public void goCommentsPage() {
        // mContext is registered with the default EventBus before the post, so its subscribers for
        // this tag can receive the empty-string event. The page gets no reply.
        EventBus.getDefault().register(mContext);
        EventBus.getDefault().post("", "tonzhishijiangon");
    }

    /****************
     * 进入产品详情页面
     *****************/
    @JavascriptInterface
    public void goProductDetailpage() {
        EventBus.getDefault().register(mContext);
        EventBus.getDefault().post("", "tonzhishijiancin");
    }

    /****************
     * 关闭社区服务界面
     *****************/
    @JavascriptInterface
    public void closeCommunityServicePage() {
        EventBus.getDefault().register(mContext);
        EventBus.getDefault().post("", "xiugaimima");
    }

    /*******************
     * 在新的webview中打开链接
     *******************/
    @JavascriptInterface
    public void sendNeedOpenUrl(final String url,final String title) {

        Log.e("TAGphone", url);
        Intent intent = new Intent(mContext, WebActivity.class);
        // The page's url is appended to the fixed mall root and then followed by &plat=android, so
        // it should already carry a query. The address ends in an empty username= before
        // HttpConstant.getUrl takes it.
        String url_2 = HttpConstant.getUrl("http://m.mall.example/"+url+"&plat=android&appname=lanmao&username=", mContext);
        Log.e("url_2", url_2);
        intent.putExtra("url", url_2);
        intent.putExtra("name", title);
        mContext.startActivity(intent);
    }
    /*******************
     * 进入订单支付界面（服务类订单）
     *******************/
    @JavascriptInterface
    public void sendToPayPhone(String orderNo) {
        Intent intent = new Intent(mContext, OrderToPayActivity.class);
        intent.putExtra("detail_orderno", orderNo);
        // serviceType is always "1" on this path.
        intent.putExtra("serviceType", "1");

        mContext.startActivity(intent);
    }

    /****************
     * 打开促销商品详情
     * @param productID
     * @param promotionalProfileID
     */
    @JavascriptInterface
    public void sendNeedOpenPromotionalUrl(String productID, String promotionalProfileID) {
        // The product id travels through the public preferences under key ID, not through the
        // intent; only the promotion id rides on the intent. Each later call overwrites ID.
        PublicPreferencesUtils.putString(mContext, "ID", productID);
        Intent intent = new Intent(mContext, ProductWebActivity.class);
        intent.putExtra("promotionalProfileID", promotionalProfileID);
        mContext.startActivity(intent);

    }

    @JavascriptInterface
    public void openCollectProductDetail(String productID, String isMallOrShop, String productTitle) {
        // Only "1" opens the product; any other value does nothing, and isMallOrShop must not be
        // null. The product id reaches ProductWebActivity through the same ID preference as above.
        if (isMallOrShop.equals("1")) {
            PublicPreferencesUtils.putString(mContext, "ID", productID);
            Intent intent = new Intent(mContext, ProductWebActivity.class);
            mContext.startActivity(intent);
        }
    }
}
