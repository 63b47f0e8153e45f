/*
 * Holds one receiver entry: id, name, address, phone and mobile numbers, zip code, a default flag,
 * and the province and city in an AreaBean. It must stay Serializable, and so must AreaBean,
 * because instances are serialized whole.
 */
package com.dralavo.hzxy.model;

import java.io.Serializable;

public class ReceiversBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String address;
	private String phone;
	private String mobile;
	private String zipCode;
	/**
	 * The default flag is a string, not a boolean, so callers compare its text.
	 */
	private String isDefault;
	private AreaBean areaBean;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public AreaBean getAreaBean() {
		return areaBean;
	}

	public void setAreaBean(AreaBean areaBean) {
		this.areaBean = areaBean;
	}
}
