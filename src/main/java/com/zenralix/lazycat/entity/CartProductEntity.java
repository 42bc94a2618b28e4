/*
 * Carries a cart response: a CartProductBean array in d, totalmoney, username and shopuser,
 * opening start and end times as strings, and an int totalCount. Each member is a plain field with
 * a getter and setter, so no value is checked or derived here.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.CartProductBean;

public class CartProductEntity extends BaseEntity {
	/**
	 * totalmoney is a string, unlike totalCount, so any arithmetic on it needs parsing first.
	 */
	private String totalmoney;

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	private String username;
	private String shopuser;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getShopuser() {
		return shopuser;
	}

	public void setShopuser(String shopuser) {
		this.shopuser = shopuser;
	}

	private CartProductBean[] d;

	public CartProductBean[] getD() {
		return d;
	}

	public void setD(CartProductBean[] d) {
		this.d = d;
	}

	/**
	 * 营业开始时间
	 */
	private String openingstart;

	public String getOpeningstart() {
		return openingstart;
	}

	public void setOpeningstart(String openingstart) {
		this.openingstart = openingstart;
	}

	public String getOpeningend() {
		return openingend;
	}

	public void setOpeningend(String openingend) {
		this.openingend = openingend;
	}

	/**
	 * 营业结束时间
	 */
	private String openingend;

	/**
	 * 总个数
	 */
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
