/*
 * Carries a list of UserCoupon in d; serialVersionUID fixes the version id used if the object is
 * serialized.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

public class CouponEntity extends BaseEntity {

	private static final long serialVersionUID = -6966244282417659304L;
	private List<UserCoupon> d;

	public List<UserCoupon> getD() {
		return d;
	}

	public void setD(List<UserCoupon> d) {
		this.d = d;
	}

}
