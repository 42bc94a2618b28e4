/*
 * Holds an id and caption pair; with only a two-argument constructor, every instance is built with
 * both given, and the setters can change them later.
 */
package com.zenralix.lazycat.entity;

public class categorys {
	public categorys(String adsenseid,String caption) {
		this.adsenseid=adsenseid;
		this.caption=caption;
	}
	private String adsenseid;
	private String caption;
	public String getAdsenseid() {
		return adsenseid;
	}
	public void setAdsenseid(String adsenseid) {
		this.adsenseid = adsenseid;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	
	
}
