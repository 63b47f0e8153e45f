/*
 * Checks the home tab against the catalogue. Banner pages and the two pictures open their
 * products, the five entry buttons open their screens, and pictures do nothing when loading
 * failed. The search layer lists matches, reports when there are none, closes on back, and reports
 * an unreachable server. Two tests make requests fail by pointing the "address" preference at port
 * 1 of the local host, where nothing answers.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dralavo.hzxy.utils.ToolsPreferences;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyHomeFootprintActivity;
import com.dralavo.hzxy.view.activity.MyHomeInternationalActivity;
import com.dralavo.hzxy.view.activity.MyHomeLimitedIndulgenceActivity;
import com.dralavo.hzxy.view.activity.MyHomeSalesRankingActivity;
import com.dralavo.hzxy.view.activity.MyHomeTodayEatWhatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends CatalogueCase {

	@Test
	public void bannerAndPicturesOpenTheirProductsAndEntryButtonsOpenTheirScreens() {
		MainActivity main = startMain();
		// A one-element array lets the waiting lambda keep the pager it finds, since the view may
		// not exist until the page has loaded.
		final ViewPager[] pager = new ViewPager[1];
		waitFor(() -> (pager[0] = (ViewPager) main.findViewById(R.id.viewpager)) != null
				&& pager[0].getChildCount() > 0);
		// one dot a banner picture (upAds: products 2, 7, 1)
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_points)).getChildCount());
		List<View> pages = new ArrayList<>(); // taken first, as the banner may turn meanwhile
		for (int i = 0; i < pager[0].getChildCount(); i++) {
			pages.add(pager[0].getChildAt(i).findViewById(R.id.image));
		}
		Set<String> opened = new HashSet<>();
		// The pages may come in any order, so the opened product ids are compared as a set.
		for (View page : pages) {
			page.performClick();
			opened.add(details(null).getIntent().getStringExtra("productId"));
		}
		assertEquals(new HashSet<>(Arrays.asList("2", "7", "1")), opened);
		// and it turns by itself
		int page = pager[0].getCurrentItem();
		// Auto-scrolling shows as the current item moving one past where it was.
		waitFor(() -> pager[0].getCurrentItem() == page + 1);

		click(main, R.id.imagecontent);
		details("3");
		click(main, R.id.imageBottom);
		details("10");

		click(main, R.id.imageFoot);
		next(MyHomeFootprintActivity.class);
		click(main, R.id.imageToday);
		next(MyHomeTodayEatWhatActivity.class);
		click(main, R.id.imageInternational);
		next(MyHomeInternationalActivity.class);
		click(main, R.id.imageHot);
		next(MyHomeSalesRankingActivity.class);
		click(main, R.id.imageTime);
		next(MyHomeLimitedIndulgenceActivity.class);
	}

	@Test
	public void picturesTappedWhenTheHomePageCouldNotLoadOpenNothing() {
		ToolsPreferences.setPreferences("address", "http://127.0.0.1:1");
		MainActivity main = startMain();
		waitForToast("网络连接失败，请稍后重试");
		click(main, R.id.imagecontent);
		click(main, R.id.imageBottom);
		// With nothing loaded, the pictures have no product, so no screen start is recorded.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void searchListsMatchesOpensOneSaysWhenNothingMatchesAndBackClosesIt() {
		MainActivity main = startMain();
		EditText field = (EditText) main.findViewById(R.id.home_autoComplete);
		ListView results = (ListView) main.findViewById(R.id.my_home_list);
		click(main, R.id.home_autoComplete);
		// Touching the field shows the empty search layer before any query.
		assertTrue(shown(main, R.id.my_home_list_empty));

		search(main, "  ");
		// A blank query is refused on the spot, so the latest toast is read without waiting.
		assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());

		search(main, "榴莲");
		waitForToast("暂无相关商品信息");
		assertFalse(shown(main, R.id.my_home_list));

		search(main, "苹果");
		waitForRows(results, 1);
		assertTrue(shown(main, R.id.my_home_list));
		assertEquals(Arrays.asList("烟台红富士苹果"), names(results));
		tapRow(results, 0);
		details("1");
		// Opening a result clears the field and hides the list.
		assertEquals("", field.getText().toString());
		assertFalse(shown(main, R.id.my_home_list));

		// back closes the search layer first, and only then asks before leaving
		search(main, "米");
		// Two products match this query.
		waitForRows(results, 2);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(shown(main, R.id.my_home_list));
		assertFalse(shown(main, R.id.my_home_list_empty));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second press reaches the exit check, which warns with a toast.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

		// with the server out of reach the search says so
		ToolsPreferences.setPreferences("address", "http://127.0.0.1:1");
		search(main, "苹果");
		waitForToast("网络连接失败，请稍后重试");
	}
}
