/*
 * Holds one ad item made of string fields: caption, adsenseid, img, adtype, addata and cTitle,
 * plus remainTime and expireTime. Unlike the entity classes it does not extend BaseEntity, and it
 * is the element type of HomeMallOntEntity.qgads.
 */
package com.zenralix.lazycat.entity;

public class MallDaoJS {
	/**
	 * remainTime and expireTime are both kept as raw strings; nothing here parses them or keeps
	 * them consistent with each other.
	 */
	private String remainTime;

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	private String caption;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	private String adsenseid;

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

	private String cTitle;

	public String getcTitle() {
		return cTitle;
	}

	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}
	private String expireTime;

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

}
