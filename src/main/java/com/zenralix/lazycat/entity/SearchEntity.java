/*
 * Base reply with a ProductBean array and a lastPage flag that reads false when absent.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ProductBean;

/**
 * 超市搜索(ProSearch)
 */
public class SearchEntity extends BaseEntity {
	private ProductBean[] products;
	private boolean lastPage;

	public ProductBean[] getProducts() {
		return products;
	}

	public boolean isLastPage() {
		return lastPage;
	}
}
