// Stand-in for AndBase's AbHttpUtil, written from this app's callers: HttpResult only obtains
// the shared instance (its requests go through its own HttpClient code).
package com.ab.http;

import android.content.Context;

public class AbHttpUtil {

	private static AbHttpUtil instance;

	private AbHttpUtil() {
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}
}
