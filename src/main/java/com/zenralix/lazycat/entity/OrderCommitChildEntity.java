/*
 * Holds only the pay order number returned for a committed order, kept as a single string.
 */
package com.zenralix.lazycat.entity;

public class OrderCommitChildEntity extends BaseEntity {
	private static final long serialVersionUID = 7871627097019383349L;

	private String payorderno;

	public String getPayorderno() {
		return payorderno;
	}

	public void setPayorderno(String payorderno) {
		this.payorderno = payorderno;
	}

}
