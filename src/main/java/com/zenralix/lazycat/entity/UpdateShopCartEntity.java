/*
 * Base reply with an int total, 0 when absent, and a list of UpdateShopCartProductBean, null when
 * absent.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.UpdateShopCartProductBean;

import java.util.List;

/**
 * 修改购物车(UpdateShopCart)：购物车总数和有关商品的数量
 */
public class UpdateShopCartEntity extends BaseEntity {
	private int total;
	private List<UpdateShopCartProductBean> products;

	public int getTotal() {
		return total;
	}

	public List<UpdateShopCartProductBean> getProducts() {
		return products;
	}
}
