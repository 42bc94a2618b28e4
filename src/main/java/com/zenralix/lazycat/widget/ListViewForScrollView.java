package com.zenralix.lazycat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that measures to the full height of its rows inside a ScrollView (as InnerListView).
 */
public class ListViewForScrollView extends InnerListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
