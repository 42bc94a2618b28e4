/*
 * Fixed once built: the constructor sets all three values and only getters follow.
 */
package com.zenralix.lazycat.pay;

import java.io.Serializable;

/**
 * 支付结果
 */
public class PayResult implements Serializable {

	private boolean isSuccess;
	/** 是否货到付款 */
	private boolean isHuoDao;
	private String orderno;

	/**
	 * Arguments are stored as given, so a null orderno stays null.
	 */
	public PayResult(boolean isSuccess, boolean isHuoDao, String orderno) {
		this.isSuccess = isSuccess;
		this.isHuoDao = isHuoDao;
		this.orderno = orderno;
	}

	public boolean getIsSuccess() {
		return isSuccess;
	}

	public boolean getIsHuoDao() {
		return isHuoDao;
	}

	public String getOrderno() {
		return orderno;
	}
}
