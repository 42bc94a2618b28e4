/*
 * Serializable supermarket product. id, name, img, store and url have setters; roperty, sale,
 * market, isadvance and advancestarttime have only getters.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * 超市商品
 */
public class ProductBean implements Serializable {
	/**
	 * A long, unlike the string ids used by the other beans.
	 */
	private long id;
	private String name;
	private String img;
	private String store;
	private String url;
	private String roperty;
	/**
	 * sale and market are prices kept as text and not parsed here, so any comparison needs
	 * conversion first.
	 */
	private String sale;
	private String market;
	private String isadvance;
	private String advancestarttime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRoperty() {
		return roperty;
	}

	public String getSale() {
		return sale;
	}

	public String getMarket() {
		return market;
	}

	public String getIsadvance() {
		return isadvance;
	}

	public String getAdvancestarttime() {
		return advancestarttime;
	}
}
