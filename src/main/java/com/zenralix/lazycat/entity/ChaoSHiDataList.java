/*
 * Named list of ProductsList items; products is null for objects built with this constructor and
 * has no setter.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

/**
 * 超市子分类及其商品
 */
public class ChaoSHiDataList {
	private String name;
	private List<ProductsList> products;

	public ChaoSHiDataList(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<ProductsList> getProducts() {
		return products;
	}
}
