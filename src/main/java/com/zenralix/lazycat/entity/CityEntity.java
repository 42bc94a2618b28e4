/*
 * Carries a CityBean array under citys, with a plain getter and setter.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.CityBean;

public class CityEntity extends BaseEntity {
	private CityBean[] citys;

	public CityBean[] getCitys() {
		return citys;
	}

	public void setCitys(CityBean[] citys) {
		this.citys = citys;
	}

}
