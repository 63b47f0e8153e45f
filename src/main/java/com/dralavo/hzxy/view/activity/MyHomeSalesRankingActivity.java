/*
 * Shows a ranked list of commodities and lets the user re-sort it by sales, price or review count.
 * The first request asks for "sales" in "asc" order. Each tap on a header sets the sort key, flips
 * the shared order flag and sends a new request through the same callback cb, which rebuilds the
 * list adapter or shows the no-data text. Tapping a row opens the commodity details screen with
 * that row's id, read from the list held by the latest response.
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
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.ChildCategoryAdapter;

import java.util.List;

/**
 * 
 * @Description 销量排行
 */
public class MyHomeSalesRankingActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private ListView list;
	private TextView noData;
	
	private TextView salesVolumeBtn;
	private TextView priceBtn;
	private TextView reviewBtn;
	
	/**
	 * Shared by all three headers, so moving to another header keeps flipping the order rather
	 * than starting over: tap sales (desc), then tap price, and price is requested asc with the up
	 * arrow.
	 */
	Boolean isPositive = true;
	/**
	 * Replaced by each response, so the row click reads ids from the same list the current adapter
	 * was built from.
	 */
	private List<Commoditybean> commodityList =  null;
	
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
		list = (ListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
		salesVolumeBtn = (TextView) findViewById(R.id.spinner_distance);
		priceBtn = (TextView) findViewById(R.id.spinner_type);
		reviewBtn = (TextView) findViewById(R.id.spinner_order);
	}
	
	private void initData() {
		cententTv.setText(R.string.tab_home_salesranking_title);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		salesVolumeBtn.setText("销量");
		priceBtn.setText("价格");
		reviewBtn.setText("评论");
		salesVolumeBtn.setOnClickListener(onClick);
		priceBtn.setOnClickListener(onClick);
		reviewBtn.setOnClickListener(onClick);
		RequestService service = new RequestService();
		// These arguments match the starting values of typeStr and positive, so the first header
		// tap sends the opposite order, desc.
		service.executeSalesRanking(MyHomeSalesRankingActivity.this, "sales", "asc", cb);
	}
	
	/**
	 * Handles both the first load and every re-sort; a null response leaves the current list and
	 * its visibility as they are.
	 */
	RequestListener cb = new RequestListener() {
		
		@Override
		public void callBack(Object response) {
			if(response !=null) {
				commodityList =((ClassInfo) response).getCommodityList();
				if (commodityList != null && commodityList.size() > 0) {
					list.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					list.setAdapter(new ChildCategoryAdapter(commodityList,MyHomeSalesRankingActivity.this));
					list.setOnItemClickListener(listener);
				} else {
					list.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	OnItemClickListener listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes commodityList directly, which holds because the adapter is
			// built from that same list and no header views are added here.
			Commoditybean bean = commodityList.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("productId", bean.getId());
			Tools.intentClass(MyHomeSalesRankingActivity.this, MyCommodityDetailsActivity.class,bundle);
		}
	};
	
	/**
	 * The last sort key and order sent; only onClick changes them.
	 */
	private String typeStr = "sales";
	private String positive = "asc";
	OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.top_bar_back:
				finish();
				// Returns rather than breaks, so closing the screen skips the order flip and the
				// new request below.
				return;
			case R.id.spinner_distance:
				typeStr = "sales";
				if (isPositive) {
					// The arrow is chosen from isPositive before the flip after the switch, so it
					// shows the order about to be sent: the first tap requests "desc" and shows
					// jiantou_down.
					salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.jiantou_down, 0);
				}else{
					salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.jiantou_up, 0);
				}
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.jiantou_empty, 0);
				reviewBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.jiantou_empty, 0);
				break;
			case R.id.spinner_order:
				typeStr = "reviewCount";
				if (isPositive) {
					reviewBtn.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.jiantou_down, 0);
				}else{
					reviewBtn.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.jiantou_up, 0);
				}
				salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.jiantou_empty, 0);
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.jiantou_empty, 0);
				break;
			case R.id.spinner_type:
				typeStr = "price";
				if (isPositive) {
					priceBtn.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.jiantou_down, 0);
				}else{
					priceBtn.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.jiantou_up, 0);
				}
				salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.jiantou_empty, 0);
				reviewBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.jiantou_empty, 0);
				break;
			}
			// Toggles on every header tap, including a tap on a different header from the last
			// one.
			if (isPositive) {
				positive = "desc";
				isPositive = false;
			}else{
				positive = "asc";
				isPositive = true;
			}
			// The list is shown again before the request returns; cb hides it once more if the new
			// result is empty.
			list.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			RequestService service = new RequestService();
			service.executeSalesRanking(MyHomeSalesRankingActivity.this, typeStr, positive, cb);
		}
	};
}
