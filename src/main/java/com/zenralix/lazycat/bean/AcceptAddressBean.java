/*
 * Serializable delivery address whose ids are strings, except CityID, which is a long. The area
 * id, area name, house number and IsDefault_Ios have getters but no setters.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * 收货地址，字段名同接口的 JSON
 */
public class AcceptAddressBean implements Serializable {
	private String DeliverAddressID;
	private String UserName;
	private String RealName;
	private String Mobile;
	private String ProvinceID;
	private String ProvinceName;
	/**
	 * Numeric, unlike the string ProvinceID and AreaID, so a city id that is not a number cannot
	 * be held here.
	 */
	private long CityID;
	private String CityName;
	private String AreaID;
	private String AreaName;
	private String Address;
	private String housenumber;
	/**
	 * Boolean form of the default flag; IsDefault_Ios holds a separate string, and this class does
	 * not keep the two in step.
	 */
	private boolean IsDefault;
	private String IsDefault_Ios;

	public String getDeliverAddressID() {
		return DeliverAddressID;
	}

	public void setDeliverAddressID(String DeliverAddressID) {
		this.DeliverAddressID = DeliverAddressID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String RealName) {
		this.RealName = RealName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String ProvinceID) {
		this.ProvinceID = ProvinceID;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String ProvinceName) {
		this.ProvinceName = ProvinceName;
	}

	public long getCityID() {
		return CityID;
	}

	public void setCityID(long CityID) {
		this.CityID = CityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String CityName) {
		this.CityName = CityName;
	}

	public String getAreaID() {
		return AreaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getHousenumber() {
		return housenumber;
	}

	/**
	 * Named isIsDefault because the getter is built from the field name IsDefault.
	 */
	public boolean isIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(boolean IsDefault) {
		this.IsDefault = IsDefault;
	}

	public String getIsDefault_Ios() {
		return IsDefault_Ios;
	}
}
