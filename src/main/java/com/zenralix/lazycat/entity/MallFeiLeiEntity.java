/*
 * Base reply carrying a list of the inner children type, which holds an int id and a name.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

/**
 * 分类及其子分类(GetMallSelfAndChildCategoryV3)
 */
public class MallFeiLeiEntity extends BaseEntity {
	private List<children> children;

	public List<children> getChildren() {
		return children;
	}

	/**
	 * Shares its name with the field above; that field's element type resolves to this class.
	 */
	public class children {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
