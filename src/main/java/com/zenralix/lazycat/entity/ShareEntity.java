/*
 * Holds two coupon money values as strings, set and read separately.
 */
package com.zenralix.lazycat.entity;

public class ShareEntity extends BaseEntity {
	/**
	 * Fixes the serial version for Java serialization, which only takes effect if the class is
	 * serializable through its parent.
	 */
	private static final long serialVersionUID = 7523088470172794742L;
	
	private String couponamount;
	private String registcouponmoney;
	
	public String getRegistcouponmoney() {
		return registcouponmoney;
	}

	public void setRegistcouponmoney(String registcouponmoney) {
		this.registcouponmoney = registcouponmoney;
	}

	public String getCouponamount() {
		return couponamount;
	}

	public void setCouponamount(String couponamount) {
		this.couponamount = couponamount;
	}

}
