/*
 * Holds an account's balance, several scores with matching amounts, a coupon count and two order
 * limits, all as strings with no parsing or checks.
 */
package com.zenralix.lazycat.entity;

public class ScoreInfoEntity extends BaseEntity {
	/**
	 * Every field is text, so numeric work on any of them needs parsing first, and a field never
	 * set stays null.
	 */
	private String accountbalance;
	/**
	 * invitescore, shopscore and creditscore each have a separate amount field beside them;
	 * setting one never updates the other.
	 */
	private String invitescore;
	private String invitescoreamount;
	private String shopscore;
	private String shopscoreamount;
	private String creditscore;
	private String creditscoreamount;
	/**
	 * These three stand alone with no paired amount field.
	 */
	private String gouwujifen;
	private String fenxiangjifen;
	private String xiaofeijifen;
	private String couponxcount;
	/**
	 * Both stay text; nothing here compares them with any other field or enforces them.
	 */
	private String mallorderuseinvitemaxscore;
	private String mallorderuseinviteminamount;
	
	
	public String getMallorderuseinvitemaxscore() {
		return mallorderuseinvitemaxscore;
	}

	public void setMallorderuseinvitemaxscore(String mallorderuseinvitemaxscore) {
		this.mallorderuseinvitemaxscore = mallorderuseinvitemaxscore;
	}

	public String getMallorderuseinviteminamount() {
		return mallorderuseinviteminamount;
	}

	public void setMallorderuseinviteminamount(String mallorderuseinviteminamount) {
		this.mallorderuseinviteminamount = mallorderuseinviteminamount;
	}

	/**
	 * A count kept as text, not an int.
	 */
	public String getCouponxcount() {
		return couponxcount;
	}

	public void setCouponxcount(String couponxcount) {
		this.couponxcount = couponxcount;
	}

	/**
	 * Returns the stored string as is, or null if the setter was never called.
	 */
	public String getAccountbalance() {
		return accountbalance;
	}

	public void setAccountbalance(String accountbalance) {
		this.accountbalance = accountbalance;
	}

	public String getInvitescore() {
		return invitescore;
	}

	public void setInvitescore(String invitescore) {
		this.invitescore = invitescore;
	}

	public String getInvitescoreamount() {
		return invitescoreamount;
	}

	public void setInvitescoreamount(String invitescoreamount) {
		this.invitescoreamount = invitescoreamount;
	}

	public String getShopscore() {
		return shopscore;
	}

	public void setShopscore(String shopscore) {
		this.shopscore = shopscore;
	}

	public String getShopscoreamount() {
		return shopscoreamount;
	}

	public void setShopscoreamount(String shopscoreamount) {
		this.shopscoreamount = shopscoreamount;
	}

	public String getCreditscore() {
		return creditscore;
	}

	public void setCreditscore(String creditscore) {
		this.creditscore = creditscore;
	}

	public String getCreditscoreamount() {
		return creditscoreamount;
	}

	public void setCreditscoreamount(String creditscoreamount) {
		this.creditscoreamount = creditscoreamount;
	}

	public String getGouwujifen() {
		return gouwujifen;
	}

	public void setGouwujifen(String gouwujifen) {
		this.gouwujifen = gouwujifen;
	}

	public String getFenxiangjifen() {
		return fenxiangjifen;
	}

	public void setFenxiangjifen(String fenxiangjifen) {
		this.fenxiangjifen = fenxiangjifen;
	}

	public String getXiaofeijifen() {
		return xiaofeijifen;
	}

	public void setXiaofeijifen(String xiaofeijifen) {
		this.xiaofeijifen = xiaofeijifen;
	}

}
