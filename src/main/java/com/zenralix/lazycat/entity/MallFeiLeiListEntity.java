/*
 * Paged base reply: an int page count and a list of Products which, unlike the other fields, can
 * be replaced through setProducts.
 */
package com.zenralix.lazycat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 子分类的商品分页(GetMallChildCategoryAndProductV3)
 */
public class MallFeiLeiListEntity extends BaseEntity {
	private int pagecount;
	private List<Products> products;

	public int getPagecount() {
		return pagecount;
	}

	public List<Products> getProducts() {
		return products;
	}

	/**
	 * Stores the given list itself without copying, so later changes to that list show through
	 * getProducts.
	 */
	public void setProducts(List<Products> products) {
		this.products = products;
	}

	/**
	 * As an inner class it holds a reference to its enclosing reply, which Java serialization
	 * writes out along with it.
	 */
	public class Products implements Serializable {
		private int id;
		private String name;
		private String img;
		private String saleprice;
		private String marketprice;
		/**
		 * isbaoyou is text, as are saleprice and marketprice, so price comparisons need parsing
		 * first.
		 */
		private String isbaoyou;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public String getSaleprice() {
			return saleprice;
		}

		public String getMarketprice() {
			return marketprice;
		}

		public String getIsbaoyou() {
			return isbaoyou;
		}
	}
}
