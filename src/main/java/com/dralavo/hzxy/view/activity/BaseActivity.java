/*
 * Keeps ApplicationData's activity list in step with the screen lifecycle: each screen adds itself
 * after FragmentActivity's onCreate and removes itself before the superclass onDestroy. Subclasses
 * must call super in both.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. Each screen is listed in ApplicationData from onCreate to onDestroy,
 * so ApplicationData.exit() can finish every one still open.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationData.globalContext.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ApplicationData.globalContext.removeActivity(this);
		super.onDestroy();
	}
}
