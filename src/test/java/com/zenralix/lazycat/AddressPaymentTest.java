/*
 * Robolectric tests for delivery addresses and for paying orders, from the cart through checkout,
 * the pay screen and the pay result up to sharing a reward. Set-up helpers call the server
 * directly over HTTP, at the URL in the lazycat.api system property, to empty and refill one
 * user's cart, make sure it has an address and place an unpaid order. The screens are driven by
 * clicks; started and starting follow each flow by waiting for the next intent aimed at a class
 * and building a fresh activity from it. A static flag on PaymentProvider makes payment answer
 * paid, and is reset in a finally block.
 */
package com.zenralix.lazycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenralix.lazycat.activity.OrderToPayActivity;
import com.zenralix.lazycat.activity.PayShareActivity;
import com.zenralix.lazycat.activity.PayShareIngActivity;
import com.zenralix.lazycat.adapter.AcceptAddressAdapter;
import com.zenralix.lazycat.bean.AcceptAddressBean;
import com.zenralix.lazycat.deliverytime.WheelView;
import com.zenralix.lazycat.pay.PayResult;
import com.zenralix.lazycat.util.JavaScriptInterface;
import com.zenralix.stub.billing.PaymentProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/** Jobs 13 and 14: addresses, and paying orders up to the pay result and the reward share. */
public class AddressPaymentTest extends JobTestBase {
	/**
	 * Every test acts as this user, so its cart and addresses on the server carry over from one
	 * test to the next.
	 */
	static final String USER = "13900000000";

	/** Asks the stand-in directly (test set-up only). */
	static JsonObject api(String query) throws Exception {
		// Each call makes one HTTP GET and parses the whole reply as a JSON object, throwing when
		// the reply is not an object; try-with-resources closes the stream.
		try (InputStream in = new URL(System.getProperty("lazycat.api") + "?" + query).openStream()) {
			return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
		}
	}

	/** The user's cart on the stand-in holds one cola of the 西湖 shop; returns its cart id. */
	static String oneColaInCart() throws Exception {
		// Deletes every item of every shop in the cart first, so after the add below the cart
		// holds exactly one item.
		for (JsonElement shop : api("control=ShopCommon&action=GetShopcart&username=" + USER).getAsJsonArray("shopcarts"))
			for (JsonElement p : shop.getAsJsonObject().getAsJsonArray("products"))
				api("control=ShopCommon&action=DeleteShopcart&shopcartids=" + p.getAsJsonObject().get("shopcartid").getAsString());
		// Adds product 1001 of shop lc_xihu with buycount=1.
		api("control=ShopCommon&action=UpdateShopCart&type=1&buycount=1&productid=1001&lcatshopuser=lc_xihu&username=" + USER);
		// Returns the cart id of the first product of the first shop, the only item left after the
		// clearing.
		return api("control=ShopCommon&action=GetShopcart&username=" + USER).getAsJsonArray("shopcarts").get(0)
				.getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject().get("shopcartid").getAsString();
	}

	/** The user has an address on the stand-in (test set-up only). */
	static void anAddress() throws Exception {
		// Adds an address only when totalRecord is "0", so repeated runs keep the user's existing
		// addresses; each text value is URL-encoded into the query.
		if ("0".equals(api("control=ShopCommon&action=GetAddress&username=" + USER).get("totalRecord").getAsString()))
			api("control=ShopCommon&action=AddAddress&username=" + USER + "&realname=" + enc("李四") + "&mobile=" + USER
					+ "&provinceid=33&provincename=" + enc("浙江省") + "&cityid=3301&cityname=" + enc("杭州市")
					+ "&AreaID=330106&AreaName=" + enc("西湖区") + "&address=" + enc("文三路1号"));
	}

	/**
	 * Encodes as UTF-8 form data, so non-ASCII text becomes percent escapes and a space becomes +.
	 */
	static String enc(String s) throws Exception {
		return java.net.URLEncoder.encode(s, "UTF-8");
	}

	/** An unpaid order of the cola, placed on the stand-in; its number. */
	static String unpaidOrder() throws Exception {
		// Orders the freshly refilled cart, so the order holds the one cola; returns the orderno
		// field of the reply.
		return api("control=ShopCommon&action=PostGOrder&Baseorderuser=" + USER + "&Dataproductbuy=" + oneColaInCart())
				.get("orderno").getAsString();
	}

	/** Taps "提交订单"; when the shop rests at this hour the first tap only says so, the second orders. */
	static void submit(CommitOrderActivity order) {
		order.findViewById(R.id.btn_payorders).performClick();
		// re_xiuxizhong turns visible when the first tap met a resting shop; only then is a second
		// tap made.
		if (order.findViewById(R.id.re_xiuxizhong).getVisibility() == View.VISIBLE)
			order.findViewById(R.id.btn_payorders).performClick();
	}

	/** Waits for the screen of the given class that another screen starts. */
	static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
		// Builds and sets up the activity from the intent that starting found, so the new screen
		// receives the same extras.
		return Robolectric.buildActivity(type, starting(from, type)).setup().get();
	}

	static Intent starting(final Activity from, final Class<?> type) throws Exception {
		// Consumes started intents aimed at other classes until one for the wanted class is next;
		// peek leaves that one in place for the read below.
		waitFor(type.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(from).peekNextStartedActivity()) != null
					&& !type.getName().equals(i.getComponent().getClassName()))
				shadowOf(from).getNextStartedActivity();
			return i != null;
		});
		// Consumes the found intent, so a later lookup starts after it.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The cart tab with every item chosen, then "去结算". */
	static ActivityController<CommitOrderActivity> checkout() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_radio_cart).performClick();
		final ListView items = (ListView) main.findViewById(R.id.cart_mall_product);
		// All items are chosen only once the cart list has rows.
		waitFor("the cart", () -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
		main.findViewById(R.id.cart_choose).performClick();
		main.findViewById(R.id.cart_jiesuan).performClick();
		// Builds the checkout from the intent the cart screen started, so it gets what was chosen.
		return Robolectric.buildActivity(CommitOrderActivity.class, starting(main, CommitOrderActivity.class)).setup();
	}

	/** The address list's adapter, once a reply newer than the old one has come. */
	static AcceptAddressAdapter addresses(ChoiceAcceptAddressActivity list, final Object old) throws Exception {
		final ListView lv = (ListView) list.findViewById(R.id.lv_accept_address);
		// Accepts only an adapter other than old, so passing the previous adapter waits for a
		// reload, while passing null takes any current adapter.
		waitFor("the addresses", () -> lv.getAdapter() != null && lv.getAdapter() != old);
		return (AcceptAddressAdapter) lv.getAdapter();
	}

	/**
	 * Linear search by real name; -1 when no address has that name.
	 */
	static int find(AcceptAddressAdapter a, String name) {
		for (int i = 0; i < a.getCount(); i++)
			if (name.equals(((AcceptAddressBean) a.getItem(i)).getRealName()))
				return i;
		return -1;
	}

	static View row(ChoiceAcceptAddressActivity list, String name) throws Exception {
		AcceptAddressAdapter a = addresses(list, null);
		// Builds the row from the adapter instead of taking it from the list's children, so
		// addresses off screen can be reached too.
		return a.getView(find(a, name), null, (ListView) list.findViewById(R.id.lv_accept_address));
	}

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** Fills the address form, picks the area (the first province and city of the picker) and saves. */
	static void save(final AddAddressActivity form, String name, String phone, int area) throws Exception {
		// The area picker needs the province data in BaseApplication, so the form waits for it
		// first.
		waitFor("the provinces", () -> BaseApplication.propertiesCityEntity != null);
		text(form, R.id.edit_contact_name).setText(name);
		text(form, R.id.edit_contact_phone).setText(phone);
		text(form, R.id.edit_detail_address).setText("漕溪北路1号");
		form.findViewById(R.id.tv_location_city).performClick();
		// Walks the picker dialog's content view: its first child, then that child's second child,
		// which holds the wheels; the third wheel is the area, set to the given index.
		ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow()
				.getDecorView().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		((WheelView) wheels.getChildAt(2)).setCurrentItem(area);
		// Clicks each touchable TextView labelled 确定 in the dialog to confirm the picked area.
		for (View v : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables())
			if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString()))
				v.performClick();
		ShadowToast.reset();
		form.findViewById(R.id.btn_save_address).performClick();
		// Returns once the form has closed after a save or a toast has reported a refusal.
		waitFor("the save", () -> form.isFinishing() || ShadowToast.getLatestToast() != null);
	}

	@Test
	public void addressesAreAddedEditedPickedForCheckoutAndDeleted() throws Exception {
		login(USER, "654321");
		oneColaInCart();
		ActivityController<CommitOrderActivity> oc = checkout();
		final CommitOrderActivity order = oc.get();
		order.findViewById(R.id.ll_address_e).performClick();
		// The checkout is paused and stopped, as when the address list covers it, and is restarted
		// later to show the picked address.
		oc.pause().stop();
		ActivityController<ChoiceAcceptAddressActivity> lc = Robolectric.buildActivity(ChoiceAcceptAddressActivity.class,
				starting(order, ChoiceAcceptAddressActivity.class)).setup();
		final ChoiceAcceptAddressActivity list = lc.get();
		AcceptAddressAdapter a = addresses(list, null);
		// The count before adding, to check that exactly two more appear.
		int before = a.getCount();
		for (String name : new String[] { "王五", "赵六" }) {
			list.findViewById(R.id.ll_new_add_address).performClick();
			AddAddressActivity form = started(list, AddAddressActivity.class);
			save(form, name, "13912345678", 0);
			assertTrue(form.isFinishing());
			// Pausing and resuming the list makes it reload; addresses then waits for an adapter
			// other than the previous one.
			lc.pause().resume();
			a = addresses(list, a);
		}
		assertEquals(before + 2, a.getCount());
		// Area index 0 of the first province and city gives 徐汇区 in the row text.
		assertTrue(screen(list), screen(list).contains("赵六 | 13912345678 | 上海市 上海市  徐汇区漕溪北路1号"));

		row(list, "赵六").findViewById(R.id.iv_editor).performClick();
		AddAddressActivity edit = started(list, AddAddressActivity.class);
		assertEquals("修改地址", text(edit, R.id.tv_title).getText().toString());
		// Saving the edit with area index 1 must change the area to 浦东新区 and store its area id
		// 310115.
		save(edit, "赵六", "13912345678", 1);
		assertTrue(edit.isFinishing());
		lc.pause().resume();
		a = addresses(list, a);
		AcceptAddressBean zhao = (AcceptAddressBean) a.getItem(find(a, "赵六"));
		assertEquals("浦东新区", zhao.getAreaName());
		assertEquals("the edited area's id is kept", "310115", zhao.getAreaID());
		// Editing must not make the address the default.
		assertFalse(zhao.isIsDefault());

		// Tapping the row picks the address and closes the list; the checkout shows it once
		// restarted.
		row(list, "赵六").findViewById(R.id.ll_address_item).performClick();
		waitFor("the pick", () -> list.isFinishing());
		oc.restart().start().resume();
		waitFor("the picked address at checkout",
				() -> screen(order).contains("赵六 | 13912345678 | 上海市 上海市 浦东新区漕溪北路1号"));

		ChoiceAcceptAddressActivity again = Robolectric.buildActivity(ChoiceAcceptAddressActivity.class).setup().get();
		a = addresses(again, null);
		// A fresh list must show the address picked at checkout as the default.
		assertTrue("the pick is the default", ((AcceptAddressBean) a.getItem(find(a, "赵六"))).isIsDefault());
		row(again, "王五").findViewById(R.id.iv_delete).performClick();
		// Cancelling the delete dialog keeps the count unchanged.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertEquals(before + 2, addresses(again, null).getCount());
		// Each delete is confirmed with btn_sure; a fresh list then has the count from before the
		// test.
		for (String name : new String[] { "王五", "赵六" }) {
			row(again, name).findViewById(R.id.iv_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		}
		ChoiceAcceptAddressActivity after = Robolectric.buildActivity(ChoiceAcceptAddressActivity.class).setup().get();
		assertEquals(before, addresses(after, null).getCount());
	}

	@Test
	public void anAddressWithAnEmptyOrShortFieldIsNotSaved() throws Exception {
		login(USER, "654321");
		// The server's address count before the refused saves, to show that none of them reached
		// the server.
		String count = api("control=ShopCommon&action=GetAddress&username=" + USER).get("totalRecord").getAsString();
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, new Intent().putExtra("id", "0"))
				.setup().get();
		// Each case spoils one field, with the toast expected: a name of a single space, a
		// 10-digit phone, an address of a single space; a lone space must count as empty.
		String[][] cases = { { " ", "13912345678", "漕溪北路1号", "请输入收货人姓名" },
				{ "王五", "1391234567", "漕溪北路1号", "请输入11位数的手机号码" }, { "王五", "13912345678", " ", "请输入收货地址" } };
		for (String[] c : cases) {
			text(form, R.id.edit_contact_name).setText(c[0]);
			text(form, R.id.edit_contact_phone).setText(c[1]);
			text(form, R.id.edit_detail_address).setText(c[2]);
			form.findViewById(R.id.btn_save_address).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
		}
		assertEquals(count, api("control=ShopCommon&action=GetAddress&username=" + USER).get("totalRecord").getAsString());
		login("13700000000", "112233"); // a user with an address: all filled in, no city picked, it is saved
		text(form, R.id.edit_detail_address).setText("漕溪北路1号");
		form.findViewById(R.id.btn_save_address).performClick();
		waitFor("the save", form::isFinishing);
	}

	@Test
	public void checkoutPaidByWeChatIsUnpaidAndOffersToPayAgain() throws Exception {
		login(USER, "654321");
		anAddress();
		oneColaInCart();
		final CommitOrderActivity order = checkout().get();
		// Submitting waits until the address is shown, so the order has one.
		waitFor("the address", () -> order.findViewById(R.id.accept_address).getVisibility() == View.VISIBLE);
		submit(order); // WeChat is the first pay type
		PayResultActivity unpaid = started(order, PayResultActivity.class);
		// The checkout finishes once the pay result screen is started.
		assertTrue(order.isFinishing());
		assertFalse(((PayResult) unpaid.getIntent().getSerializableExtra("payresult")).getIsSuccess());
		assertTrue(screen(unpaid), screen(unpaid).startsWith("支付失败 | 支付失败 | 查看订单 | 重新支付"));
		// btn_pay_next opens the order list page titled 待付款.
		unpaid.findViewById(R.id.btn_pay_next).performClick();
		Intent page = starting(unpaid, WebActivity.class);
		assertEquals("待付款", page.getStringExtra("name"));
		assertTrue(page.getStringExtra("url").contains("action=GOrderList"));
	}

	@Test
	public void anExistingOrderIsPaidAndThePaidOneOffersTheRewardShare() throws Exception {
		login(USER, "654321");
		String no = unpaidOrder();
		Intent list = new Intent().putExtra("name", "待付款").putExtra("url", "http://m.shop.example/AppAutoLogin?action=GOrderList");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, list).setup().get();

		// Calls the web page's bridge directly with a service order number, as the page would, to
		// open the pay screen.
		new JavaScriptInterface(web).sendToPayPhone("S900001"); // a service order
		final OrderToPayActivity phone = started(web, OrderToPayActivity.class);
		// The total appears only after the order reply: ¥50.00 for the service order, ¥8.00 below
		// for the cola order.
		waitFor("the service order", () -> text(phone, R.id.total_money).getText().toString().equals("¥50.00"));
		phone.findViewById(R.id.weixin).performClick();
		assertTrue(screen(started(phone, PayResultActivity.class)).startsWith("支付失败"));

		new JavaScriptInterface(web).sendToPayVC(no);
		final OrderToPayActivity pay = started(web, OrderToPayActivity.class);
		waitFor("the order", () -> text(pay, R.id.total_money).getText().toString().equals("¥8.00"));
		pay.findViewById(R.id.weixin).performClick();
		assertTrue(screen(started(pay, PayResultActivity.class)).startsWith("支付失败"));
		// A failed payment leaves the pay screen open, so another pay type can still be chosen.
		assertFalse(pay.isFinishing());

		pay.findViewById(R.id.xinyongka).performClick();
		String card = starting(pay, WebActivity.class).getStringExtra("url");
		// The card page's url carries the order number, amount 8.00, paytype=2, payproject=5 and
		// the user.
		assertTrue(card, card.contains("?orderno=" + no + "&amount=8.00&paytype=2&payproject=5&username=" + USER));
		// The loading dialog of the card request is caught now and must close when the order's
		// reply has arrived.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the card payment's order reply", () -> !loading.isShowing());

		// Makes the payment answer paid; the finally resets it so a failure here does not leave
		// later tests paying.
		PaymentProvider.answerPaid = true;
		PayResultActivity paid;
		try {
			pay.findViewById(R.id.alipay).performClick();
			paid = started(pay, PayResultActivity.class);
		} finally {
			PaymentProvider.answerPaid = false;
		}
		assertTrue(pay.isFinishing());
		// A paid order finishes the pay screen and the result screen reports success.
		assertTrue(screen(paid), screen(paid).startsWith("支付成功 | 支付成功"));
		PayShareActivity share = started(paid, PayShareActivity.class);
		assertTrue(screen(share), screen(share).contains("分享给好友，即可获得 | 5元"));
		share.findViewById(R.id.bt).performClick();
		PayShareIngActivity sharing = started(share, PayShareIngActivity.class);
		sharing.findViewById(R.id.ll_copy).performClick();
		// The copy button must put the user's share registration link on the clipboard.
		assertEquals("http://m.shop.example/MallV2/ShareRegsiter?shareuser=" + USER,
				((ClipboardManager) sharing.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		sharing.findViewById(R.id.ll_wachat).performClick();
		// Idles the main looper so posted work runs before checking that both share screens have
		// finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(share.isFinishing() && sharing.isFinishing());
		// OnekeyShare.lastShown holds the parameters of the last share shown; its text must carry
		// the reward phrase.
		assertTrue(String.valueOf(cn.sharesdk.onekeyshare.OnekeyShare.lastShown.get("text")).contains("即送10元现金"));
		assertTrue(starting(sharing, WebActivity.class).getStringExtra("url").contains("action=PayShareDetail"));

		paid.findViewById(R.id.btn_pay_guangguang).performClick();
		assertTrue(paid.isFinishing());
		// The result screen's other button returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP as
		// its only flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, starting(paid, MainActivity.class).getFlags());
	}

	@Test
	public void anUnknownOrderIsReportedAndCannotBePaid() throws Exception {
		login(USER, "654321");
		ShadowToast.reset();
		final OrderToPayActivity pay = Robolectric.buildActivity(OrderToPayActivity.class,
				new Intent().putExtra("detail_orderno", "000")).setup().get();
		waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.weixin).performClick();
		pay.findViewById(R.id.xinyongka).performClick();
		// With no order loaded, neither pay button may start a screen, even once queued
		// main-thread work has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(pay).getNextStartedActivity());
	}
}
