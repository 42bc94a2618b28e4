/*
 * Ends the app. A single shared instance calls BaseApplication.getInstance().exit() and then kills
 * the current process, so no code after exit() runs.
 */
package com.zenralix.lazycat.util;

import com.zenralix.lazycat.BaseApplication;

/**
 * 退出应用：关闭所有Activity并结束进程
 */
public class ExitAppUtils {

	private static final ExitAppUtils instance = new ExitAppUtils();

	public static ExitAppUtils getInstance() {
		return instance;
	}

	public void exit() {
		BaseApplication.getInstance().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
