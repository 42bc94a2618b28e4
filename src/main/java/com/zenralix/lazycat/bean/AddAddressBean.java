/*
 * Mutable holder for the parameters of an address add or change, every value a string with a
 * getter and setter. Unlike AcceptAddressBean, the city id and the default flag are strings here,
 * so a long CityID or a boolean IsDefault from that class must be turned into text before it is
 * set.
 */
package com.zenralix.lazycat.bean;

/**
 * 新增/修改地址的请求参数
 */
public class AddAddressBean {
	private String id;
	private String username;
	private String realname;
	private String mobile;
	private String provinceid;
	private String provincename;
	private String cityid;
	private String cityname;
	/**
	 * Only AreaID and AreaName are capitalised while the other fields are lower case, so any
	 * serialization based on field names produces keys in exactly these cases.
	 */
	private String AreaID;
	private String AreaName;
	private String address;
	private String housenumber;
	/**
	 * The default flag is kept as text, and this class does not check its value.
	 */
	private String isdefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String AreaID) {
		this.AreaID = AreaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String AreaName) {
		this.AreaName = AreaName;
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

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
