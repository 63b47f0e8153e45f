/*
 * Adds account-flow helpers on top of ShopTestCase: launching MainActivity with a kept controller,
 * playing a return to it, reading the current user and text views, pressing Back and logging in
 * through the form. Each helper that drives the UI then idles the main looper or waits, so the
 * next assertion sees the results of posted work.
 */
package com.dralavo.hzxy;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dralavo.hzxy.model.UserInfo;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Little helpers shared by the account and More-tab tests. */
public abstract class AccountTestCase extends ShopTestCase {
	/**
	 * Set only by launch(); backToMain() needs launch() to have run first.
	 */
	private ActivityController<MainActivity> mainController;

	/** Starts MainActivity as startMain does, keeping its controller so a return to it can be played. */
	protected MainActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return mainController.get();
	}

	/** The screen on top has closed and MainActivity shows again (onPause/onResume). */
	protected void backToMain() {
		// Pausing then resuming fires the same callbacks MainActivity gets when a screen above it
		// closes.
		mainController.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	protected static UserInfo user() {
		return ApplicationData.globalContext.getUserManager().getUserInfo();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void pressBack(Activity activity) {
		// Calls onKeyDown directly, so the activity's own Back handling runs; the idle then runs
		// what that posts, such as a finish.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/** Types the user and password into the login screen, sends them and waits for the screen to close. */
	protected void logIn(final LoginActivity login, String name, String password) {
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		click(login, R.id.login_button);
		// The screen finishing is the sign that the login reply came back and was accepted.
		waitFor(() -> login.isFinishing());
	}
}
