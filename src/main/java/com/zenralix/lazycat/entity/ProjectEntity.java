/*
 * Serializable record of six string fields with getters only, used as the element type of
 * HomeMallProjectEntity's product list; prices stay text, so "9.90" needs parsing before any
 * arithmetic.
 */
package com.zenralix.lazycat.entity;

import java.io.Serializable;

/**
 * 专题中的商品
 */
public class ProjectEntity implements Serializable {
	private String id;
	private String name;
	private String img;
	private String saleprice;
	private String marketprice;
	private String baoyou;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public String getBaoyou() {
		return baoyou;
	}
}
