/*
 * Holds one commodity's attributes, all as strings, including prices, quantity and score, so
 * callers must parse them before doing arithmetic. The same type serves as a plain product, a cart
 * item with cartItemId and an order item with orderItemId, and it appears in the lists of
 * ClassInfo, ShoppingBean, OrdersBean and TodayEatBean and as HomeInfo's single entry. It must
 * stay Serializable because the serializable OrdersBean holds a list of them.
 */
package com.dralavo.hzxy.model;

import java.io.Serializable;
import java.util.List;

public class Commoditybean implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String cartItemId;
	private String orderItemId;
	private String name;
	private String description;
	/**
	 * Kept as text: "12.50" stays a string and must be parsed before it is compared or added with
	 * marketPrice or limitprice.
	 */
	private String price;
	private String marketPrice;
	private String limitprice;
	/**
	 * img holds a single image string and imglist holds several; neither is filled in here.
	 */
	private String img;
	private List<String> imglist;
	private String unit;
	/**
	 * A string, so a quantity of "3" must be parsed to 3 before use.
	 */
	private String quantity;
	private String reviews;
	private String reviewed;
	/**
	 * score and reviews are strings too, and null until set.
	 */
	private String score;
	private String time;
	private String moreDetailImage;
	private String shareUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCartItemId() {
		return cartItemId;
	}

	public void setCartItemId(String cartItemId) {
		this.cartItemId = cartItemId;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getLimitprice() {
		return limitprice;
	}

	public void setLimitprice(String limitprice) {
		this.limitprice = limitprice;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<String> getImglist() {
		return imglist;
	}

	public void setImglist(List<String> imglist) {
		this.imglist = imglist;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getReviews() {
		return reviews;
	}

	public void setReviews(String reviews) {
		this.reviews = reviews;
	}

	public String getReviewed() {
		return reviewed;
	}

	public void setReviewed(String reviewed) {
		this.reviewed = reviewed;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoreDetailImage() {
		return moreDetailImage;
	}

	public void setMoreDetailImage(String moreDetailImage) {
		this.moreDetailImage = moreDetailImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
