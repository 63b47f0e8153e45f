/*
 * Bundles a response status, an amount and a total price as strings, the cart items as
 * Commoditybeans, and a list of notice strings. Both lists are null until set, and amount and
 * totalPrice must be parsed before arithmetic.
 */
package com.dralavo.hzxy.model;

import java.util.List;

public class ShoppingBean {
	private ResponseInfo responseInfo;
	private String amount;
	private String totalPrice;
	private List<Commoditybean> cartItems;
	private List<String> notices;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<Commoditybean> getCartItems() {
		return cartItems;
	}

	public void setCartItems(List<Commoditybean> cartItems) {
		this.cartItems = cartItems;
	}

	public List<String> getNotices() {
		return notices;
	}

	public void setNotices(List<String> notices) {
		this.notices = notices;
	}
}
