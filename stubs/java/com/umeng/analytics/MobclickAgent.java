// Plain stand-in for Umeng's MobclickAgent, written from this app's callers: no analytics
// service; an error report is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void reportError(Context context, Throwable error) {
		Log.e("MobclickAgent", "reportError", error);
	}
}
