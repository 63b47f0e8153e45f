/*
 * Shows the user's coupon screen on the shared orders layout, with two filter buttons. onCreate
 * binds views, then initData sets the title, labels and listeners. Tapping an entry requests that
 * order's details. The reply opens MyInfoOrdersDetailsActivity with the result in a Bundle under
 * "ordersBean". The cb listener stores an OrdersInfo reply's list and swaps in the no-data text
 * when the list is empty; the filter buttons only show toasts.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.model.OrdersInfo;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import java.util.List;

/**
 * 我的优惠券界面
 */
public class MyInfoCouponsActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv;
	private PageListView couponsList;
	/**
	 * Null until cb stores a reply; the item listener reads it by click position.
	 */
	private List<OrdersBean> ordersBeanList = null;
	private RadioButton notReceivingRb;
	private RadioButton unusedRb;
	private TextView noData;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_myorders);
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		couponsList = (PageListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
		notReceivingRb = (RadioButton) findViewById(R.id.myorders_all);
		unusedRb = (RadioButton) findViewById(R.id.myorders_waitpay);
	}

	private void initData() {
		cententTv.setText(R.string.tab_coupons);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		noData.setVisibility(View.GONE);
		couponsList.setVisibility(View.VISIBLE);
		// The two buttons reuse the layout ids myorders_all and myorders_waitpay, which onClick
		// dispatches on, with coupon labels set here.
		notReceivingRb.setText(R.string.not_receiving);
		notReceivingRb.setOnClickListener(onClick);
		unusedRb.setText(R.string.unused);
		unusedRb.setOnClickListener(onClick);
		couponsList.setOnItemClickListener(listener);
	}

	RequestListener cb = new RequestListener() {

		@Override
		public void callBack(Object object) {
			ordersBeanList = ((OrdersInfo) object).getOrdersBeanList();
			// An empty reply hides the list and shows the no-data text; a non-empty one changes
			// nothing.
			if (ordersBeanList.size() > 0) {
			} else {
					noData.setVisibility(View.VISIBLE);
					couponsList.setVisibility(View.GONE);
			}
		}
	};

	RequestListener callback = new RequestListener() {

		@Override
		public void callBack(Object object) {
			OrdersBean bean = (OrdersBean) object;
			Bundle bundle = new Bundle();
			// The detail screen is handed the whole reply object, so OrdersBean must be
			// Serializable for putSerializable to accept it.
			bundle.putSerializable("ordersBean", bean);
			Tools.intentClass(MyInfoCouponsActivity.this,
					MyInfoOrdersDetailsActivity.class, bundle);
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The request needs the auth value from the global user manager; its reply goes to
			// callback, not cb.
			new RequestService().executeMyOrdersDetails(
					MyInfoCouponsActivity.this, ApplicationData.globalContext
							.getUserManager().getUserInfo().getAuth(),
					ordersBeanList.get(position).getId(), callback);
		}
	};
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.myorders_all:
				Tools.showToast("未领取列表", false);
				break;
			case R.id.myorders_waitpay:
				Tools.showToast("未使用列表", false);
				break;
			}
		}
	};
}
