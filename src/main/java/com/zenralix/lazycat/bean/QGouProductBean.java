/*
 * Serializable product bean whose fields mirror ProductList. Every scalar here is a String,
 * including ids, prices, stock, limit and counts, and the variants are held in an array of
 * ProductList.Properties instead of a list. Fields are declared in several places between the
 * accessors.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * 抢购产品bean
 * 
 */
public class QGouProductBean implements Serializable {
	private String mallsalemodes;
	private String cateid;
	private String detailurl;
	private String id;
	private String name;
	private String img;
	private String numcomment;
	private String totalstock;
	private String numlimit;

	public String getCateid() {
		return cateid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public String getMallsalemodes() {
		return mallsalemodes;
	}

	public void setMallsalemodes(String mallsalemodes) {
		this.mallsalemodes = mallsalemodes;
	}

	public String getNumcomment() {
		return numcomment;
	}

	public void setNumcomment(String numcomment) {
		this.numcomment = numcomment;
	}

	public String getShopuser() {
		return shopuser;
	}

	public void setShopuser(String shopuser) {
		this.shopuser = shopuser;
	}

	public String getPromotionalprofileid() {
		return promotionalprofileid;
	}

	public void setPromotionalprofileid(String promotionalprofileid) {
		this.promotionalprofileid = promotionalprofileid;
	}

	public ProductList.Properties[] getProperties() {
		return properties;
	}

	public void setProperties(ProductList.Properties[] properties) {
		this.properties = properties;
	}

	private String shopuser;
	private String promotionalprofileid;
	/**
	 * Properties is an inner class, so each element needs an enclosing ProductList; the array is
	 * stored by reference and stays null until it is set.
	 */
	private ProductList.Properties[] properties;

	/**
	 * id is a String here while ProductList uses an int, so matching the two needs a conversion.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getNumtotal() {
		return numtotal;
	}

	public void setNumtotal(String numtotal) {
		this.numtotal = numtotal;
	}

	public String getNumbuy() {
		return numbuy;
	}

	public void setNumbuy(String numbuy) {
		this.numbuy = numbuy;
	}

	public String getTotalstock() {
		return totalstock;
	}

	public void setTotalstock(String totalstock) {
		this.totalstock = totalstock;
	}

	/**
	 * numlimit, numtotal, numbuy and totalstock are text, and compared as strings "10" sorts
	 * before "9", so they must be parsed before a purchase is checked against the limit or the
	 * stock.
	 */
	public String getNumlimit() {
		return numlimit;
	}

	public void setNumlimit(String numlimit) {
		this.numlimit = numlimit;
	}

	/**
	 * Prices stay strings here, unlike ProductList's floats, so copying between the two needs
	 * parsing or formatting; for example 19.9f becomes "19.9".
	 */
	private String marketprice;

	private String saleprice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	private String producttype;
	private String numtotal;
	private String numbuy;
}
