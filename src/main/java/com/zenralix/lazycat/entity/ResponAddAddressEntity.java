/*
 * Base reply plus one string id, which is null when the key is absent.
 */
package com.zenralix.lazycat.entity;

/**
 * 新增地址的返回，id 为新地址的 DeliverAddressID
 */
public class ResponAddAddressEntity extends BaseEntity {
	private String id;

	public String getId() {
		return id;
	}
}
