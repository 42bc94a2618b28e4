/*
 * Mutable holder for the parameters of one order submission: each field has a plain getter and
 * setter with no checks, so a caller fills the fields one by one and the object is then read back
 * field by field. Every field except lcatiscod is a String, so amounts, ids and flags travel as
 * text and their format is decided by whoever sets them. Unlike the beans beside it, this class is
 * not Serializable, so it cannot be passed where java.io.Serializable is required.
 */
package com.zenralix.lazycat.bean;

/**
 * 提交订单(PostGOrder)的参数
 */
public class SubmitOrderBean {
	/**
	 * The base-prefixed fields, from baselinkman to baseremark, form one group; nothing here
	 * checks them, so null, empty or badly formatted text is stored exactly as given.
	 */
	private String baselinkman;
	private String baseaddress;
	private String basebalancepay;
	private String baseinvitescorepay;
	private String basemobile;
	private String baseorderuser;
	private String basepaytype;
	/**
	 * baserealpay and basetotalmoney are text, not numbers: comparing or adding them needs parsing
	 * first, and "10.5" and "10.50" are different strings here.
	 */
	private String baserealpay;
	private String basetotalmoney;
	private String basezip;
	private String baseremark;
	/**
	 * The lcat-prefixed fields form a second group next to the base and mall ones, and are set
	 * independently of them.
	 */
	private String lcataddservicefee;
	private String lcatcouponpay;
	/**
	 * The only non-String field; as a primitive boolean it is false until setLcatiscod(true) is
	 * called and can never be null.
	 */
	private boolean lcatiscod;
	private String lcatsendtime;
	/**
	 * Set separately from lcatsendtime; nothing here keeps the two consistent with each other.
	 */
	private String lcatsendtimerang;
	private String lcattotalmoney;
	/**
	 * lcatcouponno and lcatcouponpay are separate fields, so setting one leaves the other
	 * unchanged.
	 */
	private String lcatcouponno;
	/**
	 * The mall-prefixed fields make up the third group; like the others they have no defaults, so
	 * any one left unset reads back as null.
	 */
	private String mallcouponno;
	private String mallcouponpay;
	private String malldeliveraddressid;
	private String malltotalcarriage;
	private String malltotalmoney;
	/**
	 * The four mallinvoice fields are independent strings; nothing here requires them to be set
	 * together.
	 */
	private String mallinvoicetype;
	private String mallinvoiceproperty;
	private String mallinvoicecompany;
	private String mallinvoicecontent;
	/**
	 * Holds whatever string the caller builds; this class does no encoding or parsing of it.
	 */
	private String dataproductbuy;
	/**
	 * code sits outside the three prefixed groups and, like them, is null until set.
	 */
	private String code;

	public String getBaselinkman() {
		return baselinkman;
	}

	public void setBaselinkman(String baselinkman) {
		this.baselinkman = baselinkman;
	}

	public String getBaseaddress() {
		return baseaddress;
	}

	public void setBaseaddress(String baseaddress) {
		this.baseaddress = baseaddress;
	}

	public String getBasebalancepay() {
		return basebalancepay;
	}

	public void setBasebalancepay(String basebalancepay) {
		this.basebalancepay = basebalancepay;
	}

	public String getBaseinvitescorepay() {
		return baseinvitescorepay;
	}

	public void setBaseinvitescorepay(String baseinvitescorepay) {
		this.baseinvitescorepay = baseinvitescorepay;
	}

	public String getBasemobile() {
		return basemobile;
	}

	public void setBasemobile(String basemobile) {
		this.basemobile = basemobile;
	}

	public String getBaseorderuser() {
		return baseorderuser;
	}

	public void setBaseorderuser(String baseorderuser) {
		this.baseorderuser = baseorderuser;
	}

	public String getBasepaytype() {
		return basepaytype;
	}

	public void setBasepaytype(String basepaytype) {
		this.basepaytype = basepaytype;
	}

	public String getBaserealpay() {
		return baserealpay;
	}

	public void setBaserealpay(String baserealpay) {
		this.baserealpay = baserealpay;
	}

	public String getBasetotalmoney() {
		return basetotalmoney;
	}

	public void setBasetotalmoney(String basetotalmoney) {
		this.basetotalmoney = basetotalmoney;
	}

	public String getBasezip() {
		return basezip;
	}

	public void setBasezip(String basezip) {
		this.basezip = basezip;
	}

	public String getBaseremark() {
		return baseremark;
	}

	public void setBaseremark(String baseremark) {
		this.baseremark = baseremark;
	}

	public String getLcataddservicefee() {
		return lcataddservicefee;
	}

	public void setLcataddservicefee(String lcataddservicefee) {
		this.lcataddservicefee = lcataddservicefee;
	}

	public String getLcatcouponpay() {
		return lcatcouponpay;
	}

	public void setLcatcouponpay(String lcatcouponpay) {
		this.lcatcouponpay = lcatcouponpay;
	}

	/**
	 * The boolean getter uses the get prefix, so code looking for isLcatiscod will not find it.
	 */
	public boolean getLcatiscod() {
		return lcatiscod;
	}

	public void setLcatiscod(boolean lcatiscod) {
		this.lcatiscod = lcatiscod;
	}

	public String getLcatsendtime() {
		return lcatsendtime;
	}

	public void setLcatsendtime(String lcatsendtime) {
		this.lcatsendtime = lcatsendtime;
	}

	public String getLcatsendtimerang() {
		return lcatsendtimerang;
	}

	public void setLcatsendtimerang(String lcatsendtimerang) {
		this.lcatsendtimerang = lcatsendtimerang;
	}

	public String getLcattotalmoney() {
		return lcattotalmoney;
	}

	public void setLcattotalmoney(String lcattotalmoney) {
		this.lcattotalmoney = lcattotalmoney;
	}

	public String getLcatcouponno() {
		return lcatcouponno;
	}

	public void setLcatcouponno(String lcatcouponno) {
		this.lcatcouponno = lcatcouponno;
	}

	public String getMallcouponno() {
		return mallcouponno;
	}

	public void setMallcouponno(String mallcouponno) {
		this.mallcouponno = mallcouponno;
	}

	public String getMallcouponpay() {
		return mallcouponpay;
	}

	public void setMallcouponpay(String mallcouponpay) {
		this.mallcouponpay = mallcouponpay;
	}

	public String getMalldeliveraddressid() {
		return malldeliveraddressid;
	}

	public void setMalldeliveraddressid(String malldeliveraddressid) {
		this.malldeliveraddressid = malldeliveraddressid;
	}

	public String getMalltotalcarriage() {
		return malltotalcarriage;
	}

	public void setMalltotalcarriage(String malltotalcarriage) {
		this.malltotalcarriage = malltotalcarriage;
	}

	public String getMalltotalmoney() {
		return malltotalmoney;
	}

	public void setMalltotalmoney(String malltotalmoney) {
		this.malltotalmoney = malltotalmoney;
	}

	public String getMallinvoicetype() {
		return mallinvoicetype;
	}

	public void setMallinvoicetype(String mallinvoicetype) {
		this.mallinvoicetype = mallinvoicetype;
	}

	public String getMallinvoiceproperty() {
		return mallinvoiceproperty;
	}

	public void setMallinvoiceproperty(String mallinvoiceproperty) {
		this.mallinvoiceproperty = mallinvoiceproperty;
	}

	public String getMallinvoicecompany() {
		return mallinvoicecompany;
	}

	public void setMallinvoicecompany(String mallinvoicecompany) {
		this.mallinvoicecompany = mallinvoicecompany;
	}

	public String getMallinvoicecontent() {
		return mallinvoicecontent;
	}

	public void setMallinvoicecontent(String mallinvoicecontent) {
		this.mallinvoicecontent = mallinvoicecontent;
	}

	public String getDataproductbuy() {
		return dataproductbuy;
	}

	public void setDataproductbuy(String dataproductbuy) {
		this.dataproductbuy = dataproductbuy;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
