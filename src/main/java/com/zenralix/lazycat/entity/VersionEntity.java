/*
 * Wraps a single AndroidBean under the field Android, set and read unchanged.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.AndroidBean;

public class VersionEntity extends BaseEntity
{
	private AndroidBean Android;

	public AndroidBean getAndroid()
	{
		return Android;
	}

	public void setAndroid(AndroidBean android)
	{
		Android = android;
	}
}
