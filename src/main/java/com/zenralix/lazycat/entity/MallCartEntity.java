/*
 * Carries a cart summary: an int totalcount, the float totals lanmaototalmoney and totalmoney, and
 * a MallCartBean list in shopcarts. The values are stored as given; nothing here sums the list
 * into the totals.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.MallCartBean;

import java.util.List;

public class MallCartEntity extends BaseEntity {
	private int totalcount;
	/**
	 * float holds most decimal amounts only approximately: 0.1f is 0.100000001..., so format money
	 * to a fixed number of decimals when showing it.
	 */
	private float lanmaototalmoney;
	private float totalmoney;
	private List<MallCartBean> shopcarts;

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public float getLanmaototalmoney() {
		return lanmaototalmoney;
	}

	public void setLanmaototalmoney(float lanmaototalmoney) {
		this.lanmaototalmoney = lanmaototalmoney;
	}

	public float getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(float totalmoney) {
		this.totalmoney = totalmoney;
	}

	public List<MallCartBean> getShopcarts() {
		return shopcarts;
	}

	public void setShopcarts(List<MallCartBean> shopcarts) {
		this.shopcarts = shopcarts;
	}

	
}
