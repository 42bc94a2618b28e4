/*
 * Holds one ad item with price and numComment besides the usual ad fields, all of them strings. It
 * is the element type of HomeMallOntEntity.tjads and, unlike the entities, does not extend
 * BaseEntity.
 */
package com.zenralix.lazycat.entity;

public class MallGuangGao {

	/**
	 * adsenseid and caption are public while the other fields are private, so they can be set
	 * either directly or through their setters, with the same effect.
	 */
	public String adsenseid;
	public String caption;
	private String price;
	private String numComment;

	public String getNumComment() {
		return numComment;
	}

	public void setNumComment(String numComment) {
		this.numComment = numComment;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getAdsenseid() {
		return adsenseid;
	}

	public void setAdsenseid(String adsenseid) {
		this.adsenseid = adsenseid;
	}

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	private String adtype;

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	private String addata;

	public String getAddata() {
		return addata;
	}

	public void setAddata(String addata) {
		this.addata = addata;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
