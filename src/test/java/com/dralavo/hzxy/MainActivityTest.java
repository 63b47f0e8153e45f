package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.fragment.MyClassificationFragment;
import com.dralavo.hzxy.view.fragment.MyHomeFragment;
import com.dralavo.hzxy.view.fragment.MyInfoFragment;

import org.junit.Test;

public class MainActivityTest extends ShopTestCase {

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
		assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("GWC0"));

		click(main, R.id.my_home_layout);
		shown(main, "SY0");
	}
}
