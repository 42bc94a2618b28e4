/*
 * Carries an array of AcceptAddressBean in d, with totalRecord and curr held as strings, on top of
 * BaseEntity. The accessors only store and return these fields, so any paging numbers must be
 * parsed by whoever reads them.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.AcceptAddressBean;

public class AcceptAddressEntity extends BaseEntity {
	private AcceptAddressBean[] d;

	public AcceptAddressBean[] getD() {
		return d;
	}

	public void setD(AcceptAddressBean[] d) {
		this.d = d;
	}

	private String totalRecord;
	private String curr;

	public String getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	public String getCurr() {
		return curr;
	}

	public void setCurr(String curr) {
		this.curr = curr;
	}

}
