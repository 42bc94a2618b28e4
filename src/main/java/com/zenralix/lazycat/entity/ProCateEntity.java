/*
 * Wraps one array of ProCateBean under the name userCategory; the array itself is stored, not
 * copied.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ProCateBean;

public class ProCateEntity extends BaseEntity {
	private ProCateBean[] userCategory;

	public ProCateBean[] getUserCategory() {
		return userCategory;
	}

	public void setUserCategory(ProCateBean[] userCategory) {
		this.userCategory = userCategory;
	}
}
