/*
 * Wraps a List of ProprieterBean named shops, the same bean type ProprieterEntity keeps in an
 * array.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ProprieterBean;

import java.util.List;

public class SouSongEntity extends BaseEntity{
	private static final long serialVersionUID = -6966244282417659304L;
    private List<ProprieterBean> shops;

	public List<ProprieterBean> getShops() {
		return shops;
	}

	public void setShops(List<ProprieterBean> shops) {
		this.shops = shops;
	}

		
	
}
