/*
 * Serializable text/value pair with getters only; both fields stay null unless set by reflection.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class areas implements Serializable {
	private String text;
	private String value;

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}
}
