/*
 * Holds one shop's group of cart lines: the shop's identity, opening hours, minimum amount and
 * total as text, plus a list of MallCartProducts entries. MallCartProducts is a non-static inner
 * class, so each entry belongs to an enclosing cart and reads that cart's opening hours through
 * its own getters instead of storing a copy. Every field is a String with plain accessors; nothing
 * here parses, validates or computes a value. Both classes are Serializable, and serializing an
 * entry also carries its enclosing cart with it.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;
import java.util.List;

public class TempLazyCartBean implements Serializable {

	/**
	 * Fixes the version of the serialized form; changing it makes data serialized under the old
	 * value fail to deserialize.
	 */
	private static final long	serialVersionUID	= -5140174569949015888L;
	
	/**
	 * Also read by every MallCartProducts entry of this cart through its getOpeningstart and
	 * getOpeningend, so setting it here changes what those entries report.
	 */
	private String				openingstart;				// 开店时间
	private String				openingend;					// 收店时间
	private String				shopuser;
	private String				shopname;
	private String				shoptype;
	/**
	 * Stored as text only; no code here parses it or compares it with shoptotalmoney, so callers
	 * must convert and check it themselves.
	 */
	private String				minsentamount;
	/**
	 * Set from outside rather than summed from products, so it keeps the given value until
	 * setShoptotalmoney is called again.
	 */
	private String				shoptotalmoney;
	private List<MallCartProducts>					products;
	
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
	
	public List<MallCartProducts> getProducts() {
		return products;
	}
	
	/**
	 * Keeps the list passed in, so later changes to that list show through getProducts.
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



	/**
	 * Non-static, so an entry can only be built from an existing cart, as cart.new
	 * MallCartProducts(), and it holds a hidden reference to that cart; getOpeningstart and
	 * getOpeningend follow this reference.
	 */
	public class MallCartProducts implements Serializable{
		
		private static final long	serialVersionUID	= 9124691293063313453L;
		
		private String				productid;
		private String				productname;
		private String				productpropertyid;
		private String				propertyname;
		private String				produacttype;
		private String				salemode;
		private String				saleprice;
		/**
		 * The quantity in the cart and the stock on hand are both text; nothing here keeps numbuy
		 * at or below numstock.
		 */
		private String				numbuy;
		
		private String				numstock;
		
		private String				img;
		/**
		 * 促销活动编号（如果有的话）
		 */
		private String				promotionalprofileid;
		/**
		 * 是否预售
		 */
		private String				isadvance;
		/**
		 * 预售活动开始时间
		 */
		private String				advancestarttime;
		/**
		 * 预售活动结束时间
		 */
		private String				advanceexpiretime;
		/**
		 * 市场价
		 */
		private String marketprice;
		/**
		 * 商品购物车id
		 */
		private String shopcartid;
		
		/**
		 * 商品购物车id
		 */
		public String getShopcartid() {
			return shopcartid;
		}
		
		/**
		 * 商品购物车id
		 */
		public void setShopcartid(String shopcartid) {
			this.shopcartid = shopcartid;
		}
		
		public String getSaleprice() {
			return saleprice;
		}
		
		public void setSaleprice(String saleprice) {
			this.saleprice = saleprice;
		}
		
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
		
		/**
		 * The entry has no matching setters: opening hours live only on the enclosing cart and are
		 * changed through its setters.
		 */
		public String getOpeningstart() {
			return openingstart;
		}
		
		public String getOpeningend() {
			return openingend;
		}
		
		public String getPropertyname() {
			return propertyname;
		}
		
		public void setPropertyname(String propertyname) {
			this.propertyname = propertyname;
		}
		
		public String getProduacttype() {
			return produacttype;
		}
		
		public void setProduacttype(String produacttype) {
			this.produacttype = produacttype;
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

		/**
		 * 市场价
		 */
		public String getMarketprice() {
			return marketprice;
		}

		/**
		 * 市场价
		 */
		public void setMarketprice(String marketprice) {
			this.marketprice = marketprice;
		}
	}

}
