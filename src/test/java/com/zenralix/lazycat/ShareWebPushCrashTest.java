/*
 * Checks the app's share, web, push and crash paths under Robolectric. Most steps read the
 * application shadow's queue of requested activities: started pops one intent and checks its
 * class, and drainStarted empties the queue so earlier requests can't answer later checks. Web
 * screens are judged by the last address their WebView loaded and by how they handle links, with
 * outsideLinksLeaveTheView shared with MallSearchTest. Login comes first wherever an expected
 * address holds the user name or a signature, since sign2 reads the logged-in user's private key.
 */
package com.zenralix.lazycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenralix.lazycat.activity.OrderToPayActivity;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.activity.PushWebActivity;
import com.zenralix.lazycat.bean.ProductBean;
import com.zenralix.lazycat.crash.CrashHandler;
import com.zenralix.lazycat.getui.PushReceiver;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.JavaScriptInterface;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SignUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareWebPushCrashTest extends JobTestBase {

	/**
	 * The login name; expected addresses and signatures are built from it.
	 */
	private static final String USER = "13800000000";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app asked for (not started), checking its class. */
	private static Intent started(Class<?> type) {
		// Each call removes the intent it returns, so every check uses up one request and the
		// checks must follow the order in which the app made them.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertTrue("nothing started, expected " + type.getSimpleName(), intent != null);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void drainStarted() {
		// Pops intents until the queue is empty.
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
	}

	private static WebView web(Activity activity) {
		return (WebView) activity.findViewById(R.id.pw_webview);
	}

	private static String loaded(Activity activity) {
		return shadowOf(web(activity)).getLastLoadedUrl();
	}

	private static String sign2() {
		// Reads BaseApplication.userBean, so it only works after login has set it.
		return SignUtil.getSign2(USER, BaseApplication.userBean.getPrivatekey());
	}

	/** A link to the page's own server loads in its view; a link to another site opens in the browser. */
	static void outsideLinksLeaveTheView(Activity page, WebView view) {
		// Replacing only the path keeps the scheme, host and query, giving a link to the same
		// server. After both links, the last loaded address must be the own link, so the outside
		// link was not loaded. The page must also have asked for a view intent carrying the
		// outside address.
		String own = Uri.parse(shadowOf(view).getLastLoadedUrl()).buildUpon().path("/Next").build().toString();
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/page");
		assertEquals(own, shadowOf(view).getLastLoadedUrl());
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://elsewhere.example/page", browser.getDataString());
	}

	// job 19: the account tab's invitation shares the app; a product page's share button shares the page
	@Test
	public void shareTheAppAndAPageReachTheShareServiceAndCopyPutsTheLinkOnTheClipboard() throws Exception {
		login(USER, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_radio_account).performClick();
		idle();
		// Drained after switching to the account tab so only the invitation's request is left.
		drainStarted();
		main.findViewById(R.id.rl_invite_friend).performClick();
		ShareActivity share = next(main, ShareActivity.class);
		// Picking a platform closes the share screen, and the toast shows only after an idle.
		// OnekeyShare.lastShown is read after each pick for the parameters of that share.
		share.findViewById(R.id.ll_qq).performClick();
		assertTrue(share.isFinishing());
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> shown = OnekeyShare.lastShown;
		assertEquals("QQ", shown.get("platform"));
		assertEquals("发现一款超级实用App-懒猫社长", shown.get("title"));
		assertTrue(((String) shown.get("text")).startsWith("发现一款超级实用APP"));
		assertEquals("http://m.shop.example/LCat/PreRegister?plat=android&appname=lanmao&sharedUser=" + USER,
				shown.get("url"));

		// A product page is built from the bean's intent, and its share button asks for the share
		// screen, whose intent then builds a real ShareActivity. The shared link names the
		// product's id and the user.
		ProductBean bean = new ProductBean();
		bean.setId(7);
		bean.setName("猫粮");
		bean.setStore("5");
		bean.setImg("http://img.example/7.jpg");
		WebActivity2 page = Robolectric.buildActivity(WebActivity2.class,
				BaseUtil.getProductDetailIntent(main, bean, WebActivity2.class)).setup().get();
		page.findViewById(R.id.iv_right).performClick();
		Intent shareIntent = started(ShareActivity.class);
		share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
		share.findViewById(R.id.ll_wachat_friends).performClick();
		shown = OnekeyShare.lastShown;
		String link = "http://m.shop.example/LCat/Product-7?sharedUser=" + USER;
		assertEquals("WechatMoments", shown.get("platform"));
		assertEquals("猫粮", shown.get("title"));
		assertEquals("我在懒猫社长发现一个非常不错的商品，赶快来看看吧！", shown.get("text"));
		assertEquals(link, shown.get("url"));
		assertEquals("http://img.example/7.jpg", shown.get("imageUrl"));

		// A fresh share screen from the same intent; copy puts the product link on the clipboard.
		share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
		share.findViewById(R.id.ll_copy).performClick();
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	// job 20: the web screens load their addresses, with the user's parameters where the code adds them
	@Test
	public void webScreensLoadTheirAddressesWithTheUsersParameters() throws Exception {
		login(USER, "123456");
		// With nopara 0 the screen appends appname, plat, username and sign2 to the address.
		Intent intent = new Intent(app(), WebActivity.class).putExtra("name", "帮助").putExtra("nopara", 0)
				.putExtra("url", "http://m.shop.example/Help");
		ActivityController<WebActivity> helpScreen = Robolectric.buildActivity(WebActivity.class, intent).setup();
		WebActivity help = helpScreen.get();
		assertEquals("http://m.shop.example/Help?appname=lanmao&plat=android&username=" + USER + "&sign2=" + sign2(),
				loaded(help));
		assertTrue(screen(help).contains("帮助"));
		outsideLinksLeaveTheView(help, web(help));
		String followed = loaded(help);
		// A full pause-to-resume cycle keeps the followed link, while after isLogin is cleared the
		// same cycle reloads with an empty username.
		helpScreen.pause().stop().restart().start().resume(); // back from another screen: the page stays
		assertEquals(followed, loaded(help));
		BaseApplication.isLogin = false; // back after the login state changed: the page loads anew for it
		helpScreen.pause().stop().restart().start().resume();
		assertTrue(loaded(help).startsWith("http://m.shop.example/Help?appname=lanmao&plat=android&username=&"));
		BaseApplication.isLogin = true;
		// With nopara 1 the address loads as given, query and all.
		intent.putExtra("nopara", 1).putExtra("url", "http://m.shop.example/About?v=1");
		assertEquals("http://m.shop.example/About?v=1",
				loaded(Robolectric.buildActivity(WebActivity.class, intent).setup().get()));

		// The bridge object registered under lanmao_android on the help page. The orders address
		// carries an x= value that is not checked, so only the part before it and the sign2 part
		// are compared.
		JavaScriptInterface js = (JavaScriptInterface) shadowOf(web(help)).getJavascriptInterface("lanmao_android");
		js.sendNeedOpenUrl("Order/List?s=1", "我的订单");
		WebActivity orders = next(help, WebActivity.class);
		String url = loaded(orders);
		assertTrue(url, url.startsWith("http://m.mall.example/Order/List?s=1&plat=android&appname=lanmao&username="
				+ USER + "&x="));
		assertTrue(url, url.contains("&sign2=" + sign2()));
		assertTrue(screen(orders).contains("我的订单"));

		// sendToProduct opens the product screen with username, plat and the plain sign added.
		js.sendToProduct(7, "猫粮", "http://m.shop.example/LCat/Product-7?appname=lanmao", "http://img.example/7.jpg");
		WebActivity2 product = next(help, WebActivity2.class);
		assertEquals("http://m.shop.example/LCat/Product-7?appname=lanmao&username=" + USER + "&plat=android&sign="
				+ SignUtil.getSign(USER), loaded(product));
		assertTrue(screen(product).contains("商品详情"));
		assertEquals(View.VISIBLE, product.findViewById(R.id.web_add).getVisibility()); // no stock known: no 补货中
		outsideLinksLeaveTheView(product, web(product));
		// One add and two deletes: the second delete has no item left to remove, so only one
		// broadcast with type 0 may be sent.
		product.findViewById(R.id.web_add).performClick();
		product.findViewById(R.id.web_delete).performClick();
		product.findViewById(R.id.web_delete).performClick(); // none left to take away
		int taken = 0;
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			taken += "update_cart".equals(sent.getStringExtra("FLAG")) && "0".equals(sent.getStringExtra("type")) ? 1 : 0;
		}
		assertEquals(1, taken);
	}

	// job 20: what a page can ask through lanmao_android
	@Test
	public void theJavaScriptBridgeCallsDoWhatTheirNamesSay() throws Exception {
		// MainActivity is built first so the tab and cart calls below have a screen to change.
		// Each bridge call is followed by started() in the order made, and each started() removes
		// what it checks.
		login(USER, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(app(), WebActivity.class)
				.putExtra("name", "页面").putExtra("url", "http://m.shop.example/Page")).setup().get();
		JavaScriptInterface js = (JavaScriptInterface) shadowOf(web(page)).getJavascriptInterface("lanmao_android");
		drainStarted();

		js.sendNeedLogin();
		started(LoginActivity.class);
		js.goShopCoupons();
		started(CouponsActivity.class);
		js.goMallIndex();
		started(MainActivity.class);
		js.sendToPayVC("G100");
		assertEquals("G100", started(OrderToPayActivity.class).getStringExtra("detail_orderno"));
		js.sendToPayPhone("S200");
		Intent service = started(OrderToPayActivity.class);
		assertEquals("S200", service.getStringExtra("detail_orderno"));
		assertEquals("1", service.getStringExtra("serviceType"));
		js.goToShopCoupon();
		assertEquals("领取优惠券", started(WebActivity.class).getStringExtra("name"));
		js.sendToPay("http://m.shop.example/Pay?o=1");
		assertEquals("http://m.shop.example/Pay?o=1", started(WebActivity.class).getStringExtra("url"));
		js.sendNeedOpenPromotionalUrl("9", "3");
		assertEquals("3", started(ProductWebActivity.class).getStringExtra("promotionalProfileID"));
		assertEquals("9", PublicPreferencesUtils.getString(page, "ID"));
		// Type 2 starts nothing, while type 1 stores the id under "ID" and opens the product
		// detail.
		js.openCollectProductDetail("11", "2", "服务");
		assertNull(shadowOf(app()).getNextStartedActivity());
		js.openCollectProductDetail("12", "1", "商品");
		started(ProductWebActivity.class);
		assertEquals("12", PublicPreferencesUtils.getString(page, "ID"));

		// sendToLanmao switches the main screen to the lazycat tab and asks for MainActivity.
		// sendCartCount sets both the badge and the stored count. sendToCart asks for MainActivity
		// with the reorder-to-front flag.
		js.sendToLanmao("shop1");
		idle();
		assertTrue(((RadioButton) main.findViewById(R.id.main_radio_lazycat)).isChecked());
		started(MainActivity.class);
		js.sendCartCount(3);
		idle();
		assertEquals(3, ShopHomeSupermarketTest.shown((TextView) main.findViewById(R.id.tv_cart_num)));
		assertEquals(3, BaseUtil.getCartTotalCount(main));
		js.sendToCart();
		idle();
		assertTrue(((RadioButton) main.findViewById(R.id.main_radio_cart)).isChecked());
		assertTrue((started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		// Each broadcast is flattened to action:FLAG:NUM, with null and -1 where an extra is
		// absent, so the list can be compared as strings.
		List<String> flags = new ArrayList<String>();
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			flags.add(sent.getAction() + ":" + sent.getStringExtra("FLAG") + ":" + sent.getIntExtra("NUM", -1));
		}
		assertTrue(flags.toString(), flags.containsAll(Arrays.asList("cart_active:null:-1",
				"main_active:setCartNum:3", "main_active:ToCart:-1")));

		js.closeCommunityServicePage();
		idle();
		assertTrue(page.isFinishing());
	}

	private static void push(String json) {
		// An explicit intent to PushReceiver with action 10001 and the JSON as bytes; the idle
		// lets the receiver run before the caller looks.
		app().sendBroadcast(new Intent(app(), PushReceiver.class).putExtra("action", 10001)
				.putExtra("payload", json.getBytes()));
		idle();
	}

	private static Intent notified(int id) {
		// Fetches the notification posted under the given id and returns the intent saved in its
		// content PendingIntent, which the test then uses to build the screen.
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(id);
		assertTrue("no notification " + id, n != null);
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	// job 21: each payload type posts its notification, whose intent opens its screen; the client id is kept
	@Test
	public void pushMessagesPostNotificationsThatOpenTheirScreens() throws Exception {
		// A notice posts under 10123 and opens PushWebActivity on the notice's address, and a
		// restart leaves that page as it is.
		push("{\"type\":\"lanmao_notice\",\"id\":\"5\",\"title\":\"公告\",\"content\":\"周末特价\"}");
		Intent open = notified(10123);
		ActivityController<PushWebActivity> noticeScreen = Robolectric.buildActivity(PushWebActivity.class, open).setup();
		PushWebActivity notice = noticeScreen.get();
		assertEquals("http://m.shop.example/IM/NoticeDetail?id=5&appname=lanmao", loaded(notice));
		assertTrue(screen(notice).contains("系统公告"));
		noticeScreen.pause().stop().restart().start().resume(); // back from another screen: the notice stays
		assertEquals("http://m.shop.example/IM/NoticeDetail?id=5&appname=lanmao", loaded(notice));
		outsideLinksLeaveTheView(notice, web(notice));

		// An empty stock shows 补货中 on the product screen, while the bridge's product call with no
		// stock known leaves the add button visible.
		push("{\"type\":\"lanmao_product\",\"id\":\"7\",\"name\":\"猫粮\",\"stock\":\"\",\"imgurl\":\"i.jpg\"}");
		WebActivity2 product = Robolectric.buildActivity(WebActivity2.class, notified(100)).setup().get();
		assertTrue(loaded(product), loaded(product).startsWith("http://m.shop.example/LCat/Product-7?appname=lanmao"));
		assertTrue(screen(product).contains("补货中"));

		// Both of these types post under 1012356, so each one is read right after its push, before
		// the next replaces it.
		push("{\"type\":\"openkd\",\"content\":\"快递到了\"}");
		assertEquals(MainActivity.class.getName(), notified(1012356).getComponent().getClassName());
		push("{\"type\":\"OpenMyCoupon\",\"content\":\"券\"}");
		assertEquals(CouponsActivity.class.getName(), notified(1012356).getComponent().getClassName());
		push("{\"type\":\"lanmao_url\",\"url\":\"http://m.shop.example/Act\",\"content\":\"活动\"}");
		PushWebActivity act = Robolectric.buildActivity(PushWebActivity.class, notified(10123)).setup().get();
		assertEquals("http://m.shop.example/Act", loaded(act));
		assertTrue(screen(act).contains("活动"));

		// The order push needs a login: its address carries the username, an unchecked x= value
		// and sign2.
		login(USER, "123456");
		push("{\"type\":\"OrderSendingToBuyer\",\"content\":\"已发货\"}");
		PushWebActivity orders = Robolectric.buildActivity(PushWebActivity.class, notified(1012376)).setup().get();
		String url = loaded(orders);
		assertTrue(url, url.startsWith("http://m.shop.example/AppAutoLogin?s=2&plat=android&action=GOrderList"
				+ "&appname=lanmao&username=" + USER + "&x="));
		assertTrue(url, url.contains("&sign2=" + sign2()));
		assertTrue(screen(orders).contains("待收货"));

		// Action 10002 carries the client id, which is stored under CID.
		app().sendBroadcast(new Intent(app(), PushReceiver.class).putExtra("action", 10002).putExtra("clientid", "cid-42"));
		idle();
		assertEquals("cid-42", PublicPreferencesUtils.getString(app(), "CID"));
	}

	/**
	 * A type with no case posts no notification at all.
	 */
	@Test
	public void anUnknownPushTypePostsNothing() {
		push("{\"type\":\"lanmao_unknown\",\"content\":\"?\"}");
		assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());
	}

	// job 22: the application starts the crash handler; a crash saves the report and ends the app
	@Test
	public void aCrashSavesTheReportFinishesTheActivitiesAndEndsTheProcess() throws Exception {
		// The application installs the handler as the default at start. Calling it directly
		// finishes open activities, marks the process as killed and writes one report file holding
		// the exception's class and message. The \A delimiter makes Scanner read the whole file at
		// once.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance());
		WebActivity open = Robolectric.buildActivity(WebActivity.class, new Intent(app(), WebActivity.class)
				.putExtra("url", "http://m.shop.example/Page")).setup().get();
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom-13b"));
		assertTrue(open.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		File dir = new File(app().getFilesDir(), "mysteel/log/server");
		File[] logs = dir.listFiles();
		assertTrue("no report in " + dir, logs != null && logs.length == 1);
		String report = new Scanner(logs[0], "UTF-8").useDelimiter("\\A").next();
		assertTrue(report, report.contains("IllegalStateException: boom-13b"));
	}
}
