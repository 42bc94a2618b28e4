/*
 * Carries two lists, tjads of MallGuangGao and qgads of MallDaoJS, with plain accessors;
 * serialVersionUID fixes the version id used if the object is serialized.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

public class HomeMallOntEntity extends BaseEntity {

	private static final long serialVersionUID = 102029550231637678L;

	private List<MallGuangGao> tjads;

	public List<MallGuangGao> getTjads() {
		return tjads;
	}

	public void setTjads(List<MallGuangGao> tjads) {
		this.tjads = tjads;
	}

	private List<MallDaoJS> qgads;

	public List<MallDaoJS> getQgads() {
		return qgads;
	}

	public void setQgads(List<MallDaoJS> qgads) {
		this.qgads = qgads;
	}

}
