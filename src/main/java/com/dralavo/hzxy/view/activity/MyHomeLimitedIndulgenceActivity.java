/*
 * Fetches limited-time commodities once through RequestService and shows them in a plain list
 * without paging. The reply arrives in cb, which either builds the adapter and enables item clicks
 * or replaces the list with the empty-state text. Tapping an item opens the commodity details
 * screen with that item's id, and the back button closes the screen.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.ChildCategoryAdapter;

import java.util.List;

public class MyHomeLimitedIndulgenceActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private ListView myListView;
	private LinearLayout layoutsorttitle;
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		myListView = (ListView) findViewById(R.id.my_list);
		layoutsorttitle = (LinearLayout) findViewById(R.id.layoutsorttitle);
		noData = (TextView) findViewById(R.id.no_data_ondata);
	}

	private void initData() {
		cententTv.setText(R.string.tab_home_limitedindulgence_title);
		leftTv.setVisibility(View.VISIBLE);
		// The shared activity_list layout contains a sort header, which is hidden because this
		// screen offers no sorting.
		layoutsorttitle.setVisibility(View.GONE);
		leftTv.setOnClickListener(onClick);
		// A single request with no paging; the list is set only once, inside cb.
		new RequestService().executeLimitedIndulgence(this, cb);
	}

	/**
	 * Stays null until cb runs; each reply replaces the whole list, and the item listener indexes
	 * into it.
	 */
	private List<Commoditybean> commodityList = null;

	RequestListener cb = new RequestListener() {
		@Override
		public void callBack(Object result) {
			commodityList = ((ClassInfo) result).getCommodityList();
			// A null reply and an empty one both show noData instead of the list.
			if (commodityList != null && commodityList.size() > 0) {
				myListView.setAdapter(new ChildCategoryAdapter(commodityList,
						MyHomeLimitedIndulgenceActivity.this));
				// The item listener is attached only when the list is non-empty, so a click never
				// indexes a null or empty list.
				myListView.setOnItemClickListener(listener);
			} else {
				noData.setVisibility(View.VISIBLE);
				myListView.setVisibility(View.GONE);
			}
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position maps into commodityList, the same list that was handed to the adapter.
			Commoditybean commoditybean = commodityList.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("productId", commoditybean.getId());
			Tools.intentClass(MyHomeLimitedIndulgenceActivity.this,
					MyCommodityDetailsActivity.class, bundle);
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				MyHomeLimitedIndulgenceActivity.this.finish();
				break;
			}
		}
	};

}
