/*
 * Owner of the current UserInfo. Signing out swaps in a fresh object rather than clearing fields,
 * so references taken earlier still point at the old user's data.
 */
package com.dralavo.hzxy.view.activity;

import com.dralavo.hzxy.model.UserInfo;

/**
 * Keeps the one UserInfo the whole app reads and the parsers fill. An empty auth means nobody is
 * signed in.
 */
public class UserManager {
	private UserInfo userInfo = new UserInfo();

	/**
	 * @return the shared user, never null
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * 注销：换成一个空的用户信息，auth 为空即未登录
	 */
	public void cancellationUserInfo() {
		userInfo = new UserInfo();
	}
}
