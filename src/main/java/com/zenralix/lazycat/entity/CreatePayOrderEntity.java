/*
 * Carries one string, payorderno, on top of BaseEntity, with a getter and setter.
 */
package com.zenralix.lazycat.entity;

public class CreatePayOrderEntity extends BaseEntity {

	private String payorderno;

	public String getPayorderno() {
		return payorderno;
	}

	public void setPayorderno(String payorderno) {
		this.payorderno = payorderno;
	}

}
