/*
 * Pairs a response status with a list of receivers; the list is null until set.
 */
package com.dralavo.hzxy.model;

import java.util.List;

public class ReceiversBeanInfo {
	private ResponseInfo responseInfo;
	private List<ReceiversBean> receiversBeanList;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public List<ReceiversBean> getReceiversBeanList() {
		return receiversBeanList;
	}

	public void setReceiversBeanList(List<ReceiversBean> receiversBeanList) {
		this.receiversBeanList = receiversBeanList;
	}
}
