/*
 * Reads and writes string settings in one private SharedPreferences file. The file is opened
 * through ApplicationData.globalContext on every call, so this works only once that field is set.
 */
package com.dralavo.hzxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralavo.hzxy.view.activity.ApplicationData;

/**
 * 应用设置的读写（一个SharedPreferences文件）
 */
public class ToolsPreferences {

	private static final String PREFERENCES_NAME = "hzxy_preferences";

	private static SharedPreferences getSharedPreferences() {
		return ApplicationData.globalContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存设置
	 * @param key
	 * @param value
	 */
	public static void setPreferences(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(key, value);
		// commit writes the file synchronously on the calling thread before it returns.
		editor.commit();
	}

	/**
	 * 读取设置
	 * @param key
	 * @param defValue 没有保存过时返回的值
	 * @return
	 */
	public static String getPreferences(String key, String defValue) {
		return getSharedPreferences().getString(key, defValue);
	}
}
