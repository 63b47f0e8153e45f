/*
 * Shows a card list screen on the shared orders layout. onCreate binds views in initView, then
 * initData sets the title, labels and listeners. Tapping a list entry sends an order-detail
 * request for that entry's id, and the reply opens MyInfoOrdersDetailsActivity. When cb gets an
 * OrdersInfo reply, it stores the list and switches to the no-data text if the list is empty. Back
 * closes the screen; the three filter buttons and the bind-card button only show toasts.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class MyInfoCardActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv;
	private Button rightBtn;
	private PageListView couponsList;
	/**
	 * Stays null until cb stores a reply. The item listener indexes it by click position, so it
	 * must match the rows shown.
	 */
	private List<OrdersBean> ordersBeanList = null;
	private RadioButton notReceivingRb;
	private RadioButton unusedRb;
	private RadioButton expired;
	private TextView noData;
	/**
	 * initView must run before initData, since initData calls methods on every view that initView
	 * looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_myorders);
		initView();
		initData();
	}
	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		rightBtn = (Button) findViewById(R.id.buttonRight_BindingCard);
		couponsList = (PageListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
		notReceivingRb = (RadioButton) findViewById(R.id.myorders_all);
		unusedRb = (RadioButton) findViewById(R.id.myorders_waitpay);
		expired= (RadioButton) findViewById(R.id.myorders_expired);
	}
	private void initData() {
		cententTv.setText(R.string.tab_card);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(onClick);
		// Starts with the list shown and the empty-state text hidden; cb flips both when a reply
		// holds no entries.
		noData.setVisibility(View.GONE);
		couponsList.setVisibility(View.VISIBLE);
		notReceivingRb.setText(R.string.unused);
		notReceivingRb.setOnClickListener(onClick);
		unusedRb.setText(R.string.alreadyused);
		unusedRb.setOnClickListener(onClick);
		// Unlike MyInfoCouponsActivity and MyInfoIntegralActivity, which use the same layout, this
		// screen also shows and labels the third filter button.
		expired.setVisibility(View.VISIBLE);
		expired.setText(R.string.expired);
		expired.setOnClickListener(onClick);
		couponsList.setOnItemClickListener(listener);
	}

	RequestListener cb = new RequestListener() {

		@Override
		public void callBack(Object object) {
			ordersBeanList = ((OrdersInfo) object).getOrdersBeanList();
			// A non-empty list leaves the views unchanged; an empty one hides the list and shows
			// the no-data text.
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
			bundle.putSerializable("ordersBean", bean);
			Tools.intentClass(MyInfoCardActivity.this,
					MyInfoOrdersDetailsActivity.class, bundle);
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Sends the auth value from the global user manager with the id of the entry at the
			// tapped position; callback receives the resulting OrdersBean.
			new RequestService().executeMyOrdersDetails(
					MyInfoCardActivity.this, ApplicationData.globalContext
							.getUserManager().getUserInfo().getAuth(),
					ordersBeanList.get(position).getId(), callback);
		}
	};
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any id not listed falls through without action.
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.myorders_all:
				Tools.showToast("未使用列表", false);
				
				break;
			case R.id.myorders_waitpay:
				Tools.showToast("已使用列表", false);
				break;
			case R.id.myorders_expired:
				Tools.showToast("已过期列表", false);
				break;	
			case R.id.buttonRight_BindingCard://绑定新卡
				Tools.showToast("绑定新卡", false);
				break;
			}
		}
	};
}
