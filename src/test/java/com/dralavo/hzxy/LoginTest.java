/*
 * Drives the login, registration and forgotten-password screens from the points where a logged-out
 * user reaches them. Each refusal is checked by its toast, and a refused step must leave the
 * user's auth empty and start nothing. A success must store the token and the cart count, plus the
 * user name and password in the preferences. `nextStarted()` takes started intents off the
 * application's queue one at a time.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.utils.ToolsPreferences;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;
import com.dralavo.hzxy.view.activity.MyForgetPasswordActivity;
import com.dralavo.hzxy.view.activity.RegistrtionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, register and forgotten password. */
public class LoginTest extends AccountTestCase {

	@Test
	public void addingToTheCartLoggedOutLogsInWithTheItemAndShowsTheBadge() {
		final MainActivity main = launch();
		// The picture's URL is set only once the home page has loaded, and, as the home test
		// shows, a picture tapped earlier opens nothing.
		waitFor(() -> ((NetworkImageView) main.findViewById(R.id.imagecontent)).getImageURL() != null);
		click(main, R.id.imagecontent);
		final MyCommodityDetailsActivity details = next(MyCommodityDetailsActivity.class);
		// the buttons answer only once the product has loaded (the quantity's "1" is there before)
		waitFor(() -> text(details, R.id.layoutName).length() > 0);
		assertEquals("1", text(details, R.id.jet_buyNum));
		// Raises the quantity from 1 to 2, the count the cart shows after logging in.
		click(details, R.id.jiv_numAdd);
		click(details, R.id.addcart);
		LoginActivity login = next(LoginActivity.class);

		click(login, R.id.login_button);
		// Empty fields are refused at once, so the toast is read without waiting.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_username, USER);
		type(login, R.id.login_password, "abc999");
		click(login, R.id.login_button);
		waitForToast("用户名或密码错误");
		// A wrong password leaves the token empty and the login screen open.
		assertEquals("", user().getAuth());
		assertFalse(login.isFinishing());

		logIn(login, USER, PASSWORD);
		assertFalse(user().getAuth().isEmpty());
		// The item added while logged out ends up in the cart with quantity 2.
		assertEquals("2", user().getProductQuantity());
		assertEquals(USER, ToolsPreferences.getPreferences("username", ""));
		assertEquals(PASSWORD, ToolsPreferences.getPreferences("password", ""));
		backToMain();
		View badge = main.findViewById(R.id.my_shopping_image_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", text(main, R.id.my_shopping_image_number));
	}

	@Test
	public void registrationRefusesEachBadFieldWithItsMessage() {
		MainActivity main = startMain();
		click(main, R.id.my_info_layout);
		click(main, R.id.layacount_user);
		click(next(LoginActivity.class), R.id.login_register);
		RegistrtionActivity reg = next(RegistrtionActivity.class);

		click(reg, R.id.textcheckyes);
		assertEquals("该功能暂时未实现", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.etphone, "13900001111");
		type(reg, R.id.etemail, "new@example.com");
		type(reg, R.id.etpassword, "pass123");
		type(reg, R.id.etpasswordfirm, "pass123");
		click(reg, R.id.phone_register);
		assertEquals("请勾选同意汇鑫鲜服务条款", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.yesCheck);

		// Each field in turn is made bad (the rest good): its message, and nothing is sent.
		Object[][] cases = {
				{R.id.etphone, "2390000111", "请输入正确的手机号码", "13900001111"},
				{R.id.etemail, "new.example.com", "请输入正确的邮箱地址", "new@example.com"},
				{R.id.etpassword, "123pass", "密码必须以字母开头的6-18位数字、字母、下划线组合", "pass123"},
				{R.id.etpasswordfirm, "pass124", "输入的两次密码不匹配", "pass123"}};
		for (Object[] c : cases) {
			type(reg, (Integer) c[0], (String) c[1]);
			click(reg, R.id.phone_register);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			type(reg, (Integer) c[0], (String) c[3]);
		}
		// None of the refused submits started a screen.
		assertNull(nextStarted());
		assertEquals("", user().getAuth());

		click(reg, R.id.top_bar_back);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registrationLogsTheNewUserInAndOpensMain() {
		MainActivity main = startMain();
		click(main, R.id.my_more_layout);
		click(main, R.id.more_page_row1);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.login_register);
		final RegistrtionActivity reg = next(RegistrtionActivity.class);
		click(reg, R.id.yesCheck);
		type(reg, R.id.etphone, USER);
		type(reg, R.id.etemail, "new@example.com");
		type(reg, R.id.etpassword, "pass123");
		type(reg, R.id.etpasswordfirm, "pass123");
		click(reg, R.id.phone_register);
		// USER is already registered, so the request is refused and no token is kept.
		waitForToast("该手机号已被注册");
		assertEquals("", user().getAuth());

		type(reg, R.id.etphone, "13900001111");
		click(reg, R.id.phone_register);
		// On success, the registration screen closes itself and a new main screen is started.
		waitFor(() -> reg.isFinishing());
		assertFalse(user().getAuth().isEmpty());
		// A new account's cart is empty.
		assertEquals("0", user().getProductQuantity());
		assertEquals("13900001111", ToolsPreferences.getPreferences("username", ""));
		final MainActivity second = next(MainActivity.class);
		click(second, R.id.my_info_layout);
		waitFor(() -> "13900001111".equals(text(second, R.id.email)));
		assertEquals("普通会员", text(second, R.id.memberlevel));

		// The kept user name fills the login screen the next time it opens.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Built fresh, the login screen reads the user name that registration saved.
		assertEquals("13900001111", text(again, R.id.login_username));
	}

	@Test
	public void forgottenPasswordOpensTheWebsiteAndDialsTheNumberShown() {
		MainActivity main = startMain();
		click(main, R.id.my_shopping_layout);
		click(next(LoginActivity.class), R.id.login_forget);
		MyForgetPasswordActivity forget = next(MyForgetPasswordActivity.class);

		click(forget, R.id.netview);
		Intent web = nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The web intent carries exactly the link text the screen shows.
		assertEquals(text(forget, R.id.netview), web.getDataString());
		click(forget, R.id.layphone);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		click(forget, R.id.top_bar_back);
		assertTrue(forget.isFinishing());
	}

	/**
	 * `getNextStartedActivity` removes what it returns, so successive calls see successive starts;
	 * it returns null when none is queued.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
