/*
 * Base for the app's screen tests. Before each test it starts a fresh in-memory shop server on a
 * free loopback port, points the app's "address" preference at it, and sets three static
 * AppConstant fields back to false and 0. After each test it stops the server. Tests build
 * MainActivity with startMain, then move between screens with click, type and next. waitFor turns
 * the main looper while the app's background requests finish, and login drives the real login
 * screen until the user manager holds an auth token.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.ToolsPreferences;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Runs each test against a fresh shop server stand-in on loopback, with the app's address
 * setting pointing at it. The app's requests run on their own threads; waitFor turns the main
 * looper until their results have reached the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	protected static final String USER = "13800138000";
	protected static final String PASSWORD = "abc123";

	protected ShopServer server;

	@Before
	public void startServer() {
		// Port 0 lets the system pick a free port, so each test gets its own server with fresh
		// state, and address() reports the port it chose.
		server = ShopServer.start(0);
		ToolsPreferences.setPreferences("address", server.address());
		AppConstant.isIntent = false;
		AppConstant.isToday = false;
		AppConstant.LOADINGTABLENUM_FL = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Turns the main looper until cond holds, for at most thirty seconds (the machine may be busy). */
	protected void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < end) {
				// Each pass runs what is due on the main looper for 20 ms, then checks cond, then
				// sleeps so the app's request threads get time to post their results.
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				if (cond.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from cond fails the test at once instead of being retried until the
			// deadline.
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** Waits until the latest toast says text. */
	protected void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected MainActivity startMain() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The next screen the app started must be cls: it is created and shown with its intent. */
	protected <T extends Activity> T next(Class<T> cls) {
		// Lets any started-activity request still queued on the main looper be recorded before the
		// next one is taken.
		ShadowLooper.idleMainLooper();
		// getNextStartedActivity removes the intent it returns, so each call uses up one started
		// screen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		// Runs the work the click posted, so its immediate effects are visible; replies from the
		// server still need waitFor.
		ShadowLooper.idleMainLooper();
	}

	/** Logs the seed user in through the login screen, as the Me tab opens it. */
	protected void login(MainActivity main) {
		click(main, R.id.my_info_layout);
		click(main, R.id.layacount_user);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_username, USER);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Login counts as done once the stored user's auth text is non-empty. If that
				// never happens, waitFor fails after thirty seconds.
				return ApplicationData.globalContext.getUserManager().getUserInfo().getAuth().length() > 0;
			}
		});
	}
}
