/*
 * Serializable payment-option entry that pairs a display name with two ints, resourceid and val,
 * both of which stay 0 until set.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class PayTypeBean implements Serializable {
	private String payTypeName;
	private int resourceid;

	private int val;
	

	public int getVal() {
		return val;
	}

	public void setVal(int val) {
		this.val = val;
	}

	public int getResourceid() {
		return resourceid;
	}

	public void setResourceid(int resourceid) {
		this.resourceid = resourceid;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	
}
