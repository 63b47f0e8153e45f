/*
 * Shows the commodities of one order with the comment option turned on, for the order whose id
 * arrives as the intent string "id". The details are fetched again in every onResume. The callback
 * stores the returned bean and rebuilds the list through initData, so the screen reloads after the
 * user comes back from another screen. The comment flag is always true here, whatever the order
 * status.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.MyShoppingAdapter;

import java.util.List;

/**
 * 添加商品评论
 */
public class MyInfoOrdersReviewsActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private ListView ordersDetailsList;
	private TextView noData;
	private OrdersBean ordersBean = null;
	private List<Commoditybean> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_order_reviews);
		// initData is not called here; the list fills only when the request started in onResume
		// returns.
		initView();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		ordersDetailsList = (ListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);

		cententTv.setText(R.string.tab_orders_details_title);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		ordersDetailsList.setOnItemClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume and on each later one, so the commodity list is fetched and the
		// adapter rebuilt every time.
		new RequestService().executeMyOrdersDetails(this, ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(), this
				.getIntent().getExtras().getString("id"), new RequestListener() {
			@Override
			public void callBack(Object obj) {
				ordersBean = (OrdersBean) obj;
				initData();
			}
		});
	}

	private void initData() {
		// A null result leaves list unchanged: an earlier successful load stays on screen, while
		// on a first load list stays null and the empty view appears.
		if (ordersBean != null) {
			list = ordersBean.getCommoditybeanList();
		}
		if (list != null && list.size() > 0) {
			// A new adapter is created on each load; the final true turns on the comment option.
			ordersDetailsList.setAdapter(new MyShoppingAdapter(list, MyInfoOrdersReviewsActivity.this, false, true));
			noData.setVisibility(View.GONE);
			ordersDetailsList.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.VISIBLE);
			ordersDetailsList.setVisibility(View.GONE);
		}
	}

	/**
	 * The row position indexes list, and the tapped product's id is passed as "productId".
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 跳转到商品详情
			Commoditybean commoditybean = list.get(position);
			Bundle b = new Bundle();
			b.putString("productId", commoditybean.getId());
			Tools.intentClass(MyInfoOrdersReviewsActivity.this, MyCommodityDetailsActivity.class, b);
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				MyInfoOrdersReviewsActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
