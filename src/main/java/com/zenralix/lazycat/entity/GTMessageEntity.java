/*
 * Adds eight string fields to the base reply, each with a getter only; getResult on an instance
 * parses a payload into a fresh GTMessageEntity and leaves absent keys null.
 */
package com.zenralix.lazycat.entity;

/**
 * 个推透传消息(payload 的 JSON)
 */
public class GTMessageEntity extends BaseEntity {
	private String id;
	private String type;
	private String title;
	private String content;
	private String name;
	/**
	 * stock is text, not a number, so callers must parse it themselves.
	 */
	private String stock;
	private String imgurl;
	private String url;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getStock() {
		return stock;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getUrl() {
		return url;
	}
}
