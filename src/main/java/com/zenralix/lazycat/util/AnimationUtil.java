/*
 * Static helpers that run one-off view animations: a short vertical bounce, a longer vertical
 * bounce, and a fade-in or fade-out paired with a visibility change.
 */
package com.zenralix.lazycat.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	
	public static void translateAnim(View v) {
		// Moves the view down 30% of its own height; with repeat 3 in reverse it makes four 100 ms
		// legs and ends where it started.
		TranslateAnimation tl = new TranslateAnimation(0, 0, 0, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.3f);
		tl.setDuration(100);
		tl.setRepeatCount(3);
		tl.setRepeatMode(Animation.REVERSE);
		v.startAnimation(tl);
		tl.start();
	}

	public static void shareTranslateAnim(View v) {
		float sun = 0.1f;
		for (float i = 0.1f; i < 1; i += 0.1f) {
			// With sun at 0.1f, result is 0.4f, so the view moves by 40% of its own height.
			float result = 0.5f - sun;
			TranslateAnimation tl = new TranslateAnimation(0, 0, 0, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, result);
			tl.setDuration(300);
			tl.setRepeatCount(2);
			tl.setRepeatMode(Animation.REVERSE);
			v.startAnimation(tl);
			tl.start();
			if (result == 0.0f) {
				tl.cancel();
				break;
			}
		}
	}

	public static void showAnimation(View v) {
		AlphaAnimation al = new AlphaAnimation(0.0f, 1.0f);
		al.setDuration(500);
		v.startAnimation(al);
		v.setVisibility(View.VISIBLE);
	}

	public static void hideAnimation(View v) {
		AlphaAnimation al = new AlphaAnimation(1.0f, 0.0f);
		al.setDuration(500);
		v.startAnimation(al);
		v.setVisibility(View.GONE);
	}
}
