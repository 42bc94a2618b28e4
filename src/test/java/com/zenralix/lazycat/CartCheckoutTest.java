/*
 * Tests the cart tab and the order screen against the server named by the lazycat.api property.
 * Each test first sets the user's cart on the server through api and cartOf, then logs in through
 * the login screen, builds MainActivity and opens the cart. openCart, relisted and settle poll the
 * cart ListView's adapter, because each listing installs a new adapter object. The asserted totals
 * fit one set of prices: cola ¥3.00 each and biscuits ¥7.90, so the starting cart of two colas,
 * biscuits and the 2002 item comes to ¥33.80.
 */
package com.zenralix.lazycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.lazycat.activity.InvoiceActivity;
import com.zenralix.lazycat.adapter.CartMallAdapter;
import com.zenralix.lazycat.bean.MallCartAdaBean;
import com.zenralix.lazycat.pay.PayResult;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 10 and 12: the cart tab and checkout up to the submitted order. */
public class CartCheckoutTest extends JobTestBase {
	/**
	 * CART_USER is used for the cart tab tests. BUYER is used for checkout, where the order screen
	 * shows BUYER's address, balance and points.
	 */
	static final String CART_USER = "13900000000", BUYER = "13700000000";

	private MainActivity main;
	private ListView list;

	@Before
	public void shopChosen() {
		// Before each test, a shop name and opening hours are stored, so the screens start with a
		// shop already chosen. cartOf adds items under the same shop name.
		SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "shopuser", "lc_xihu");
		SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "opentime", "08:00-22:00");
	}

	static String api(String query) throws Exception {
		// Sends one GET request and returns the whole reply body. The \A delimiter makes Scanner's
		// next() read to the end of the stream, and an empty body makes next() throw
		// NoSuchElementException.
		try (InputStream in = new URL(System.getProperty("lazycat.api") + "?" + query).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	static String serverCart(String user) throws Exception {
		return api("control=ShopCommon&action=GetShopcart&username=" + user);
	}

	/** Empties the user's cart on the server, then puts in the items "productid:propertyid:count". */
	static void cartOf(String user, String... items) throws Exception {
		// Collects every shopcartid in the current cart reply. The ids are sent in a single delete
		// request, each followed by the encoded separator, and that request is skipped when the
		// cart is already empty.
		Matcher m = Pattern.compile("\"shopcartid\":\"(\\d+)\"").matcher(serverCart(user));
		StringBuilder ids = new StringBuilder();
		while (m.find())
			ids.append(m.group(1)).append("%7C");
		if (ids.length() > 0)
			api("control=ShopCommon&action=DeleteShopcart&shopcartids=" + ids);
		for (String item : items) {
			// Example: "1001::2" splits to ["1001", "", "2"], so the product goes in with an empty
			// property id and a count of two.
			String[] p = item.split(":");
			api("control=ShopCommon&action=UpdateShopCart&type=1&lcatshopuser=lc_xihu&username=" + user
					+ "&productid=" + p[0] + "&perpertyid=" + p[1] + "&buycount=" + p[2]);
		}
	}

	static void idle() {
		// Runs every task queued on the main looper, so work posted by clicks and replies already
		// received reach the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String total() {
		return ((TextView) main.findViewById(R.id.cart_total_price)).getText().toString();
	}

	private View row(int i) {
		// getChildAt gives the ListView's child views on screen, so index i is the i-th shown row.
		return list.getChildAt(i);
	}

	/** Waits until the cart, changed on the server, is listed anew. */
	private void relisted() throws Exception {
		// A changed adapter object marks the listing that answers the change. settle then lets any
		// later replies land.
		final Object before = list.getAdapter();
		waitFor("the cart listed anew", () -> list.getAdapter() != before);
		settle();
	}

	/** Waits until no further reply re-lists the cart. */
	private void settle() throws Exception {
		// Starting from null makes the loop run at least once whenever an adapter is set. The loop
		// ends only when a 300 ms pause plus an idle leave the adapter unchanged.
		for (Object last = null; last != list.getAdapter();) {
			last = list.getAdapter();
			Thread.sleep(300);
			idle();
		}
	}

	/** Opens the cart tab of a main screen and waits for the listed cart. */
	private void openCart(final String expect) throws Exception {
		main.findViewById(R.id.main_radio_cart).performClick();
		list = (ListView) main.findViewById(R.id.cart_mall_product);
		// Waits for a listing that contains expect, so that an earlier empty or stale listing does
		// not pass the check.
		waitFor("the cart", () -> list.getAdapter() != null && texts(list).contains(expect));
		settle();
	}

	private CommitOrderActivity checkout(String user, String pwd, String expect, String... items) throws Exception {
		// The server cart is set before login, so the first listing already shows it. The method
		// returns only once the order screen shows the user and the score-info line.
		cartOf(user, items);
		login(user, pwd);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openCart(expect);
		main.findViewById(R.id.cart_jiesuan).performClick();
		final CommitOrderActivity co = next(main, CommitOrderActivity.class);
		waitFor("address and balance", () -> screen(co).contains(user) && screen(co).contains("元 | OFF"));
		return co;
	}

	@Test
	public void cartTabOffersLoginThenListsTheCartByShopAndRefreshesWhenChosen() throws Exception {
		cartOf(CART_USER, "1001::2", "1005::1", "2002:20021:1");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		main = c.get();
		main.findViewById(R.id.main_radio_cart).performClick();
		// JobTestBase's @Before logs the user out, so the cart tab offers login and no edit
		// button.
		idle();
		assertTrue(screen(main).contains("您还没有登录"));
		assertFalse(screen(main).contains("编辑"));
		main.findViewById(R.id.btn_login).performClick();
		next(main, LoginActivity.class);
		// The main screen is paused and stopped as if covered by the login screen, then resumed
		// after login so it reads the new login state.
		c.pause().stop();
		login(CART_USER, "654321");
		c.restart().start().resume();
		openCart("可口可乐");
		String shown = screen(main);
		assertFalse(shown.contains("您还没有登录"));
		assertTrue(shown, shown.contains("懒猫社长·西湖店 | 超市配送 | 可口可乐 | ¥3.00 | ¥3.50 | x2"));
		assertTrue(shown, shown.contains("奥利奥夹心饼干"));
		// ¥33.80 is 2 × ¥3.00 for cola plus ¥27.80 for the rest, which the delete test confirms.
		// tv_cart_num counts 2 + 1 + 1 = 4 pieces.
		assertEquals("¥33.80", total());
		assertEquals("4", ((TextView) main.findViewById(R.id.tv_cart_num)).getText().toString());

		// the cart changes elsewhere; choosing the tab again shows it anew
		main.findViewById(R.id.main_radio_home).performClick();
		// Without a property id, this request raises the cola count from 2 to 3 on the server,
		// giving ¥33.80 + ¥3.00 = ¥36.80 once the tab is chosen again.
		api("control=ShopCommon&action=UpdateShopCart&type=1&lcatshopuser=lc_xihu&username=" + CART_USER
				+ "&productid=1001&buycount=1");
		main.findViewById(R.id.main_radio_cart).performClick();
		waitFor("the new count", () -> texts(row(0)).contains("x3"));
		assertEquals("¥36.80", total());
	}

	@Test
	public void selectionAndQuantitiesChangeTheTotalAndTheServerCart() throws Exception {
		cartOf(CART_USER, "1001::2", "1005::1", "2002:20021:1");
		login(CART_USER, "654321");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openCart("可口可乐");

		// Plus and minus each go to the server and re-list the cart, so each waits for the new
		// adapter before checking the server count and the total.
		row(0).findViewById(R.id.cart_pro_add).performClick();
		relisted();
		assertTrue(serverCart(CART_USER).contains("\"numbuy\":\"3\""));
		assertEquals("¥36.80", total());
		row(0).findViewById(R.id.cart_pro_mius).performClick();
		relisted();
		assertTrue(serverCart(CART_USER).contains("\"numbuy\":\"2\""));
		assertEquals("¥33.80", total());

		// Selection changes are local, so idle alone is enough. Biscuits off gives ¥33.80 − ¥7.90
		// = ¥25.90, and the supermarket group off leaves ¥19.90 for the 2002 item.
		row(1).findViewById(R.id.cart_single_choose).performClick(); // biscuits off
		idle();
		assertEquals("¥25.90", total());
		row(0).findViewById(R.id.cart_all_choose).performClick(); // the supermarket off
		idle();
		assertEquals("¥19.90", total());
		main.findViewById(R.id.cart_choose).performClick(); // all on
		idle();
		assertEquals("¥33.80", total());

		row(1).findViewById(R.id.cart_single_choose).performClick(); // biscuits off, then the cola goes
		CartMallAdapter shown = (CartMallAdapter) list.getAdapter();
		// deleteCart is called on the adapter directly with the cola's cart id. Afterwards the
		// biscuits move to row 0 still unchecked and the 2002 item stays checked, so choices
		// follow the item, not the row, and the total stays ¥19.90.
		shown.deleteCart(((MallCartAdaBean) shown.getItem(0)).getProduct().getShopcartid());
		idle();
		assertFalse(((CheckBox) row(0).findViewById(R.id.cart_single_choose)).isChecked());
		assertTrue(((CheckBox) row(1).findViewById(R.id.cart_single_choose)).isChecked());
		assertEquals("¥19.90", total());
	}

	@Test
	public void editModeDeletesAnItemAndCheckoutTakesTheSelectedItems() throws Exception {
		cartOf(CART_USER, "1001::2", "1005::1", "2002:20021:1");
		login(CART_USER, "654321");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openCart("可口可乐");
		main.findViewById(R.id.tv_cart_edit).performClick();
		idle();
		assertEquals("完成", ((TextView) main.findViewById(R.id.tv_cart_edit)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.cart_pro_delete).getVisibility());
		// Records every text the total field takes during the delete, so each one can be checked
		// to be a price.
		final List<String> totals = new ArrayList<>();
		((TextView) main.findViewById(R.id.cart_total_price)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				totals.add(s.toString());
			}
		});
		row(0).findViewById(R.id.cart_pro_delete).performClick();
		// Deleting asks for confirmation in a dialog, and its sure button sends the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		relisted();
		assertFalse(serverCart(CART_USER).contains("可口可乐"));
		assertFalse(texts(list).contains("可口可乐"));
		// ¥33.80 less the two colas at ¥3.00 gives ¥27.80. Edit mode stays on after the cart is
		// re-listed.
		assertEquals("¥27.80", total());
		for (String t : totals) // the delete's reply is no total
			assertTrue(t, t.matches("¥[0-9.]+"));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.cart_pro_delete).getVisibility());

		// Leaves edit mode before choosing. Checkout then takes only the checked 2002 item, so the
		// order screen lists neither the biscuits nor the deleted cola.
		main.findViewById(R.id.tv_cart_edit).performClick();
		row(0).findViewById(R.id.cart_single_choose).performClick(); // biscuits off
		idle();
		main.findViewById(R.id.cart_jiesuan).performClick();
		final CommitOrderActivity co = next(main, CommitOrderActivity.class);
		waitFor("the score info", () -> screen(co).contains("元 | OFF"));
		String shown = screen(co);
		assertTrue(shown, shown.contains("海南香蕉"));
		assertFalse(shown, shown.contains("奥利奥") || shown.contains("可口可乐"));
	}

	@Test
	public void checkoutWithNothingSelectedOnlyWarns() throws Exception {
		cartOf(CART_USER, "1005::1");
		login(CART_USER, "654321");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openCart("奥利奥");
		// Two taps on select-all give all on, then all off, so nothing is chosen and the total is
		// ¥0.00.
		main.findViewById(R.id.cart_choose).performClick(); // all on
		main.findViewById(R.id.cart_choose).performClick(); // all off
		idle();
		assertEquals("¥0.00", total());
		// Reset so that the toast checked below is the one from this click. The click must start
		// no activity.
		ShadowToast.reset();
		main.findViewById(R.id.cart_jiesuan).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("您没有选择任何商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyCartTakesSelectAllAndACartNotListedTakesEdit() throws Exception {
		cartOf(CART_USER);
		login(CART_USER, "654321");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_radio_cart).performClick();
		// An empty cart shows the rl_cart_pro_hide layout instead of the list, and select-all on
		// it must leave ¥0.00.
		waitFor("the empty cart", () -> main.findViewById(R.id.rl_cart_pro_hide).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.cart_choose).performClick();
		assertEquals("¥0.00", total());
		// With the server stopped, the cart request fails and the same layout shows, yet the edit
		// button must still switch to its done text. serverDown starts the server again before the
		// final check.
		serverDown(() -> {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.main_radio_cart).performClick();
			waitFor("no cart", () -> main.findViewById(R.id.rl_cart_pro_hide).getVisibility() == View.VISIBLE);
			main.findViewById(R.id.tv_cart_edit).performClick();
			return null;
		});
		assertEquals("完成", ((TextView) main.findViewById(R.id.tv_cart_edit)).getText().toString());
	}

	@Test
	public void checkoutShowsAddressFreightInvoiceCouponPointsAndBalanceWhichNeedsTheSmsCode() throws Exception {
		// BUYER's cart holds the 1007 item twice and the 2002 item. The ¥107.70 total includes
		// 8.00 freight, and cash on delivery is not offered.
		final CommitOrderActivity co = checkout(BUYER, "112233", "东北大米", "1007::2", "2002:20021:1");
		waitFor("the freight", () -> screen(co).contains("合计： | ¥107.70"));
		String shown = screen(co);
		assertTrue(shown, shown.contains("王五 | 13700000000 | 浙江省 杭州市 拱墅区湖墅南路8号1单元"));
		assertTrue(shown, shown.contains("运费 | 8.00 | 服务费 | ¥0.00"));
		assertTrue(shown, shown.contains("余额100.00元"));
		assertTrue(shown, shown.contains("积分:300"));
		assertFalse("no cash on delivery with mall items", shown.contains("货到付款"));

		// Picks a personal invoice of one kind and closes the invoice screen. The order screen
		// then shows the choice as the two parts joined by a slash.
		co.findViewById(R.id.rl_fapiao).performClick();
		InvoiceActivity invoice = next(co, InvoiceActivity.class);
		invoice.findViewById(R.id.is_checked_fapiao).performClick();
		invoice.findViewById(R.id.im_ttou_gr).performClick();
		invoice.findViewById(R.id.im_haocan).performClick();
		invoice.findViewById(R.id.iv_login_out).performClick();
		idle();
		assertEquals("个人/耗材", ((TextView) co.findViewById(R.id.fapiao_info)).getText().toString());

		// The coupon screen is started for a result. Its result code and intent are handed back to
		// the order screen with receiveResult, paired with the request intent.
		co.findViewById(R.id.r3).performClick();
		final CouponsTowActivity coupons = next(co, CouponsTowActivity.class);
		((TextView) coupons.findViewById(R.id.et_haoma)).setText("LM20001");
		coupons.findViewById(R.id.bt_shiyong).performClick();
		waitFor("the coupon", coupons::isFinishing);
		shadowOf(co).receiveResult(shadowOf(co).getNextStartedActivityForResult().intent,
				shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// The ¥8.00 coupon takes ¥107.70 down to ¥99.70.
		assertTrue(screen(co), screen(co).contains("优惠券抵扣 | ¥8.00 | 余额抵扣 | ¥0.00 | 积分抵扣 | ¥0.00 | 在线支付 | ¥99.70"));
		co.findViewById(R.id.tb_jifen).performClick(); // 200 points at most: 20 yuan
		// With 300 points held, the deduction is ¥20.00, so ¥99.70 − ¥20.00 = ¥79.70 is left to
		// pay online.
		assertTrue(screen(co), screen(co).contains("余额抵扣 | ¥0.00 | 积分抵扣 | ¥20.00 | 在线支付 | ¥79.70"));
		co.findViewById(R.id.tb_jifen).performClick(); // off: no points
		assertTrue(screen(co), screen(co).contains("积分抵扣 | ¥0.00 | 在线支付 | ¥99.70"));
		// Points are turned on again before the balance, to show that the balance replaces them:
		// the ¥100.00 balance covers all ¥99.70 and the points deduction drops to ¥0.00.
		co.findViewById(R.id.tb_jifen).performClick();
		assertEquals(View.GONE, co.findViewById(R.id.choose_get_yanzhengma).getVisibility());
		co.findViewById(R.id.tb_yuer).performClick(); // the balance goes first
		idle();
		assertTrue(screen(co), screen(co).contains("余额抵扣 | ¥99.70 | 积分抵扣 | ¥0.00 | 在线支付 | ¥0.00"));
		// Paying from the balance brings up the SMS code row, which stayed hidden while only
		// points were used.
		assertEquals(View.VISIBLE, co.findViewById(R.id.choose_get_yanzhengma).getVisibility());
		PrintStream out = System.out; // the stand-in prints the SMS it sends
		final ByteArrayOutputStream phone = new ByteArrayOutputStream();
		// The code is captured from System.out into a buffer. System.out is restored in finally,
		// so a timeout does not leave the output redirected.
		System.setOut(new PrintStream(phone, true, "UTF-8"));
		try {
			co.findViewById(R.id.bt_yanzm).performClick();
			waitFor("the SMS", () -> phone.toString("UTF-8").contains("SMS to " + BUYER));
		} finally {
			System.setOut(out);
		}
		// The code button shows a countdown once the SMS is sent.
		waitFor("the countdown", () -> ((TextView) co.findViewById(R.id.bt_yanzm)).getText().toString().endsWith("秒"));

		pickTomorrow(co);
		ShadowToast.reset();
		// Submitting without the code only warns, and the server cart still holding the 1007 item
		// shows that no order was placed.
		co.findViewById(R.id.btn_payorders).performClick();
		idle();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertTrue("nothing ordered", serverCart(BUYER).contains("东北大米"));

		// Reads the code as the digits after the label in the captured SMS text.
		Matcher code = Pattern.compile("验证码 (\\d+)").matcher(phone.toString("UTF-8"));
		assertTrue(code.find());
		((TextView) co.findViewById(R.id.code_get)).setText(code.group(1));
		co.findViewById(R.id.btn_payorders).performClick();
		waitFor("the order", co::isFinishing);
		// After the order, the cart no longer holds the 1007 item, the balance is ¥100.00 − ¥99.70
		// = ¥0.30 and the coupon count is 0.
		assertFalse(serverCart(BUYER).contains("东北大米"));
		String score = api("control=CreditsCommon&action=GetScoreInfo&username=" + BUYER);
		assertTrue(score, score.contains("\"accountbalance\":\"0.30\"") && score.contains("\"couponxcount\":\"0\""));
		next(co, PayResultActivity.class);
	}

	@Test
	public void cashOnDeliveryOrderWithoutMallItemsIsSubmittedAndReachesThePayResult() throws Exception {
		// Without mall items, cash on delivery is offered and a ¥5.00 service fee applies: 2 ×
		// ¥3.00 + ¥7.90 + ¥5.00 = ¥18.90.
		final CommitOrderActivity co = checkout(BUYER, "112233", "可口可乐", "1001::2", "1005::1");
		String shown = screen(co);
		assertTrue(shown, shown.contains("货到付款"));
		assertTrue(shown, shown.contains("服务费 | ¥5.00"));
		assertTrue(shown, shown.contains("合计： | ¥18.90"));
		pickTomorrow(co);
		ListView types = (ListView) co.findViewById(R.id.lv_pay_types);
		// Position 3 of the pay types list is cash on delivery, as the name shown afterwards
		// confirms.
		types.performItemClick(types.getChildAt(3), 3, 3);
		assertEquals("货到付款", ((TextView) co.findViewById(R.id.tv_pay_paytypename1)).getText().toString());

		co.findViewById(R.id.btn_payorders).performClick();
		waitFor("the order", co::isFinishing);
		assertFalse(serverCart(BUYER).contains("可口可乐"));
		// The order number is read from the preferences where the order screen stored it, and the
		// server's order detail must show the expected status and ¥18.90 paid.
		String order = api("control=GOrder&action=GetCOrderDetail&corderno="
				+ com.zenralix.lazycat.util.PublicPreferencesUtils.getString(co, "orderno"));
		assertTrue(order, order.contains("\"OrderStatusStr\":\"待收货\"") && order.contains("\"realpay\":\"18.90\""));
		PayResultActivity result = next(co, PayResultActivity.class);
		// The result screen receives the PayResult as a serializable extra. Its view-order button
		// opens a page whose url ends with that order number.
		PayResult paid = (PayResult) result.getIntent().getSerializableExtra("payresult");
		assertTrue(paid.getIsSuccess() && paid.getIsHuoDao());
		assertTrue(screen(result), screen(result).startsWith("货到付款 | 支付成功 | 您的订单已提交成功"));
		result.findViewById(R.id.btn_vieworder).performClick();
		assertTrue(shadowOf(result).getNextStartedActivity().getStringExtra("url").endsWith("&orderno=" + paid.getOrderno()));
	}

	/** Chooses tomorrow 10:00-11:00 in the delivery-time picker. */
	private static void pickTomorrow(CommitOrderActivity co) {
		// The delivery-time dialog is the latest dialog shown. setAddress sets the day and slot
		// directly, then the touchable TextView with the confirm text is clicked, which needs no
		// id.
		co.findViewById(R.id.ll_peisong).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((com.zenralix.lazycat.deliverytime.ChangeTimeDialog) picker).setAddress("明天", "10:00-11:00");
		for (View v : picker.getWindow().getDecorView().getTouchables())
			if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString()))
				v.performClick();
		assertTrue(((TextView) co.findViewById(R.id.tv_itme)).getText().toString().startsWith("明天 10:00-11:00"));
	}
}
