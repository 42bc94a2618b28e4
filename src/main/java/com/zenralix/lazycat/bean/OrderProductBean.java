package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * Serializable, read-only order line with the product name, quantity bought and price, all kept as
 * strings.
 */
public class OrderProductBean implements Serializable {
	private String ProductName;
	private String NumBuy;
	private String Price;

	public String getProductName() {
		return ProductName;
	}

	public String getNumBuy() {
		return NumBuy;
	}

	public String getPrice() {
		return Price;
	}
}
