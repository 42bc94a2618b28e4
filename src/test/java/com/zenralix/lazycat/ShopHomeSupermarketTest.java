/*
 * Drives the shop choice, home and supermarket screens through Robolectric-built activities,
 * simulated clicks, layouts and touches, against the server object kept in the lazycat.server
 * system property. Each test checks what a screen shows, which activity it starts and what it
 * writes to preferences. Small static helpers do the shared work: they lay a list out at a fixed
 * size so its rows exist, then read row texts, click rows and pull to refresh. Most tests reach
 * the main screen through flagshipShop or through a shop picked from a list. Outages and unusual
 * replies are staged by stopping and restarting the server, or by wrapping steps in serverDown and
 * replying.
 */
package com.zenralix.lazycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenralix.lazycat.activity.ChaoShiDetailsActivity;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.activity.ProductYouXuanActivty;
import com.zenralix.lazycat.bean.LocationBean;
import com.zenralix.lazycat.fragment.SupermarketFragment;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lazycatserver.LazyCatServer;

/** Jobs 2 to 5: choosing a shop, the home tab, the supermarket tab and its product detail. */
public class ShopHomeSupermarketTest extends JobTestBase {

	/** The place name a geocoder finds for the device's location. */
	@Implements(Geocoder.class)
	public static class NamedPlace {
		/**
		 * Stands in for Geocoder's lookup for any coordinates and count. It returns one address
		 * whose first line is a fixed place name, so a located device gets a named place.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, "杭州市西湖区文三路");
			return Collections.singletonList(a);
		}
	}

	/**
	 * Runs after every test, because BaseApplication.location is static and would otherwise carry
	 * the coordinates set by the location test into later tests.
	 */
	@After
	public void forgetLocation() {
		BaseApplication.location = new LocationBean();
	}

	/** Lays a list out and gives the texts of its rows. */
	static String rows(AbsListView list) {
		// Exact measure specs set a size even without a window. The 4000 px height lets the list
		// build a child for each row of these short lists, since a ListView creates views only for
		// rows that fit.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return texts(list);
	}

	static void clickRow(AbsListView list, int position) {
		rows(list);
		// getChildAt counts laid-out children only, so the list position is turned into a child
		// index by subtracting the first visible position. For example, position 3 with first
		// visible 0 is child 3.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
	}

	/** The row of a list that starts with the given text. */
	static View row(ListView list, String name) {
		// The first child whose text starts with name wins, so a name that is a prefix of an
		// earlier row's text matches that earlier row.
		rows(list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).startsWith(name))
				return list.getChildAt(i);
		// When no row matches, the failure message carries the text of every row.
		throw new AssertionError(name + " not in " + rows(list));
	}

	/** The number a badge or count shows, 0 when it is hidden. */
	static int shown(TextView badge) {
		// A hidden badge reads as 0 without parsing. A visible one must hold a plain integer, or
		// parseInt throws NumberFormatException.
		return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
	}

	static String sp(String key) {
		// The default is an empty string, and any stored type is turned into its string form.
		return String.valueOf(SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), key, ""));
	}

	static Intent started(Activity from, Class<?> type) {
		// Each call takes one intent off the activity's queue of started activities, so successive
		// calls check the starts in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Picks the flagship shop on the shop choice screen and opens the main screen. */
	static MainActivity flagshipShop() throws Exception {
		// setup takes the activity through create, start and resume, so its views exist before the
		// click.
		LocationActivity choose = Robolectric.buildActivity(LocationActivity.class).setup().get();
		choose.findViewById(R.id.bt_qhd).performClick();
		// The click does not start the next screen at once, so the test waits until a start is
		// queued. peek leaves the intent in place for next to take.
		waitFor("the flagship shop", () -> shadowOf(choose).peekNextStartedActivity() != null);
		return next(choose, MainActivity.class);
	}

	/**
	 * Grants fine location and gives an enabled GPS provider a last known fix, so the shop choice
	 * screen lists shops near that point. The NamedPlace shadow makes the geocoder return a name
	 * for it.
	 */
	@Test
	@Config(shadows = NamedPlace.class)
	public void nearbyShopsOfANamedLocationAndTheFlagshipShop() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2600);
		here.setLongitude(120.1310);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// refresh runs only after the shadow manager holds the fix, so it reads these coordinates.
		BaseApplication.location.refresh(app);

		LocationActivity choose = Robolectric.buildActivity(LocationActivity.class).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.lv_proprieter);
		waitFor("nearby shops", () -> rows(list).length() > 0);
		String shown = rows(list);
		// The nearby list must start with one shop, include the second one and leave out a shop in
		// another city.
		assertTrue(shown, shown.startsWith("懒猫社长·西湖店") && shown.contains("懒猫社长·拱墅店"));
		assertFalse(shown, shown.contains("浦东"));
		// Row 1 is the second shop. Picking it saves that shop's user key and sets the positioning
		// flag.
		clickRow(list, 1);
		next(choose, MainActivity.class);
		assertEquals("lc_gongshu", sp("shopuser"));
		assertTrue(PublicPreferencesUtils.getBoolean(app, "positioning"));

		// The flagship button replaces the earlier pick: shopuser and name switch to the flagship
		// shop. positioningS stays false while the fix lies within range.
		flagshipShop();
		assertEquals("lc_xihu", sp("shopuser"));
		assertEquals("懒猫社长·西湖店", sp("name"));
		assertFalse(PublicPreferencesUtils.getBoolean(app, "positioningS"));
		here.setLatitude(30.2950); // 4 km north of the flagship shop, past its 3 km
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// A latitude step of 0.035 degrees at about 111 km per degree is roughly 3.9 km.
		// Refreshing it here means the second press sees the new distance and sets positioningS.
		BaseApplication.location.refresh(app);
		flagshipShop();
		assertTrue(PublicPreferencesUtils.getBoolean(app, "positioningS"));
	}

	/**
	 * With no located shop, the failure row opens city selection. The test walks city, county and
	 * shop, then returns to the first screen to search by name. It checks what the pick saves and
	 * what the supermarket header shows.
	 */
	@Test
	public void cityThenCountyThenShopAndByNameWhichSavesTheWholeShop() throws Exception {
		LocationActivity choose = Robolectric.buildActivity(LocationActivity.class).setup().get();
		choose.findViewById(R.id.rl_location_fail).performClick();
		SelectCityActivity city = next(choose, SelectCityActivity.class);
		ListView cities = (ListView) city.findViewById(R.id.lv_city);
		ListView counties = (ListView) city.findViewById(R.id.lv_county);
		waitFor("cities and counties", () -> rows(cities).length() > 0 && rows(counties).length() > 0);
		// Row texts are joined by " | ". Two cities appear, with the first city's two counties
		// shown by default.
		assertEquals("杭州市 | 上海市", rows(cities));
		assertEquals("拱墅区 | 西湖区", rows(counties));
		clickRow(cities, 1);
		// Choosing the second city reloads the counties, and the wait ends only when the list
		// holds exactly that city's single county.
		waitFor("the second city's counties", () -> "浦东新区".equals(rows(counties)));
		clickRow(counties, 0);
		SelectProprieterActivity shops = next(city, SelectProprieterActivity.class);
		ListView list = (ListView) shops.findViewById(R.id.lv_proprieter);
		waitFor("the county's shops", () -> rows(list).startsWith("懒猫社长·浦东店"));
		clickRow(list, 0);
		next(shops, MainActivity.class);
		assertEquals("lc_pudong", sp("shopuser"));

		// The same first screen is reused, and its search row opens the by-name search.
		choose.findViewById(R.id.ll_sous).performClick();
		SeekSouSongActivity byName = next(choose, SeekSouSongActivity.class);
		((TextView) byName.findViewById(R.id.et_search_tow)).setText("拱墅");
		ListView found = (ListView) byName.findViewById(R.id.ls_ss);
		// Typing triggers a lookup, and the wait ends when exactly one shop matches.
		waitFor("the shops so named", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		serverDown(() -> { // a later search fails: the shop shown is still the one a tap picks
			((TextView) byName.findViewById(R.id.et_search_tow)).setText("拱墅店");
			// Half a second of real time followed by an idle main looper lets the failing search
			// finish while the server is down.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			return null;
		});
		clickRow(found, 0);
		MainActivity main = next(byName, MainActivity.class);
		assertEquals("lc_gongshu", sp("shopuser"));
		// The pick must land in both preference stores. The supermarket header then shows the
		// whole shop: name, minimum order, delivery time and hours.
		assertEquals("lc_gongshu", PublicPreferencesUtils.getString(main, "shopuser"));
		main.findViewById(R.id.main_radio_lazycat).performClick();
		String header = texts(main.findViewById(R.id.ll_title));
		assertTrue(header, header.contains("懒猫社长·拱墅店"));
		assertTrue(header, header.contains("起送¥30 |送达40分钟 |营业时间:09:00-21:00"));
	}

	/**
	 * Checks the home feed's sections and products, where each banner and ad leads, pull to
	 * refresh with a working, stopped and refusing server, and a refresh with no network.
	 */
	@Test
	public void homeFeedItsAdsOpenTheirScreensPullToRefreshAndTheCacheWithoutServer() throws Exception {
		MainActivity main = flagshipShop();
		ListView feed = (ListView) main.findViewById(R.id.tab_home_listview);
		waitFor("the home feed", () -> rows(feed).contains("烟台红富士苹果"));
		String shown = rows(feed);
		assertEquals("懒猫社长·西湖店", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		for (String s : new String[] { "签到", "社区公告", "可口可乐 | ¥3.00", "烟台红富士苹果 | ¥29.90", "蓝牙耳机 | ¥99.00",
				"海南香蕉", "电热水壶", "水果特惠专场" })
			assertTrue(s + " in " + shown, shown.contains(s));

		Gallery banner = (Gallery) main.findViewById(R.id.gallery_top);
		// There are three banners. Item 0 passes its ad id to the selection screen; item 2 opens
		// the web product screen and stores the product ID in public preferences.
		assertEquals(3, banner.getAdapter().getCount());
		banner.performItemClick(null, 0, 0);
		assertEquals("301", started(main, ProductYouXuanActivty.class).getStringExtra("advId"));
		banner.performItemClick(null, 2, 2);
		started(main, ProductWebActivity.class);
		assertEquals("2004", PublicPreferencesUtils.getString(main, "ID"));
		// The fixed ad images, the list ads and the notice each start one given screen. In this
		// test the notice starts login.
		main.findViewById(R.id.im_advertising_one).performClick();
		assertEquals("1007", started(main, ChaoShiDetailsActivity.class).getStringExtra("ID"));
		main.findViewById(R.id.im_advertising_three).performClick();
		started(main, CurrBuyActivity.class);
		ListView ads = (ListView) main.findViewById(R.id.lv_guanggao);
		ads.performItemClick(ads.getChildAt(1), 1, 0);
		assertEquals("http://m.catshop.example/Community/Index?appname=lanmao&plat=android",
				started(main, WebActivity.class).getStringExtra("url"));
		main.findViewById(R.id.ll_gonggao).performClick();
		started(main, LoginActivity.class);

		pull(feed);
		// Right after the pull the feed shows the refreshing row. The wait ends once that row is
		// gone and the products are back.
		assertTrue(rows(feed).contains("正在刷新..."));
		waitFor("the reloaded feed", () -> !rows(feed).contains("正在刷新...") && rows(feed).contains("烟台红富士苹果"));

		// getPort and stop are called by reflection on the object held in the property. The port
		// is kept so the restart binds the same address.
		Object server = System.getProperties().get("lazycat.server");
		int port = (Integer) server.getClass().getMethod("getPort").invoke(server);
		server.getClass().getMethod("stop").invoke(server);
		// finally restarts the server even when an assertion fails, so the later steps and tests
		// still reach one.
		try {
			ShadowToast.reset();
			pull(feed);
			waitFor("the failed reload", () -> !rows(feed).contains("正在刷新..."));
			assertEquals("网络连接不给力", ShadowToast.getTextOfLatestToast());
			// A failed reload only shows a toast and keeps the products that were already on
			// screen.
			assertTrue(rows(feed).contains("烟台红富士苹果"));
			banner.performItemClick(null, 0, 0); // no feed now: the banner opens nothing
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			System.getProperties().put("lazycat.server", LazyCatServer.start(port));
		}
		// The reply has r set to F and a message m, and the app shows m as the toast.
		replying("{\"r\":\"F\",\"m\":\"店铺休息中\"}", () -> {
			pull(feed);
			waitFor("the refused reload", () -> "店铺休息中".equals(ShadowToast.getTextOfLatestToast()));
			banner.performItemClick(null, 0, 0); // a refused feed: the banner opens nothing either
			assertNull(shadowOf(main).getNextStartedActivity());
			return null;
		});
		// With no active network the pull ends after one idle. The refreshing row is gone, the
		// cached products stay and the no-network view stays hidden.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(feed);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rows(feed).contains("正在刷新..."));
		assertTrue(rows(feed).contains("烟台红富士苹果"));
		assertEquals(View.GONE, main.findViewById(R.id.no_wifi).getVisibility());
	}

	/** Pulls a list down from its top and lets go. */
	static void pull(ListView list) {
		// Lays the list out, then sends a down at y 10, a move 390 px lower and an up at the same
		// point. The three events are 50 ms apart, so the list sees one drag from its top.
		rows(list);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/**
	 * Checks categories and sub-categories, the notice dialog, and plus and minus from the list
	 * through login and the cart badge. It also covers a product that runs into its stock and a
	 * shop reply without categories.
	 */
	@Test
	public void supermarketCategoriesSubCategoriesNoticeAndPlusMinusThroughTheCart() throws Exception {
		MainActivity main = flagshipShop();
		main.findViewById(R.id.main_radio_lazycat).performClick();
		// Climbs from the first lv_zuo found to its ancestor directly under
		// fragement_main_content, so the later lookups stay inside that tab's view tree.
		View tab = main.findViewById(R.id.lv_zuo);
		while (((View) tab.getParent()).getId() != R.id.fragement_main_content)
			tab = (View) tab.getParent();
		ListView categories = (ListView) tab.findViewById(R.id.lv_zuo);
		ListView products = (ListView) tab.findViewById(R.id.lv_content);
		// The sub-category buttons are children of the first child of lv_bt, and child 0 is the
		// all button.
		ViewGroup subs = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.lv_bt)).getChildAt(0);
		waitFor("the first category's products", () -> rows(products).contains("可口可乐"));
		assertEquals("饮料 | 零食 | 粮油", rows(categories));
		assertEquals("全部 | 碳酸饮料 | 果汁茶饮", texts(subs));
		// An out-of-stock product shows a restock label in its row.
		assertTrue(texts(row(products, "冰红茶")).contains("补货"));
		// Choosing sub-category 2 needs no wait, and the all button brings back every product of
		// the category.
		subs.getChildAt(2).performClick();
		assertTrue(rows(products).startsWith("农夫果园橙汁") && !rows(products).contains("可口可乐"));
		subs.getChildAt(0).performClick();
		assertTrue(rows(products).startsWith("可口可乐") && rows(products).contains("农夫果园橙汁"));
		clickRow(categories, 2);
		clickRow(categories, 1); // while the third category's reply is on its way, and again while its own is
		// The last of three quick clicks is category 1. A late reply for category 2 must not
		// replace category 1's products.
		clickRow(categories, 1);
		waitFor("the second category's products", () -> rows(products).contains("奥利奥夹心饼干"));
		assertFalse(rows(products).contains("农夫果园橙汁"));
		assertFalse(rows(products).contains("东北大米"));

		tab.findViewById(R.id.ll_gonggao).performClick();
		// The notice opens a dialog whose decor view holds the shop's notice text.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("满20元免配送服务费"));

		// Plus with no user starts login. The cart for that phone is seeded through cartOf before
		// logging in.
		row(products, "奥利奥夹心饼干").findViewById(R.id.im_jia).performClick();
		started(main, LoginActivity.class);
		CartCheckoutTest.cartOf("13900000000", "1005::25");
		login("13900000000", "654321");
		assertEquals("全部 | 饼干糕点 | 坚果炒货", texts(subs)); // the login's reply came after both of these
		assertEquals(2, products.getAdapter().getCount());
		clickRow(categories, 2);
		subs.getChildAt(2).performClick(); // an empty sub-category, then all of them again
		// An empty sub-category shows the tip view.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_tishi).getVisibility());
		subs.getChildAt(0).performClick();
		assertTrue(rows(products).startsWith("东北大米"));
		clickRow(categories, 1);
		TextView badge = (TextView) main.findViewById(R.id.tv_cart_num);
		// Each plus or minus must move the row count and the cart badge by one, in step with each
		// other.
		int one = tapped(products, R.id.im_jia, badge);
		int cart = shown(badge);
		assertEquals(one + 1, tapped(products, R.id.im_jia, badge));
		assertEquals(cart + 1, shown(badge));
		assertEquals(one, tapped(products, R.id.im_jian, badge));
		assertEquals(cart, shown(badge));

		// the row under the 26 cookies has none in the cart and 25 in stock
		row(products, "洽洽香瓜子").findViewById(R.id.im_jia).performClick();
		// 700 ms of looper time lets the flying ball finish before the badge is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		waitFor("the cart's reply", () -> shown(badge) == cart + 1);
		replying("{\"r\":\"T\"}", () -> { // a shop without categories
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			// The fragment is hosted in a plain FragmentActivity, and executePendingTransactions
			// creates its views before findViewById runs.
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SupermarketFragment()).commit();
			host.getSupportFragmentManager().executePendingTransactions();
			ListView left = (ListView) host.findViewById(R.id.lv_zuo);
			// A bare reply with r set to T has no category list, yet the left list must still get
			// an adapter.
			waitFor("the shop's reply", () -> left.getAdapter() != null);
			return null;
		});
	}

	/** Taps + or - of the first cookie row until the cart has answered; gives the row's new count. */
	static int tapped(ListView products, int button, TextView badge) throws Exception {
		// Reads the badge before the tap and waits for any change, so a tap that leaves the total
		// the same never ends the wait.
		int was = shown(badge);
		row(products, "奥利奥夹心饼干").findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the flying ball
		waitFor("the cart's reply", () -> shown(badge) != was);
		// Looks the row up again after the wait rather than keeping the earlier view.
		return shown((TextView) row(products, "奥利奥夹心饼干").findViewById(R.id.tv_sun));
	}

	/**
	 * Opens a product detail from the list and checks its fields. It then covers plus after login,
	 * minus to zero and once more, share, the cart button, and a detail whose product does not
	 * load.
	 */
	@Test
	public void productDetailPlusMinusMinusAtZeroShareAndTheWayToTheCart() throws Exception {
		MainActivity main = flagshipShop();
		main.findViewById(R.id.main_radio_lazycat).performClick();
		ListView products = (ListView) main.findViewById(R.id.lv_content);
		waitFor("the products", () -> rows(products).contains("农夫果园橙汁"));
		View juice = row(products, "农夫果园橙汁");
		// After layout the list starts at its top, so the child index equals the list position.
		products.performItemClick(juice, products.indexOfChild(juice), 0);
		ChaoShiDetailsActivity detail = next(main, ChaoShiDetailsActivity.class);
		waitFor("the product", () -> texts(detail.findViewById(R.id.tv_name)).equals("农夫果园橙汁"));
		String shown = screen(detail);
		for (String s : new String[] { "500ml/瓶", "5.50", "市场价:6.00", "30%混合果汁" })
			assertTrue(s + " in " + shown, shown.contains(s));

		// The first plus with no user starts login, and only the plus after login counts.
		detail.findViewById(R.id.im_jia).performClick();
		started(detail, LoginActivity.class);
		login("13900000000", "654321");
		TextView n = (TextView) detail.findViewById(R.id.tv_sun);
		TextView badge = (TextView) detail.findViewById(R.id.tv_cart_nums);
		int cart = shown(badge);
		detail.findViewById(R.id.im_jia).performClick();
		// The count changes at once, before the cart answers; the badge follows once the reply
		// arrives.
		assertEquals("1", n.getText().toString());
		waitFor("the cart's reply", () -> shown(badge) == cart + 1);
		detail.findViewById(R.id.im_jian).performClick();
		assertEquals("0", n.getText().toString());
		waitFor("the cart's reply", () -> shown(badge) == cart);
		ShadowToast.reset();
		detail.findViewById(R.id.im_jian).performClick(); // - at zero: the cart refuses, nothing changes
		waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
		assertEquals("购物车中没有该商品", ShadowToast.getTextOfLatestToast());
		assertEquals("0", n.getText().toString());
		// The stored cart total still equals the badge count read before the taps.
		assertEquals(cart, BaseUtil.getCartTotalCount(detail));

		detail.findViewById(R.id.iv_right).performClick();
		assertEquals("http://m.catshop.example/LCat/Product-1003",
				started(detail, ShareActivity.class).getStringExtra("URL"));
		detail.findViewById(R.id.im_button).performClick();
		// The cart button finishes the detail screen and checks the main screen's cart tab.
		assertTrue(detail.isFinishing());
		assertTrue(((RadioButton) main.findViewById(R.id.main_radio_cart)).isChecked());

		// a product whose details do not come: + waits for its stock, - still asks the cart
		ChaoShiDetailsActivity gone = Robolectric.buildActivity(ChaoShiDetailsActivity.class,
				new Intent().putExtra("ID", "1099")).setup().get();
		// The latest dialog is the loading one shown during setup, and the wait ends when it
		// closes after the failed request.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the failed details", () -> !loading.isShowing());
		gone.findViewById(R.id.im_jia).performClick();
		// With no details loaded, plus leaves the count at 0.
		assertEquals("0", ((TextView) gone.findViewById(R.id.tv_sun)).getText().toString());
		ShadowToast.reset();
		gone.findViewById(R.id.im_jian).performClick();
		waitFor("the cart's answer", () -> ShadowToast.getLatestToast() != null);
		// Minus still goes to the cart, which answers that the product does not exist.
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
	}
}
