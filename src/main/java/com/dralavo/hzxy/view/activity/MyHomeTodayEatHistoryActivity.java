/*
 * Lists earlier today-eat dishes fetched from the server and opens a chosen one in the dish
 * screen. onCreate sets the layout, then initData starts the request. cbHistories stores the
 * returned list, which the row click later indexes by position to get the dish id.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.TodayEatBean;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.HistoriesAdapter;

import java.util.List;

public class MyHomeTodayEatHistoryActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv;
	private ListView listView;
	private TextView noData;
	private List<TodayEatBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_home_today_history);
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		listView = (ListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
	}

	private void initData() {
		cententTv.setText(R.string.tab_home_today_histories_title);
		leftTv.setVisibility(View.VISIBLE);

		// The list starts visible; cbHistories swaps to the no-data text only when the response is
		// empty.
		noData.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		leftTv.setOnClickListener(onClickListener);
		RequestService service = new RequestService();
		service.executeTodayEatBeanHistories(this, cbHistories);
	}

	RequestListener cbHistories = new RequestListener() {

		@Override
		public void callBack(Object response) {
			// Kept in a field because the item click reads ids from it by position.
			list = (List<TodayEatBean>) response;
			if (list.size() > 0) {
				listView.setAdapter(new HistoriesAdapter(list,
						MyHomeTodayEatHistoryActivity.this));
				listView.setOnItemClickListener(listener);
			} else {
				listView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}
	};

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clearing this static flag makes MyHomeTodayEatWhatActivity load the dish named by
			// the "foodId" extra and hide its history button, instead of loading today's dish.
			AppConstant.isToday = false;
			Bundle bundle = new Bundle();
			// The "foodId" key is the one MyHomeTodayEatWhatActivity reads when isToday is false.
			bundle.putString("foodId", list.get(position).getId());
			Tools.intentClass(MyHomeTodayEatHistoryActivity.this, MyHomeTodayEatWhatActivity.class, bundle);
		}
	};
}
