/*
 * Unlike the SDK, pay opens no payment screen and returns a fixed text chosen by the test flag.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the payment service's client (PayTask of the payment SDK). It is not the real SDK:
 * the real service is a billed one and cannot be used here, so this class takes no payment and
 * talks to no one. pay() answers as the real client does when the user cancels:
 * resultStatus={6001};memo={用户取消};result={}. A test may call setPaidForTest(true) to have it
 * answer a successful payment (resultStatus={9000}) instead; nothing in the app calls that setter.
 */
public class PayTask {

	private static volatile boolean paidForTest = false;

	public PayTask(Activity activity) {
	}

	/**
	 * For tests only: true makes pay() answer a successful payment, false (the default) unpaid.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * @param orderInfo the order text built by the app
	 * @return the result text: resultStatus={…};memo={…};result={…}
	 */
	public String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
