/*
 * Base reply carrying two lists, AdvertiseBean top items and ProductList products, each null when
 * its key is missing.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.AdvertiseBean;
import com.zenralix.lazycat.bean.ProductList;

import java.util.List;

/**
 * 主题商品(GetProductsByThemeV2)
 */
public class ProductHotEntity extends BaseEntity {
	private List<AdvertiseBean> topads;
	private List<ProductList> products;

	public List<AdvertiseBean> getTopads() {
		return topads;
	}

	public List<ProductList> getProducts() {
		return products;
	}
}
