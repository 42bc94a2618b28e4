/*
 * Serializable, read-only city with a string id and a name.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
	private String cityid;
	private String name;

	public String getCityid() {
		return cityid;
	}

	public String getName() {
		return name;
	}
}
