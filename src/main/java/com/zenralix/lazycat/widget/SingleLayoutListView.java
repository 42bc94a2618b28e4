package com.zenralix.lazycat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A pull-to-refresh ListView. Its first header row is the refresh hint: pulling the list down at
 * its top opens the hint, releasing it past the trigger height calls OnRefreshListener.onRefresh
 * and keeps the hint open until onRefreshComplete. Because of that row, list positions count one
 * ahead of the adapter's rows.
 */
public class SingleLayoutListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private final TextView hint;
	private final int trigger;
	private float startY = -1;
	private int pulled;
	private boolean refreshing;

	public SingleLayoutListView(Context context) {
		this(context, null);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		trigger = (int) (50 * context.getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		hint.setVisibility(GONE);
		header.addView(hint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, trigger));
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Closes the refresh hint after a refresh has finished. */
	public void onRefreshComplete() {
		refreshing = false;
		showHint(0, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (getFirstVisiblePosition() != 0 || startY < 0) {
					startY = ev.getY(); // the pull counts from where the top was reached
				}
				int distance = (int) (ev.getY() - startY) / 2;
				showHint(distance, distance >= trigger ? "松开刷新" : "下拉刷新");
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (pulled >= trigger) {
					refreshing = true;
					showHint(trigger, "正在刷新...");
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else {
					showHint(0, null);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showHint(int height, String text) {
		pulled = height;
		if (height <= 0) {
			hint.setVisibility(GONE);
			return;
		}
		hint.getLayoutParams().height = height;
		hint.setText(text);
		hint.setVisibility(VISIBLE);
		hint.requestLayout();
	}
}
