/*
 * Carries a single UserBean in d, with a plain getter and setter.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.UserBean;

public class LoginEntity extends BaseEntity {
	private UserBean d;

	public UserBean getD() {
		return d;
	}

	public void setD(UserBean d) {
		this.d = d;
	}

}
