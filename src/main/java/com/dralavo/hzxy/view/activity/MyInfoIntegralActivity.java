/*
 * Shows a list screen on the shared orders layout, titled with tab_integral and offering two
 * filter buttons. onCreate binds views in initView, then initData sets labels and listeners, so
 * the two must run in that order. Tapping an entry requests that order's details with the user's
 * auth value and opens MyInfoOrdersDetailsActivity with the reply. The cb listener stores an
 * OrdersInfo reply's list and shows the no-data text when it is empty; the filters only show
 * toasts.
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

public class MyInfoIntegralActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv;
	private PageListView couponsList;
	/**
	 * Null until cb runs; the item listener looks up the tapped entry here by position.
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
		cententTv.setText(R.string.tab_integral);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		// The initial state shows the list; cb hides it only for an empty reply.
		noData.setVisibility(View.GONE);
		couponsList.setVisibility(View.VISIBLE);
		notReceivingRb.setText(R.string.buying);
		notReceivingRb.setOnClickListener(onClick);
		unusedRb.setText(R.string.buyed);
		unusedRb.setOnClickListener(onClick);
		couponsList.setOnItemClickListener(listener);
	}

	RequestListener cb = new RequestListener() {

		@Override
		public void callBack(Object object) {
			ordersBeanList = ((OrdersInfo) object).getOrdersBeanList();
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
			// The reply is cast to OrdersBean and passed whole under "ordersBean", the key the
			// other list screens also use.
			OrdersBean bean = (OrdersBean) object;
			Bundle bundle = new Bundle();
			bundle.putSerializable("ordersBean", bean);
			Tools.intentClass(MyInfoIntegralActivity.this,
					MyInfoOrdersDetailsActivity.class, bundle);
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			new RequestService().executeMyOrdersDetails(
					MyInfoIntegralActivity.this, ApplicationData.globalContext
							.getUserManager().getUserInfo().getAuth(),
					ordersBeanList.get(position).getId(), callback);
		}
	};
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ids other than back and the two filters are ignored.
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.myorders_all:
				Tools.showToast("可换购列表", false);
				break;
			case R.id.myorders_waitpay:
				Tools.showToast("已换购列表", false);
				break;
			}
		}
	};
}
