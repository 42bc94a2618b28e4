/*
 * Robolectric tests that drive the account tab of MainActivity and the profile, settings, message
 * and coupon screens through clicks and synthetic touches. They check which screen or web page is
 * started next, the texts on screen, the latest toast and the login state kept in BaseApplication.
 * Tests that need a user log in first; waitFor from JobTestBase is given conditions to await while
 * replies arrive. Several tests make the server fail, or hold the request task, to check that a
 * refresh ends on failure and that replies coming after the screen is destroyed do not break it.
 */
package com.zenralix.lazycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.lazycat.adapter.CouponsAdatperextends;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AccountSettingsMessagesTest extends JobTestBase {

	/**
	 * A condition for waitFor that is true once any toast exists since the last ShadowToast.reset,
	 * so tests reset just before the action whose toast they await.
	 */
	private static final Callable<Boolean> TOAST = new Callable<Boolean>() {
		public Boolean call() {
			return ShadowToast.getLatestToast() != null;
		}
	};

	/** The address of the web page (or the screen) the activity started. */
	private static String started(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so successive calls read
		// successive starts; the asserts fail when nothing was started or the start targets
		// another class. Returns the url extra, which is null for screens started without one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	/**
	 * Fails with a ClassCastException when the view is not a TextView, and with a
	 * NullPointerException when no view has the id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The adapter is cast to CouponsAdatperextends, so this only works on pagers built with that
	 * adapter; each page's view is looked up through it rather than among the pager's children.
	 */
	private static View page(ViewPager pager, int i) {
		return ((CouponsAdatperextends) pager.getAdapter()).getItem(i).getView();
	}

	@Test
	public void accountTabAsksForLoginThenShowsTheFiguresAndOpensEachRow() throws Exception {
		// setup takes the activity through create, start and resume, so the tabs exist before the
		// clicks.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.main_radio_account).performClick();
		// Before login each of these rows opens LoginActivity instead of its own target; started
		// consumes each intent, so every check sees only the start caused by its own click.
		for (int row : new int[] { R.id.rl_shopp_order, R.id.rl_wallet, R.id.ll_footprint, R.id.rl_account,
				R.id.rl_system_notice, R.id.rl_invite_friend }) {
			main.findViewById(row).performClick();
			started(main, LoginActivity.class);
		}

		login("13800000000", "123456");
		// The activity is stopped and restarted after login so that its resume runs with the
		// logged-in user.
		controller.pause().stop().restart().start().resume();
		// The balance field reads 0.0 until the user info has been shown, so any other value marks
		// the reply as arrived.
		waitFor("the user info", () -> !"0.0".equals(text(main, R.id.tv_ye)));
		assertEquals("13800000000", text(main, R.id.tv_tel));
		assertEquals(BaseApplication.userBean.getZhanghuyue(), text(main, R.id.tv_ye));
		assertEquals(BaseApplication.userBean.getInviteScore(), text(main, R.id.tv_jf));
		// Appending an empty string turns the numeric counts into text to compare with the
		// TextView contents.
		assertEquals(BaseApplication.userBean.getCouponxcount() + "", text(main, R.id.tv_yhq));
		assertEquals(BaseApplication.userBean.getNoticenoreadcount() + "", text(main, R.id.tv_001));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_001).getVisibility());

		main.findViewById(R.id.rl_shopp_order).performClick();
		// The trailing & after the user name checks the value ends there, so a longer name with
		// the same prefix would not match.
		assertTrue(started(main, WebActivity.class).contains("action=GOrderList&plat=android&appname=lanmao&username=13800000000&"));
		main.findViewById(R.id.ll_dfk).performClick();
		// The ll_dfk shortcut must open a web page whose query starts with s=0.
		assertTrue(started(main, WebActivity.class).contains("?s=0&"));
		main.findViewById(R.id.rl_wallet).performClick();
		assertTrue(started(main, WebActivity.class).contains("action=myincomeinfo"));
		main.findViewById(R.id.ll_footprint).performClick();
		started(main, CouponsActivity.class);
		main.findViewById(R.id.rl_system_notice).performClick();
		started(main, SystemMesgeelActivity.class);
		main.findViewById(R.id.rl_setting).performClick();
		started(main, SettingActivity.class);
		main.findViewById(R.id.rl_account).performClick();
		started(main, AccountUpdateActivity.class);
		main.findViewById(R.id.rl_invite_friend).performClick();
		started(main, ShareActivity.class);
	}

	// job 15: a pull to refresh ends when the reply fails; a reply that comes after the screen is gone is dropped
	@Test
	public void accountRefreshEndsWhenTheReplyFailsAndALateReplyIsDropped() throws Exception {
		login("13800000000", "123456");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.main_radio_account).performClick();
		View list = main.findViewById(R.id.ListView_Channel);
		// Touches are sent only once the list is shown, so the tab switch has laid it out.
		waitFor("the account tab", () -> list.isShown());
		// Cleared so the TOAST condition waits for the failure's toast, not an earlier one.
		ShadowToast.reset();
		serverDown(() -> {
			pullDown(list);
			// While the request is pending, the refreshing hint text is on screen.
			assertTrue(screen(main).contains("正在刷新"));
			waitFor("the failed reply", TOAST);
			return null;
		});
		// Once the failed reply has been handled, the refreshing hint must be gone, so the failure
		// ended the refresh.
		assertFalse(screen(main).contains("正在刷新"));

		List<Runnable> held = new ArrayList<Runnable>();
		// From here every AsyncTask is queued in held instead of running, so the refresh's request
		// can be run by hand after the screen is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		pullDown(list);
		controller.pause().stop().destroy();
		// Runs the first held task only now, after destroy; an IndexOutOfBoundsException here
		// means the pull queued no task.
		held.get(0).run();
		// The test has no assert after this: it passes when handling the late reply raises no
		// exception.
		waitFor("the late reply", () -> true);
	}

	@Test
	public void profileSavesNameAndMailUploadsTheAvatarAndShowsTheQrCode() throws Exception {
		login("13900000000", "654321");
		AccountUpdateActivity profile = Robolectric.buildActivity(AccountUpdateActivity.class).setup().get();
		// The form opens filled from the logged-in user's data.
		assertEquals(BaseApplication.userBean.getRealname(), text(profile, R.id.et_name));
		assertEquals("13900000000", text(profile, R.id.et_tel));
		// A suffix of uptime milliseconds mod 1000 (0 to 999) makes the name differ between runs,
		// so reading it back later proves this save rather than an old one.
		String name = "王" + SystemClock.uptimeMillis() % 1000;
		((TextView) profile.findViewById(R.id.et_name)).setText(name);
		((TextView) profile.findViewById(R.id.et_mail)).setText("lisi@example.com");
		ShadowToast.reset();
		// iv_right saves the form; a success toast is expected and the screen finishes.
		profile.findViewById(R.id.iv_right).performClick();
		waitFor("the save reply", TOAST);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(profile.isFinishing());

		// Logging in again before opening a new form makes it show what the server now holds for
		// the user.
		login("13900000000", "654321");
		AccountUpdateActivity again = Robolectric.buildActivity(AccountUpdateActivity.class).setup().get();
		assertEquals(name, text(again, R.id.et_name));
		assertEquals("lisi@example.com", text(again, R.id.et_mail));

		again.findViewById(R.id.upload_head_img).performClick();
		UploadImgActivity picker = next(again, UploadImgActivity.class);
		// The avatar tap opens UploadImgActivity, which at once starts a content pick for a
		// result.
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40 by 40 PNG is registered as the content behind the picked uri, so the picker reads
		// real image bytes when the result arrives.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(picker.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		ShadowToast.reset();
		// Delivering RESULT_OK with that uri must finish the picker and start the upload.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(picker.isFinishing());
		waitFor("the upload reply", TOAST);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The stored image path ends in avatar_, the user name, an underscore, digits and .png.
		assertTrue(BaseApplication.userBean.getImg().matches(".*/img/avatar_13900000000_\\d+\\.png"));

		again.findViewById(R.id.rl_qr_code).performClick();
		// The QR image sits in a dialog and gets its drawable only later, hence the wait for a
		// non-null drawable.
		final ImageView code = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ic_scan_img);
		waitFor("the QR image", () -> code.getDrawable() != null);
	}

	@Test
	public void logoutAsksFirstThenClearsTheLoginAndOpensTheLoginScreen() throws Exception {
		login("13900000000", "654321");
		final AccountUpdateActivity profile = Robolectric.buildActivity(AccountUpdateActivity.class).setup().get();
		profile.findViewById(R.id.iv_login_out).performClick();
		// Cancel must leave both the login and the profile screen as they were.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		waitFor("nothing", () -> true);
		assertTrue(BaseApplication.isLogin);
		assertFalse(profile.isFinishing());

		profile.findViewById(R.id.iv_login_out).performClick();
		// Confirming must end the login, drop the user, clear the stored password, finish the
		// profile and open the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		waitFor("the sign-out", () -> profile.isFinishing());
		assertFalse(BaseApplication.isLogin);
		assertNull(BaseApplication.userBean);
		assertEquals("", SharedPreferencesUtil.getData(profile, "psw", ""));
		started(profile, LoginActivity.class);
	}

	@Test
	public void versionCheckOffersTheDownloadOrAnswersNewestAndAboutPagesOpen() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("1.0", text(settings, R.id.my_version));
		settings.findViewById(R.id.rl_update_version).performClick();
		// The wait accepts only an alert that has a btn_sure button, so an earlier or different
		// alert does not satisfy it.
		waitFor("the version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure) != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offer text starts with the newer version name followed by a full-width colon.
		assertTrue(texts(offer.getWindow().getDecorView()).startsWith("2.1.0："));
		offer.findViewById(R.id.btn_sure).performClick();
		waitFor("the download", () -> true);
		DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
		// Confirming the offer must queue exactly one request with DownloadManager.
		assertEquals(1, shadowOf(downloads).getRequestCount());

		settings.findViewById(R.id.rl_about_us).performClick();
		assertTrue(started(settings, WebActivity.class).contains("/LCat/AboutUS?"));
		settings.findViewById(R.id.rl_lishi).performClick();
		assertTrue(started(settings, WebActivity.class).contains("/IM/AppUpgradeRecordList?"));

		// Raising the package's versionName to the offered version makes the next check answer
		// with a toast instead of the offer.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "2.1.0";
		ShadowToast.reset();
		settings.findViewById(R.id.rl_update_version).performClick();
		waitFor("the version reply", TOAST);
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagesListSystemAndThemeNoticesPageOnAndOpenOne() throws Exception {
		login("13800000000", "123456");
		ActivityController<SystemMesgeelActivity> controller = Robolectric.buildActivity(SystemMesgeelActivity.class).setup();
		SystemMesgeelActivity messages = controller.get();
		ViewPager pager = (ViewPager) messages.findViewById(R.id.viewpager);
		// Both pages use the same list id, so each list is looked up inside its own page's view.
		final ListView system = (ListView) page(pager, 0).findViewById(R.id.lv_mesgeel);
		final ListView theme = (ListView) page(pager, 1).findViewById(R.id.lv_mesgeel);
		waitFor("both lists", () -> system.getCount() > 0 && theme.getCount() > 0);
		// The first load shows 10 system notices and 3 theme notices; the pull-up below adds one
		// more system notice, for 11.
		assertEquals(10, system.getCount());
		assertTrue(texts(system).contains("系统升级通知"));
		assertEquals(3, theme.getCount());
		assertTrue(texts(theme).contains("鲜果节开幕"));

		ShadowToast.reset();
		pullUp(system);
		waitFor("the second page", () -> system.getCount() > 10);
		assertEquals(11, system.getCount());
		pullUp(system);
		// The toast is read right after the second pull-up with no wait, once the list holds every
		// notice.
		assertEquals("已到最后一条信息", ShadowToast.getTextOfLatestToast());

		messages.findViewById(R.id.tv_zhuti).performClick();
		// The theme tab header switches the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		theme.performItemClick(theme.getChildAt(0), 0, 0);
		// Opening the first theme notice must start a web page whose url carries that notice's id,
		// the detail action and the user name.
		assertTrue(started(messages, WebActivity.class).contains("id=4&action=NoticeDetail&username=13800000000&"));

		BaseApplication.userBean = null; // as after the process was restored
		controller.recreate(); // each tab keeps its kind of notice
		waitFor("both lists again", () -> screen(controller.get()).contains("系统升级通知")
				&& screen(controller.get()).contains("鲜果节开幕"));
		// Every request here gets the failure JSON given as the first argument; the new screen is
		// left before its replies come, which must not break it.
		replying("{\"r\":\"F\",\"m\":\"系统繁忙\"}", () -> { // refused once the screen has been left
			leftBeforeItsReplies(() -> Robolectric.buildActivity(SystemMesgeelActivity.class).setup());
			return null;
		});
	}

	/** Scrolls the list to its end and drags a finger up over it. */
	private static void pullUp(ListView list) throws Exception {
		// setSelection on the last row brings the list to its end before the drag.
		list.setSelection(list.getCount() - 1);
		waitFor("the list's layout", () -> true);
		// The touches go to the list's parent view, not the list: the finger goes down at y 600,
		// moves to 300 and lifts at 100, a 500 px drag upward.
		View layout = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/** Drags a finger down over the view from near its top. */
	private static void pullDown(View view) {
		// The finger goes down at y 100 and moves to 600, a 500 px drag. For a
		// SingleLayoutListView this gives a 250 px pull (500 / 2), past its 50 dp trigger whenever
		// density is below 5, and the UP then starts a refresh.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void couponsListUnusedUsedAndExpiredOnTheirTabs() throws Exception {
		login("13800000000", "123456");
		// The count of running Timer threads before the screen opens, to check after destroy that
		// the tabs' timers have stopped.
		long timers = timers();
		ActivityController<CouponsActivity> controller = Robolectric.buildActivity(CouponsActivity.class).setup();
		CouponsActivity coupons = controller.get();
		final ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewpager);
		final ListView[] lists = new ListView[3];
		for (int i = 0; i < 3; i++) {
			lists[i] = (ListView) page(pager, i).findViewById(R.id.ListView_Channel);
		}
		// Each page's list gets its adapter only once its data is in, so all three are awaited
		// before reading texts.
		waitFor("the three lists", () -> lists[0].getAdapter() != null && lists[1].getAdapter() != null
				&& lists[2].getAdapter() != null);
		// Each kind of coupon must appear only on its own tab: the used one neither on the unused
		// nor on the expired tab, the expired one not on the unused tab.
		String unused = texts(page(pager, 0)), used = texts(page(pager, 1)), expired = texts(page(pager, 2));
		assertTrue(used.contains("超市满20减3"));
		assertTrue(expired.contains("商城满50减5"));
		for (String gone : new String[] { "超市满20减3", "商城满50减5" }) {
			assertFalse(unused.contains(gone));
		}
		assertFalse(expired.contains("超市满20减3"));
		coupons.findViewById(R.id.tv_ygq).performClick();
		// The expired tab header switches the pager to page 2.
		assertEquals(2, pager.getCurrentItem());

		controller.recreate(); // e.g. turned: each tab keeps its kind of coupon
		waitFor("the lists again", () -> screen(controller.get()).contains("超市满20减3")
				&& screen(controller.get()).contains("商城满50减5"));
		controller.pause().stop().destroy();
		// After destroy, the count of Timer threads must fall back to at most what it was before
		// the screen opened.
		waitFor("the end of the tabs' timers", () -> timers() <= timers);
		replying("{\"r\":\"F\",\"m\":\"系统繁忙\"}", () -> { // refused once the screen has been left
			leftBeforeItsReplies(() -> Robolectric.buildActivity(CouponsActivity.class).setup());
			return null;
		});
	}

	/** The running threads of java.util.Timer. */
	private static long timers() {
		// Counts live threads whose names start with Timer-, the name java.util.Timer gives
		// threads created without a name; timers given their own names are not counted.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}
}
