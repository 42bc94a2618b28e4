package com.zenralix.lazycat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws a header view pinned over its top edge. The adapter says per first visible
 * position whether the header is hidden (0), shown (1) or pushed up by the next group's title (2),
 * and fills the header; the adapter's scroll listener calls controlPinnedHeader.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 0: hidden, 1: shown, 2: pushed up by the next group's title */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View headerView, int position, int alpha);
	}

	private PinnedHeaderAdapter pinnedHeaderAdapter;
	private View headerView;
	private boolean headerVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View headerView) {
		this.headerView = headerView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		pinnedHeaderAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	public void controlPinnedHeader(int position) {
		if (headerView == null || pinnedHeaderAdapter == null) {
			return;
		}
		int state = pinnedHeaderAdapter.getPinnedHeaderState(position);
		headerVisible = state != 0 && getChildCount() > 0;
		if (!headerVisible) {
			invalidate();
			return;
		}
		headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = headerView.getMeasuredHeight();
		int y = 0;
		int alpha = 255;
		if (state == 2) {
			int bottom = getChildAt(0).getBottom();
			if (bottom < height) {
				y = bottom - height;
				alpha = 255 * bottom / Math.max(height, 1);
			}
		}
		pinnedHeaderAdapter.configurePinnedHeader(headerView, position, alpha);
		headerView.layout(0, y, getWidth(), y + height);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible && headerView != null) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
