/*
 * Paged search reply whose page fields are strings, unlike MesgeelEntity's ints, with a product
 * list that can be replaced.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

/**
 * 全局搜索(GlobalSearch)：totalpage、curr 为字符串
 */
public class MallSSProductListEntity extends BaseEntity {
	/**
	 * Text, so "3" must be parsed before it is compared with a page counter; a missing key reads
	 * null, not 0.
	 */
	private String totalpage;
	private String curr;
	private List<Products> products;

	public String getTotalpage() {
		return totalpage;
	}

	public String getCurr() {
		return curr;
	}

	public List<Products> getProducts() {
		return products;
	}

	/**
	 * Keeps the given list reference without copying it.
	 */
	public void setProducts(List<Products> products) {
		this.products = products;
	}

	public class Products {
		private int id;
		private int type;
		private String name;
		private String img;
		private String sale;
		private String market;
		/**
		 * numBuy and numVisit are ints and read 0 when absent, whereas sale and market are text.
		 */
		private int numBuy;
		private int numVisit;

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public String getSale() {
			return sale;
		}

		public String getMarket() {
			return market;
		}

		public int getNumBuy() {
			return numBuy;
		}

		public int getNumVisit() {
			return numVisit;
		}
	}
}
