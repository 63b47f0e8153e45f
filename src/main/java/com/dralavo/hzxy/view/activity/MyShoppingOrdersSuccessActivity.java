/*
 * Shows the screen that follows either submitting an order or paying for one, with
 * AppConstant.isSubmit choosing the mode when the screen is created. In submit mode it reads the
 * OrdersBean passed under the extra key "ordersBean", shows its total and order number, and offers
 * a pay button; in pay mode those parts are hidden. The pay button hands the order to PayTools,
 * which was given mHandler, and each message that reaches the handler is passed back to
 * PayTools.getResult. Back, view orders and go shopping are all handled by one click listener.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.utils.alipay.PayTools;

public class MyShoppingOrdersSuccessActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private TextView tip_mess,pay_tip,pay_mess,ordes_number,orders_pay_tip;
	private LinearLayout layout_pay_mess,layout_ordes_number;
	private TextView btn_go_pay,btn_look_orders,btn_go_shopping;
	private PayTools payTools = null;
	private OrdersBean ordersBean;
	/**
	 * Created with the field initializers, so it is bound to the looper of the thread building the
	 * activity; it only forwards messages and leaves their meaning to PayTools.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			payTools.getResult(msg);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_submit_result);
		// initView must run first, because initData and the click listener use the views and
		// payTools it sets up.
		initView();
		initData();
	}
	private void initView(){
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		tip_mess = (TextView) findViewById(R.id.tip_mess);
		pay_tip = (TextView) findViewById(R.id.pay_tip);
		pay_mess = (TextView) findViewById(R.id.pay_mess);
		ordes_number = (TextView) findViewById(R.id.ordes_number);
		layout_pay_mess = (LinearLayout) findViewById(R.id.layout_pay_mess);
		layout_ordes_number = (LinearLayout) findViewById(R.id.layout_ordes_number);
		orders_pay_tip = (TextView) findViewById(R.id.orders_pay_tip);
		
		btn_go_pay = (TextView) findViewById(R.id.btn_go_pay);
		btn_look_orders = (TextView) findViewById(R.id.btn_look_orders);
		btn_go_shopping = (TextView) findViewById(R.id.btn_go_shopping);
		payTools = new PayTools(this, mHandler);
	}
	private void initData(){
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(listener);
		
		// The flag is read once here, so a later change to it does not alter this screen.
		if (AppConstant.isSubmit) {
			cententTv.setText(R.string.orders_submit_result);
			tip_mess.setText(getResources().getString(R.string.orders_submit_success));
			pay_tip.setText(getResources().getString(R.string.orders_submit_success_money));
			orders_pay_tip.setVisibility(View.VISIBLE);
			ordersBean = (OrdersBean) getIntent().getExtras().getSerializable("ordersBean");
			// For cash-on-delivery orders the pay button is made invisible, which keeps its space
			// in the layout, while its listener below is still set.
			if ("货到付款".equals(ordersBean.getPaymentType())) {
				btn_go_pay.setVisibility(View.INVISIBLE);
			}
			btn_go_pay.setOnClickListener(listener);
			pay_mess.setText(Tools.getRMB(ordersBean.getTotalPayment()));
			ordes_number.setText(ordersBean.getOrderSn());
		}else {
			cententTv.setText(R.string.orders_pay_result);
			tip_mess.setText(getResources().getString(R.string.orders_pay_success));
			pay_tip.setText(getResources().getString(R.string.orders_pay_success_money));
			orders_pay_tip.setVisibility(View.GONE);
			btn_go_pay.setVisibility(View.GONE);
			layout_pay_mess.setVisibility(View.GONE);
			layout_ordes_number.setVisibility(View.GONE);
		}
		btn_look_orders.setOnClickListener(listener);
		btn_go_shopping.setOnClickListener(listener);
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.btn_go_pay:
				// ordersBean is only set in submit mode, and the pay button only gets this
				// listener in that mode.
				payTools.goPay("汇鑫鲜商品", "正式购买",ordersBean.getTotalPayment(), ordersBean.getOrderSn());
				break;
			case R.id.btn_look_orders:
				Bundle bundle = new Bundle();
				bundle.putInt("code", 0);
				Tools.intentClass(MyShoppingOrdersSuccessActivity.this, MyInfoOrdersActivity.class, bundle);
				break;
			case R.id.btn_go_shopping:
				Tools.intentClass(MyShoppingOrdersSuccessActivity.this, MainActivity.class, null);
				break;
			default:
				break;
			}
		}
	};
}
