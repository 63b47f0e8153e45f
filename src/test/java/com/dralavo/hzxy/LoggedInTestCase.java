/*
 * Shared steps for tests that need a user: start the main screen logged in or as a new registrant,
 * add to the cart through the request layer directly, and wait for rows, toasts, dialogs and
 * picker answers. The request helpers keep the callback's reply in a one-element array so the
 * lambda can set it and `waitFor` can poll it. A non-null reply is the only sign that the request
 * has finished.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.MainActivity;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Little steps the cart, checkout, order, address, favourites and balance tests share: a logged-in app, list rows, dialogs and pickers. */
public abstract class LoggedInTestCase extends ShopTestCase {

	protected MainActivity loggedIn() {
		MainActivity main = startMain();
		login(main);
		return main;
	}

	/** A user just registered through the app's request (and so logged in): no address, no favourites. */
	protected MainActivity newUser() {
		MainActivity main = startMain();
		final Object[] reply = {null};
		new RequestService().executeRegisterInfo(main, "13900001111", "abc123", "", r -> reply[0] = r);
		waitFor(() -> reply[0] != null);
		return main;
	}

	/**
	 * The token held by the application's global user manager, that is, whatever the last login or
	 * registration stored there.
	 */
	protected static String auth() {
		return ApplicationData.globalContext.getUserManager().getUserInfo().getAuth();
	}

	/** Puts a product in the cart through the app's own request, as the product screen does. */
	protected void addToCart(FragmentActivity act, String productId, String quantity) {
		final Object[] reply = {null};
		// Relies on `auth()`, so a user must already be logged in; only the arrival of the reply
		// is checked, not its content.
		new RequestService().executeAddShoping(act, auth(), productId, quantity, r -> reply[0] = r);
		waitFor(() -> reply[0] != null);
	}

	/** next(cls), once the app has started a screen after a request came back. */
	protected <T extends Activity> T started(Class<T> cls) {
		// Requests finish asynchronously, so the start is only peeked at here and left for
		// `next()` to take.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(cls);
	}

	/** Clicks the view and waits for the toast it leads to (a toast before it does not count). */
	protected void clickForToast(Activity activity, int id, String toast) {
		ShadowToast.reset();
		click(activity, id);
		waitForToast(toast);
	}

	/** Waits until the list shows count rows (footer rows left out). */
	protected void waitForRows(final ListView list, final int count) {
		// The adapter is null until the first load. Footers are subtracted, so two items plus a
		// footer count as 2.
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getFooterViewsCount() == count);
	}

	protected static View row(ListView list, int position) {
		// With a null convertView, each call builds a new view bound to the item now at that
		// position, not the view on screen.
		return list.getAdapter().getView(position, null, list);
	}

	protected static void clickRow(ListView list, int position) {
		// The position doubles as the row id, and idling the main looper runs whatever the click
		// posted.
		list.performItemClick(row(list, position), position, position);
		ShadowLooper.idleMainLooper();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/** Waits until the latest dialog is a cls that shows (a request's progress dialog comes first). */
	protected Dialog dialog(final Class<? extends Dialog> cls) {
		waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	protected static void clickIn(View parent, int id) {
		// `performClick` returns false when the view has no click listener, so a missing handler
		// fails here.
		assertTrue(parent.findViewById(id).performClick());
		ShadowLooper.idleMainLooper();
	}

	protected static void clickIn(Dialog dialog, int id) {
		clickIn(dialog.getWindow().getDecorView(), id);
	}

	/**
	 * The picker the caller started for a result is created, pick acts on it, and the result it
	 * closes with is handed back to the caller.
	 */
	protected <T extends Activity> void pick(Activity caller, Class<T> cls, Consumer<T> pick) {
		// Runs posted work so the picker's start is recorded before it is taken.
		ShadowLooper.idleMainLooper();
		// `getNextStartedActivity` removes the intent from the queue, so a later pick sees the
		// next start.
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), request.getComponent().getClassName());
		// Built from the caller's own intent so the picker sees its extras; `setup()` runs create,
		// start and resume.
		T picker = Robolectric.buildActivity(cls, request).setup().get();
		pick.accept(picker);
		assertTrue(picker.isFinishing());
		// The picker's result code and intent reach the caller's `onActivityResult` with this
		// request's code, as if the picker had returned normally.
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}
}
