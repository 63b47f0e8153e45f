/*
 * Checks the main screen's tab switching through the fragments it keeps under fixed tags. It also
 * checks that recreating the screen brings back the home tab alone, and that starting it fills the
 * area table with province and city paths.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dralavo.hzxy.database.AreaPathTable;
import com.dralavo.hzxy.model.AreaInfo;

import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.fragment.MyClassificationFragment;
import com.dralavo.hzxy.view.fragment.MyHomeFragment;
import com.dralavo.hzxy.view.fragment.MyInfoFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ShopTestCase {

	/**
	 * Fails, naming the tag, unless the fragment exists and is visible; hidden tabs stay in the
	 * manager, so visibility is what tells them apart.
	 */
	private static Fragment shown(MainActivity main, String tag) {
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, fragment);
		assertTrue(tag, fragment.isVisible());
		return fragment;
	}

	@Test
	public void startsOnTheHomeTabAndEachTabCanBeChosen() {
		MainActivity main = startMain();
		assertEquals(0, main.tabNum);
		assertTrue(shown(main, "SY0") instanceof MyHomeFragment);

		click(main, R.id.my_class_layout);
		assertTrue(shown(main, "FL0") instanceof MyClassificationFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("SY0").isHidden());

		click(main, R.id.my_info_layout);
		assertTrue(shown(main, "GRZX0") instanceof MyInfoFragment);

		click(main, R.id.my_more_layout);
		assertEquals(4, main.tabNum);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("GRZX0").isHidden());

		// Logged out, the cart tab opens the login screen instead of the cart.
		click(main, R.id.my_shopping_layout);
		next(LoginActivity.class);
		// While logged out, no fragment is ever added under GWC0.
		assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("GWC0"));

		click(main, R.id.my_home_layout);
		shown(main, "SY0");
	}

	@Test
	public void aRecreatedScreenShowsTheHomeTabAlone() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Switching to More first shows that the recreated screen does not keep the chosen tab.
		click(screen.get(), R.id.my_more_layout);
		screen.recreate();
		MainActivity main = screen.get();
		shown(main, "SY0");
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		// Counts the visible children of the content frame; exactly one means no other tab's view
		// was left showing.
		int visible = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			visible += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, visible);
	}

	@Test
	public void theStartStoresEachCityUnderItsProvincesPath() {
		startMain();
		AreaPathTable areas = new AreaPathTable();
		List<AreaInfo> provinces = areas.findArea("province");
		assertEquals(34, provinces.size());
		for (AreaInfo province : provinces) {
			// A province's path is its own id, and a city's path is its province's id, a comma and
			// its own id: province P and city C give "P,C".
			assertEquals(province.getId(), province.getPath());
			for (AreaInfo city : areas.findArea(province.getId())) {
				assertEquals(province.getId() + "," + city.getId(), city.getPath());
			}
		}
	}
}
