/*
 * Pairs a pay order number with a pay URL, both strings stored and returned unchanged.
 */
package com.zenralix.lazycat.entity;

public class PayResultEntity extends BaseEntity
{
	private String payorderno;
	private String payurl;

	public String getPayorderno()
	{
		return payorderno;
	}

	public void setPayorderno(String payorderno)
	{
		this.payorderno = payorderno;
	}

	public String getPayurl()
	{
		return payurl;
	}

	public void setPayurl(String payurl)
	{
		this.payurl = payurl;
	}

}
