/*
 * Two-level category tree: the base reply holds a list of MallProduct, each a name with a list of
 * the nested children type.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

/**
 * 商城分类(GetMallCategory)
 */
public class ProductCategoriesEntity extends BaseEntity {
	private List<MallProduct> d;

	public List<MallProduct> getD() {
		return d;
	}

	public class MallProduct {
		private String name;
		private List<children> children;

		public String getName() {
			return name;
		}

		public List<children> getChildren() {
			return children;
		}

		/**
		 * An inner class of an inner class, so each instance needs an enclosing MallProduct; id is
		 * an int and reads 0 when absent.
		 */
		public class children {
			private int id;
			private String name;
			private String img;

			public int getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getImg() {
				return img;
			}
		}
	}
}
