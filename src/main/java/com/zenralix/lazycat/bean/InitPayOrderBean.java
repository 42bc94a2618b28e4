/*
 * Order details handed to a payment method, filled in through setters. outOrderNo, subject, body,
 * paytype, serviceType and isNeedUpdateHuoDao have setters but no getters, so this class offers no
 * way to read them back.
 */
package com.zenralix.lazycat.bean;

/**
 * 交给支付方式(IPay)的订单信息
 */
public class InitPayOrderBean {
	private String orderNo;
	private String outOrderNo;
	private String amount;
	private String subject;
	private String body;
	private String userName;
	/**
	 * Text form of the pay type that CreatePayOrderBean holds as an int.
	 */
	private String paytype;
	private String payproject;
	private String serviceType;
	/**
	 * Stays false until setIsNeedUpdateHuoDao is called.
	 */
	private boolean isNeedUpdateHuoDao;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOutOrderNo(String outOrderNo) {
		this.outOrderNo = outOrderNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getPayproject() {
		return payproject;
	}

	public void setPayproject(String payproject) {
		this.payproject = payproject;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setIsNeedUpdateHuoDao(boolean isNeedUpdateHuoDao) {
		this.isNeedUpdateHuoDao = isNeedUpdateHuoDao;
	}
}
