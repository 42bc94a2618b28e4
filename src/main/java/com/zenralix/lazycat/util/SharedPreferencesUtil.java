/*
 * Stores app values in the private preference file "lazycat_data", choosing the typed setter by
 * the value's runtime class, and reads them back untyped. It also keeps a user's default delivery
 * address as JSON, under USER_ADDRESS followed by the user name.
 */
package com.zenralix.lazycat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenralix.lazycat.bean.OrderAddressBean;

/**
 * 应用数据的存储（店铺、登录、购物车数量等），值的类型由存入的值或默认值决定
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "lazycat_data";
	/** 用户默认收货地址的键前缀 */
	private static final String USER_ADDRESS = "user_address_";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据，按值的类型存入
	 */
	public static void saveData(Context context, String key, Object data) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (data instanceof Integer) {
			editor.putInt(key, (Integer) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(key, (Boolean) data);
		} else if (data instanceof Float) {
			editor.putFloat(key, (Float) data);
		} else if (data instanceof Long) {
			editor.putLong(key, (Long) data);
		} else {
			// Anything that is not an Integer, Boolean, Float or Long is stored as its toString,
			// so a Double 2.5 becomes "2.5". Passing null calls putString with null, which Android
			// treats as removing the key.
			editor.putString(key, data == null ? null : data.toString());
		}
		editor.commit();
	}

	/**
	 * 读取数据，没有时返回默认值；默认值为字符串时按字符串返回
	 */
	public static Object getData(Context context, String key, Object defValue) {
		Object value = getSp(context).getAll().get(key);
		if (value == null) {
			return defValue;
		}
		// With a String default, any stored value comes back as text, so a stored int 3 returns
		// "3". With any other default the stored object is returned as is, and the caller's cast
		// must match the type that was stored.
		return defValue instanceof String ? value.toString() : value;
	}

	/**
	 * 保存用户的默认收货地址
	 */
	public static void saveUserAddress(Context context, OrderAddressBean address, String username) {
		saveData(context, USER_ADDRESS + username, new Gson().toJson(address));
	}

	/**
	 * 当前用户是否已保存默认收货地址
	 */
	public static boolean getDefaultFlag(Context context) {
		// Looks up the key built from the phone saved in PublicPreferencesUtils, so it finds an
		// address only if saveUserAddress was given that phone as username.
		return getSp(context).contains(USER_ADDRESS + PublicPreferencesUtils.getString(context, "phone"));
	}
}
