/*
 * Serializable record of one product in a cart, built through its only constructor from a name and
 * a sale price, with every other field filled in afterwards by setters.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class CartProductBean implements Serializable {

	/**
	 * Explicit serialization version; changing it stops instances serialized under the old value
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;
/**
 * 产品ID
 */
	private long ProductID;
	/**
	 * 产品属性ID
	 */
	private long ProductPropertyID;
	/**
	 * 产品名称
	 */
	private String ProductName;
	/**
	 * 供应商名称
	 */
	private String SupplerUserName;
	/**
	 * 购买数量
	 */
	private int NumBuy;
	/**
	 * 销售价格
	 */
	private String SalePrice;
	/**
	 * 是否从预售中过来的
	 */
	private String IsAdvance;
	
	/**
	 * The presale flag and its start and expiry times are plain strings, so no parsing or date
	 * comparison happens in this class.
	 */
	public String getIsAdvance() {
		return IsAdvance;
	}
	public void setIsAdvance(String isAdvance) {
		IsAdvance = isAdvance;
	}
	public String getAdvanceStartTime() {
		return AdvanceStartTime;
	}
	public void setAdvanceStartTime(String advanceStartTime) {
		AdvanceStartTime = advanceStartTime;
	}
	public String getAdvanceExpireTime() {
		return AdvanceExpireTime;
	}
	public void setAdvanceExpireTime(String advanceExpireTime) {
		AdvanceExpireTime = advanceExpireTime;
	}
	/**
	 * 预售产品开始时间 
	 */
	private String AdvanceStartTime;
	/**
	 * 预售产品到期时间 
	 */
	private String AdvanceExpireTime;	
	/**
	 * 备注
	 */
	private String Remark;
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * 购物车ID
	 */
	private String ShopCartID;
	/**
	 * 只传递产品名称和销售价格的构造方法
	 */
	public CartProductBean(String ProductName,String SalePrice) {
		// Only the name and the price are set here; ProductID, ProductPropertyID and NumBuy start
		// at 0, and the other strings start as null until their setters run.
		this.ProductName=ProductName;
		this.SalePrice=SalePrice;
	}
	public long getProductID() {
		return ProductID;
	}
	public void setProductID(long productID) {
		ProductID = productID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getSupplerUserName() {
		return SupplerUserName;
	}
	public void setSupplerUserName(String supplerUserName) {
		SupplerUserName = supplerUserName;
	}
	/**
	 * NumBuy is a primitive int, so an unset quantity reads as 0 rather than null.
	 */
	public int getNumBuy() {
		return NumBuy;
	}
	public void setNumBuy(int numBuy) {
		NumBuy = numBuy;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	/**
	 * Static accessor for the constant serialVersionUID, which is always 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public long getProductPropertyID() {
		return ProductPropertyID;
	}
	public void setProductPropertyID(long productPropertyID) {
		ProductPropertyID = productPropertyID;
	}
	/**
	 * The cart ID is a string while ProductID and ProductPropertyID are longs, so values must be
	 * converted before they are compared with each other.
	 */
	public String getShopCartID() {
		return ShopCartID;
	}
	public void setShopCartID(String shopCartID) {
		ShopCartID = shopCartID;
	}	
}
