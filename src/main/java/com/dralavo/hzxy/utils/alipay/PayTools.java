/*
 * Starts a payment through PayTask and reports the outcome as a toast. goPay builds the order
 * text, runs the blocking pay call on a new thread, and sends the result string to the caller's
 * Handler as a message whose what is SDK_PAY_FLAG. The caller's handleMessage passes that message
 * back to getResult, which reads resultStatus out of the text. The Activity and Handler given to
 * the constructor serve both steps.
 */
package com.dralavo.hzxy.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dralavo.hzxy.utils.Tools;

/**
 * 支付宝支付：goPay在后台线程调起支付，结果以消息1(what=1, obj=结果文本)发给handler，
 * handler收到后交给getResult显示支付结果
 */
public class PayTools {

	public static final int SDK_PAY_FLAG = 1; // 支付结果的消息what

	private Activity activity;
	private Handler mHandler;

	public PayTools(Activity activity, Handler mHandler) {
		this.activity = activity;
		this.mHandler = mHandler;
	}

	/**
	 * 调起支付
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额
	 * @param orderSn 订单号
	 */
	public void goPay(String subject, String body, String price, String orderSn) {
		// Built on the calling thread, so the worker only reads a final string.
		final String orderInfo = getOrderInfo(subject, body, price, orderSn);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用支付接口，获取支付结果
				PayTask payTask = new PayTask(activity);
				// pay blocks until the payment flow ends, which is why it runs off the main
				// thread.
				String result = payTask.pay(orderInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Delivered on mHandler's own thread; getResult sees it only if that Handler's
				// handleMessage calls it.
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 处理支付结果消息（只处理what为1的消息），以提示显示结果
	 * @param msg
	 */
	public void getResult(Message msg) {
		// Skips other messages the same Handler receives, as well as a null or non-String obj.
		if (msg.what != SDK_PAY_FLAG || !(msg.obj instanceof String)) {
			return;
		}
		String resultStatus = getValue((String) msg.obj, "resultStatus");
		// Only "9000" gives the success toast and "8000" the pending one. Any other value,
		// including null when resultStatus is missing, counts as failure.
		if (TextUtils.equals(resultStatus, "9000")) {
			Tools.showToast("支付成功", false);
		} else if (TextUtils.equals(resultStatus, "8000")) {
			// 支付结果以服务端的通知为准
			Tools.showToast("支付结果确认中", false);
		} else {
			Tools.showToast("支付失败", false);
		}
	}

	/**
	 * 创建订单信息
	 */
	private String getOrderInfo(String subject, String body, String price, String orderSn) {
		// Each value is wrapped in double quotes and the pairs are joined by &, as given. For
		// example, orderSn "A1" becomes out_trade_no="A1".
		StringBuffer sb = new StringBuffer();
		// 商户网站唯一订单号
		sb.append("out_trade_no=\"").append(orderSn).append("\"");
		// 商品名称
		sb.append("&subject=\"").append(subject).append("\"");
		// 商品详情
		sb.append("&body=\"").append(body).append("\"");
		// 商品金额
		sb.append("&total_fee=\"").append(price).append("\"");
		// 接口名称，固定值
		sb.append("&service=\"mobile.securitypay.pay\"");
		// 支付类型，固定值
		sb.append("&payment_type=\"1\"");
		// 参数编码，固定值
		sb.append("&_input_charset=\"utf-8\"");
		return sb.toString();
	}

	/**
	 * 取出结果文本 key={value} 中的value，没有时返回null
	 */
	private String getValue(String result, String key) {
		// For result "resultStatus={9000};memo={}" and key "resultStatus", the prefix is found at
		// 0 and start moves to 14. The next "}" is at 18, so substring(14, 18) gives "9000".
		String prefix = key + "={";
		int start = result.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = result.indexOf("}", start);
		if (end < 0) {
			return null;
		}
		return result.substring(start, end);
	}
}
