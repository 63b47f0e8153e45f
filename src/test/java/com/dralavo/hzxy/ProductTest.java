/*
 * Tests for the product details screen: deal price and countdown, the picture indicator, quantity
 * buttons, sharing, adding to the cart and to favourites (both through login when logged out),
 * paged reviews, and the footprint of viewed products. openDeal opens one of the two limited-time
 * deals and returns its details screen. The countdown is a TimeTextView ticking on the screen's
 * handler, and the tests check that it ends at zero and stops once the screen is destroyed.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.model.ReviewsBean;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;
import com.dralavo.hzxy.view.activity.MyCommodityReviewsActivity;
import com.dralavo.hzxy.view.activity.MyHomeFootprintActivity;
import com.dralavo.hzxy.view.activity.MyHomeLimitedIndulgenceActivity;
import com.dralavo.hzxy.view.activity.MyInfoFavoriteActivity;
import com.dralavo.hzxy.view.customizecontrol.PageListView;
import com.dralavo.hzxy.view.customizecontrol.TimeTextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class ProductTest extends CatalogueCase {

	/** Opens a limited-time deal from the home tab: row 0 is 美国华盛顿车厘子 (2), row 1 澳洲谷饲牛腩 (7). */
	private MyCommodityDetailsActivity openDeal(MainActivity main, int row) {
		click(main, R.id.imageTime);
		MyHomeLimitedIndulgenceActivity deals = next(MyHomeLimitedIndulgenceActivity.class);
		ListView list = (ListView) deals.findViewById(R.id.my_list);
		waitForRows(list, 2);
		tapRow(list, row);
		// Row 0 is product 2 and row 1 is product 7, so the expected id follows the row.
		return details(row == 0 ? "2" : "7");
	}

	@Test
	public void detailsShowTheProductItsDealWithCountdownAndItsPictures() {
		MainActivity main = startMain();
		MyCommodityDetailsActivity d = openDeal(main, 0);
		assertEquals("美国华盛顿车厘子", text(d, R.id.layoutName));
		assertEquals("空运直达，果大核小", text(d, R.id.layoutdec));
		assertEquals("¥89.00", text(d, R.id.xinyuanprice));
		assertEquals("¥69.00", text(d, R.id.discount_price));
		assertEquals("5.0分", text(d, R.id.rb_reviews_num));
		assertEquals(5f, ((RatingBar) d.findViewById(R.id.rb_reviews)).getRating(), 0.01);
		assertEquals("(1)", text(d, R.id.layoutextcommentNum));
		assertTrue(shown(d, R.id.countdown));
		// 50 hours less the first second: 2 days 01:59:59
		waitFor(() -> text(d, R.id.tv_seconds).length() > 0);
		assertEquals("59", text(d, R.id.tv_minutes));
		assertEquals("02", text(d, R.id.tv_days));
		assertEquals("01", text(d, R.id.tv_hours));
		waitFor(() -> d.findViewById(R.id.ll_points) != null);
		// One indicator dot is added for each of the three pictures, once they have loaded.
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.ll_points)).getChildCount());
		click(d, R.id.layoutmoredetail);
		assertTrue(shown(d, R.id.more_detail_msg));
		click(d, R.id.layoutmoredetail);
		assertFalse(shown(d, R.id.more_detail_msg));

		// quantity: never below 1
		click(d, R.id.jiv_numAdd);
		// jiv_numAdd raises the quantity from 1 to 2; two presses on jiv_numPlus bring it to 1,
		// not 0.
		assertEquals("2", text(d, R.id.jet_buyNum));
		click(d, R.id.jiv_numPlus);
		click(d, R.id.jiv_numPlus);
		assertEquals("1", text(d, R.id.jet_buyNum));
		// an emptied field: minus leaves it empty, plus starts again from 1
		type(d, R.id.jet_buyNum, "");
		click(d, R.id.jiv_numPlus);
		assertEquals("", text(d, R.id.jet_buyNum));
		click(d, R.id.jiv_numAdd);
		assertEquals("1", text(d, R.id.jet_buyNum));

		// share: the product's link goes out through the chooser
		click(d, R.id.buttonshare);
		// The share intent is wrapped in a chooser; the product's link is in the inner SEND
		// intent.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.address() + "/share/product/2"));
	}

	@Test
	public void aDealsCountdownEndsAtZeroAndStopsWithItsScreen() throws InterruptedException {
		MainActivity main = startMain();
		MyCommodityDetailsActivity d = openDeal(main, 0);
		waitFor(() -> text(d, R.id.tv_seconds).length() > 0);

		// a deal with less than a second left ends at the next tick, and the panel closes
		TimeTextView last = new TimeTextView(d, d.mHandler);
		// The extra view shares the screen's handler, so when it reaches zero it can close the
		// screen's countdown panel.
		last.setTimes(999);
		last.start();
		waitFor(() -> !shown(d, R.id.countdown));
		// The timer is cancelled so it does not keep ticking after this step.
		last.getTimer().cancel();

		// a deal's screen closed by the system, not by back: its countdown stops ticking
		ActivityController<MyCommodityDetailsActivity> screen = Robolectric.buildActivity(MyCommodityDetailsActivity.class, d.getIntent()).setup();
		MyCommodityDetailsActivity again = screen.get();
		waitFor(() -> text(again, R.id.tv_seconds).length() > 0);
		// The second screen is destroyed through the lifecycle, not by back, and 100 ms plus a
		// looper run flush any tick already posted.
		screen.pause().stop().destroy();
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		String seconds = text(again, R.id.tv_seconds);
		// 2100 ms covers at least two more ticks, so an unchanged seconds field shows the
		// countdown has stopped.
		Thread.sleep(2100);
		ShadowLooper.idleMainLooper();
		assertEquals(seconds, text(again, R.id.tv_seconds));
	}

	@Test
	public void addToCartLoggedInGrowsTheCartAndLoggedOutCarriesTheItemThroughLogin() {
		MainActivity main = startMain();
		MyCommodityDetailsActivity d = openDeal(main, 1);
		click(d, R.id.jiv_numAdd);
		// Logged out, adding to the cart opens login; after signing in the cart holds the 2
		// chosen, so the item was carried through login.
		click(d, R.id.addcart);
		signIn(next(LoginActivity.class));
		assertEquals("2", ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity());

		click(d, R.id.jiv_numAdd);
		// Two more presses make 4, and the cart total becomes 2 + 4 = 6.
		click(d, R.id.jiv_numAdd);
		click(d, R.id.addcart);
		waitForToast("加入购物车成功！");
		assertEquals("6", ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity());

		// a quantity the server refuses: its message shows and the count stays
		type(d, R.id.jet_buyNum, "0");
		click(d, R.id.addcart);
		waitForToast("购买数量不正确");
		assertEquals("6", ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity());

		click(main, R.id.my_shopping_layout);
		waitFor(() -> shown(main, R.id.my_shopping_image_number));
		assertEquals("6", text(main, R.id.my_shopping_image_number));
		// Both additions are merged into one line for product 7, and the cart tab's badge shows
		// the total of 6.
		assertEquals(Arrays.asList("澳洲谷饲牛腩"), names((ListView) main.findViewById(R.id.my_list)));
	}

	@Test
	public void favouriteNeedsLoginThenShowsInTheMeTabAndTwiceSaysSo() {
		MainActivity main = startMain();
		MyCommodityDetailsActivity d = openDeal(main, 1);
		// The first tap needs login; after signing in, the first save succeeds and a second tap
		// reports that the product is already a favourite.
		click(d, R.id.buttonCollection);
		signIn(next(LoginActivity.class));
		click(d, R.id.buttonCollection);
		waitForToast("收藏成功！");
		click(d, R.id.buttonCollection);
		waitForToast("该商品已在收藏夹中");

		click(main, R.id.my_info_layout);
		ListView rowsOfMe = (ListView) main.findViewById(R.id.info_listView);
		// Row 1 of the Me tab list opens the favourites; the product just saved comes first, ahead
		// of two existing ones.
		tapRow(rowsOfMe, 1);
		ListView favs = (ListView) next(MyInfoFavoriteActivity.class).findViewById(R.id.my_list);
		waitForRows(favs, 3);
		assertEquals(Arrays.asList("澳洲谷饲牛腩", "五常稻花香大米", "美国华盛顿车厘子"), names(favs));
	}

	@Test
	public void reviewsAreListedNewestFirstAndPaged() {
		MainActivity main = startMain();
		search(main, "苹果");
		ListView found = (ListView) main.findViewById(R.id.my_home_list);
		waitForRows(found, 1);
		tapRow(found, 0);
		MyCommodityDetailsActivity d = details("1");
		click(d, R.id.layoutcomment);
		PageListView list = (PageListView) next(MyCommodityReviewsActivity.class).findViewById(R.id.my_list);
		// The first page holds ten reviews plus the footer; scrolling to the end adds two more
		// reviews, giving 13 entries.
		waitFor(() -> list.getAdapter().getCount() == 11); // ten and the footer
		assertEquals("139****1234", ((ReviewsBean) list.getAdapter().getItem(0)).getName());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("评分：4.0", ((TextView) row.findViewById(R.id.reviews_score)).getText().toString());
		assertEquals("个头均匀，物流很快", ((TextView) row.findViewById(R.id.reviews_content)).getText().toString());
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void viewedProductsAreInTheFootprintNewestFirstAndClearEmptiesIt() throws Exception {
		MainActivity main = startMain(); // logged out
		// The banner is only tappable once its image URL has been set.
		waitFor(() -> ((NetworkImageView) main.findViewById(R.id.imagecontent)).getImageURL() != null);
		click(main, R.id.imagecontent);
		MyCommodityDetailsActivity d = details("3");
		// no deal: no deal price and no countdown
		assertEquals("", text(d, R.id.discount_price));
		assertFalse(shown(d, R.id.countdown));
		Thread.sleep(1100); // the footprint keeps the time to the second
		click(main, R.id.imageBottom);
		details("10");
		click(main, R.id.imageFoot);
		MyHomeFootprintActivity foot = next(MyHomeFootprintActivity.class);
		ListView list = (ListView) foot.findViewById(R.id.my_list);
		// Product 10 was viewed last, so it comes first; row 1 opens product 3.
		assertEquals(Arrays.asList("五常稻花香大米", "新西兰佳沛金奇异果"), names(list));
		tapRow(list, 1);
		details("3");
		// Clearing hides the list and shows the empty-state view instead.
		click(foot, R.id.buttonClearMark);
		assertFalse(shown(foot, R.id.my_list));
		assertTrue(shown(foot, R.id.no_data_ondata));
	}
}
