/*
 * Reports whether the network is connected by delegating to Tools.isNetworkConnected.
 */
package com.zenralix.lazycat.util;

import android.content.Context;

public class HttpUtil {

	/** 网络是否可用 */
	public static boolean isNetworkConnected(Context context) {
		return Tools.isNetworkConnected(context);
	}
}
