// Stand-in for the PullableGridView of com.refresh.view, written from this app's callers:
// a GridView that tells PullToRefreshLayout when it is at its top or its end.
package com.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return PullableListView.atTop(this);
	}

	@Override
	public boolean canPullUp() {
		return PullableListView.atEnd(this);
	}
}
