/*
 * A horizontal scroll view holding one LinearLayout of TextView tabs, built from a ViewPager's
 * adapter. setViewPager needs a pager that already has its adapter. It makes this view the pager's
 * page listener, so other code must listen through setOnPageChangeListener instead of on the
 * pager. A tab's colour comes from its selected state, and select keeps only the current tab
 * selected and centers it.
 */
package com.zenralix.lazycat.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled with the adapter's page titles.
 * Tapping a tab shows its page; the current page's tab is selected and scrolled into view. Page
 * changes are passed on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabs;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// This replaces any page listener already set on the pager.
		viewPager.setOnPageChangeListener(this);
		// Calling setViewPager again rebuilds every tab, for example after the page count changes;
		// nothing here watches the adapter for changes.
		tabs.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// Horizontal padding of 12dp and half that vertically, converted to pixels with the
		// display density.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		// The first state set matches selected tabs and the empty one matches all other tabs.
		// Order matters because the first matching entry wins.
		ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { 0xFFFF6600, 0xFF333333 });
		for (int i = 0; i < adapter.getCount(); i++) {
			// position is copied into a final local so that each click listener keeps its own
			// index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(colors);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TabPageIndicator.this.viewPager.setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		select(viewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// An out-of-range position leaves no tab selected, and getChildAt then returns null,
			// so scrolling is skipped.
			tabs.getChildAt(i).setSelected(i == position);
		}
		final View tab = tabs.getChildAt(position);
		if (tab != null) {
			// Posted so the scroll runs after layout, when left and width values are known. The
			// offset centers the tab: a tab at left 300 and width 100 in a 400-wide view scrolls
			// to 150.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
