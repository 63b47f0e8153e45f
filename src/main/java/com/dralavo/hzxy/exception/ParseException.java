/*
 * Checked exception that carries a JSONException as its cause.
 */
package com.dralavo.hzxy.exception;

import org.json.JSONException;

/**
 * 数据解析异常
 */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParseException(JSONException e) {
		super(e);
	}
}
