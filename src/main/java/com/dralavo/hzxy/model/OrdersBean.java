/*
 * Holds one order as strings: identifiers, shipping contact and address, delivery and creation
 * times, status fields, a memo, every money and point amount, the commodities it contains and the
 * response status. No field is numeric, so totals such as totalPayment or deliveryFee must be
 * parsed before arithmetic, and nothing here checks that they add up. The class must stay
 * Serializable, and so must ResponseInfo and Commoditybean, which it contains, or writing an
 * instance that holds them fails with NotSerializableException.
 */
package com.dralavo.hzxy.model;

import java.io.Serializable;
import java.util.List;

public class OrdersBean implements Serializable {
	/**
	 * Fixed so serialized orders stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The status that came with the order; it is serialized with the order.
	 */
	private ResponseInfo responseInfo;
	private String id;
	/**
	 * orderSn is kept separate from id; both are stored exactly as given.
	 */
	private String orderSn;
	private String shipName;
	private String shipPhone;
	private String shipAddress;
	private String deliveryTime;
	private String createTime;
	/**
	 * orderStatus, paymentStatus and paymentType are free strings; nothing here limits their
	 * values.
	 */
	private String orderStatus;
	private String paymentStatus;
	private String paymentType;
	/**
	 * A string, not a boolean, so callers compare its text.
	 */
	private String isReviewed;
	private String memo;
	/**
	 * The fee, totals, deductions and acquired points are all text; "5" stays "5" until it is
	 * parsed.
	 */
	private String deliveryFee;
	private String totalPayment;
	private String totalPrice;
	private String commodityTotalPrice;
	private String pointDeduction;
	private String couponDeduction;
	private String paied;
	private String pointAcquire;
	/**
	 * Null until set; its element type must stay Serializable for the order to serialize.
	 */
	private List<Commoditybean> commoditybeanList;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getShipName() {
		return shipName;
	}

	public void setShipName(String shipName) {
		this.shipName = shipName;
	}

	public String getShipPhone() {
		return shipPhone;
	}

	public void setShipPhone(String shipPhone) {
		this.shipPhone = shipPhone;
	}

	public String getShipAddress() {
		return shipAddress;
	}

	public void setShipAddress(String shipAddress) {
		this.shipAddress = shipAddress;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getIsReviewed() {
		return isReviewed;
	}

	public void setIsReviewed(String isReviewed) {
		this.isReviewed = isReviewed;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(String deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getTotalPayment() {
		return totalPayment;
	}

	public void setTotalPayment(String totalPayment) {
		this.totalPayment = totalPayment;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCommodityTotalPrice() {
		return commodityTotalPrice;
	}

	public void setCommodityTotalPrice(String commodityTotalPrice) {
		this.commodityTotalPrice = commodityTotalPrice;
	}

	public String getPointDeduction() {
		return pointDeduction;
	}

	public void setPointDeduction(String pointDeduction) {
		this.pointDeduction = pointDeduction;
	}

	public String getCouponDeduction() {
		return couponDeduction;
	}

	public void setCouponDeduction(String couponDeduction) {
		this.couponDeduction = couponDeduction;
	}

	public String getPaied() {
		return paied;
	}

	public void setPaied(String paied) {
		this.paied = paied;
	}

	public String getPointAcquire() {
		return pointAcquire;
	}

	public void setPointAcquire(String pointAcquire) {
		this.pointAcquire = pointAcquire;
	}

	public List<Commoditybean> getCommoditybeanList() {
		return commoditybeanList;
	}

	public void setCommoditybeanList(List<Commoditybean> commoditybeanList) {
		this.commoditybeanList = commoditybeanList;
	}
}
