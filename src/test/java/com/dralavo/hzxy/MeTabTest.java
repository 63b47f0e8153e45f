/*
 * Exercises the Me tab and the account screens behind it: profile figures before and after login,
 * the level page, password change, avatar capture or pick with upload on back, and log out. The
 * avatar tests drive the camera and the gallery by hand. They read the started intent for result,
 * write a PNG where the app asked or put a bitmap in the reply, and deliver it with
 * `receiveResult`. The static `AppConstant.isUpLoad` flag marks an avatar waiting to upload; it is
 * cleared before each test and checked after each choice.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.ToolsPreferences;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyMoreAccountManagementActivity;
import com.dralavo.hzxy.view.activity.MyMoreLevelActivity;
import com.dralavo.hzxy.view.activity.MyMorePassChangeActivity;
import com.dralavo.hzxy.view.customizecontrol.CircularImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's profile and the account screens: level, password, avatar, log out. */
public class MeTabTest extends AccountTestCase {

	@Before
	public void noAvatarPending() {
		// The flag is static, so without this reset a test that left an avatar pending would
		// change what back does in the next test.
		AppConstant.isUpLoad = false;
	}

	/**
	 * The round avatar view on the Me tab reports the URL it was given to load.
	 */
	private static String avatarUrl(MainActivity main) {
		return ((CircularImage) main.findViewById(R.id.cover_user_photo)).getImageURL();
	}

	/** Logs the seed user in from the Me tab and waits for the tab to show the profile. */
	private MainActivity loggedInOnTheMeTab() {
		final MainActivity main = launch();
		login(main);
		backToMain();
		// Login returns before the tab has fetched the profile; the account name appearing in the
		// email field shows that the fetch is done.
		waitFor(() -> USER.equals(text(main, R.id.email)));
		return main;
	}

	private MyMoreAccountManagementActivity openAccount(MainActivity main) {
		click(main, R.id.layacount_user);
		return next(MyMoreAccountManagementActivity.class);
	}

	@Test
	public void meTabShowsPlaceholdersLoggedOutAndTheAccountLoggedIn() {
		final MainActivity main = launch();
		click(main, R.id.my_info_layout);
		assertEquals("未登录用户", text(main, R.id.email));
		assertEquals("用户级别", text(main, R.id.memberlevel));
		// Logged out, score, gift, discount and balance all show 0.
		for (int id : new int[] {R.id.textScore, R.id.textGift, R.id.textDiscount, R.id.textBalance}) {
			assertEquals("0", text(main, id));
		}
		// Logged out, a figure row opens the login screen instead of its list.
		click(main, R.id.RL_textBalance);
		logIn(next(LoginActivity.class), USER, PASSWORD);
		backToMain();
		waitFor(() -> USER.equals(text(main, R.id.email)));
		assertEquals("银牌会员", text(main, R.id.memberlevel));
		assertEquals("620", text(main, R.id.textScore));
		assertEquals("0", text(main, R.id.textGift));
		assertEquals("2", text(main, R.id.textDiscount));
		assertEquals("200", text(main, R.id.textBalance));
		// A user without an avatar of their own gets the default header picture from the test
		// server.
		assertEquals(server.address() + "/img/header_default.png", avatarUrl(main));
	}

	@Test
	public void accountScreenRightAfterLoggingInShowsNameRankAndAvatar() {
		// From the More tab, the Me tab never shown
		MainActivity main = launch();
		click(main, R.id.my_more_layout);
		click(main, R.id.more_page_row1);
		logIn(next(LoginActivity.class), USER, PASSWORD);
		backToMain();
		// The same row now opens account management instead of login.
		click(main, R.id.more_page_row1);
		MyMoreAccountManagementActivity account = next(MyMoreAccountManagementActivity.class);
		assertEquals(USER, text(account, R.id.tv_account));
		assertEquals("银牌会员", text(account, R.id.tv_level));
		assertEquals(server.address() + "/img/header_default.png",
				((CircularImage) account.findViewById(R.id.cover_user_photo)).getImageURL());

		click(account, R.id.more_level);
		MyMoreLevelActivity level = next(MyMoreLevelActivity.class);
		assertEquals("银牌会员", text(level, R.id.level_name));
		// The level page's logo is rank image 2 for this member level.
		assertEquals(server.address() + "/img/rank_2.png",
				((NetworkImageView) level.findViewById(R.id.level_logo)).getImageURL());
		click(level, R.id.top_bar_back);
		assertTrue(level.isFinishing());
	}

	@Test
	public void passwordChangeChecksTheRulesThenTheOldPassword() {
		MainActivity main = loggedInOnTheMeTab();
		MyMoreAccountManagementActivity account = openAccount(main);
		click(account, R.id.more_password_change);
		MyMorePassChangeActivity change = next(MyMorePassChangeActivity.class);

		// Each case is old, new, confirm and the expected toast: an empty old password, new
		// passwords that differ, and a new one starting with a digit. These toasts are read at
		// once, so the checks run before any request.
		String[][] refused = {
				{"", "pass123", "pass123", "请输入密码"},
				{PASSWORD, "pass123", "pass124", "请确保输入密码一致"},
				{PASSWORD, "123pass", "123pass", "新密码格式不正确"}};
		for (String[] c : refused) {
			type(change, R.id.old_psd, c[0]);
			type(change, R.id.new_psd_one, c[1]);
			type(change, R.id.new_psd_two, c[2]);
			click(change, R.id.change);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		type(change, R.id.old_psd, "abc999");
		type(change, R.id.new_psd_one, "pass123");
		type(change, R.id.new_psd_two, "pass123");
		click(change, R.id.change);
		// The rules pass, so the old password is checked by a request and found wrong.
		waitForToast("原密码错误");

		type(change, R.id.old_psd, PASSWORD);
		click(change, R.id.change);
		waitForToast("修改成功");
		// A successful change leaves the screen open.
		assertFalse(change.isFinishing());

		// The new password is the one that logs in now.
		click(account, R.id.buttonRightCancellation);
		backToMain();
		click(main, R.id.layacount_user);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_username, USER);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_button);
		// After the change, the old password is refused.
		waitForToast("用户名或密码错误");
		logIn(login, USER, "pass123");
	}

	@Test
	public void cameraAvatarIsShownUploadedOnBackAndThenShownByTheMeTab() throws IOException {
		MainActivity main = loggedInOnTheMeTab();
		MyMoreAccountManagementActivity account = openAccount(main);
		click(account, R.id.more_header);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		picker.findViewById(R.id.photo_upload).performClick();
		assertFalse(picker.isShowing());
		ShadowActivity.IntentForResult camera = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera uses request code 1, the gallery 2.
		assertEquals(1, camera.requestCode);

		// The camera writes its photo where the app asked, and answers without data.
		Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The reply carries no data, so the app reads the photo from this output file; 0xFF336699
		// is simply an opaque colour.
		writePng(new File(out.getPath()), 0xFF336699);
		shadowOf(account).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(((CircularImage) account.findViewById(R.id.cover_user_photo)).getDrawable() instanceof BitmapDrawable);
		// Showing the photo marks it for upload but sends nothing yet.
		assertTrue(AppConstant.isUpLoad);

		// Back with a pending avatar uploads it, reports success, closes the screen and clears the
		// flag.
		pressBack(account);
		waitForToast("头像保存成功");
		assertTrue(account.isFinishing());
		assertFalse(AppConstant.isUpLoad);
		backToMain();
		// The Me tab then loads the avatar from the uploaded path on the test server.
		waitFor(() -> avatarUrl(main).startsWith(server.address() + "/avatar/"));
	}

	@Test
	public void withNoFolderForThePhotoTheCameraHandsItBackInItsAnswer() throws IOException {
		MainActivity main = loggedInOnTheMeTab();
		MyMoreAccountManagementActivity account = openAccount(main);
		// the photo folder cannot be made: a broken link stands where it would go
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The link's target does not exist, so the folder name is taken but the folder is
		// unusable.
		Files.createSymbolicLink(new File(pictures, "HZXY_MyCamera").toPath(), new File(pictures, "gone").toPath());
		click(account, R.id.more_header);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_upload).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF993366);
		// Without the folder, the app reads the photo from the reply's "data" bitmap, here 8 × 8
		// pixels.
		shadowOf(account).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(((CircularImage) account.findViewById(R.id.cover_user_photo)).getDrawable() instanceof BitmapDrawable);
		assertTrue(AppConstant.isUpLoad);
	}

	@Test
	public void galleryPickIsShownAndACancelledPickUploadsNothing() throws IOException {
		MainActivity main = loggedInOnTheMeTab();
		MyMoreAccountManagementActivity account = openAccount(main);
		click(account, R.id.more_header);
		ShadowDialog.getLatestDialog().findViewById(R.id.local_upload).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(2, gallery.requestCode);

		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		writePng(picked, 0xFF00AA00);
		// The picked image comes back as a file URI in the reply's data.
		shadowOf(account).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		CircularImage photo = (CircularImage) account.findViewById(R.id.cover_user_photo);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// The centre pixel matching the written colour shows that the picked file itself is
		// displayed.
		assertEquals(0xFF00AA00, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		assertTrue(AppConstant.isUpLoad);

		// A second pick that is cancelled leaves nothing to upload: back just closes.
		click(account, R.id.more_header);
		ShadowDialog.getLatestDialog().findViewById(R.id.local_upload).performClick();
		gallery = shadowOf(account).getNextStartedActivityForResult();
		// A cancelled pick clears the pending flag, even though an image was picked earlier.
		shadowOf(account).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
		assertFalse(AppConstant.isUpLoad);
		click(account, R.id.top_bar_back);
		assertTrue(account.isFinishing());
		// Back with nothing pending closes the screen, and no upload toast is recorded.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutForgetsThePasswordAndTheUser() {
		MainActivity main = loggedInOnTheMeTab();
		View badge = main.findViewById(R.id.my_shopping_image_number);
		// The seed user's cart is empty, so the badge is GONE while logged in; after log out it
		// becomes INVISIBLE.
		assertEquals(View.GONE, badge.getVisibility());
		MyMoreAccountManagementActivity account = openAccount(main);
		click(account, R.id.buttonRightCancellation);
		assertTrue(account.isFinishing());
		// Log out empties the saved password, keeps the user name and drops the token.
		assertEquals("", ToolsPreferences.getPreferences("password", null));
		assertEquals(USER, ToolsPreferences.getPreferences("username", null));
		assertEquals("", user().getAuth());

		backToMain();
		assertEquals("未登录用户", text(main, R.id.email));
		assertEquals("0", text(main, R.id.textBalance));
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// Logged out, the account row opens the login screen again.
		click(main, R.id.layacount_user);
		next(LoginActivity.class);
	}

	/**
	 * Writes a 240 × 240 PNG in one colour, making the parent folders first because the camera's
	 * output folder may not exist yet. PNG is lossless, so the quality of 100 has no effect, and
	 * try-with-resources closes the stream even when compress fails.
	 */
	private static void writePng(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
