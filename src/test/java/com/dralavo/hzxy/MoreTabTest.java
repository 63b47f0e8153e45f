/*
 * Robolectric tests drive the More tab of MainActivity: its rows open login, qualification,
 * feedback, the update check and the about screen, and back presses on the home tab lead out of
 * the app. ShadowDialog keeps every dialog shown during a test, so offers() filters that history
 * down to update offers. waitForOffer picks the n-th offer by counting, because the one raised at
 * start-up stays in the list after it is dismissed. Each call to nextStarted consumes one queued
 * intent, so the order of calls has to match the order in which activities are started.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyMoreAboutActivity;
import com.dralavo.hzxy.view.activity.MyMoreQualificationActivity;
import com.dralavo.hzxy.view.activity.MyMoreUserFeedbackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The More tab's rows and leaving the app. */
public class MoreTabTest extends AccountTestCase {

	private static Intent nextStarted() {
		// Robolectric's getNextStartedActivity pops the oldest intent not yet read, so two calls
		// return two different starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The update offers shown so far (the requests' progress dialogs left out). */
	private static List<AlertDialog> offers() {
		List<AlertDialog> offers = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so without the second check the loading spinners
			// of the requests would be counted as offers.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				offers.add((AlertDialog) dialog);
			}
		}
		return offers;
	}

	private AlertDialog waitForOffer(final int number) {
		// The count only grows, so number 2 means a second offer has appeared after the first, and
		// index number - 1 is the newest one.
		waitFor(() -> offers().size() == number);
		AlertDialog offer = offers().get(number - 1);
		assertEquals("发现新版本 1.1，是否下载更新？", shadowOf(offer).getMessage().toString());
		return offer;
	}

	@Test
	public void feedbackNeedsLoginRefusesEmptyFieldsAndIsSent() {
		MainActivity main = launch();
		// Logged out, row 3 sends the user to LoginActivity first; after logging in, the same row
		// opens the feedback screen.
		click(main, R.id.my_more_layout);
		click(main, R.id.more_page_row3);
		logIn(next(LoginActivity.class), USER, PASSWORD);
		backToMain();

		click(main, R.id.more_page_row3);
		MyMoreUserFeedbackActivity feedback = next(MyMoreUserFeedbackActivity.class);
		// A comment made only of spaces is refused like an empty one, so the field is checked
		// after trimming.
		type(feedback, R.id.et_comment, "   ");
		type(feedback, R.id.etlinkway, USER);
		click(feedback, R.id.phone_login);
		assertEquals("请输入您的留言", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_comment, "送货很快，希望多些进口水果");
		type(feedback, R.id.etlinkway, "");
		click(feedback, R.id.phone_login);
		assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.etlinkway, USER);
		click(feedback, R.id.phone_login);
		// The sending request is asynchronous, so the test waits for the success toast instead of
		// reading it straight away.
		waitForToast("反馈成功");
	}

	@Test
	public void qualificationAndAboutOpenLoggedOut() {
		MainActivity main = startMain();
		click(main, R.id.my_more_layout);
		// Row 1 opens LoginActivity when logged out, and next consumes it so the following next()
		// sees the qualification screen.
		click(main, R.id.more_page_row1);
		next(LoginActivity.class);
		click(main, R.id.more_page_row2);
		MyMoreQualificationActivity qualification = next(MyMoreQualificationActivity.class);
		assertEquals(main.getString(R.string.more_qualification), text(qualification, R.id.top_bar_title));

		click(main, R.id.more_page_row5);
		MyMoreAboutActivity about = next(MyMoreAboutActivity.class);
		assertEquals("1.0", text(about, R.id.platformNo));
		click(about, R.id.company_website);
		Intent web = nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(text(about, R.id.company_website), web.getDataString());
		click(about, R.id.phone_login_text);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI is the shown number with its dashes removed, e.g. a shown "0571-1234" must
		// give "tel:05711234".
		assertEquals("tel:" + text(about, R.id.phone_login_text).replace("-", ""), dial.getDataString());
	}

	@Test
	public void aNewerVersionIsOfferedAtStartAndFromMoreAndDownloaded() {
		MainActivity main = startMain();
		AlertDialog atStart = waitForOffer(1);
		atStart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The click only posts the dismissal, so the main looper is run before isShowing is
		// checked.
		ShadowLooper.idleMainLooper();
		assertFalse(atStart.isShowing());

		click(main, R.id.my_more_layout);
		click(main, R.id.more_page_row4);
		AlertDialog offer = waitForOffer(2);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// String.valueOf turns a null text (no toast yet) into "null", so the condition never
		// throws while it waits.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("新版本已下载到："));
		// The saved path is read back from the toast by cutting off its fixed prefix.
		File apk = new File(ShadowToast.getTextOfLatestToast().substring("新版本已下载到：".length()));
		assertEquals("hzxy.apk", apk.getName());
		// The file must hold exactly the 4096 bytes that the test server sends for the download.
		assertEquals(4096, apk.length());
		// The download goes on to start an installer intent with the APK MIME type, pointing at
		// the same file.
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void noNewerVersionIsSilentAtStartAndSaidOnAManualCheck() throws InterruptedException {
		// Raising the installed versionCode to 2 means the offered version is no longer newer than
		// the installed one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		MainActivity main = startMain();
		click(main, R.id.my_more_layout);
		click(main, R.id.more_page_row4);
		waitForToast("当前已是最新版本");
		// The pause and the looper run give a late result of the start-up check time to show;
		// after that there must still be only the manual check's toast and no offer.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, offers().size());
	}

	@Test
	public void twoBackPressesWithinTwoSecondsOnTheHomeTabLeaveTheApp() {
		MainActivity main = startMain();
		// With the search list open, back only closes it.
		click(main, R.id.home_autoComplete);
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_home_list_empty).getVisibility());
		pressBack(main);
		assertEquals(View.GONE, main.findViewById(R.id.my_home_list_empty).getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());

		click(main, R.id.my_more_layout);
		click(main, R.id.more_page_row5);
		// The about screen is left open over the app so that the final exit is seen to finish it
		// too.
		MyMoreAboutActivity about = next(MyMoreAboutActivity.class);
		click(main, R.id.my_home_layout);
		pressBack(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Moving the clock 2100 ms past the first press takes it out of the two-second window, so
		// the next press counts as a first press again: a second toast and no finish.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		pressBack(main);
		assertFalse(main.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());

		// This press falls within two seconds of the previous one, so MainActivity finishes and
		// takes the open about screen with it.
		pressBack(main);
		assertTrue(main.isFinishing());
		assertTrue(about.isFinishing());
	}
}
