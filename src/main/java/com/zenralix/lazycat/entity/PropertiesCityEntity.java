/*
 * Wraps a list of ShengBean under provinces; the list reference is stored and handed back
 * unchanged.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ShengBean;

import java.util.List;

public class PropertiesCityEntity extends BaseEntity{

	private List<ShengBean> provinces;

	public List<ShengBean> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<ShengBean> provinces) {
		this.provinces = provinces;
	}
}
