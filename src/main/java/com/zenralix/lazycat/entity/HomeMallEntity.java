/*
 * Carries a list of elements of the type categorys, under a field of the same name, with a plain
 * getter and setter.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

public class HomeMallEntity extends BaseEntity {
	private List<categorys> categorys;

	public List<categorys> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<categorys> categorys) {
		this.categorys = categorys;
	}
}
