/*
 * Serializable detail record for one product line in the mall cart. It holds identity, the chosen
 * property, the sale mode, the presale window, prices, quantity, stock, the image and the cart row
 * key. Every field is a String, numbers included. Quantities and prices therefore have to be
 * parsed before they are compared or added, and the caller must handle a null or non-numeric
 * value. Only getters and setters touch the fields, with no validation.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class MallCartProducts implements Serializable {

	/**
	 * 购物车商品的相关详细信息
	 */
	private static final long serialVersionUID = 9124691293063313453L;
	private String productid;//产品id
	private String productname;//产品名字
	private String productpropertyid;//产品属性id
	private String posttype;//更新类型
	private String propertyname;//产品属性名字
	private String producttype;//产品类型
	private String salemode;//销售方式
	private String promotionalprofileid;//特价ID
	private String isadvance;//购买途径
	private String advancestarttime;//预售开始时间
	private String advanceexpiretime;//预售到期时间
	private String saleprice;//销商售价
	private String marketprice;//原价
	private String numbuy;//购买数量
	private String isonebuy;//是否限购
	private String numstock;//库存
	private String img;//图片链接
	private String shopcartid;//购物车主键ID
	
	public String getShopcartid() {
		return shopcartid;
	}
	public void setShopcartid(String shopcartid) {
		this.shopcartid = shopcartid;
	}
	/**
	 * Prices are text such as "12.50", so a line total needs both this value and numbuy parsed
	 * before multiplying.
	 */
	public String getSaleprice() {
		return saleprice;
	}
	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}
	/**
	 * numbuy and numstock are both strings, and compared as text "10" sorts before "9", so a stock
	 * check has to parse both to integers first.
	 */
	public String getNumbuy() {
		return numbuy;
	}
	public void setNumbuy(String numbuy) {
		this.numbuy = numbuy;
	}
	public String getNumstock() {
		return numstock;
	}
	public void setNumstock(String numstock) {
		this.numstock = numstock;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getProductpropertyid() {
		return productpropertyid;
	}
	public void setProductpropertyid(String productpropertyid) {
		this.productpropertyid = productpropertyid;
	}
	public String getPosttype() {
		return posttype;
	}
	public void setPosttype(String posttype) {
		this.posttype = posttype;
	}
	public String getPropertyname() {
		return propertyname;
	}
	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}
	public String getProducttype() {
		return producttype;
	}
	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}
	public String getSalemode() {
		return salemode;
	}
	public void setSalemode(String salemode) {
		this.salemode = salemode;
	}
	public String getPromotionalprofileid() {
		return promotionalprofileid;
	}
	public void setPromotionalprofileid(String promotionalprofileid) {
		this.promotionalprofileid = promotionalprofileid;
	}
	public String getIsadvance() {
		return isadvance;
	}
	public void setIsadvance(String isadvance) {
		this.isadvance = isadvance;
	}
	/**
	 * The presale start and expiry times are not parsed here, so their format is whatever the
	 * setter received.
	 */
	public String getAdvancestarttime() {
		return advancestarttime;
	}
	public void setAdvancestarttime(String advancestarttime) {
		this.advancestarttime = advancestarttime;
	}
	public String getAdvanceexpiretime() {
		return advanceexpiretime;
	}
	public void setAdvanceexpiretime(String advanceexpiretime) {
		this.advanceexpiretime = advanceexpiretime;
	}
	public String getMarketprice() {
		return marketprice;
	}
	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}
	public String getIsonebuy() {
		return isonebuy;
	}
	public void setIsonebuy(String isonebuy) {
		this.isonebuy = isonebuy;
	}
	/**
	 * Static accessor for the serialization version constant declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
