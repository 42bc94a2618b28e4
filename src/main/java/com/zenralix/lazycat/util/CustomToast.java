/*
 * Shows short toasts. Each call makes a new Toast.LENGTH_SHORT, and the failure, success and plain
 * methods currently look the same.
 */
package com.zenralix.lazycat.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class CustomToast {

	/**
	 * Returns a new instance on each call; it holds no state.
	 */
	public static CustomToast createToast() {
		return new CustomToast();
	}

	/** 失败提示 */
	public void showFaild(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 成功提示 */
	public void showSuccess(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
