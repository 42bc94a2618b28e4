/*
 * Walks the app from the guide pages through the shop choice to the main screen and prints each
 * screen's visible texts using screen from JobTestBase. Each step builds the next activity from
 * the intent the previous one started, so the clicks must run in this order.
 */
package com.zenralix.lazycat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here: runs it in Robolectric from the launcher against the stand-in server
 * and prints what each screen shows. Run by the README's start command, not by `mvn test`.
 */
public class AppStart extends JobTestBase {

	@Test
	public void start() throws Exception {
		NavigatorActivity guide = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_nav_navigator);
		show("guide, " + pager.getAdapter().getCount() + " pages", guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// A condition that already holds makes waitFor idle the main looper once, so the page
		// change settles before the click.
		waitFor("the last guide page", () -> true);
		pager.findViewById(R.id.iv_experience).performClick();

		final LocationActivity shops = next(guide, LocationActivity.class);
		show("shop choice", shops);
		shops.findViewById(R.id.bt_qhd).performClick();
		waitFor("the flagship shop", () -> shadowOf(shops).peekNextStartedActivity() != null);

		MainActivity main = next(shops, MainActivity.class);
		int[] tabs = { R.id.main_radio_home, R.id.main_radio_lazycat, R.id.main_to_mall,
				R.id.main_radio_cart, R.id.main_radio_account };
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			// Each tab gets three seconds of looper idling, so replies to its requests reach the
			// screen before it is printed.
			long end = System.currentTimeMillis() + 3000;
			waitFor("the tab's requests", () -> System.currentTimeMillis() > end);
			show("main, tab " + main.getResources().getResourceEntryName(tab), main);
		}
	}

	private static void show(String title, Activity activity) throws Exception {
		waitFor("the screen's requests", () -> true);
		System.out.println("=== " + title + " (" + activity.getClass().getSimpleName() + ")");
		System.out.println(screen(activity));
	}
}
