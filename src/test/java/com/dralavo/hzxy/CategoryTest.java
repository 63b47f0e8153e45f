/*
 * Drives the categories tab: opening a second-level category from the expandable list, and
 * checking its product list, sorts and paging. It also checks how the tab keeps or drops the
 * sub-list when the tab is left, on Back, and on the top bar's back button. The first level lives
 * in fragment FL0 and the product sub-list in FL1; the tests read both from the fragment manager
 * by tag.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class CategoryTest extends CatalogueCase {

	private static Fragment fragment(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Opens the categories tab and taps child row child of group group. */
	private PageListView openChild(MainActivity main, int group, int child) {
		click(main, R.id.my_class_layout);
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.my_expandablelistView);
		// The four top-level groups come from the server.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 4);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// Flat positions are worked out from packed positions because expanding a group shifts
		// every row after it.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(a.getGroupView(group, false, null, list), flat, group);
		assertTrue(list.isGroupExpanded(group));
		// With groups 0 to 2 collapsed, group 3 sits at flat 3 and its child 0 at flat 4; for
		// group 0, child 1 is at flat 2.
		flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		assertTrue(list.getAdapter().isEnabled(flat)); // a touch reaches only enabled rows
		list.performItemClick(a.getChildView(group, child, false, null, list), flat, child);
		ShadowLooper.idleMainLooper();
		assertTrue(fragment(main, "FL1").isVisible());
		return (PageListView) fragment(main, "FL1").getView().findViewById(R.id.my_list);
	}

	@Test
	public void aChildCategoryListsItsProductsSortedBothWaysAndBackReturns() {
		MainActivity main = startMain();
		PageListView list = openChild(main, 0, 1); // 新鲜水果 / 进口水果
		View sub = fragment(main, "FL1").getView();
		assertEquals("进口水果", ((TextView) sub.findViewById(R.id.top_bar_title)).getText().toString());
		waitForRows(list, 2);
		// With no sort chosen, the list is oldest first.
		assertEquals(Arrays.asList("新西兰佳沛金奇异果", "美国华盛顿车厘子"), names(list)); // oldest first
		tapRow(list, 1);
		// The second row is product 2.
		details("2");
		// each tap flips the order: price (the deal's 69.00 for the cherries) high to low, then low to high
		sub.findViewById(R.id.spinner_type).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("美国华盛顿车厘子", "新西兰佳沛金奇异果")));
		sub.findViewById(R.id.spinner_type).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("新西兰佳沛金奇异果", "美国华盛顿车厘子")));
		sub.findViewById(R.id.spinner_order).performClick(); // sales, high to low: 210, 150
		waitFor(() -> names(list).equals(Arrays.asList("新西兰佳沛金奇异果", "美国华盛顿车厘子"))); // the list empties on the tap and refills

		// leave the tab from the sub-list and come back: the sub-list shows
		click(main, R.id.my_home_layout);
		click(main, R.id.my_class_layout);
		// The tab comes back on the sub-list, with the first level still hidden.
		assertTrue(fragment(main, "FL1").isVisible());
		assertFalse(fragment(main, "FL0").isVisible());

		// back returns a level
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		// Back removes FL1 outright instead of hiding it.
		assertEquals(null, fragment(main, "FL1"));
		assertTrue(fragment(main, "FL0").isVisible());
	}

	@Test
	public void aSubListIsPagedAndItsBackButtonReturnsForGood() {
		MainActivity main = startMain();
		PageListView list = openChild(main, 3, 0); // 粮油干货 / 米面粮油: 11 products
		// The first page holds 10 of the 11 products; reaching the end loads the 11th.
		waitForRows(list, 10);
		scrollToEnd(list);
		waitForRows(list, 11);

		click(main, R.id.my_home_layout);
		click(main, R.id.my_class_layout);
		// The tab was left and re-entered, so this is the kept sub-list's own back button.
		fragment(main, "FL1").getView().findViewById(R.id.top_bar_back).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(null, fragment(main, "FL1"));
		assertTrue(fragment(main, "FL0").isVisible());
		// and the tab keeps to the first level after leaving it
		click(main, R.id.my_info_layout);
		click(main, R.id.my_class_layout);
		// Once FL1 is gone, leaving and returning opens the first level.
		assertTrue(fragment(main, "FL0").isVisible());
	}
}
