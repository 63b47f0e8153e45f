/*
 * Holds a response status with a version code, a version name and a download URL, all as strings.
 * Version codes must be parsed and compared as numbers, since as text "10" sorts before "9".
 */
package com.dralavo.hzxy.model;

public class UpdateBean {
	private ResponseInfo responseInfo;
	private String version_code;
	private String down_url;
	private String version_name;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
}
