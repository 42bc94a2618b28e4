/*
 * Holds one ad entry's title, caption, data, type, id and image, all strings, with no parent
 * class.
 */
package com.zenralix.lazycat.entity;

public class Tjads {
	private String cTitle;//广告图标题
	private String caption;
	private String addata;
	private String adtype;
	public String getcTitle() {
		return cTitle;
	}
	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getAdtype() {
		return adtype;
	}
	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}
	public String getAddata() {
		return addata;
	}
	public void setAddata(String addata) {
		this.addata = addata;
	}
	/**
	 * These two fields come after the accessors that use them; Java allows this, so their position
	 * changes nothing.
	 */
	private String adsenseid;
	private String img;
}
