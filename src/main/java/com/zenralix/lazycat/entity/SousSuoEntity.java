/*
 * Base reply with a list of strings and a count held as text, which is null rather than 0 when
 * absent.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

/**
 * 搜索提示(SearchProductsPromptMessage)，totalcount 为字符串
 */
public class SousSuoEntity extends BaseEntity {
	private List<String> d;
	private String totalcount;

	public List<String> getD() {
		return d;
	}

	public String getTotalcount() {
		return totalcount;
	}
}
