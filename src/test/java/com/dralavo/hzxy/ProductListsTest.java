/*
 * Tests for the catalogue list screens opened from the home tab: international products paged ten
 * at a time, the sales ranking, and limited-time deals. Each sort spinner reloads its list from
 * page 1, and a second tap on the same spinner reverses the order. sortBy taps a spinner and waits
 * until the list starts with the given names; a row tap then has to open the matching product's
 * details.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.utils.ToolsPreferences;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyHomeInternationalActivity;
import com.dralavo.hzxy.view.activity.MyHomeLimitedIndulgenceActivity;
import com.dralavo.hzxy.view.activity.MyHomeSalesRankingActivity;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ProductListsTest extends CatalogueCase {

	private void sortBy(android.app.Activity a, int id, ListView list, List<String> firstNames) {
		click(a, id);
		// The list reloads asynchronously, so only its first rows are compared and the test waits
		// until enough of them are there.
		waitFor(() -> rows(list).size() >= firstNames.size()
				&& names(list).subList(0, firstNames.size()).equals(firstNames));
	}

	@Test
	public void internationalProductsArePagedByLoadMore() throws Exception {
		MainActivity main = startMain();
		click(main, R.id.imageInternational);
		MyHomeInternationalActivity intl = next(MyHomeInternationalActivity.class);
		PageListView list = (PageListView) intl.findViewById(R.id.my_list);
		waitForRows(list, 10);
		scrollToEnd(list);
		// 12 products make a page of 10 and a short page of 2.
		waitForRows(list, 12);
		assertEquals("加拿大芥花籽油", names(list).get(11)); // 12 international products, the newest last
		// the short page was the last: once its hint has gone, load-more asks for nothing more
		View hint = list.findViewById(R.id.noinfo);
		assertEquals("已是最后一页", ((TextView) hint).getText().toString());
		waitFor(() -> hint.getVisibility() != View.VISIBLE);
		scrollToEnd(list);
		// The pause and the looper run give a stray load request time to show; the list must still
		// hold 12 rows.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(12, rows(list).size());
		// a new order starts again from page 1
		click(intl, R.id.spinner_type);
		// A new sort starts again from page 1, so the list goes back to 10 rows.
		waitFor(() -> rows(list).size() == 10 && names(list).get(0).equals("美国华盛顿车厘子"));
	}

	@Test
	public void internationalProductsAreSortedByDatePriceAndSalesEachTapFlipping() {
		MainActivity main = startMain();
		click(main, R.id.imageInternational);
		MyHomeInternationalActivity intl = next(MyHomeInternationalActivity.class);
		ListView list = (ListView) intl.findViewById(R.id.my_list);
		waitForRows(list, 10); // the first page of 12
		assertEquals(Arrays.asList("泰国茉莉香米", "新西兰佳沛金奇异果", "美国华盛顿车厘子", "澳洲谷饲牛腩", "意大利直身意面",
				"澳洲燕麦片", "日本乌冬面", "韩国荞麦面", "法国T65面粉", "意大利特级初榨橄榄油"), names(list));
		sortBy(intl, R.id.spinner_type, list, Arrays.asList("美国华盛顿车厘子", "泰国茉莉香米", "澳洲谷饲牛腩", "新西兰佳沛金奇异果"));
		// The same spinner tapped a second time reverses the order of the first tap.
		sortBy(intl, R.id.spinner_type, list, Arrays.asList("韩国荞麦面", "意大利直身意面", "日本乌冬面", "法国T65面粉"));
		sortBy(intl, R.id.spinner_order, list, Arrays.asList("新西兰佳沛金奇异果", "美国华盛顿车厘子", "澳洲谷饲牛腩", "泰国茉莉香米"));
		assertEquals(10, rows(list).size());
		tapRow(list, 1);
		// After the last sort, row 1 is product 2.
		details("2");

		// a new order empties the list with the tap: if its page then fails to come, no old row stays
		ToolsPreferences.setPreferences("address", "http://127.0.0.1:1");
		// The toast history is cleared so that waitForToast can only match the failure toast.
		ShadowToast.reset();
		click(intl, R.id.spinner_distance);
		waitForToast("网络连接失败，请稍后重试");
		// Only the footer views are left, so no row of the old order stays on screen.
		waitFor(() -> list.getChildCount() == list.getFooterViewsCount());
	}

	@Test
	public void salesRankingSortsBySalesReviewsOrPrice() {
		MainActivity main = startMain();
		click(main, R.id.imageHot);
		MyHomeSalesRankingActivity hot = next(MyHomeSalesRankingActivity.class);
		final ListView list = (ListView) hot.findViewById(R.id.my_list);
		// The sales ranking is one unpaged list of 22 rows.
		waitForRows(list, 22);
		assertEquals(Arrays.asList("东北黑木耳", "舟山带鱼"), names(list).subList(0, 2));
		sortBy(hot, R.id.spinner_order, list, Arrays.asList("烟台红富士苹果", "美国华盛顿车厘子"));
		sortBy(hot, R.id.spinner_type, list, Arrays.asList("云南小土豆", "番茄"));
		sortBy(hot, R.id.spinner_distance, list, Arrays.asList("散养土鸡蛋", "烟台红富士苹果"));
		tapRow(list, 0);
		details("6");
	}

	@Test
	public void limitedTimeDealsShowTheirDealPrice() {
		MainActivity main = startMain();
		click(main, R.id.imageTime);
		MyHomeLimitedIndulgenceActivity deals = next(MyHomeLimitedIndulgenceActivity.class);
		ListView list = (ListView) deals.findViewById(R.id.my_list);
		waitForRows(list, 2);
		assertEquals(Arrays.asList("美国华盛顿车厘子", "澳洲谷饲牛腩"), names(list));
		// The row is built straight from the adapter so its labels can be read without scrolling.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("特惠价：", ((TextView) row.findViewById(R.id.xinyuanjia)).getText().toString());
		assertEquals("¥45.00", ((TextView) row.findViewById(R.id.goodprice)).getText().toString());
		tapRow(list, 1);
		details("7");
	}
}
