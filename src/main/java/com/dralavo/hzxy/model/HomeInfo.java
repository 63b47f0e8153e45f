/*
 * Bundles a response status, image entries grouped as a list of lists, and a single Commoditybean
 * into one result.
 */
package com.dralavo.hzxy.model;

import java.util.List;

public class HomeInfo {
	private ResponseInfo responseInfo;
	/**
	 * The outer list holds groups and each inner list holds one group's images; both levels are
	 * null until set.
	 */
	private List<List<ImageDownloadbean>> list;
	private Commoditybean commoditybean;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public List<List<ImageDownloadbean>> getList() {
		return list;
	}

	public void setList(List<List<ImageDownloadbean>> list) {
		this.list = list;
	}

	public Commoditybean getCommoditybean() {
		return commoditybean;
	}

	public void setCommoditybean(Commoditybean commoditybean) {
		this.commoditybean = commoditybean;
	}
}
