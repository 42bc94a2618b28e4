/*
 * Serializable, read-only city entry with display text, a value and a list of areas.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;
import java.util.List;

public class CitysBean implements Serializable {
	private String text;
	private String value;
	private List<areas> areas;

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public List<areas> getAreas() {
		return areas;
	}
}
