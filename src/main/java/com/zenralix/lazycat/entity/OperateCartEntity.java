/*
 * Carries a cart result: the cart's product lines plus three totals, all plain fields with no
 * derivation between them.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.CartProductBean;

public class OperateCartEntity extends BaseEntity {
	private CartProductBean[] shoppingdata;
	/**
	 * A float, while the order entities keep money as text, so it can be compared with totalmoney
	 * directly; nothing here recalculates either value from shoppingdata.
	 */
	private float minsentamount;
	private int totalcount;
	private float totalmoney;

	public CartProductBean[] getShoppingdata() {
		return shoppingdata;
	}

	public void setShoppingdata(CartProductBean[] shoppingdata) {
		this.shoppingdata = shoppingdata;
	}

	public float getMinsentamount() {
		return minsentamount;
	}

	public void setMinsentamount(float minsentamount) {
		this.minsentamount = minsentamount;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public float getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(float totalmoney) {
		this.totalmoney = totalmoney;
	}

}
