/*
 * Gives the catalogue tests ways to follow screens the app starts after a server reply, and to
 * read the products a list shows while ignoring other rows. It also lets them act as the user on
 * lists, search and login. The waiting helpers poll through waitFor until the app's posted work
 * has run, because replies reach the main looper at no fixed time.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Little helpers shared by the catalogue, product and dish tests. */
abstract class CatalogueCase extends ShopTestCase {

	/** Waits for a screen the app starts after a reply, and creates it as next() does. */
	protected <T extends Activity> T nextAfterReply(Class<T> cls) {
		// peek leaves the start queued, so next() can still take it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(cls);
	}

	/** The intent of the next screen started, without creating it. */
	protected static Intent started() {
		ShadowLooper.idleMainLooper();
		// Unlike peek, this takes the intent off the queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the list's own rows (footers aside) number n. */
	protected void waitForRows(final AdapterView<?> list, final int n) {
		waitFor(() -> list.getAdapter() != null && rows(list).size() == n);
	}

	/** The products a list shows, in order. */
	protected static List<Commoditybean> rows(AdapterView<?> list) {
		List<Commoditybean> res = new ArrayList<>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Only product items count, so footer or loading rows that a paged list adds are left
			// out.
			if (a.getItem(i) instanceof Commoditybean) {
				res.add((Commoditybean) a.getItem(i));
			}
		}
		return res;
	}

	protected static List<String> names(AdapterView<?> list) {
		List<String> res = new ArrayList<>();
		for (Commoditybean c : rows(list)) {
			res.add(c.getName());
		}
		return res;
	}

	/** Taps row i of a list as the user would. */
	protected static void tapRow(AdapterView<?> list, int i) {
		// The row view is built fresh from the adapter, and the id passed is the position.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		ShadowLooper.idleMainLooper();
	}

	/** The details screen the app started must be for product id (any if null); it is created and loaded. */
	protected MyCommodityDetailsActivity details(String id) {
		MyCommodityDetailsActivity d = nextAfterReply(MyCommodityDetailsActivity.class);
		if (id != null) {
			assertEquals(id, d.getIntent().getStringExtra("productId"));
		}
		// The name field fills only once the product has loaded.
		waitFor(() -> text(d, R.id.layoutName).length() > 0);
		return d;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logs the seed user in on a login screen the app opened, as the user would. */
	protected void signIn(LoginActivity login) {
		type(login, R.id.login_username, USER);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_button);
		waitFor(() -> login.isFinishing());
	}

	/** Searches from the home tab's field as the keyboard's search key does. */
	protected static void search(MainActivity main, String keyword) {
		EditText field = (EditText) main.findViewById(R.id.home_autoComplete);
		field.setText(keyword);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Scrolls a paged list to its end and lets it stop there, as a finger would. */
	protected static void scrollToEnd(PageListView list) {
		int count = list.getAdapter().getCount();
		// First visible row 0, with count rows visible out of count: the end of the list is in
		// view.
		list.onScroll(list, 0, count, count);
		// The stop follows the scroll, in the order a finger produces them.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
