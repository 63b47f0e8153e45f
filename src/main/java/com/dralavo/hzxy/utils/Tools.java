/*
 * Static helpers shared by the screens: starting a screen, showing toasts from any thread,
 * formatting prices and dates, reading the server address from settings, finding the storage root
 * and version name, and checking phone, email and password input with regexes. The toast, storage
 * and version helpers read ApplicationData.globalContext. They therefore work only after the
 * application object's onCreate has set that field.
 */
package com.dralavo.hzxy.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dralavo.hzxy.view.activity.ApplicationData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class Tools {

	/**
	 * 页面跳转
	 * @param activity 当前页面
	 * @param cls 目标页面
	 * @param bundle 传递的数据，可为null
	 */
	public static void intentClass(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	/**
	 * 显示提示信息，可在任意线程调用
	 * @param message 提示内容
	 * @param isLong true长时间显示，false短时间显示
	 */
	public static void showToast(final String message, final boolean isLong) {
		// A Toast needs a looper thread. Off the main thread, the call is posted to the main
		// looper and re-enters this method there, where it takes the first branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ApplicationData.globalContext, message,
					isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(message, isLong);
				}
			});
		}
	}

	/**
	 * 价格加上人民币符号，如 "12.50" 显示为 "¥12.50"
	 * @param price
	 * @return
	 */
	public static String getRMB(String price) {
		// Null and "" both give "¥0". Other values are trimmed but not otherwise checked, so "
		// 12.5 " becomes "¥12.5".
		if (TextUtils.isEmpty(price)) {
			return "¥0";
		}
		return "¥" + price.trim();
	}

	/**
	 * 服务器地址，取自设置"address"，没有设置时为AppConstant.DEFAULT_ADDRESS
	 * @return 如 http://127.0.0.1:8080，调用处再拼接 /shop/index.action 等路径
	 */
	public static String readAddress() {
		String address = ToolsPreferences.getPreferences("address", AppConstant.DEFAULT_ADDRESS);
		// This also covers an address saved as "", which getPreferences returns as is instead of
		// the default.
		if (TextUtils.isEmpty(address)) {
			return AppConstant.DEFAULT_ADDRESS;
		}
		return address;
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss（按文本排序即按时间排序）
	 * @return
	 */
	public static String getDate() {
		// SimpleDateFormat is not thread-safe, so a new instance per call keeps this usable from
		// any thread. The zero-padded, 24-hour fields make text order match time order.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * 存储根目录：SD卡已挂载时为SD卡根目录，否则为应用的files目录
	 * @return
	 */
	public static String getRootPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return ApplicationData.globalContext.getFilesDir().getPath();
	}

	/**
	 * 应用的版本名称
	 * @return 取不到时返回""
	 */
	public static String getVersionName() {
		try {
			return ApplicationData.globalContext.getPackageManager()
					.getPackageInfo(ApplicationData.globalContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 手机号码：1开头的11位数字
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// "12345678901" matches, while "1234567890" (10 digits) and "+12345678901" do not.
		return mobiles != null && Pattern.matches("^1\\d{10}$", mobiles);
	}

	/**
	 * 邮箱地址
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(String email) {
		return email != null
				&& Pattern.matches("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$", email);
	}

	/**
	 * 密码：以字母开头的6-18位数字、字母、下划线组合
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(String password) {
		// The first character must be a letter, followed by 5 to 17 characters from [A-Za-z0-9_],
		// for 6 to 18 in all. "a12345" matches; "123456" and "a1234" do not.
		return password != null && Pattern.matches("^[A-Za-z]\\w{5,17}$", password);
	}
}
