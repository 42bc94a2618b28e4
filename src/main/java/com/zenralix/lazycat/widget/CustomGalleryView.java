/*
 * A banner built on the deprecated Gallery. start installs an adapter over the urls, builds the
 * dot row, sets up the selection and click listeners, and starts the timer. A single Handler
 * runnable moves the selection forward one item every interval, wrapping from the last item to the
 * first, and reposts itself. It keeps running until stopTimer removes it, and startTimer starts it
 * again.
 */
package com.zenralix.lazycat.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenralix.lazycat.util.ImageLoaderTopadUtil;

/**
 * The home banner: a strip of pictures that advances by itself every interval, with one dot per
 * picture in a given layout (the current one drawn with the focused dot), and a click listener
 * that gets the index of the tapped picture.
 */
@SuppressWarnings("deprecation")
public class CustomGalleryView extends Gallery {

	/**
	 * Receives the adapter position of the tapped picture.
	 */
	public interface CustomGalleryOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private final Handler handler = new Handler();
	/**
	 * Reposts itself even with one item or none, so the loop runs until it is removed. With 3
	 * items the selection goes 0, 1, 2, 0.
	 */
	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			int count = getCount();
			if (count > 1) {
				setSelection((getSelectedItemPosition() + 1) % count);
			}
			handler.postDelayed(this, interval);
		}
	};
	private CustomGalleryOnItemClickListener customGalleryOnItemClickListener;
	/**
	 * Delay in milliseconds between advances, set by start; zero or less means startTimer posts
	 * nothing.
	 */
	private int interval;

	public CustomGalleryView(Context context) {
		super(context);
	}

	public CustomGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the pictures at urls (an empty url shows defaultImages[i % length] instead), fills
	 * dotLayout with one dot per picture and starts advancing every interval milliseconds.
	 */
	public void start(final Context context, final String[] urls, final int[] defaultImages,
			int interval, final LinearLayout dotLayout, final int dotFocused, final int dotNormal) {
		this.interval = interval;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public Object getItem(int position) {
				return urls[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is cast to ImageView, which holds because this adapter creates
				// no other kind of view.
				ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
				imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// A null or empty url falls back to defaultImages[position % length], so position
				// 4 with 3 defaults uses index 1. defaultImages must not be empty if any url is
				// empty.
				if (urls[position] == null || urls[position].length() == 0) {
					imageView.setImageResource(defaultImages[position % defaultImages.length]);
				} else {
					ImageLoaderTopadUtil.display(urls[position], imageView);
				}
				return imageView;
			}
		});
		// Clears dots left by an earlier start so repeated calls don't stack them. Dot i matches
		// picture i, and only dot 0 starts focused.
		dotLayout.removeAllViews();
		for (int i = 0; i < urls.length; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(i == 0 ? dotFocused : dotNormal);
			dot.setPadding(5, 0, 5, 0);
			dotLayout.addView(dot);
		}
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each child is cast to ImageView, so dotLayout must hold only the dots added
				// above.
				for (int i = 0; i < dotLayout.getChildCount(); i++) {
					((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? dotFocused : dotNormal);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is read at click time, so it can be set before or after start.
				if (customGalleryOnItemClickListener != null) {
					customGalleryOnItemClickListener.onItemClick(position);
				}
			}
		});
		startTimer();
	}

	public void setCustomGalleryOnItemClickListener(CustomGalleryOnItemClickListener listener) {
		customGalleryOnItemClickListener = listener;
	}

	public void startTimer() {
		// Removing the runnable first stops a second call from running two advance loops at once.
		handler.removeCallbacks(advance);
		if (interval > 0) {
			handler.postDelayed(advance, interval);
		}
	}

	public void stopTimer() {
		handler.removeCallbacks(advance);
	}
}
