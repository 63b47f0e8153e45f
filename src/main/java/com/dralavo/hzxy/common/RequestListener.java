package com.dralavo.hzxy.common;

/**
 * 请求数据
 * 
 */
public interface RequestListener {
	/**
	 * 请求响应
	 * 
	 * @param response
	 *            响应数据
	 */
	public void callBack(Object response);
}
