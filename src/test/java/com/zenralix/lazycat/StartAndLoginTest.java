/*
 * Checks the first-start guide and login. The four-page guide ends at the shop choice screen, and
 * a later start skips straight there. A wrong password leaves no user, while the right one stores
 * the user, private key, password and phone.
 */
package com.zenralix.lazycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends JobTestBase {

	@Test
	public void firstStartShowsTheGuideThenTheShopChoiceAndLaterStartsSkipTheGuide() {
		NavigatorActivity guide = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_nav_navigator);
		assertEquals(4, pager.getAdapter().getCount());
		// Page 3 is the last of the four pages. Idling the looper settles the page change before
		// the experience button is looked up.
		pager.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pager.findViewById(R.id.iv_experience).performClick();
		assertTrue(guide.isFinishing());
		next(guide, LocationActivity.class);

		NavigatorActivity again = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
		// Once the guide has been seen, the new activity finishes during setup and queues the shop
		// choice screen.
		assertTrue(again.isFinishing());
		assertEquals(LocationActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksThePasswordAndKeepsTheUser() throws Exception {
		LoginActivity wrong = login("13800000000", "wrong");
		// A wrong password keeps the screen open, sets no user and shows a non-empty toast.
		assertFalse(wrong.isFinishing());
		assertFalse(BaseApplication.isLogin);
		assertNull(BaseApplication.userBean);
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

		LoginActivity right = login("13800000000", "123456");
		assertTrue(right.isFinishing());
		assertTrue(BaseApplication.isLogin);
		assertEquals("13800000000", BaseApplication.userBean.getUsername());
		// The private key from the reply is kept both in the user bean and in shared preferences,
		// and it must not be empty.
		assertEquals(BaseApplication.userBean.getPrivatekey(),
				SharedPreferencesUtil.getData(right, "privatekey", ""));
		assertTrue(BaseApplication.userBean.getPrivatekey().length() > 0);
		assertEquals("123456", SharedPreferencesUtil.getData(right, "psw", ""));
		assertEquals("13800000000", PublicPreferencesUtils.getString(right, "phone"));
	}
}
