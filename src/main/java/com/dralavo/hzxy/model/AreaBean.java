/*
 * Holds a province id and name with a city id and name, all as plain strings. It must stay
 * Serializable because the serializable ReceiversBean contains one.
 */
package com.dralavo.hzxy.model;

import java.io.Serializable;

public class AreaBean implements Serializable {
	/**
	 * Changing this value makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String provincesId;
	private String provincesName;
	private String citiesId;
	private String citiesName;

	public String getProvincesId() {
		return provincesId;
	}

	public void setProvincesId(String provincesId) {
		this.provincesId = provincesId;
	}

	public String getProvincesName() {
		return provincesName;
	}

	public void setProvincesName(String provincesName) {
		this.provincesName = provincesName;
	}

	public String getCitiesId() {
		return citiesId;
	}

	public void setCitiesId(String citiesId) {
		this.citiesId = citiesId;
	}

	public String getCitiesName() {
		return citiesName;
	}

	public void setCitiesName(String citiesName) {
		this.citiesName = citiesName;
	}
}
