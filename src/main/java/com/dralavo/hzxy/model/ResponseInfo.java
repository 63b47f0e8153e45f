/*
 * Holds the ret and msg strings that every response wrapper carries. It is Serializable because
 * the serializable OrdersBean holds one.
 */
package com.dralavo.hzxy.model;

import java.io.Serializable;

public class ResponseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ret;
	private String msg;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
