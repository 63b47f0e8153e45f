/*
 * Tests for a logged-in user's orders: lists opened from the Me tab rows, the status shown in each
 * row, the pay, cancel and review buttons each status allows, and paging ten orders at a time. The
 * fields are shared by the helpers: main must be set by loggedIn() before openOrders, and every
 * openOrders call replaces orders and list, so button, states and scrollToTheEnd always act on the
 * list opened last. Orders made during a test are placed through RequestService, and the list is
 * read back through its adapter.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ReceiversBeanInfo;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyInfoGoReviewsActivity;
import com.dralavo.hzxy.view.activity.MyInfoOrdersActivity;
import com.dralavo.hzxy.view.activity.MyInfoOrdersDetailsActivity;
import com.dralavo.hzxy.view.activity.MyInfoOrdersReviewsActivity;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OrdersTest extends LoggedInTestCase {
	private MainActivity main;
	private MyInfoOrdersActivity orders;
	private PageListView list;

	/** Opens the orders list from the Me tab row meRow and waits for its first page. */
	private void openOrders(int meRow, int rows) {
		click(main, meRow);
		orders = next(MyInfoOrdersActivity.class);
		list = (PageListView) orders.findViewById(R.id.my_list);
		// The caller gives the number of rows the first page should hold, e.g. 5 for the seeded
		// orders or 10 for a full page.
		waitForRows(list, rows);
	}

	private View button(int position, int id) {
		return row(list, position).findViewById(id);
	}

	private static String states(ListView list) {
		StringBuilder states = new StringBuilder();
		// The adapter's last entry is the paging footer, so it is skipped; with 5 orders the count
		// is 6 and i runs from 0 to 4.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			states.append(text(row(list, i), R.id.ordersState)).append(' ');
		}
		// trim drops the space appended after the last status.
		return states.toString().trim();
	}

	@Test
	public void allOrdersAreListedAndARowOpensItsDetails() {
		main = loggedIn();
		openOrders(R.id.text_all_orders, 5);
		assertEquals("待审核 处理中 已完成 已作废 已完成", states(list));
		assertEquals("¥42.10", text(row(list, 0), R.id.ordersMoney));
		assertEquals("张三", text(row(list, 0), R.id.ordersAddressee));
		// The order number is kept so the details screen can be checked against the row that was
		// tapped.
		String orderSn = text(row(list, 0), R.id.ordersid);

		clickRow(list, 0);
		MyInfoOrdersDetailsActivity details = started(MyInfoOrdersDetailsActivity.class);
		assertEquals(orderSn, text(details, R.id.orderSn));
		assertEquals("待审核", text(details, R.id.orderStatus));
		assertEquals("请尽快发货", text(details, R.id.orderMemo));
		assertEquals("¥32.10", text(details, R.id.totalPrice));
		assertEquals("¥42.10", text(details, R.id.totalPayment));
		assertEquals(2, ((ListView) details.findViewById(R.id.my_list)).getAdapter().getCount());
	}

	@Test
	public void theStatusRowsListTheirOrdersWithTheirButtons() {
		main = loggedIn();
		openOrders(R.id.orders_waitPay_RL, 1);
		assertEquals("待审核", states(list));
		assertEquals(View.VISIBLE, button(0, R.id.buttongopay).getVisibility());
		assertEquals(View.VISIBLE, button(0, R.id.buttoncancelpay).getVisibility());
		// Opening another status list from main replaces the fields, and the earlier orders screen
		// stays underneath.
		openOrders(R.id.orders_waitGoodsReceipt_RL, 1);
		// Paid: neither pay nor cancel.
		assertEquals("处理中", states(list));
		assertEquals(View.INVISIBLE, button(0, R.id.buttongopay).getVisibility());
		assertEquals(View.INVISIBLE, button(0, R.id.buttoncancelpay).getVisibility());
		openOrders(R.id.orders_waitEvaluation_RL, 1);
		assertEquals("已完成", states(list));
		assertEquals(View.VISIBLE, button(0, R.id.buttongoReviews).getVisibility());
	}

	@Test
	public void anUnpaidOrderCanBePaidFromTheListOrCancelled() {
		main = loggedIn();
		openOrders(R.id.orders_waitPay_RL, 1);
		String orderSn = text(row(list, 0), R.id.ordersid);
		clickIn(row(list, 0), R.id.buttongopay);
		// In the test environment paying from the list fails, and the failure is reported through
		// a toast.
		waitForToast("支付失败");

		clickIn(row(list, 0), R.id.buttoncancelpay);
		waitForToast("订单取消成功！");
		// After the cancel the order leaves the unpaid list, and the full list then shows the same
		// order first with the voided status.
		waitForRows(list, 0);
		openOrders(R.id.text_all_orders, 5);
		assertEquals(orderSn, text(row(list, 0), R.id.ordersid));
		assertEquals("已作废", text(row(list, 0), R.id.ordersState));
	}

	@Test
	public void completedItemsAreReviewedWithinTheRules() {
		main = loggedIn();
		openOrders(R.id.orders_waitEvaluation_RL, 1);
		clickIn(row(list, 0), R.id.buttongoReviews);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The review screen is built from the captured intent with a controller so that it can
		// later be paused and resumed to reload its items.
		ActivityController<MyInfoOrdersReviewsActivity> screen =
				Robolectric.buildActivity(MyInfoOrdersReviewsActivity.class, intent).setup();
		ListView items = (ListView) screen.get().findViewById(R.id.my_list);
		waitForRows(items, 2);
		assertEquals("去评价", text(row(items, 0), R.id.button_reviews));

		clickIn(row(items, 0), R.id.button_reviews);
		MyInfoGoReviewsActivity review = next(MyInfoGoReviewsActivity.class);
		clickForToast(review, R.id.phone_login, "请输入评价内容");
		// With the spaces it is 5 characters, but it is refused as too short, so the length is
		// counted after trimming (3 characters).
		type(review, R.id.layouteditcontent, " 还不错 ");
		clickForToast(review, R.id.phone_login, "评价内容5-150字以内");
		// 151 null characters replaced one by one give a string one character over the 150 limit.
		type(review, R.id.layouteditcontent, new String(new char[151]).replace('\0', '好'));
		clickForToast(review, R.id.phone_login, "评价内容5-150字以内");
		type(review, R.id.layouteditcontent, "很新鲜好吃");
		((RatingBar) review.findViewById(R.id.rb_myrating)).setRating(0);
		clickForToast(review, R.id.phone_login, "请为商品评分（1-5分）");
		assertFalse(review.isFinishing());
		((RatingBar) review.findViewById(R.id.rb_myrating)).setRating(4);
		clickForToast(review, R.id.phone_login, "发表评价成功");
		assertTrue(review.isFinishing());

		// Resuming the screen reloads its items: the reviewed item now reads as reviewed and is
		// disabled, while the other stays open for review.
		screen.pause().resume();
		waitFor(() -> "已评价".equals(text(row(items, 0), R.id.button_reviews)));
		assertFalse(row(items, 0).findViewById(R.id.button_reviews).isEnabled());
		assertEquals("去评价", text(row(items, 1), R.id.button_reviews));
	}

	@Test
	public void theListPagesTenAtATime() {
		main = loggedIn();
		// Single-element arrays hold the callback results because a lambda can only capture
		// effectively final variables.
		final ReceiversBeanInfo[] receivers = {null};
		new RequestService().executeReceiversList(main, auth(), r -> receivers[0] = (ReceiversBeanInfo) r);
		waitFor(() -> receivers[0] != null);
		for (int i = 0; i < 6; i++) {
			// Each pass adds product 6 to the cart and places an order to the first saved
			// receiver, so with the 5 seeded orders there are 11 in total.
			addToCart(main, "6", "1");
			final Object[] order = {null};
			new RequestService().executeMakeMyOrdersDetails(main, auth(),
					receivers[0].getReceiversBeanList().get(0).getId(), "2", "1", "", r -> order[0] = r);
			waitFor(() -> order[0] != null);
		}
		// Only the first 10 of the 11 orders arrive on the first page.
		openOrders(R.id.text_all_orders, 10);
		// Cash on delivery: cancel, but no pay.
		assertEquals(View.VISIBLE, button(0, R.id.buttoncancelpay).getVisibility());
		assertEquals(View.INVISIBLE, button(0, R.id.buttongopay).getVisibility());

		scrollToTheEnd();
		// The second page brings the one remaining order, a seeded completed one, at row 10.
		waitForRows(list, 11);
		assertEquals("已完成", text(row(list, 10), R.id.ordersState));
		scrollToTheEnd();
		// Scrolling past the last page shows the last-page hint and loads nothing; once the hint
		// has gone the count is still 11.
		assertEquals("已是最后一页", text(orders, R.id.noinfo));
		waitFor(() -> !orders.findViewById(R.id.noinfo).isShown());
		assertEquals(11, list.getAdapter().getCount() - 1);
	}

	/**
	 * Calls the list's own scroll callbacks as if every row were visible and scrolling had
	 * stopped, which is what makes the list ask for its next page.
	 */
	private void scrollToTheEnd() {
		int count = list.getAdapter().getCount();
		list.onScroll(list, 0, count, count);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
