/*
 * Plain holder for three strings, the brand, the model and the system release, each null until
 * set; unlike the other beans here, it does not implement Serializable.
 */
package com.zenralix.lazycat.bean;

/** 
 * 品牌/型号/系统版本号
 * 
 * 
 */  
public class SystemInfoBean {  

	private String systemBrand;
	private String systemModel;
	private String systemRelease;
	public String getSystemBrand() {
		return systemBrand;
	}
	public void setSystemBrand(String systemBrand) {
		this.systemBrand = systemBrand;
	}
	public String getSystemModel() {
		return systemModel;
	}
	public void setSystemModel(String systemModel) {
		this.systemModel = systemModel;
	}
	public String getSystemRelease() {
		return systemRelease;
	}
	public void setSystemRelease(String systemRelease) {
		this.systemRelease = systemRelease;
	}


	
}
