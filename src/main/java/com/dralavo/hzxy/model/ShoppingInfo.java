/*
 * Bundles a response status with one ReceiversBean, a single PaymentMethodBean and a single
 * DeliveryTimeBean, the lists of payment methods and delivery times, and totalPayment, deliveryFee
 * and pointAcquire as strings. Every field is null until set.
 */
package com.dralavo.hzxy.model;

import java.util.List;

public class ShoppingInfo {
	private ResponseInfo responseInfo;
	private ReceiversBean receiversBean;
	/**
	 * Set apart from paymentMethodBeans; nothing here checks that it is one of that list's
	 * entries.
	 */
	private PaymentMethodBean paymentMethodBean;
	private List<PaymentMethodBean> paymentMethodBeans;
	/**
	 * Likewise set apart from deliveryTimeBeans, with no check that it is one of its entries.
	 */
	private DeliveryTimeBean deliveryTimeBean;
	private List<DeliveryTimeBean> deliveryTimeBeans;
	/**
	 * The amounts are strings, so "20" must be parsed before deliveryFee is added to it.
	 */
	private String totalPayment;
	private String deliveryFee;
	private String pointAcquire;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public ReceiversBean getReceiversBean() {
		return receiversBean;
	}

	public void setReceiversBean(ReceiversBean receiversBean) {
		this.receiversBean = receiversBean;
	}

	public PaymentMethodBean getPaymentMethodBean() {
		return paymentMethodBean;
	}

	public void setPaymentMethodBean(PaymentMethodBean paymentMethodBean) {
		this.paymentMethodBean = paymentMethodBean;
	}

	public List<PaymentMethodBean> getPaymentMethodBeans() {
		return paymentMethodBeans;
	}

	public void setPaymentMethodBeans(List<PaymentMethodBean> paymentMethodBeans) {
		this.paymentMethodBeans = paymentMethodBeans;
	}

	public DeliveryTimeBean getDeliveryTimeBean() {
		return deliveryTimeBean;
	}

	public void setDeliveryTimeBean(DeliveryTimeBean deliveryTimeBean) {
		this.deliveryTimeBean = deliveryTimeBean;
	}

	public List<DeliveryTimeBean> getDeliveryTimeBeans() {
		return deliveryTimeBeans;
	}

	public void setDeliveryTimeBeans(List<DeliveryTimeBean> deliveryTimeBeans) {
		this.deliveryTimeBeans = deliveryTimeBeans;
	}

	public String getTotalPayment() {
		return totalPayment;
	}

	public void setTotalPayment(String totalPayment) {
		this.totalPayment = totalPayment;
	}

	public String getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(String deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getPointAcquire() {
		return pointAcquire;
	}

	public void setPointAcquire(String pointAcquire) {
		this.pointAcquire = pointAcquire;
	}
}
