/*
 * Serializable model of one shop's part of the mall cart: shop details, delivery rules, the shop
 * subtotal, the cart-wide total and the list of MallCartProducts bought there. Every field except
 * the list is a string, money included, so sums and minimum-order checks need parsing first.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;
import java.util.List;

public class MallCartBean implements Serializable {

	/**
	 * 主类（商城的购物车）
	 */
	private static final long serialVersionUID = -5140174569949015888L;
	private String shopname;//店铺名字
	private String shopuser;//店铺用户名
	private String shoptype;//店铺类型
	private String minsentamount;//最低配送额
	private String openingstart;//开始营业
	private String openingend;//结束营业时间
	private String serveramount;//配送费
	private String shoptotalmoney;//店铺合计金额
	private String totalmoney;//购物车总合计金额
	private List<MallCartProducts> products;
	
	/**
	 * totalmoney is a cart-wide figure kept on a per-shop object, and nothing here keeps it in
	 * step with the shoptotalmoney of each shop.
	 */
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
	public String getOpeningstart() {
		return openingstart;
	}
	public void setOpeningstart(String openingstart) {
		this.openingstart = openingstart;
	}
	public String getOpeningend() {
		return openingend;
	}
	public void setOpeningend(String openingend) {
		this.openingend = openingend;
	}
	public String getShopuser() {
		return shopuser;
	}
	public void setShopuser(String shopuser) {
		this.shopuser = shopuser;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShoptype() {
		return shoptype;
	}
	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}
	public String getMinsentamount() {
		return minsentamount;
	}
	public void setMinsentamount(String minsentamount) {
		this.minsentamount = minsentamount;
	}
	/**
	 * Returns the list that was set last, or null if setProducts was never called, so callers need
	 * a null check before iterating.
	 */
	public List<MallCartProducts> getProducts() {
		return products;
	}
	/**
	 * The list is stored by reference, so later changes to the caller's list show up through
	 * getProducts.
	 */
	public void setProducts(List<MallCartProducts> products) {
		this.products = products;
	}
	public String getShoptotalmoney() {
		return shoptotalmoney;
	}
	public void setShoptotalmoney(String shoptotalmoney) {
		this.shoptotalmoney = shoptotalmoney;
	}
	public String getServeramount() {
		return serveramount;
	}
	public void setServeramount(String serveramount) {
		this.serveramount = serveramount;
	}
}
