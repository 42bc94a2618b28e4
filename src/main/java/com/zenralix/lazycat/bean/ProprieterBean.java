/*
 * Serializable, read-only shop record in which every field is a string with only a getter.
 * Coordinates, distances, amounts and times are kept as text and are not parsed or validated here.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * 店铺：x 经度、y 纬度，均按字符串保存到 SharedPreferences
 */
public class ProprieterBean implements Serializable {
	private String shopuser;
	private String name;
	private String img;
	private String x;
	private String y;
	private String city;
	private String cityid;
	private String provincename;
	private String provinceid;
	private String opentime;
	private String freedistance;
	private String minsentamount;
	private String shopnote;
	private String serveramount;
	private String deliverytime;
	private String tag;
	/**
	 * Kept as received, so sorting by distance needs a numeric conversion first.
	 */
	private String distance;
	private String address;

	public String getShopuser() {
		return shopuser;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getCity() {
		return city;
	}

	public String getCityid() {
		return cityid;
	}

	public String getProvincename() {
		return provincename;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public String getOpentime() {
		return opentime;
	}

	public String getFreedistance() {
		return freedistance;
	}

	public String getMinsentamount() {
		return minsentamount;
	}

	public String getShopnote() {
		return shopnote;
	}

	public String getServeramount() {
		return serveramount;
	}

	public String getDeliverytime() {
		return deliverytime;
	}

	public String getTag() {
		return tag;
	}

	public String getDistance() {
		return distance;
	}

	public String getAddress() {
		return address;
	}
}
