package com.zenralix.lazycat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the home, account and coupon screens (as SingleLayoutListView).
 */
public class HomeListView extends SingleLayoutListView {

	public HomeListView(Context context) {
		super(context);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
