/*
 * Serializable holder of three independent string fields with plain getters and setters; each
 * stays null until its setter is called, and none is parsed or checked.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class ModelBean implements Serializable{
	/**
	 * 积分，红包，促销
	 */
	private static final long serialVersionUID = -2419950485146428977L;
	private String hongbao;
	private String jifen;
	private String cuxiao;
	public String getHongbao() {
		return hongbao;
	}
	public void setHongbao(String hongbao) {
		this.hongbao = hongbao;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getCuxiao() {
		return cuxiao;
	}
	public void setCuxiao(String cuxiao) {
		this.cuxiao = cuxiao;
	}
	

	
}
