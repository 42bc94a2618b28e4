/*
 * Base reply with three paging and image text fields and a list of ProjectEntity.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

/**
 * 商城专题分页(MallZTV3)；带商品的构造方法用于保存界面状态
 */
public class HomeMallProjectEntity extends BaseEntity {
	private String img;
	private String totalpage;
	private String pageindex;
	private List<ProjectEntity> products;

	/**
	 * Gives an empty instance on which getResult can be called to parse a reply.
	 */
	public HomeMallProjectEntity() {
	}

	/**
	 * Only products is set: img, totalpage and pageindex stay null, and r is null, so isSuccess()
	 * returns false.
	 */
	public HomeMallProjectEntity(List<ProjectEntity> products) {
		this.products = products;
	}

	public String getImg() {
		return img;
	}

	public String getTotalpage() {
		return totalpage;
	}

	public String getPageindex() {
		return pageindex;
	}

	public List<ProjectEntity> getProducts() {
		return products;
	}
}
