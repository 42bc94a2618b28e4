package com.zenralix.lazycat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The supermarket's bottom row of sub-categories (as HorizontalList).
 */
public class HorizontalListViewNew extends HorizontalList {

	public HorizontalListViewNew(Context context) {
		super(context);
	}

	public HorizontalListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
