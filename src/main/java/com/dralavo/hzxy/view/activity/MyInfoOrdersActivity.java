/*
 * Shows the signed-in user's orders, fetched page by page through RequestService using the auth
 * token, the "code" extra from the launching intent, the page number and the page size. The
 * callback cb appends each page to ordersBeanList, which the adapter displays. It moves page
 * forward only when a full page arrives, and sets isLoading false once a short page shows there is
 * nothing more to load. Tapping a row requests that order's details, and callback opens
 * MyInfoOrdersDetailsActivity with the result. mHandler is shared with PayTools and the adapter:
 * it passes payment results back to PayTools and removes a row when it gets a message with what 0.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.model.OrdersInfo;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.utils.alipay.PayTools;
import com.dralavo.hzxy.view.adapter.OrdersAdapter;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyInfoOrdersActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private PageListView ordersList;
	private TextView noData;
	/**
	 * Read from the intent extra "code" (default 0) and sent as a string argument with every list
	 * request.
	 */
	private int code = 0;
	private List<OrdersBean> ordersBeanList = null;
	private PayTools payTools = null;
	private OrdersAdapter ordersAdapter;
	/**
	 * Starts at 1 and is raised only after a full page arrives, so the next load-more asks for the
	 * following page.
	 */
	private int page = 1; // 查询页数
	private int count = 10; // 每页个数
	/**
	 * Stays true until a page shorter than count arrives; after that, load-more only closes the
	 * footer and sends no request.
	 */
	Boolean isLoading = true;// 是否加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_myorders);
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		ordersList = (PageListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
		// mHandler is a field initializer, so it is already built when PayTools and the adapter
		// receive it here.
		payTools = new PayTools(this, mHandler);
		ordersBeanList = new ArrayList<OrdersBean>();
		ordersAdapter = new OrdersAdapter(ordersBeanList, this, payTools,mHandler);

		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		code = this.getIntent().getExtras().getInt("code", 0);
	}

	private void initData() {
		cententTv.setText(R.string.tab_orders_title);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		noData.setVisibility(View.GONE);
		ordersList.setVisibility(View.VISIBLE);
		ordersList.setAdapter(ordersAdapter);
		// Requests the first page; the rows arrive in cb, which appends them.
		new RequestService().executeMyOrdersList(this, ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(),
				code + "", page + "", count + "", cb);
		ordersList.setOnItemClickListener(listener);
		ordersList.setOnItemLongClickListener(longClickListener);
		ordersList.setOnLoadMore(new PageListView.onLoadMore() {
			@Override
			public void onLoadMoreData() {
				if (isLoading) {
					// Uses the current page; cb decides whether another page may follow.
					new RequestService().executeMyOrdersList(
							MyInfoOrdersActivity.this,
							ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(),
							code + "",
							page + "", count + "", cb);
				} else {
					// No more pages, so only the loading indicator is dismissed.
					ordersList.completeLoading();
				}

			}
		});

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PayTools.SDK_PAY_FLAG: // 支付后去查看
				payTools.getResult(msg);
				break;
			// The adapter sends the deleted row's position as an Integer in obj; removing it from
			// the backing list and then notifying refreshes the view.
			case 0: // 删除成功
				int position = (Integer) msg.obj;
				ordersBeanList.remove(position);
				ordersAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	RequestListener cb = new RequestListener() {
		@Override
		public void callBack(Object obj) {
			OrdersInfo info = (OrdersInfo) obj;
			List<OrdersBean> cacheList = info.getOrdersBeanList();
			if (cacheList != null && cacheList.size() >= 0) { // 显示商品
				// Example with count 10: a page of 10 rows moves page from 1 to 2 and keeps
				// isLoading true; a page of 7 rows sets isLoading false and leaves page unchanged.
				if (cacheList.size() < count || cacheList.size() == 0) {
					isLoading = false;
					ordersList.delayCompleteLoading();
				} else {
					isLoading = true;
					page += 1;
					ordersList.completeLoading();
				}
				ordersBeanList.addAll(cacheList);
				ordersAdapter.notifyDataSetChanged();
				ordersList.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
			}
			// Checks the whole accumulated list, so the empty view appears only when no page has
			// produced any order.
			if (ordersBeanList.size() <= 0) {
				noData.setVisibility(View.VISIBLE);
				ordersList.setVisibility(View.GONE);
			}
		}
	};

	RequestListener callback = new RequestListener() {
		@Override
		public void callBack(Object obj) {
			OrdersBean ordersBean = (OrdersBean) obj;
			Bundle bundle = new Bundle();
			// The key "ordersBean" is the one MyInfoOrdersDetailsActivity reads back.
			bundle.putSerializable("ordersBean", ordersBean);
			Tools.intentClass(MyInfoOrdersActivity.this, MyInfoOrdersDetailsActivity.class, bundle);
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 订单详情
			new RequestService().executeMyOrdersDetails(MyInfoOrdersActivity.this, ApplicationData.globalContext.getUserManager().getUserInfo()
					.getAuth(), ordersBeanList.get(position).getId(), callback);
		}
	};

	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning true consumes the long press, so it does nothing and no item click
			// follows.
			return true;
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				// Empties the shared list before the activity finishes.
				ordersBeanList.clear();
				MyInfoOrdersActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
