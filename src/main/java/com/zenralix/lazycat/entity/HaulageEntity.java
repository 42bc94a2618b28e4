/*
 * Carries totalpostfee and islocalpay as strings. The field comment gives 1 and 0 as the values of
 * islocalpay, but nothing here checks or converts them.
 */
package com.zenralix.lazycat.entity;

public class HaulageEntity extends BaseEntity {

	/**
	 * 配送费用
	 */
	private String totalpostfee;

	public String getTotalpostfee() {
		return totalpostfee;
	}

	public void setTotalpostfee(String totalpostfee) {
		this.totalpostfee = totalpostfee;
	}

	public String getIslocalpay() {
		return islocalpay;
	}

	public void setIslocalpay(String islocalpay) {
		this.islocalpay = islocalpay;
	}

	/**
	 * 是否支持货到付款 1：支持 0：不支持
	 */
	private String islocalpay;

}
