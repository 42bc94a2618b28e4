/*
 * Carries the ProductBean array userProductList on top of BaseEntity, with a plain getter and
 * setter.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ProductBean;

public class CateProductEntity extends BaseEntity {
	private ProductBean[] userProductList;

	public ProductBean[] getUserProductList() {
		return userProductList;
	}

	public void setUserProductList(ProductBean[] userProductList) {
		this.userProductList = userProductList;
	}

}
