// Stand-in for the PullableScrollView of com.refresh.view, written from this app's callers:
// a ScrollView that tells PullToRefreshLayout when it is at its top or its end, and reports
// its scroll position to an OnLeafChangeListener.
package com.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

	public interface OnLeafChangeListener {
		/** y: the new vertical scroll position. */
		void onFoot(int y);
	}

	private OnLeafChangeListener onLeafChangeListener;

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLeafChangeListener(OnLeafChangeListener listener) {
		onLeafChangeListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onLeafChangeListener != null) {
			onLeafChangeListener.onFoot(t);
		}
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getHeight();
	}
}
