/*
 * Plain record of id, name, img and sale text; not a BaseEntity, so it has no success flag of its
 * own.
 */
package com.zenralix.lazycat.entity;

/**
 * 首页超市商品
 */
public class HomeTransverseEntity {
	private String id;
	private String name;
	private String img;
	private String sale;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getSale() {
		return sale;
	}
}
