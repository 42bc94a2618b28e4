/*
 * Base reply whose extra field is a list of MallList entries.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

/**
 * 商城顶级分类(GetMallTopCategoryV3)
 */
public class MallClassificationEntity extends BaseEntity {
	private List<MallList> d;

	public List<MallList> getD() {
		return d;
	}

	/**
	 * An inner class with an int id, so a missing id reads 0, plus three text fields that read
	 * null when missing.
	 */
	public class MallList {
		private int id;
		private String name;
		private String remark;
		private String img;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getRemark() {
			return remark;
		}

		public String getImg() {
			return img;
		}
	}
}
