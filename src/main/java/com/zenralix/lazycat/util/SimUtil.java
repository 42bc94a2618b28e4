/*
 * Returns this package's versionName from PackageManager, or "" when the package cannot be found.
 */
package com.zenralix.lazycat.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SimUtil {

	/** 本应用的版本名 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
