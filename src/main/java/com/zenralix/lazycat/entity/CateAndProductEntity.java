/*
 * Carries a CateAndProductBean array in d together with opening start and end times. The times are
 * raw strings with no format check, and the accessors only store and return the fields.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.CateAndProductBean;

public class CateAndProductEntity extends BaseEntity {

	private CateAndProductBean[] d;
	
	/**
	 * 营业开始时间
	 */
	private String openingstart;
	
	public String getOpeningstart() {
		return openingstart;
	}

	public void setOpeningstart(String openingstart) {
		this.openingstart = openingstart;
	}

	public String getOpeningend() {
		return openingend;
	}

	public void setOpeningend(String openingend) {
		this.openingend = openingend;
	}

	/** 营业结束时间 */
	private String openingend;

	public CateAndProductBean[] getD() {
		return d;
	}

	public void setD(CateAndProductBean[] d) {
		this.d = d;
	}

}
