/*
 * formatDigital always prints two decimals. divString rounds half-up to two places, so "10" and
 * "3" give "3.33". musString subtracts exactly. Non-numeric text throws NumberFormatException, and
 * dividing by "0" throws ArithmeticException.
 */
package com.zenralix.lazycat.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtil {

	/** null 或 "" 为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 保留两位小数，如 3 得到 "3.00" */
	public static String formatDigital(double value) {
		return new DecimalFormat("######0.00").format(value);
	}

	/** 两个数字字符串相除，保留两位小数 */
	public static String divString(String one, String two) {
		return new BigDecimal(one).divide(new BigDecimal(two), 2, BigDecimal.ROUND_HALF_UP).toString();
	}

	/** 两个数字字符串相减 */
	public static String musString(String one, String two) {
		return new BigDecimal(one).subtract(new BigDecimal(two)).toString();
	}
}
