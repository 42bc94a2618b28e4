/*
 * Carries a mall home response as five AdvertiseBean lists, one for each board, plus currenttime
 * and limittimedefaultimg as strings. Every field is a plain stored value with accessors. Nothing
 * here relates currenttime to the ads or decides when the default image is used.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.AdvertiseBean;

import java.util.List;

public class MallHomeEntity extends BaseEntity {
	private List<AdvertiseBean> topads;

	/**
	 * All five lists hold the same AdvertiseBean type and differ only in their field names.
	 */
	public List<AdvertiseBean> getTopads() {
		return topads;
	}

	public void setTopads(List<AdvertiseBean> topads) {
		this.topads = topads;
	}

	/**
	 * tehuidownads : [] 特惠下广告
	 * */
	private List<AdvertiseBean> tehuidownads;

	public List<AdvertiseBean> getTehuidownads() {
		return tehuidownads;
	}

	public void setTehuidownads(List<AdvertiseBean> tehuidownads) {
		this.tehuidownads = tehuidownads;
	}

	/**
	 * 此处是A区J区
	 */
	private List<AdvertiseBean> tuijianads;

	public List<AdvertiseBean> getTuijianads() {
		return tuijianads;
	}

	public void setTuijianads(List<AdvertiseBean> tuijianads) {
		this.tuijianads = tuijianads;
	}

	/**
	 * 版块四
	 */
	private List<AdvertiseBean> limittimeads;

	public List<AdvertiseBean> getLimittimeads() {
		return limittimeads;
	}

	public void setLimittimeads(List<AdvertiseBean> limittimeads) {
		this.limittimeads = limittimeads;
	}

	/**
	 * 	版块五
	 */
	private List<AdvertiseBean> tehuiads;

	public List<AdvertiseBean> getTehuiads() {
		return tehuiads;
	}

	public void setTehuiads(List<AdvertiseBean> tehuiads) {
		this.tehuiads = tehuiads;
	}

	/**
	 * currenttime : 当前时间
	 */
	private String currenttime;

	/**
	 * currenttime stays an unparsed string; comparing it with other times needs parsing first.
	 */
	public String getCurrenttime() {
		return currenttime;
	}

	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}

	/**
	 * limittimedefaultimg : 默认限时抢购图片  和已结束 一样
	 */
	private String limittimedefaultimg;

	/**
	 * One string serves as the default image for the limited-time board; there is no separate
	 * field for the ended image.
	 */
	public String getLimittimedefaultimg() {
		return limittimedefaultimg;
	}

	public void setLimittimedefaultimg(String limittimedefaultimg) {
		this.limittimedefaultimg = limittimedefaultimg;
	}

}
