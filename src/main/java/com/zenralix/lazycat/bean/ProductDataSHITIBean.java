/*
 * Serializable wrapper that carries one ProductList in an Intent extra; serializing it fails
 * unless that ProductList is itself serializable.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * 在 Intent 中传递的商城商品
 */
public class ProductDataSHITIBean implements Serializable {
	private ProductList productList;

	public ProductDataSHITIBean(ProductList productList) {
		this.productList = productList;
	}

	public ProductList getProductList() {
		return productList;
	}
}
