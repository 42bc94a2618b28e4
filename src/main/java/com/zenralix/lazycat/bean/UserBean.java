/*
 * Serializable holder of a user's profile and counters; username, privatekey, usertypestr,
 * zhanghuyue, inviteScore and the count fields have getters only, while img, realname, email,
 * mobile and cardno can also be changed through setters.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
	private String username;
	/**
	 * Kept as plain text in a Serializable object, so serializing the bean writes this value out
	 * along with the rest.
	 */
	private String privatekey;
	private String img;
	private String realname;
	private String email;
	private String mobile;
	private String cardno;
	private String usertypestr;
	private String zhanghuyue;
	private String inviteScore;
	/**
	 * These four counts are ints and read 0 when unset, whereas numunrradmessage below is a String
	 * and reads null.
	 */
	private int couponxcount;
	private int noticenoreadcount;
	private int daifukuancount;
	private int daishouhuocount;
	private String numunrradmessage;

	public String getUsername() {
		return username;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getUsertypestr() {
		return usertypestr;
	}

	public String getZhanghuyue() {
		return zhanghuyue;
	}

	public String getInviteScore() {
		return inviteScore;
	}

	public int getCouponxcount() {
		return couponxcount;
	}

	public int getNoticenoreadcount() {
		return noticenoreadcount;
	}

	public int getDaifukuancount() {
		return daifukuancount;
	}

	public int getDaishouhuocount() {
		return daishouhuocount;
	}

	public String getNumunrradmessage() {
		return numunrradmessage;
	}
}
