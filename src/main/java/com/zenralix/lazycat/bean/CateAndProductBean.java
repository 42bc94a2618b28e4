/*
 * Serializable, read-only pairing of a category name with its array of ProductBean.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class CateAndProductBean implements Serializable {
	private String categoryname;
	private ProductBean[] products;

	public String getCategoryname() {
		return categoryname;
	}

	public ProductBean[] getProducts() {
		return products;
	}
}
