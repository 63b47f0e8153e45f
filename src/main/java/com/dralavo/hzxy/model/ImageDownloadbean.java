/*
 * Pairs an image URL string with a product id string.
 */
package com.dralavo.hzxy.model;

public class ImageDownloadbean {
	private String imgUrl;
	private String productId;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
