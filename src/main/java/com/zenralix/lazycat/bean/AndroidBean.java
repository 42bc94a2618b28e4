/*
 * Serializable, read-only app version record: a flag for whether a newer version exists, plus a
 * note and a URL.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class AndroidBean implements Serializable {
	private boolean isnew;
	private String note;
	private String url;

	public boolean isIsnew() {
		return isnew;
	}

	public String getNote() {
		return note;
	}

	public String getUrl() {
		return url;
	}
}
