/*
 * Read-only province record: text, value and its CitysBean list; with no setters or constructor,
 * every field reads null unless set from outside by reflection.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省：text 名称，value 编号
 */
public class ShengBean implements Serializable {
	private String text;
	private String value;
	private List<CitysBean> citys;

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public List<CitysBean> getCitys() {
		return citys;
	}
}
