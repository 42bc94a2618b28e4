/*
 * Mall advertisement that adds text content, flash-sale times and a product list to the fields
 * inherited from Tjads. The three times are plain strings that are not parsed here, and nothing
 * can be set from outside except through reflection.
 */
package com.zenralix.lazycat.bean;

import com.zenralix.lazycat.entity.Tjads;

import java.util.List;

/**
 * 商城广告：Tjads 的字段加上内容、限时抢购的时间(HH:mm:ss)和广告商品
 */
public class AdvertiseBean extends Tjads {
	private String content;
	private String currenttime;
	private String starttime;
	private String endtime;
	/**
	 * Products attached to the advertisement, each a ProductList.
	 */
	private List<ProductList> products;

	public String getContent() {
		return content;
	}

	public String getCurrenttime() {
		return currenttime;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public List<ProductList> getProducts() {
		return products;
	}
}
