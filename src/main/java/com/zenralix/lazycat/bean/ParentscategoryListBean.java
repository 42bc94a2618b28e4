/*
 * Top-level supermarket category with an id and a name. supermarketListEntity is the only settable
 * field and holds the subcategories already fetched, so callers can reuse them instead of fetching
 * again.
 */
package com.zenralix.lazycat.bean;

import com.zenralix.lazycat.entity.SupermarketListEntity;

import java.io.Serializable;

/**
 * 超市一级分类；supermarketListEntity 缓存该分类已取回的子分类
 */
public class ParentscategoryListBean implements Serializable {
	private String categoryid;
	private String name;
	/**
	 * Null until setSupermarketListEntity is called.
	 */
	private SupermarketListEntity supermarketListEntity;

	public String getCategoryid() {
		return categoryid;
	}

	public String getName() {
		return name;
	}

	public SupermarketListEntity getSupermarketListEntity() {
		return supermarketListEntity;
	}

	public void setSupermarketListEntity(SupermarketListEntity supermarketListEntity) {
		this.supermarketListEntity = supermarketListEntity;
	}
}
