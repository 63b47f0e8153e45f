/*
 * Holds one dish entry with a response status: id, name, description, materials, digest, an image
 * string, and a list of Commoditybeans. All fields are null until set, and the list is not created
 * here.
 */
package com.dralavo.hzxy.model;

import java.util.List;

public class TodayEatBean {
	private ResponseInfo responseInfo;
	private String id;
	private String name;
	private String description;
	private String materials;
	private String digest;
	private String image;
	/**
	 * The entries reuse Commoditybean, so any change to that class shows here too.
	 */
	private List<Commoditybean> list;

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

	public String getMaterials() {
		return materials;
	}

	public void setMaterials(String materials) {
		this.materials = materials;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<Commoditybean> getList() {
		return list;
	}

	public void setList(List<Commoditybean> list) {
		this.list = list;
	}
}
