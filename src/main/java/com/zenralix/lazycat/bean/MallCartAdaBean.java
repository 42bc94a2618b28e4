/*
 * Serializable row model for a cart adapter. It carries the same shop fields as MallCartBean but
 * pairs them with a single MallCartProducts instead of a list. It adds the row position and a
 * selection flag. All amounts and opening times stay strings, so callers parse them before doing
 * arithmetic or comparisons.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class MallCartAdaBean implements Serializable {

	/**
	 * 用于适配器的数据
	 * 
	 */
	private int pos;//标记该项在外面所对应的位置
	private String shopname;//店铺名字
	private String shopuser;//店铺用户名
	private String shoptype;//店铺类型
	private String minsentamount;//最低配送额
	private String openingstart;//开始营业
	private String openingend;//结束营业时间
	private String shoptotalmoney;//店铺合计金额
	private MallCartProducts product;
	private String serveramount;//配送费
	/**
	 * Starts as true, so every new row counts as selected until setIsselBuy(false) is called.
	 */
	private boolean isselBuy=true;//是否被选中
	
	public String getShopuser() {
		return shopuser;
	}
	public boolean isIsselBuy() {
		return isselBuy;
	}
	public void setIsselBuy(boolean isselBuy) {
		this.isselBuy = isselBuy;
	}
	public int getPos() {
		return pos;
	}
	/**
	 * pos defaults to 0 if it is never set, and that cannot be told apart from a real first
	 * position.
	 */
	public void setPos(int pos) {
		this.pos = pos;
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
	public MallCartProducts getProduct() {
		return product;
	}
	/**
	 * The product reference is stored as given, so one MallCartProducts passed to several rows is
	 * shared by all of them.
	 */
	public void setProduct(MallCartProducts product) {
		this.product = product;
	}
	public String getShoptotalmoney() {
		return shoptotalmoney;
	}
	public void setShoptotalmoney(String shoptotalmoney) {
		this.shoptotalmoney = shoptotalmoney;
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
	public String getServeramount() {
		return serveramount;
	}
	public void setServeramount(String serveramount) {
		this.serveramount = serveramount;
	}
}
