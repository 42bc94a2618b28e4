/*
 * Holds one coupon found by search: its number, source, dates, amounts, type, name and status,
 * stored as given. It has the same fields as UserCoupon, except Name where UserCoupon has Title.
 */
package com.zenralix.lazycat.entity;

/**
 * 搜索可用优惠券Entity
 * 
 */
public class SearchYHQEntity extends BaseEntity {
	private String CouponNo;
	private String Source;
	/**
	 * Dates are plain strings, so ordering or expiry checks need parsing first.
	 */
	private String ExpireDate;
	private String StartDate;
	private String UseTime;
	/**
	 * Amount and Min are whole numbers; a fractional value cannot be held.
	 */
	private int Amount;
	private int CouponType;
	private int Min;
	private int Strc;
	private String Name;
	/**
	 * The text status and the numeric CouponXStatus are separate fields; setting one does not
	 * change the other.
	 */
	private String CouponXStatusStr;
	private int CouponXStatus;
	/**
	 * Named in lowercase, so its setter needs this to tell the field from the parameter of the
	 * same name.
	 */
	private String status;
	private String EnumDescription;
	
	public String getCouponNo() {
		return CouponNo;
	}
	public void setCouponNo(String couponNo) {
		// Writes the capitalised field without this; renaming the parameter to CouponNo would make
		// it assign to itself.
		CouponNo = couponNo;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getExpireDate() {
		return ExpireDate;
	}
	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getUseTime() {
		return UseTime;
	}
	public void setUseTime(String useTime) {
		UseTime = useTime;
	}
	public int getAmount() {
		return Amount;
	}
	public void setAmount(int amount) {
		Amount = amount;
	}
	public int getCouponType() {
		return CouponType;
	}
	public void setCouponType(int couponType) {
		CouponType = couponType;
	}
	public int getMin() {
		return Min;
	}
	public void setMin(int min) {
		Min = min;
	}
	public int getStrc() {
		return Strc;
	}
	public void setStrc(int strc) {
		Strc = strc;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCouponXStatusStr() {
		return CouponXStatusStr;
	}
	public void setCouponXStatusStr(String couponXStatusStr) {
		CouponXStatusStr = couponXStatusStr;
	}
	public int getCouponXStatus() {
		return CouponXStatus;
	}
	public void setCouponXStatus(int couponXStatus) {
		CouponXStatus = couponXStatus;
	}
	public String getEnumDescription() {
		return EnumDescription;
	}
	public void setEnumDescription(String enumDescription) {
		EnumDescription = enumDescription;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
