/*
 * Serializable product record holding pricing, stock, sales and shop data, plus a list of
 * per-property variants in the inner Properties class. Unlike the mall cart beans, prices here are
 * floats and id, stock and sold counts are ints. Unset numbers therefore read as 0, and prices
 * print with a decimal, so 20 becomes "20.0". YouXuanAdapter reads name, img, saleprice and
 * marketprice from it to fill a grid cell.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;
import java.util.List;

public class ProductList implements Serializable {
	/**
	 * Explicit serialization version; changing it stops instances serialized under the old value
	 * from being read back.
	 */
	private static final long serialVersionUID = 2132094795916975407L;
	private String mallsalemodes;
	private String detailurl;
	private int id;
	private String cateid;
	private String name;
	private String img;
	/**
	 * numcomment is a String while numbuy and totalstock are ints, so comment counts need parsing
	 * before any arithmetic.
	 */
	private String numcomment;
	private int totalstock;
	private int numbuy;
	/**
	 * Prices are floats, which cannot hold most decimal cents exactly; for example 0.1f is stored
	 * slightly off, so a sum of many prices can drift by a cent.
	 */
	private float marketprice;
	private float saleprice;
	private String shopuser;
	/**
	 * Null until setProperties runs, so callers need a check before iterating.
	 */
	private List<Properties> properties;
	private String promotionalprofileid;

	/**
	 * numvisit and producttype are declared below their accessors, which makes no difference in
	 * Java.
	 */
	public String getNumvisit() {
		return numvisit;
	}

	public void setNumvisit(String numvisit) {
		this.numvisit = numvisit;
	}

	private String producttype;

	private String numvisit;
	
	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getMallsalemodes() {
		return mallsalemodes;
	}

	public void setMallsalemodes(String mallsalemodes) {
		this.mallsalemodes = mallsalemodes;
	}

	public float getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(float saleprice) {
		this.saleprice = saleprice;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCateid() {
		return cateid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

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

	public String getNumcomment() {
		return numcomment;
	}

	public void setNumcomment(String numcomment) {
		this.numcomment = numcomment;
	}

	public int getTotalstock() {
		return totalstock;
	}

	public void setTotalstock(int totalstock) {
		this.totalstock = totalstock;
	}

	public int getNumbuy() {
		return numbuy;
	}

	public void setNumbuy(int numbuy) {
		this.numbuy = numbuy;
	}

	public float getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(float marketprice) {
		this.marketprice = marketprice;
	}

	public String getShopuser() {
		return shopuser;
	}

	public void setShopuser(String shopuser) {
		this.shopuser = shopuser;
	}

	public List<Properties> getProperties() {
		return properties;
	}

	public void setProperties(List<Properties> properties) {
		this.properties = properties;
	}

	public String getPromotionalprofileid() {
		return promotionalprofileid;
	}

	public void setPromotionalprofileid(String promotionalprofileid) {
		this.promotionalprofileid = promotionalprofileid;
	}

	/**
	 * Properties is a non-static inner class, so each instance holds a hidden reference to a
	 * ProductList and can only be created through one, as in list.new Properties(). Serializing a
	 * variant therefore also serializes its enclosing ProductList.
	 */
	public class Properties implements Serializable {

		private String productpropertyid;
		private String img;
		private float marketprice;
		private int numstock;
		private String propertyname;
		private String propertyvalue;
		/**
		 * These per-variant float prices are separate from the product-level fields of the same
		 * names.
		 */
		private float saleprice;

		public String getProductpropertyid() {
			return productpropertyid;
		}

		public void setProductpropertyid(String productpropertyid) {
			this.productpropertyid = productpropertyid;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public float getMarketprice() {
			return marketprice;
		}

		public void setMarketprice(float marketprice) {
			this.marketprice = marketprice;
		}

		public int getNumstock() {
			return numstock;
		}

		public void setNumstock(int numstock) {
			this.numstock = numstock;
		}

		public String getPropertyname() {
			return propertyname;
		}

		public void setPropertyname(String propertyname) {
			this.propertyname = propertyname;
		}

		public String getPropertyvalue() {
			return propertyvalue;
		}

		public void setPropertyvalue(String propertyvalue) {
			this.propertyvalue = propertyvalue;
		}

		public float getSaleprice() {
			return saleprice;
		}

		public void setSaleprice(float saleprice) {
			this.saleprice = saleprice;
		}
	}

}
