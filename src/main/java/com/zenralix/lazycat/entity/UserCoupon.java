/*
 * Holds one coupon of a user: number, source, title, dates, amounts, type and status, each stored
 * as given with no checks.
 */
package com.zenralix.lazycat.entity;

import java.io.Serializable;

public class UserCoupon extends BaseEntity implements Serializable{
    /**
     * Fixes the serial form for Serializable; it is the same number SouSongEntity uses, which is
     * allowed since each class is checked against its own value.
     */
    private static final long serialVersionUID = -6966244282417659304L;
    private String Source;
    private String CouponNo;
    private String Title;
    /**
     * ExpireDate, StartDate and UseTime are text, so comparing dates needs parsing first.
     */
    private String ExpireDate;
    private String StartDate;
    private String UseTime;
    /**
     * Amount and Min are ints, so only whole values fit.
     */
    private int Amount;
    private int CouponType;
    private int Min;
    private int Strc;
    private String CouponXStatusStr;
    /**
     * Kept apart from CouponXStatusStr; updating one never updates the other.
     */
    private int CouponXStatus;
    private String status;
    private String EnumDescription;
    
    
    
    public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getCouponNo() {
        return CouponNo;
    }

    public void setCouponNo(String couponNo) {
        // The field's name differs from the parameter only by case, so this line writes the field
        // without this.
        CouponNo = couponNo;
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

    public String getTitle() {
        return Title;
    }

    /**
     * Here the parameter has the field's exact name, so this is needed; without it the parameter
     * would assign to itself.
     */
    public void setTitle(String Title) {
    	this.Title = Title;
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
