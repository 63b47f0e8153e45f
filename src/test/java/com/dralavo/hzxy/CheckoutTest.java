/*
 * Drives checkout end to end through the app's screens. `checkout()` puts product 1 in the cart
 * and walks from the cart tab to the balance screen. The tests then read its default figures,
 * change each choice through a picker, submit, and check the saved order or the payment step. Each
 * test sets `main` before `checkout()` reads it, and `unpaid()` resets the payment stub's static
 * flag after every test so a paid state never carries into the next one.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyInfoAddressActivity;
import com.dralavo.hzxy.view.activity.MyInfoOrdersActivity;
import com.dralavo.hzxy.view.activity.MyInfoOrdersDetailsActivity;
import com.dralavo.hzxy.view.activity.MyShoppingBalanceCenterActivity;
import com.dralavo.hzxy.view.activity.MyShoppingOrdersDeliveryTimeActivity;
import com.dralavo.hzxy.view.activity.MyShoppingOrdersPaymentMethodActivity;
import com.dralavo.hzxy.view.activity.MyShoppingOrdersSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CheckoutTest extends LoggedInTestCase {
	/**
	 * Set at the start of each test, as a logged-in user or a newly registered one, and read by
	 * `checkout()`, so it must be assigned before that call.
	 */
	private MainActivity main;

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	/** Two apples in the cart, then 去结算 from the cart tab; the checkout screen's figures are in. */
	private MyShoppingBalanceCenterActivity checkout() {
		// Product 1 with quantity 2, so the ¥25.60 subtotal asserted later is 2 × ¥12.80.
		addToCart(main, "1", "2");
		click(main, R.id.my_shopping_layout);
		waitForRows((ListView) main.findViewById(R.id.my_list), 1);
		click(main, R.id.buttonclose);
		final MyShoppingBalanceCenterActivity center = next(MyShoppingBalanceCenterActivity.class);
		// The balance screen fills its fees after a request, and waiting for the ¥ sign keeps the
		// assertions from reading the figures before they arrive.
		waitFor(() -> text(center, R.id.deliveryFee).startsWith("¥"));
		return center;
	}

	/**
	 * Waits for the picker's list to hold `rows` rows, then clicks the one at `position`; `pick()`
	 * then requires that this click finished the picker.
	 */
	private void chooseRow(Activity picker, int rows, int position) {
		ListView list = (ListView) picker.findViewById(R.id.my_list);
		waitForRows(list, rows);
		clickRow(list, position);
	}

	/**
	 * The success screen opens only after the order request returns, so `started()` waits for the
	 * start instead of reading it at once.
	 */
	private MyShoppingOrdersSuccessActivity submit(MyShoppingBalanceCenterActivity center) {
		click(center, R.id.buttonsumbit);
		return started(MyShoppingOrdersSuccessActivity.class);
	}

	@Test
	public void checkoutShowsDefaultsTakesEachChoiceAndMakesTheOrder() {
		main = loggedIn();
		final MyShoppingBalanceCenterActivity center = checkout();
		assertEquals("北京海淀区 中关村大街1号", text(center, R.id.textViewdeafalut));
		assertEquals("支付宝", text(center, R.id.textViewdeafalutpay));
		assertEquals("工作日、双休日与节假日均可送货", text(center, R.id.textViewdeafalutpaymetime));
		assertEquals("¥25.60", text(center, R.id.totalPrice));
		assertEquals("¥10.00", text(center, R.id.deliveryFee));
		// ¥25.60 of goods plus ¥10.00 delivery gives ¥35.60, and the 35 points match the
		// whole-yuan part of that total.
		assertEquals("¥35.60", text(center, R.id.totalPayment));
		assertEquals("35", text(center, R.id.pointAcquire));

		click(center, R.id.layoutpaymethed);
		// The second of two payment rows switches to cash on delivery; the delivery-time row
		// chosen next is the third of three.
		pick(center, MyShoppingOrdersPaymentMethodActivity.class, p -> chooseRow(p, 2, 1));
		assertEquals("货到付款", text(center, R.id.textViewdeafalutpay));
		click(center, R.id.layoutpaymetime);
		pick(center, MyShoppingOrdersDeliveryTimeActivity.class, p -> chooseRow(p, 3, 2));
		assertEquals("只双休日、节假日送货（工作日不送）", text(center, R.id.textViewdeafalutpaymetime));
		click(center, R.id.layoutreceiver);
		// This user has one address, so choosing it again keeps the label, which shows the
		// picker's result is taken back unchanged.
		pick(center, MyInfoAddressActivity.class, p -> chooseRow(p, 1, 0));
		assertEquals("北京海淀区 中关村大街1号", text(center, R.id.textViewdeafalut));
		// The memo is typed with spaces around it, and the order details later show it trimmed.
		type(center, R.id.markmemo, " 放前台 ");

		MyShoppingOrdersSuccessActivity success = submit(center);
		String orderSn = text(success, R.id.ordes_number);
		assertEquals("¥35.60", text(success, R.id.pay_mess));
		// Cash on delivery: nothing to pay now.
		assertEquals(View.INVISIBLE, success.findViewById(R.id.btn_go_pay).getVisibility());

		// The order the server made carries the choices.
		click(success, R.id.btn_look_orders);
		MyInfoOrdersActivity orders = next(MyInfoOrdersActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.my_list);
		// There are six orders, with the new one first, so row 0 must carry the order number the
		// success screen showed.
		waitForRows(list, 6);
		assertEquals(orderSn, text(row(list, 0), R.id.ordersid));
		clickRow(list, 0);
		MyInfoOrdersDetailsActivity details = started(MyInfoOrdersDetailsActivity.class);
		assertEquals("货到付款", text(details, R.id.paymentType));
		assertEquals("只双休日、节假日送货（工作日不送）", text(details, R.id.deliveryTime));
		assertEquals("放前台", text(details, R.id.orderMemo));
	}

	@Test
	public void submittingWithoutAnAddressIsRefused() {
		main = newUser();
		MyShoppingBalanceCenterActivity center = checkout();
		// A newly registered user has no address, so the receiver line shows the prompt.
		assertEquals("请选择收货地址", text(center, R.id.textViewdeafalut));
		clickForToast(center, R.id.buttonsumbit, "请选择收货地址");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void payHandsTheOrderToThePaymentServiceAndShowsItsAnswer() {
		main = loggedIn();
		MyShoppingOrdersSuccessActivity success = submit(checkout());
		assertEquals(View.VISIBLE, success.findViewById(R.id.btn_go_pay).getVisibility());
		// The stub's flag is still false here, so the first attempt fails; once it is set, the
		// same button reports success. This order keeps the default payment method, which is why
		// the pay button is visible here and not for the cash-on-delivery order.
		clickForToast(success, R.id.btn_go_pay, "支付失败");
		PayTask.setPaidForTest(true);
		clickForToast(success, R.id.btn_go_pay, "支付成功");
	}
}
