/*
 * Plain record of ten string fields with getters only, not a BaseEntity. Counts and flags stay
 * text, so a caller compares a flag such as ishot with equals and parses numtotalstock, e.g. "12"
 * to 12, before arithmetic, checking for null first.
 */
package com.zenralix.lazycat.entity;

/**
 * 超市子分类中的商品，数量和标记("1"/"0")均为字符串
 */
public class ProductsList {
	private String id;
	private String name;
	private String img;
	private String property;
	private String sale;
	private String marketprice;
	private String numtotalstock;
	private String ishot;
	private String isadvance;
	private String isbuyonegetone;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getProperty() {
		return property;
	}

	public String getSale() {
		return sale;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public String getNumtotalstock() {
		return numtotalstock;
	}

	public String getIshot() {
		return ishot;
	}

	public String getIsadvance() {
		return isadvance;
	}

	public String getIsbuyonegetone() {
		return isbuyonegetone;
	}
}
