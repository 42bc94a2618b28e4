/*
 * Adds one imgUrl text field to the base reply; it is null when absent.
 */
package com.zenralix.lazycat.entity;

/**
 * 头像上传的返回
 */
public class BeanEntity extends BaseEntity {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
