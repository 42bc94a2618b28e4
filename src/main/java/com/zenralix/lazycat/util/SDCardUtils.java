/*
 * Reports external storage as usable only when its state is MEDIA_MOUNTED, which excludes
 * read-only mounts.
 */
package com.zenralix.lazycat.util;

import android.os.Environment;

public class SDCardUtils {

	/** SD卡是否可用 */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
