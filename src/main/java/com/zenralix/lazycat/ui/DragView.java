/*
 * Lets the second child be dragged sideways between offset 0 and the first child's width, moving
 * the first child by the same distance. A ViewDragHelper gets the touch events. Its callback
 * captures only the second child, clamps it, shifts the first child in step, and on release snaps
 * open or closed. computeScroll then advances each settle.
 */
package com.zenralix.lazycat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/***
 * 砖块拖动View
 * 
 */
public class DragView extends LinearLayout {

	private ViewDragHelper viewDragHelper;
	private View right, leftv;
	private int leftWidth;
	private int widthPixels;
	private int width;
	private int criticalVel = getResources().getDisplayMetrics().densityDpi * 160;  //判定的临界速度

	@SuppressLint("NewApi")
	public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//添加回调
		viewDragHelper = ViewDragHelper.create(this, MyCb);
	}

	public DragView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragView(Context context) {
		this(context, null);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only the drag helper intercepts, once a drag starts; until then the children get the
		// events through the normal dispatch, so a tap on the right view reaches it whole.
		return  viewDragHelper.shouldInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		viewDragHelper.processTouchEvent(event);
		// Returning true claims the gesture from ACTION_DOWN on, so the later move and up events
		// keep reaching the helper.
		return true;
	}

	/**
	 * 复位
	 */
	public void close() {
		if (viewDragHelper.smoothSlideViewTo(right, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(DragView.this);
		}
	}

	/**
	 * 打开下一个菜单
	 */
	public void open() {
		if (viewDragHelper.smoothSlideViewTo(right, leftWidth, 0)) {
			ViewCompat.postInvalidateOnAnimation(DragView.this);
		}
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void onFinishInflate() {
		// Expects at least two children: index 0 is the one revealed, index 1 the one dragged.
		right = getChildAt(1);
		leftv = getChildAt(0);
		// Posted so the widths are read after layout; until then leftWidth is 0, so the clamp pins
		// the right view at 0 and open() has nowhere to go.
		right.post(new Runnable() {
			@Override
			public void run() {
				width = right.getWidth();
				leftWidth = leftv.getWidth();

			}
		});
	}

	@Override
	public void computeScroll() {
		if (viewDragHelper.continueSettling(true)) {
			postInvalidate();
		}
	}

	private ViewDragHelper.Callback MyCb=new ViewDragHelper.Callback() {
		/**
		 * 尝试捕获view,第二个参数为手指id
		 */
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == right;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (child == right) {
				// Keeps the right view within 0..leftWidth; with leftWidth 200, a left of -30
				// becomes 0 and 250 becomes 200.
				if (left <= 0 || left >= leftWidth) {
					if (left <= 0) {
						left = 0;
					} else {
						left = leftWidth;
					}
				}
			}
			return left;
		}

		/**
		 * 获取view水平方向的运动范围
		 */
		@Override
		public int getViewHorizontalDragRange(View child) {
			return 1;
		}

		/**
		 * 拖动状态改变
		 */
		@Override
		public void onViewDragStateChanged(int state) {
		}

		/**
		 * 当位置改变时回调
		 */
		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			if (changedView == right) {
				leftv.offsetLeftAndRight(dx);
			}
			invalidate(); 
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Snaps by position alone, ignoring velocity: with leftWidth 200, a release at 99
			// closes and one at 100 opens.
			if (right.getLeft() < leftWidth / 2) {
				// 关闭界面
				close();
			} else {
				open();
			}
		}
	};
}
