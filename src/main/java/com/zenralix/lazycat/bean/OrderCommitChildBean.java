/*
 * Serializable bag of public string fields for an order payment, read and written directly with no
 * accessors, so every field, amounts included, starts as null.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class OrderCommitChildBean implements Serializable {

	public String realpay;
	public String paytype;
	public String orderno;
	public String cordertype;
	public String paytime;
	public String subject;
	public String sign;
	public String amount;
	public String payproject;
	public String payuser;
	public String remark;
	
	public String Balancepay;
	public String couponpay;
	public String shopscorepay;
	public String invitescorepay;
	public String couponno;
}
