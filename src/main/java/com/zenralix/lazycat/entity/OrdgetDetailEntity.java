/*
 * Holds one order's details: identifiers, shop data, money amounts and a list of products, each a
 * string or list set and read as is.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.OrdDetailProBean;

import java.util.List;

public class OrdgetDetailEntity extends BaseEntity{
	private String orderno;
	private String shoptype;
	private String cordertype;
	/**
	 * Both totalmoney and realpay are text and nothing here ties them together; any difference is
	 * only what the setters were given.
	 */
	private String totalmoney;
	private String shopname;
	/**
	 * A string rather than a boolean, so it holds whatever text it was given, not a true or false
	 * flag.
	 */
	private String isotherorder;
	private String realpay;
	/**
	 * The list reference is stored and returned as is, so changes made through getProducts show up
	 * in this object.
	 */
	private List<OrdDetailProBean> products;
	
	
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getShoptype() {
		return shoptype;
	}
	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}
	public String getCordertype() {
		return cordertype;
	}
	public void setCordertype(String cordertype) {
		this.cordertype = cordertype;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public List<OrdDetailProBean> getProducts() {
		return products;
	}
	public void setProducts(List<OrdDetailProBean> products) {
		this.products = products;
	}
	public String getIsotherorder() {
		return isotherorder;
	}
	public void setIsotherorder(String isotherorder) {
		this.isotherorder = isotherorder;
	}
	public String getRealpay() {
		return realpay;
	}
	public void setRealpay(String realpay) {
		this.realpay = realpay;
	}
	
	
}
