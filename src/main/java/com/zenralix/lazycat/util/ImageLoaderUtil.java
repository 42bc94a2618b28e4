/*
 * Displays network images through the shared Universal Image Loader, caching them in memory and on
 * disc. display reuses one static options object. displayed builds new options on each call, so
 * the given resource shows while loading, for an empty uri, and on failure.
 */
package com.zenralix.lazycat.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片显示（Universal Image Loader）
 */
public class ImageLoaderUtil {

	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();

	public static void display(String uri, ImageView iv) {
		ImageLoader.getInstance().displayImage(uri, iv, options);
	}

	/**
	 * 加载中、地址为空和加载失败时显示占位图
	 */
	public static void displayed(String uri, ImageView iv, int resId) {
		DisplayImageOptions placeholder = new DisplayImageOptions.Builder()
				.showStubImage(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoader.getInstance().displayImage(uri, iv, placeholder);
	}
}
