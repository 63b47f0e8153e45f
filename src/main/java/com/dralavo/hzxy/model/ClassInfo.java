/*
 * Groups a response status with category, commodity and review lists in one result object. Every
 * list is null until set, so callers check before iterating.
 */
package com.dralavo.hzxy.model;

import java.util.List;

public class ClassInfo {
	/**
	 * Carries the ret and msg strings of the response.
	 */
	private ResponseInfo responseInfo;
	private List<Categorybean> categoryList;
	private List<Commoditybean> commodityList;
	private List<ReviewsBean> reviewsLists;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public List<Categorybean> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<Categorybean> categoryList) {
		this.categoryList = categoryList;
	}

	public List<Commoditybean> getCommodityList() {
		return commodityList;
	}

	public void setCommodityList(List<Commoditybean> commodityList) {
		this.commodityList = commodityList;
	}

	public List<ReviewsBean> getReviewsLists() {
		return reviewsLists;
	}

	public void setReviewsLists(List<ReviewsBean> reviewsLists) {
		this.reviewsLists = reviewsLists;
	}
}
