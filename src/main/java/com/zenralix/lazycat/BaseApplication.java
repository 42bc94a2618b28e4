/*
 * Process-wide state holder. onCreate stores the singleton, installs the crash handler, sets up
 * the image loader with its defaults and reads the last known location. The static fields carry
 * login state, the cart total, region data and the current location for every screen, and add and
 * exit track and finish the opened activities.
 */
package com.zenralix.lazycat;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenralix.lazycat.bean.LocationBean;
import com.zenralix.lazycat.bean.UserBean;
import com.zenralix.lazycat.crash.CrashHandler;
import com.zenralix.lazycat.entity.PropertiesCityEntity;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

	private static BaseApplication instance;
	// 登录用户
	public static UserBean userBean;
	public static boolean isLogin = false;
	public static boolean isShare = false;
	// 购物车总金额
	public static String mTotalAmount = "0.00";
	// 省市区
	public static PropertiesCityEntity propertiesCityEntity;
	// 当前位置
	public static LocationBean location = new LocationBean();
	// 打开的Activity
	private List<Activity> activities = new LinkedList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that anything started later in onCreate already sees this instance through
		// getInstance.
		instance = this;
		CrashHandler.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Best effort only: if no provider has a fix, latitude, longitude and name stay empty
		// strings.
		location.refresh(this);
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有打开的Activity
	 */
	public void exit() {
		// Activities already finishing are skipped; clearing afterwards drops every reference, and
		// exit is the only place the list is emptied.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
