/*
 * Base reply holding one Products object of eleven text fields; that object is null when the reply
 * lacks a products key, so check it before reading.
 */
package com.zenralix.lazycat.entity;

/**
 * 超市商品详情(ProductDetail)
 */
public class DetailsEntity extends BaseEntity {
	private Products products;

	public Products getProducts() {
		return products;
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing DetailsEntity; sale,
	 * market and store are all text, so prices and stock need parsing before arithmetic.
	 */
	public class Products {
		private String id;
		private String name;
		private String img;
		/**
		 * getResult binds fields by their names, so only a key spelled exactly roperty lands here.
		 */
		private String roperty;
		private String sale;
		private String market;
		private String sdescription;
		private String isadvance;
		private String advancestarttime;
		private String store;
		private String url;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public String getRoperty() {
			return roperty;
		}

		public String getSale() {
			return sale;
		}

		public String getMarket() {
			return market;
		}

		public String getSdescription() {
			return sdescription;
		}

		public String getIsadvance() {
			return isadvance;
		}

		public String getAdvancestarttime() {
			return advancestarttime;
		}

		public String getStore() {
			return store;
		}

		public String getUrl() {
			return url;
		}
	}
}
