/*
 * Serializable, read-only flash-sale period with current, start and end times as strings and an
 * array of QGouProductBean; the times are not parsed here.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * 一个抢购时段及其商品，时间格式同 currenttime
 */
public class QGouItemBean implements Serializable {
	private String currenttime;
	private String starttime;
	private String endtime;
	/**
	 * An array, while AdvertiseBean holds its products as a List.
	 */
	private QGouProductBean[] products;

	public String getCurrenttime() {
		return currenttime;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public QGouProductBean[] getProducts() {
		return products;
	}
}
