/*
 * Holds a user's profile: an auth string, username, email, header string, member rank and its
 * logo, three binding flags, and counts and balances such as productQuantity, deposit, point,
 * coupon and giftcard kept as text.
 */
package com.dralavo.hzxy.model;

public class UserInfo {
	/**
	 * The status of the response that produced this profile.
	 */
	private ResponseInfo responseInfo;
	// 空即未登录
	private String auth = "";
	/**
	 * Every field except auth starts as null, so only auth can be read without a null check.
	 */
	private String username;
	private String email;
	/**
	 * Counts and balances are strings, so "3" must be parsed to 3 before arithmetic.
	 */
	private String productQuantity;
	private String header;
	private String deposit;
	private String memberRank;
	private String memberRankLogo;
	private String point;
	private String coupon;
	private String giftcard;
	/**
	 * These Boolean wrappers may be null; unboxing a null bindMobile, bindSina or bindTencent into
	 * a boolean throws NullPointerException.
	 */
	private Boolean bindMobile;
	private Boolean bindSina;
	private Boolean bindTencent;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProductQuantity() {
		return productQuantity;
	}

	public void setProductQuantity(String productQuantity) {
		this.productQuantity = productQuantity;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getMemberRank() {
		return memberRank;
	}

	public void setMemberRank(String memberRank) {
		this.memberRank = memberRank;
	}

	public String getMemberRankLogo() {
		return memberRankLogo;
	}

	public void setMemberRankLogo(String memberRankLogo) {
		this.memberRankLogo = memberRankLogo;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getGiftcard() {
		return giftcard;
	}

	public void setGiftcard(String giftcard) {
		this.giftcard = giftcard;
	}

	public Boolean getBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(Boolean bindMobile) {
		this.bindMobile = bindMobile;
	}

	public Boolean getBindSina() {
		return bindSina;
	}

	public void setBindSina(Boolean bindSina) {
		this.bindSina = bindSina;
	}

	public Boolean getBindTencent() {
		return bindTencent;
	}

	public void setBindTencent(Boolean bindTencent) {
		this.bindTencent = bindTencent;
	}
}
