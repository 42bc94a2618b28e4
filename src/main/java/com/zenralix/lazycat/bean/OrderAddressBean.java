/*
 * Mutable address shown on an order, with an int address id and string fields. areaID has a setter
 * but no getter, so this class gives no way to read it back.
 */
package com.zenralix.lazycat.bean;

/**
 * 订单页显示的收货地址
 */
public class OrderAddressBean {
	/**
	 * An int here, while AcceptAddressBean holds DeliverAddressID as a string.
	 */
	private int addressid;
	private String realName;
	private String mobile;
	private String provinceName;
	private String cityName;
	private String areaID;
	private String areaName;
	private String address;
	/**
	 * Kept apart from address, so any display that wants both has to join them itself.
	 */
	private String housenumber;

	public int getAddressid() {
		return addressid;
	}

	public void setAddressid(int addressid) {
		this.addressid = addressid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHousenumber() {
		return housenumber;
	}

	public void setHousenumber(String housenumber) {
		this.housenumber = housenumber;
	}
}
