// Stand-in for the PullToRefreshLayout of com.refresh.view, written from this app's callers.
// Holds a Pullable child (PullableListView/GridView/ScrollView): a pull down on it at its top
// reports 12 (refresh), a pull up at its end reports 13 (load more), until the screen ends that
// with refreshFinish or loadmoreFinish.
package com.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PullToRefreshLayout extends RelativeLayout {

	/** Result codes the screens pass to refreshFinish and loadmoreFinish. */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int REFRESH = 12;
	private static final int LOAD_MORE = 13;
	/** How far (in dp) a finger must pull before it counts. */
	private static final int PULL_DISTANCE_DP = 60;

	public interface onFinishRefreshedListener {
		/** refreshType 12: pulled down to refresh, 13: pulled up to load more. */
		void refreshed(int refreshType);
	}

	private onFinishRefreshedListener listener;
	private float downY;
	private boolean downAtTop;
	private boolean downAtEnd;
	/** A refresh or load is running until the screen ends it. */
	private boolean busy;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFinishRefreshedListener(onFinishRefreshedListener listener) {
		this.listener = listener;
	}

	public void refreshFinish(int result) {
		busy = false;
		Log.d("PullToRefreshLayout", "refresh " + (result == SUCCEED ? "succeeded" : "failed"));
	}

	public void loadmoreFinish(int result) {
		busy = false;
		Log.d("PullToRefreshLayout", "load more " + (result == SUCCEED ? "succeeded" : "failed"));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Pullable pullable = findPullable(this);
		if (pullable != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downY = ev.getY();
				downAtTop = pullable.canPullDown();
				downAtEnd = pullable.canPullUp();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !busy && listener != null) {
				float dy = ev.getY() - downY;
				float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
				if (dy >= distance && downAtTop && pullable.canPullDown()) {
					busy = true;
					listener.refreshed(REFRESH);
				} else if (-dy >= distance && downAtEnd && pullable.canPullUp()) {
					busy = true;
					listener.refreshed(LOAD_MORE);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private static Pullable findPullable(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Pullable) {
				return (Pullable) child;
			}
			if (child instanceof ViewGroup) {
				Pullable found = findPullable((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
