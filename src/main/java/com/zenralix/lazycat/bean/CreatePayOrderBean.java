/*
 * Parameters for creating a payment order. The class has private fields with only getters and no
 * constructor arguments, so its values can be filled in only by reflection, such as JSON parsing.
 */
package com.zenralix.lazycat.bean;

/**
 * 生成支付单(AppBeginPay)的参数
 */
public class CreatePayOrderBean {
	private String orderNo;
	private String amount;
	/**
	 * paytype and payproject are ints here, while InitPayOrderBean keeps the same two values as
	 * strings.
	 */
	private int paytype;
	private int payproject;
	private String userName;
	private String subject;
	/**
	 * Every amount is kept as text and is not parsed or summed here.
	 */
	private String balancepay;
	private String couponno;
	private String couponpay;
	private String invitescorepay;
	private String realpay;
	private String shopscorepay;

	public String getOrderNo() {
		return orderNo;
	}

	public String getAmount() {
		return amount;
	}

	public int getPaytype() {
		return paytype;
	}

	public int getPayproject() {
		return payproject;
	}

	public String getUserName() {
		return userName;
	}

	public String getSubject() {
		return subject;
	}

	public String getBalancepay() {
		return balancepay;
	}

	public String getCouponno() {
		return couponno;
	}

	public String getCouponpay() {
		return couponpay;
	}

	public String getInvitescorepay() {
		return invitescorepay;
	}

	public String getRealpay() {
		return realpay;
	}

	public String getShopscorepay() {
		return shopscorepay;
	}
}
