/*
 * Pairs a response status with a list of orders; the list is null until set.
 */
package com.dralavo.hzxy.model;

import java.util.List;

public class OrdersInfo {
	private ResponseInfo responseInfo;
	private List<OrdersBean> ordersBeanList;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public List<OrdersBean> getOrdersBeanList() {
		return ordersBeanList;
	}

	public void setOrdersBeanList(List<OrdersBean> ordersBeanList) {
		this.ordersBeanList = ordersBeanList;
	}
}
