package com.zenralix.lazycat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that plays the frame animation set as its background (in the layout or through
 * setBackgroundResource).
 */
public class LoadingImageView extends ImageView {

	public LoadingImageView(Context context) {
		super(context);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		startAnimation();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	private void startAnimation() {
		if (getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) getBackground()).start();
		}
	}
}
