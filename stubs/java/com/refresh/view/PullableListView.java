// Stand-in for the PullableListView of com.refresh.view, written from this app's callers:
// a ListView that tells PullToRefreshLayout when it is at its top or its end.
package com.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return atTop(this);
	}

	@Override
	public boolean canPullUp() {
		return atEnd(this);
	}

	/** An empty list or one whose first item is shown whole. */
	static boolean atTop(AbsListView view) {
		return view.getCount() == 0 || view.getChildCount() == 0
				|| (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
	}

	/** A list with items whose last item is shown whole. */
	static boolean atEnd(AbsListView view) {
		int count = view.getChildCount();
		return view.getCount() > 0 && count > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getChildAt(count - 1).getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
