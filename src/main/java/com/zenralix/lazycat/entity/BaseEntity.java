/*
 * Base type for parsed replies: two text fields, a success test on r, and a parser that builds a
 * new object of the receiver's own class.
 */
package com.zenralix.lazycat.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 所有接口返回的基类：r 为 "T" 表示成功，m 为提示信息。
 */
public class BaseEntity implements Serializable {
	private String r;
	private String m;

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public boolean isSuccess() {
		// Case-sensitive and null-safe: an r of "T" passes, while "t" or null fails.
		return "T".equals(r);
	}

	/**
	 * 按字段名把 json 解析成调用者自己的类；空或错误的返回得到 null
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseEntity> T getResult(String json) {
		try {
			// getClass() is the runtime class, so new BeanEntity().getResult(json) yields a
			// BeanEntity; T must match it, or the caller's assignment throws ClassCastException.
			return (T) new Gson().fromJson(json, getClass());
		} catch (Exception e) {
			return null;
		}
	}
}
