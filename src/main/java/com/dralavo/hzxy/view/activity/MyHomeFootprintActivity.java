/*
 * Shows the signed-in user's commodity browsing history, read from a local HistoryTable by passing
 * the user's auth value, and lets the user clear it or open one item. onCreate sets the layout,
 * binds the views, wires the listeners and then calls updateView. updateView reloads the list and
 * switches between the list and the empty-state text. The clear button deletes all rows for that
 * auth value and then calls updateView again. Item clicks read from commoditybeanlist, the list
 * that the last updateView loaded.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.database.HistoryTable;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.ChildCategoryAdapter;

import java.util.List;

public class MyHomeFootprintActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private Button rightTv;
	private ListView footprintList;
	/**
	 * Holds the rows from the last updateView; list positions index straight into it, so it must
	 * be the same list the current adapter was built from.
	 */
	private List<Commoditybean> commoditybeanlist = null;
	private HistoryTable historyTable = new HistoryTable();
	private TextView noData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprint);
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		rightTv = (Button) findViewById(R.id.buttonClearMark);
		footprintList = (ListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
	}

	private void initData() {
		cententTv.setText(R.string.main_tab_footprint);
		leftTv.setVisibility(View.VISIBLE);
		rightTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		rightTv.setOnClickListener(onClick);
		footprintList.setOnItemClickListener(listener);
		updateView();
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// position matches commoditybeanlist because updateView builds the adapter from that
			// exact list.
			bundle.putString("productId",
					commoditybeanlist.get(position).getId());
			Tools.intentClass(MyHomeFootprintActivity.this,
					MyCommodityDetailsActivity.class, bundle);
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				MyHomeFootprintActivity.this.finish();
				break;
			case R.id.buttonClearMark:
				// Deleting alone leaves the old adapter showing removed entries; the updateView
				// call below re-reads the table so the screen matches it.
				historyTable.delelteAll(ApplicationData.globalContext
						.getUserManager().getUserInfo().getAuth());
				updateView();
				break;

			}
		}
	};

	private void updateView() {
		commoditybeanlist = historyTable.findAll(ApplicationData.globalContext
				.getUserManager().getUserInfo().getAuth());
		// A null result and an empty one both lead to the empty-state text; a fresh adapter is
		// built on each load instead of notifying an old one.
		if (commoditybeanlist != null && commoditybeanlist.size() > 0) {
			footprintList.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			footprintList.setAdapter(new ChildCategoryAdapter(
					commoditybeanlist, MyHomeFootprintActivity.this));
		} else {
			footprintList.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}
}
