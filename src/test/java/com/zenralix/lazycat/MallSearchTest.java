/*
 * Drives the mall screens under Robolectric. Each test builds activities and fragments, taps
 * views, pulls refresh layouts and scrolls lists, then waits for the server's replies. It checks
 * the joined view texts, the activities asked for, the latest toast and the stored "ID"
 * preference. The helpers at the top carry the shared steps: clickItem taps a row through its
 * adapter, page fetches a pager's fragment view, and pull fakes a finger drag. clock with
 * twoSeconds reads a countdown before and after real and looper time pass. Because tests read
 * ShadowToast's latest toast and the stored "ID", each such check comes right after the step that
 * sets it.
 */
package com.zenralix.lazycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.lazycat.activity.ChaoShiDetailsActivity;
import com.zenralix.lazycat.activity.MallClassificationActivity;
import com.zenralix.lazycat.activity.ProductCategoriesActivity;
import com.zenralix.lazycat.activity.ProductListActivity;
import com.zenralix.lazycat.activity.ProductSearchActivity;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.activity.ProductYouXuanActivty;
import com.zenralix.lazycat.activity.SpecificationsActivity;
import com.zenralix.lazycat.bean.ProductDataSHITIBean;
import com.zenralix.lazycat.bean.ProductList;
import com.zenralix.lazycat.entity.MallHomeEntity;
import com.zenralix.lazycat.fragment.HomeFragment;
import com.zenralix.lazycat.fragment.HomeMallFragment;
import com.zenralix.lazycat.fragment.MallProductCategoriesFragment;
import com.zenralix.lazycat.fragment.SupermarketFragment;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.TimeUtils;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 9: the mall tab, product search and lists, the mall product detail, themes and flash sales. */
public class MallSearchTest extends JobTestBase {

	/**
	 * Taps a row that need not be laid out: the adapter builds a fresh view for the position, and
	 * performItemClick runs the item listener with that position as both position and id. On a
	 * list with header views the adapter is the wrapping one, so the position counts the headers
	 * too.
	 */
	private static void clickItem(View list, int position) {
		AdapterView<?> a = (AdapterView<?>) list;
		a.performItemClick(a.getAdapter().getView(position, null, a), position, position);
	}

	/**
	 * Idles the main looper first so pending fragment transactions and loads run. It then asks the
	 * pager's adapter for the fragment at index i and returns that fragment's view, which callers
	 * keep and query as replies arrive.
	 */
	private static View page(ViewPager pager, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
	}

	private static void waitText(final View view, final String part) throws Exception {
		// The quoted part is the wait's description, so a timeout names the text that never
		// showed.
		waitFor("\"" + part + "\"", () -> texts(view).contains(part));
	}

	private static String title(android.app.Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	/** A finger pull on a pull-to-refresh layout: up (negative) loads more, down refreshes. */
	private static void pull(View layout, float dy) {
		// Only a down and an up event are sent, 50 ms apart. The start sits 100 dp down the
		// layout, and an upward pull starts lower by its own length so the finger ends on that
		// line. With density 1, dy = -300 goes from y 400 to 100, and dy = 300 goes from 100 to
		// 400.
		long t = SystemClock.uptimeMillis();
		float y = 100 * layout.getResources().getDisplayMetrics().density + Math.max(0, -dy);
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	private static String clock(String text) {
		// Takes the first hh:mm:ss in the text, e.g. "00:44:58" out of a longer row. The assertion
		// carries the whole text, so a failure shows what was on screen.
		Matcher m = Pattern.compile("\\d\\d:\\d\\d:\\d\\d").matcher(text);
		assertTrue(text, m.find());
		return m.group();
	}

	/** Two seconds of real and looper time, for the countdowns to tick. */
	private static void twoSeconds() throws Exception {
		// The sleep lets clocks read from the system time move on, and the looper then runs every
		// delayed message due within two seconds of its own time. Both are done since a countdown
		// may be driven by either; the extra 100 ms gives margin.
		Thread.sleep(2100);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** Scrolls a list to its end (a list scrolls by at most its height at a time). */
	private static void toEnd(View page) {
		// Five steps of 5000 px, idling after each so the list lays out its new rows and its
		// scroll listener runs before the next step.
		for (int i = 0; i < 5; i++) {
			((AbsListView) page.findViewById(R.id.listview_malltag)).scrollListBy(5000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean onCartTab(MainActivity main) {
		// The checked cart radio button is how the tests tell that the main screen switched to its
		// cart tab.
		return ((CompoundButton) main.findViewById(R.id.main_radio_cart)).isChecked();
	}

	/**
	 * Covers the mall tab from end to end: its three pages, a flash-sale countdown that ticks and
	 * then stops with its screen, and row and grid taps with the screens and extras they lead to.
	 * It also checks a theme list with a single page and the categories reached from the tab's
	 * button.
	 */
	@Test
	public void mallTabShowsAdsCountdownThemeGridAndCategoryPages() throws Exception {
		leftBeforeItsReplies(() -> { // the tabs' pages, left before their replies
			ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
			host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SupermarketFragment())
					.add(android.R.id.content, new HomeFragment()).add(android.R.id.content, new HomeMallFragment()).commit();
			host.get().getSupportFragmentManager().executePendingTransactions();
			return host;
		});
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The pager's adapter is set some time after this click, so the test waits for it before
		// counting pages.
		main.findViewById(R.id.main_to_mall).performClick();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		waitFor("the mall tabs", () -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("数码好物", pager.getAdapter().getPageTitle(2));
		View first = page(pager, 0);
		waitText(first, "午间秒杀 | 距结束");
		assertTrue(texts(first).contains("烟台红富士苹果 | ¥29.90 | 128 | 条评论"));
		String before = clock(texts(first));
		twoSeconds();
		assertNotEquals("the flash-sale countdown ticks", before, clock(texts(first)));
		// Row 0 leads to the product web screen, and row 2 leads to the theme screen with the
		// theme's id 302 as its advId extra.
		clickItem(first.findViewById(R.id.lv_mall), 0);
		next(main, ProductWebActivity.class);
		clickItem(first.findViewById(R.id.lv_mall), 2);
		assertEquals("302", next(main, ProductYouXuanActivty.class).getIntent().getStringExtra("advId"));

		pager.setCurrentItem(2);
		View theme = page(pager, 2);
		waitText(theme, "快充数据线 | ¥19.00 | ¥29.00 | 蓝牙耳机");
		((AbsListView) theme.findViewById(R.id.listview_malltag)).scrollListBy(5000);
		// The idle lets the scroll callbacks run before the upward pull, which then may only toast
		// that no page is left.
		shadowOf(Looper.getMainLooper()).idle();
		pull(theme.findViewById(R.id.refreshLayout), -300);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		clickItem(theme.findViewById(R.id.gr_mall), 1);
		// A grid tap stores the product's id under "ID" before starting the detail; the detail
		// test below sets "ID" and finds that id in the loaded address.
		assertEquals("2005", PublicPreferencesUtils.getString(main, "ID"));
		next(main, ProductWebActivity.class);

		// The second tap lands while the first load is in flight, and the grid is then checked to
		// hold two items rather than a doubled list.
		main.findViewById(R.id.tv_button).performClick();
		main.findViewById(R.id.tv_button).performClick(); // again while the categories load
		waitText(main.findViewById(R.id.ll_feilei), "生鲜水果 | 新鲜直达 | 数码家电");
		clickItem(main.findViewById(R.id.gv_mall_feilei), 1);
		MallClassificationActivity classes = next(main, MallClassificationActivity.class);
		final ViewPager tabs = (ViewPager) classes.findViewById(R.id.pager);
		waitFor("the category tabs", () -> tabs.getAdapter() != null);
		assertEquals("数码家电", ((TextView) classes.findViewById(R.id.tv_title_mall)).getText().toString());
		assertEquals("手机配件", tabs.getAdapter().getPageTitle(1));
		assertEquals(2, ((AdapterView<?>) main.findViewById(R.id.gv_mall_feilei)).getCount()); // both replies are in
		View all = page(tabs, 0);
		waitText(all, "快充数据线");
		// Each tap on the price header flips the order: the first lists prices from high to low
		// (99, 69, 19), and the second from low to high.
		all.findViewById(R.id.ll_product_jiage).performClick();
		waitText(all, "蓝牙耳机 | ¥99.00 | ¥159.00 | 电热水壶 | ¥69.00 | ¥99.00 | 快充数据线");
		all.findViewById(R.id.ll_product_jiage).performClick();
		waitText(all, "快充数据线 | ¥19.00 | ¥29.00 | 电热水壶 | ¥69.00 | ¥99.00 | 蓝牙耳机");
		clickItem(all.findViewById(R.id.gr_mall), 1);
		assertEquals("2006", PublicPreferencesUtils.getString(main, "ID"));
		next(classes, ProductWebActivity.class);

		// After the main screen finishes, the first reading is taken once any tick already queued
		// has run; the second reading, two seconds later, must match it.
		main.finish();
		twoSeconds();
		String closed = clock(texts(first));
		twoSeconds();
		assertEquals("the countdown stops with its screen", closed, clock(texts(first)));
	}

	/** The mall home's flash-sale countdown, as its adapter asks for it: hours, minutes, seconds and 3 (running) or 2 (to come). */
	@Test
	public void theFlashSaleCountdownOfTheMallHomeBorrowsAndHeedsMinutes() {
		// Each case gives current time, start, end and the expected "hours:minutes:seconds type".
		// Inside the window the count runs to the end: 18:30:00 minus 18:10:30 borrows a minute
		// and gives 0:19:30 with type 3. Before the window it runs to the start: 09:30:00 minus
		// 09:10:00 is 0:20:0 with type 2, and 10:20 minus 08:50 borrows an hour to give 1:30:0.
		// The fields are not zero-padded.
		String[][] cases = { { "17:45:00", "17:00:00", "18:30:00", "0:45:0 3" }, { "18:10:30", "17:00:00", "18:30:00", "0:19:30 3" },
				{ "09:10:00", "09:30:00", "11:00:00", "0:20:0 2" }, { "08:50:00", "10:20:00", "12:00:00", "1:30:0 2" } };
		for (String[] c : cases) {
			// The JSON holds just one limittimeads entry with the three times the countdown is
			// computed from.
			MallHomeEntity home = new MallHomeEntity().getResult("{\"limittimeads\":[{\"currenttime\":\"" + c[0]
					+ "\",\"starttime\":\"" + c[1] + "\",\"endtime\":\"" + c[2] + "\"}]}");
			Map<String, String> t = TimeUtils.getDertaTime(home);
			assertEquals(c[0] + " " + c[1] + "-" + c[2], c[3],
					t.get("dertahour") + ":" + t.get("dertamin") + ":" + t.get("dertasec") + " " + t.get("typeinqianggou"));
		}
	}

	@Test
	public void theFlashSalesCountDownOnceASecondHoweverOftenDrawnAndStopWithTheirPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_to_mall).performClick();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		waitFor("the mall tabs", () -> pager.getAdapter() != null);
		View first = page(pager, 0);
		waitText(first, "午间秒杀 | 距结束");
		// Notifying the list's inner adapter three times draws its rows again. If each draw
		// started its own timer, the clock would drop by several seconds per second, which the
		// checks below rule out.
		ListView row = (ListView) first.findViewById(R.id.listview_malltag);
		for (int i = 0; i < 3; i++) { // the row drawn again
			((BaseAdapter) ((HeaderViewListAdapter) row.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// An array so the anonymous observer can count. It counts the flash-sale list's change
		// notices, which come one per tick.
		final int[] redraws = { 0 };
		((ListView) first.findViewById(R.id.lv_mall_xianshi)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				redraws[0]++;
			}
		});
		// The clock counts down, so before minus after should be about two. Three allows for a
		// tick at the edge of the wait, while extra timers would push the gap higher.
		int before = LocalTime.parse(clock(texts(first))).toSecondOfDay();
		twoSeconds();
		assertEquals(1, redraws[0]); // one loop: an idle runs each loop's due message once
		assertTrue(texts(first), before - LocalTime.parse(clock(texts(first))).toSecondOfDay() <= 3);
		// The test moves two pages away without smooth scrolling, and three seconds of looper time
		// must then bring no notice, so the page's timer stops once it leaves.
		pager.setCurrentItem(2, false);
		redraws[0] = 0;
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(0, redraws[0]);
		// Coming back gives page 0 a new view, which is fetched again, and its countdown has to
		// start over.
		pager.setCurrentItem(0, false);
		View again = page(pager, 0);
		waitText(again, "午间秒杀 | 距结束");
		String shown = clock(texts(again));
		twoSeconds();
		assertNotEquals("the countdown runs again on the page's new view", shown, clock(texts(again)));
	}

	/**
	 * A failed next page on one tab and a failed first page on another must leave both able to
	 * load. The fruit page's second page, asked for again after the failures, brings a product
	 * that the first page lacks.
	 */
	@Test
	public void aThemePageOutlivesFailedLoadsAndThenLoadsTheNextPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_to_mall).performClick();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		waitFor("the mall tabs", () -> pager.getAdapter() != null);
		final View fruit = page(pager, 1);
		waitText(fruit, "烟台红富士苹果");
		assertFalse(texts(fruit).contains("洋葱"));
		toEnd(fruit);
		serverDown(() -> {
			pull(fruit.findViewById(R.id.refreshLayout), -300); // the second page fails
			pager.setCurrentItem(2, false); // so does this page's first
			return null;
		});
		// The digital page, whose first load failed, is scrolled and pulled so it asks again, and
		// then the fruit page retries its second page.
		View digital = page(pager, 2);
		toEnd(digital);
		pull(digital.findViewById(R.id.refreshLayout), -300);
		pull(fruit.findViewById(R.id.refreshLayout), -300);
		waitText(fruit, "洋葱");
	}

	/**
	 * Starts the category screen for id 100 directly. After a failed load-more and a retry, the
	 * grid holds 11 items: the first page of 10 plus one. A price sort must then reload from page
	 * one, so the count falls back to 10.
	 */
	@Test
	public void aSortAfterTheSecondPageStartsTheCategoryListAnew() throws Exception {
		MallClassificationActivity classes = Robolectric.buildActivity(MallClassificationActivity.class,
				new Intent().putExtra("id", "100").putExtra("name", "生鲜水果")).setup().get();
		final ViewPager tabs = (ViewPager) classes.findViewById(R.id.pager);
		waitFor("the category tabs", () -> tabs.getAdapter() != null);
		final View all = page(tabs, 0);
		waitText(all, "烟台红富士苹果");
		assertEquals(10, ((AbsListView) all.findViewById(R.id.gr_mall)).getCount());
		toEnd(all);
		serverDown(() -> { // a first try that fails
			pull(all.findViewById(R.id.refreshLayout), -300);
			return null;
		});
		pull(all.findViewById(R.id.refreshLayout), -300);
		waitFor("the second page", () -> ((AbsListView) all.findViewById(R.id.gr_mall)).getCount() == 11);
		all.findViewById(R.id.ll_product_jiage).performClick();
		waitFor("the first page by price", () -> texts(all).contains("西红柿 | ¥6.80 | ¥8.80 | 茄子"));
		assertEquals(10, ((AbsListView) all.findViewById(R.id.gr_mall)).getCount());
	}

	/**
	 * The typed keyword brings suggestions, and the search button opens a result list titled with
	 * the keyword. After the price sort, row 0 stores its id and opens the web detail, while row 1
	 * opens the supermarket detail with its id as an extra. A new search screen then shows the
	 * keyword as history, and tapping that history searches again.
	 */
	@Test
	public void searchSuggestsKeepsHistoryAndListsSortedResultsOpeningTheirDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_to_mall).performClick();
		main.findViewById(R.id.iv_search_right).performClick();
		ProductSearchActivity search = next(main, ProductSearchActivity.class);
		((TextView) search.findViewById(R.id.et_search_tow1)).setText("果");
		waitText(search.findViewById(R.id.tv_listview_1), "农夫果园橙汁 | 烟台红富士苹果");
		search.findViewById(R.id.bt_anniu).performClick();
		ProductListActivity list = next(search, ProductListActivity.class);
		assertEquals("果", title(list));
		View products = list.findViewById(R.id.lv_one);
		waitText(products, "农夫果园橙汁");
		list.findViewById(R.id.ll_product_jiage).performClick();
		waitText(products, "烟台红富士苹果 | ¥ 29.90 | ¥ 39.90 | 420 人购买 | 浏览 5200 次 | 农夫果园橙汁");
		clickItem(products, 0);
		assertEquals("2001", PublicPreferencesUtils.getString(list, "ID"));
		next(list, ProductWebActivity.class);
		clickItem(products, 1);
		assertEquals("1003", next(list, ChaoShiDetailsActivity.class).getIntent().getStringExtra("ID"));

		ProductSearchActivity again = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		assertEquals("果", texts(again.findViewById(R.id.tv_listview_2)));
		clickItem(again.findViewById(R.id.tv_listview_2), 0);
		assertEquals("果", next(again, ProductListActivity.class).getIntent().getStringExtra("Keyword"));
	}

	@Test
	public void aKeywordThatMatchesNothingSaysSoAndAnEmptyOneIsRefused() throws Exception {
		// This search runs first; the history checked further down holds only the later keyword.
		ProductSearchActivity first = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		((TextView) first.findViewById(R.id.et_search_tow1)).setText("AD"); // the history's separator
		first.findViewById(R.id.bt_anniu).performClick();
		ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class,
				new Intent().putExtra("searchMode", "2")).setup().get();
		// searchMode "2" comes as an extra, and an empty field is refused with a toast.
		search.findViewById(R.id.bt_anniu).performClick();
		assertEquals("请输入要搜索的商品名字", ShadowToast.getTextOfLatestToast());
		((TextView) search.findViewById(R.id.et_search_tow1)).setText("火星");
		// A keyword with no suggestion shows the empty hint and hides the suggestion list.
		final View none = search.findViewById(R.id.ll_tishikuan);
		waitFor("no suggestions", () -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.tv_listview_1).getVisibility());
		search.findViewById(R.id.bt_anniu).performClick();
		// The idle lets the history list refresh before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("火星", texts(search.findViewById(R.id.tv_listview_2)));
		ProductListActivity list = next(search, ProductListActivity.class);
		final View nothing = list.findViewById(R.id.ll_tishikuan);
		waitFor("no products", () -> nothing.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.lv_one).getVisibility());
	}

	/**
	 * A single space is not refused the way the empty field is, and it lists every product.
	 * tv_page reads "page/..." and moves on with each loaded page.
	 */
	@Test
	public void aBlankKeywordListsEveryProductPageByPageAsTheListIsScrolledToItsEnd() throws Exception {
		ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.et_search_tow1)).setText(" ");
		search.findViewById(R.id.bt_anniu).performClick();
		ProductListActivity list = next(search, ProductListActivity.class);
		final TextView page = (TextView) list.findViewById(R.id.tv_page);
		waitFor("the first page", () -> page.getText().length() > 0);
		assertTrue(page.getText().toString().startsWith("1/"));
		final AbsListView products = (AbsListView) list.findViewById(R.id.lv_one);
		assertEquals(10, products.getCount());
		// Selecting the last of 10 rows and reporting an idle scroll state (0) to the list's
		// scroll listener asks for the next page. The shadow gives access to that listener.
		products.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(products).getOnScrollListener().onScrollStateChanged(products, 0);
		waitFor("the second page", () -> products.getCount() > 10);
		assertTrue(page.getText().toString().startsWith("2/"));

		serverDown(() -> { // the third page and then a pull fail; both can be asked for again
			for (boolean end : new boolean[] { true, false }) {
				// The toast is cleared before each try so the wait below sees the new failure's
				// toast and not the previous one.
				ShadowToast.reset();
				scrollOrPull(list, end);
				waitFor("the failed reply", () -> ShadowToast.getLatestToast() != null);
			}
			return null;
		});
		// After the failures, a scroll to the end loads page 3 and a pull from the top goes back
		// to page 1, so neither failure left the list stuck.
		scrollOrPull(list, true);
		waitFor("the third page", () -> page.getText().toString().startsWith("3/"));
		scrollOrPull(list, false);
		waitFor("the first page again", () -> page.getText().toString().startsWith("1/"));
	}

	/** Scrolls the product list to its end, which asks for the next page, or pulls it down from its top. */
	private static void scrollOrPull(ProductListActivity list, boolean end) {
		// Selecting the row and idling first places the list at its end or top before the scroll
		// state is reported or the pull is made.
		AbsListView products = (AbsListView) list.findViewById(R.id.lv_one);
		products.setSelection(end ? products.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		if (end)
			shadowOf(products).getOnScrollListener().onScrollStateChanged(products, 0);
		else
			pull(list.findViewById(R.id.pull_to_refresh_layout), 300);
	}

	/**
	 * Walks three paths: the categories screen's first-row grid, the mall categories screen (built
	 * as an activity) with its left list and then right grid, and the search screen. Each chosen
	 * category opens a product list titled with its name.
	 */
	@Test
	public void categoryScreensListTheChosenCategoryUnderItsNameAndSearchActivityFindsProducts() throws Exception {
		ProductCategoriesActivity categories = Robolectric.buildActivity(ProductCategoriesActivity.class).setup().get();
		final AdapterView<?> rows = (AdapterView<?>) categories.findViewById(R.id.tv_listview);
		waitFor("the categories", () -> rows.getChildCount() > 0);
		clickItem(rows.getChildAt(0).findViewById(R.id.gv_fl), 1);
		ProductListActivity vegetables = next(categories, ProductListActivity.class);
		assertEquals("蔬菜", title(vegetables));
		waitText(vegetables.findViewById(R.id.lv_one), "有机西兰花 | ¥ 12.80");

		MallProductCategoriesFragment mall = Robolectric.buildActivity(MallProductCategoriesFragment.class).setup().get();
		waitText(mall.findViewById(R.id.lv_product_feilei), "生鲜水果 | 数码家电");
		clickItem(mall.findViewById(R.id.lv_product_feilei), 1);
		clickItem(mall.findViewById(R.id.gr_product_feilei), 1);
		ProductListActivity appliances = next(mall, ProductListActivity.class);
		assertEquals("小家电", title(appliances));
		waitText(appliances.findViewById(R.id.lv_one), "电热水壶");
		mall.findViewById(R.id.ll_search).performClick();
		next(mall, ProductSearchActivity.class);

		// The main screen is built first so it exists when the search screen's cart button
		// switches its tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.et_search)).setText("饼");
		search.findViewById(R.id.iv_right).performClick();
		final View grid = search.findViewById(R.id.poduct_gridview);
		waitText(grid, "奥利奥夹心饼干 | 116g/盒 | ¥7.90");
		// Adding to the cart needs a logged-in user and a shopuser value. The count from before
		// the tap is kept so the wait can notice the reply.
		login("13800000000", "123456");
		SharedPreferencesUtil.saveData(search, "shopuser", "lc_xihu");
		int cart = BaseUtil.getCartTotalCount(search);
		((ViewGroup) grid).getChildAt(0).findViewById(R.id.iv_add).performClick(); // the first one in the cart
		waitFor("the cart's reply", () -> BaseUtil.getCartTotalCount(search) != cart);
		// Three more searches: two match, and one matches nothing and shows the empty view. The
		// final grid holds only the last match, so results are replaced and not appended.
		for (String[] next : new String[][] { { "可", "可口可乐" }, { "榴莲", null }, { "雪", "雪碧" } }) {
			((TextView) search.findViewById(R.id.et_search)).setText(next[0]);
			search.findViewById(R.id.iv_right).performClick();
			if (next[1] == null)
				waitFor("no match", () -> search.findViewById(R.id.ll_poduct_null).getVisibility() == View.VISIBLE);
			else
				waitText(grid, next[1]);
		}
		assertFalse(texts(grid), texts(grid).contains("奥利奥") || texts(grid).contains("可口可乐"));
		// The cart button finishes the search screen and puts the main screen on its cart tab.
		search.findViewById(R.id.fl_cart).performClick();
		assertTrue(search.isFinishing());
		assertTrue(onCartTab(main));
	}

	@Test
	public void detailAddsTheChosenPropertyAndQuantityAndBuyNowEndsOnTheCartTab() throws Exception {
		// The detail screen takes its product from the stored "ID" preference, set here on the
		// application before the screen is built. When logged out, adding to the cart asks for the
		// login screen.
		PublicPreferencesUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), "ID", "2004");
		ProductWebActivity loggedOut = Robolectric.buildActivity(ProductWebActivity.class).setup().get();
		loggedOut.findViewById(R.id.ll_jiaru).performClick();
		next(loggedOut, LoginActivity.class);

		login("13900000000", "654321");
		// With AsyncTasks given an executor that runs nothing, the detail never gets its data, and
		// the share, add and buy buttons must then start nothing. Passing null afterwards goes
		// back to the normal executor.
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the detail's reply has not come yet
		ProductWebActivity early = Robolectric.buildActivity(ProductWebActivity.class).setup().get();
		for (int button : new int[] { R.id.iv_right, R.id.ll_jiaru, R.id.ll_liji }) {
			early.findViewById(button).performClick();
		}
		assertNull(shadowOf(early).getNextStartedActivity());
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The main screen is built before the detail so the later switch to the cart tab has a
		// screen to act on.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PublicPreferencesUtils.putString(main, "ID", "2004");
		final ProductWebActivity detail = Robolectric.buildActivity(ProductWebActivity.class).setup().get();
		final WebView page = (WebView) detail.findViewById(R.id.pw_webview1);
		waitFor("the product", () -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("Product-2004"));
		ShareWebPushCrashTest.outsideLinksLeaveTheView(detail, page);
		detail.findViewById(R.id.ll_jiaru).performClick();
		final SpecificationsActivity add = next(detail, SpecificationsActivity.class);
		// The spec screen opens with the base price, the original price, the stock and the two
		// property choices.
		assertTrue(screen(add), screen(add).startsWith(" ¥19.0 |  ¥29.0 |  库存 200 件") && screen(add).contains("1米 | 2米"));
		// Confirming with no property picked is refused with a toast.
		add.findViewById(R.id.bt_anniu01).performClick();
		assertEquals("必须选择一个规格", ShadowToast.getTextOfLatestToast());
		// Picking the second property moves the price to 25.0, and two taps on plus raise the
		// quantity from 1 to 3.
		clickItem(add.findViewById(R.id.gv_data), 1);
		add.findViewById(R.id.ll_jia).performClick();
		add.findViewById(R.id.ll_jia).performClick();
		assertTrue(screen(add), screen(add).startsWith(" ¥25.0 |  ¥35.0") && screen(add).contains("购买数量 | 3"));
		add.findViewById(R.id.bt_anniu01).performClick();
		waitFor("the cart reply", () -> add.isFinishing());
		// The check is at least 3 because the cart may already hold items; the exact count is the
		// base for the buy-now check below.
		int added = BaseUtil.getCartTotalCount(main);
		assertTrue(added >= 3);
		assertFalse(detail.isFinishing());

		// Buy now adds one item, closes both the spec screen and the detail, and shows the cart
		// tab, where both the 19.00 and the 25.00 variants are listed.
		detail.findViewById(R.id.ll_liji).performClick();
		final SpecificationsActivity buy = next(detail, SpecificationsActivity.class);
		clickItem(buy.findViewById(R.id.gv_data), 0);
		buy.findViewById(R.id.bt_anniu01).performClick();
		waitFor("the cart reply", () -> buy.isFinishing());
		assertEquals(added + 1, BaseUtil.getCartTotalCount(main));
		assertTrue(detail.isFinishing());
		assertTrue(onCartTab(main));
		waitText(main.getWindow().getDecorView(), "快充数据线 | ¥19.00"); // the item bought now
		assertTrue(screen(main).contains("快充数据线 | ¥25.00"));

		// The rule holds with an empty property list too: the screen built from it still refuses
		// to confirm.
		ProductList bare = new ProductList(); // a product without specifications
		bare.setProperties(new ArrayList<ProductList.Properties>());
		SpecificationsActivity none = Robolectric.buildActivity(SpecificationsActivity.class, new Intent()
				.putExtra("articleModel", new ProductDataSHITIBean(bare)).putExtra("ID", "1")).setup().get();
		none.findViewById(R.id.bt_anniu01).performClick();
		assertEquals("必须选择一个规格", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The theme list sorts by price and by sales, and each header flips its direction on the next
	 * tap. The check strips every " | ¥..." price from the joined texts and joins names with
	 * spaces, so "快充数据线 | ¥19.0 | ¥29.0 | 蓝牙耳机" becomes "快充数据线 蓝牙耳机". A pull from the top restores
	 * the first order.
	 */
	@Test
	public void themeProductsSortAndFlashSalesCountDownAndSellTodayAndTomorrow() throws Exception {
		ProductYouXuanActivty theme = Robolectric.buildActivity(ProductYouXuanActivty.class,
				new Intent().putExtra("advId", "302")).setup().get();
		final View grid = theme.findViewById(R.id.youxuan_product_info);
		waitText(grid, "快充数据线 | ¥19.0 | ¥29.0 | 蓝牙耳机 | ¥99.0 | ¥159.0 | 电热水壶 | ¥69.0 | ¥99.0");
		String[][] sorts = { { "price", "蓝牙耳机 电热水壶 快充数据线" }, { "price", "快充数据线 电热水壶 蓝牙耳机" },
				{ "sales", "快充数据线 蓝牙耳机 电热水壶" }, { "sales", "电热水壶 蓝牙耳机 快充数据线" } };
		for (final String[] sort : sorts) {
			theme.findViewById(sort[0].equals("price") ? R.id.ll_price : R.id.ll_shopping).performClick();
			waitFor(sort[1], () -> texts(grid).replaceAll(" \\| ¥[^ ]*", "").replace(" | ", " ").equals(sort[1]));
		}
		pull(theme.findViewById(R.id.refresh_layout), 300);
		waitText(grid, "快充数据线 | ¥19.0 | ¥29.0 | 蓝牙耳机");
		clickItem(grid, 0);
		assertEquals("yes", next(theme, ProductWebActivity.class).getIntent().getStringExtra("isActivity"));

		// Today's flash sales show a running countdown and a link to tomorrow's sales, and the
		// screen's text changes over two seconds.
		CurrBuyActivity today = Robolectric.buildActivity(CurrBuyActivity.class).setup().get();
		View sales = today.findViewById(R.id.lv_currbuy);
		waitText(sales, "海南香蕉 | 限18件 | 已抢12件 | ¥9.90");
		String shown = screen(today);
		assertTrue(shown, shown.startsWith("限时抢购") && shown.contains("开抢中 | 距结束") && shown.endsWith("明日抢购"));
		twoSeconds();
		assertNotEquals(shown, screen(today));
		// Login and a main screen are in place before the buy button, which opens the detail. Its
		// spec screen shows the flash price 9.9 beside 25.0, and confirming without picking a
		// property is accepted here.
		login("13900000000", "654321");
		Robolectric.buildActivity(MainActivity.class).setup();
		((ViewGroup) sales).getChildAt(0).findViewById(R.id.bt_qiangou).performClick();
		ProductWebActivity detail = next(today, ProductWebActivity.class);
		detail.findViewById(R.id.ll_jiaru).performClick();
		final SpecificationsActivity flash = next(detail, SpecificationsActivity.class);
		assertTrue(screen(flash), screen(flash).startsWith(" ¥9.9 |  ¥25.0"));
		flash.findViewById(R.id.bt_anniu01).performClick();
		waitFor("the flash-sale item in the cart", () -> flash.isFinishing());

		// Tomorrow's screen lists sales to come with a countdown to their start and hides its own
		// link to tomorrow. Once it is finished, its text stays the same.
		today.findViewById(R.id.btn_tomorrom).performClick();
		CurrBuyActivity tomorrow = next(today, CurrBuyActivity.class);
		waitText(tomorrow.findViewById(R.id.lv_currbuy), "即将开抢 | 距开抢");
		assertTrue(screen(tomorrow), screen(tomorrow).startsWith("明日抢购") && screen(tomorrow).contains("电热水壶 | 限15件"));
		assertEquals(View.GONE, tomorrow.findViewById(R.id.ll_tomorrom).getVisibility());
		tomorrow.finish();
		String closed = screen(tomorrow);
		twoSeconds();
		assertEquals("the countdown stops with its page", closed, screen(tomorrow));
	}
}
