/*
 * Carries one cart line's product id, property id, product type, quantity bought and pre-sale
 * flag, all as text with plain accessors.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes the serialized form's version from the class
 * shape, and that version changes whenever fields or methods are added or removed.
 */
public class UpdateShopCartProductBean implements Serializable{

	private String				productid;
	private String				productpropertyid;
	private String				producttype;
	private String				numbuy;
	private String 				isadvance;
	
	public String getProductid() {
		return productid;
	}
	
	public void setProductid(String productid) {
		this.productid = productid;
	}
	
	public String getProductpropertyid() {
		return productpropertyid;
	}
	
	public void setProductpropertyid(String productpropertyid) {
		this.productpropertyid = productpropertyid;
	}
	
	public String getProducttype() {
		return producttype;
	}
	
	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}
	
	public String getNumbuy() {
		return numbuy;
	}
	
	public void setNumbuy(String numbuy) {
		this.numbuy = numbuy;
	}

	public String getIsadvance() {
		return isadvance;
	}

	public void setIsadvance(String isadvance) {
		this.isadvance = isadvance;
	}
	
}
