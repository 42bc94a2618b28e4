/*
 * Base reply plus a list of ProductList items; the list is null when the reply has no products
 * key.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ProductList;

import java.util.List;

/**
 * 商城商品详情(GetMallProductDetail)
 */
public class GetproductMallDetailEntity extends BaseEntity {
	private List<ProductList> products;

	public List<ProductList> getProducts() {
		return products;
	}
}
