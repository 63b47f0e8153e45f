/*
 * Lists international commodities page by page from RequestService, with three header tabs that
 * choose a sort field (createDate, price or sales) and flip the sort direction. initData requests
 * the first page, and PageListView's load-more hook asks for the next page only while isLoading is
 * true. Every reply goes to cb, which appends to commodityList, advances page after a full page
 * and stops paging after a short one. A tab click resets page and clears the list before
 * requesting again, so results from different orders are not mixed.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.ChildCategoryAdapter;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import java.util.ArrayList;
import java.util.List;

public class MyHomeInternationalActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private PageListView childClassificationList;
	private TextView noData;
	/**
	 * Holds the direction the next tab click will send: true means that click sends "desc", false
	 * means it sends "asc".
	 */
	Boolean isPositive = true;
	private TextView onTimeBtn;
	private TextView priceBtn;
	private TextView salesVolumeBtn;
	private ChildCategoryAdapter adapter;
	/**
	 * Stays true while the last reply was a full page, which means another page may exist.
	 */
	Boolean isLoading = true;
	private List<Commoditybean> commodityList = null;
	/**
	 * 1-based number of the page the next request asks for; only cb advances it, and only after a
	 * full page.
	 */
	private int page = 1;
	/**
	 * Page size sent with each request and compared against the size of each reply.
	 */
	private int count = 10;
	private String typeStr="createDate";
	private String positive="asc";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_category_child_view);		
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		childClassificationList = (PageListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
	
		onTimeBtn = (TextView) findViewById(R.id.spinner_distance);
		priceBtn = (TextView) findViewById(R.id.spinner_type);
		salesVolumeBtn = (TextView) findViewById(R.id.spinner_order);
		// The adapter and cb share this one list, so later code clears and appends to it in place
		// instead of replacing it.
		commodityList = new ArrayList<Commoditybean>();
	}

	private void initData() {
		cententTv.setText(R.string.tab_home_international);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		salesVolumeBtn.setOnClickListener(onClick);
		priceBtn.setOnClickListener(onClick);
		onTimeBtn.setOnClickListener(onClick);
		adapter = new ChildCategoryAdapter(commodityList, this);
		childClassificationList.setAdapter(adapter);
		childClassificationList.setOnItemClickListener(listener);
		// The first load uses createDate, "asc", page 1 and count 10, all sent as strings.
		new RequestService().executeInternationalList(this, typeStr, positive, page + "", count + "", cb);
		childClassificationList.setOnLoadMore(new PageListView.onLoadMore() {
			@Override
			public void onLoadMoreData() {
				// After a short page isLoading is false, so further scrolling only closes the
				// loading footer and sends no request.
				if (isLoading) {
					new RequestService().executeInternationalList(MyHomeInternationalActivity.this, typeStr, positive,
							page + "", count + "", cb);
				} else {
					childClassificationList.completeLoading();
				}
			}
		});
	}

	RequestListener cb = new RequestListener() {
		@Override
		public void callBack(Object result) {
			List<Commoditybean> list = ((ClassInfo) result).getCommodityList();
			// Only a null list skips this block; an empty list still passes through it.
			if (list != null && list.size() >= 0) {
				// Example with count 10: a reply of 7 items marks the last page, so isLoading
				// becomes false and page stays the same. A reply of 10 moves page from 1 to 2 for
				// the next load-more.
				if ((list.size() < count || list.size() == 0)) {
					isLoading = false;
					childClassificationList.delayCompleteLoading();
				} else {
					isLoading = true;
					page++;
					childClassificationList.completeLoading();
				}
				commodityList.addAll(list);
				adapter.notifyDataSetChanged();
				childClassificationList.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
			}
			// This runs after the append, so an empty first reply shows noData, while an empty
			// later page keeps the earlier items on screen.
			if (commodityList.size() <= 0) {
				childClassificationList.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position indexes commodityList directly, because it is the list the adapter shows.
			Commoditybean commoditybean = commodityList.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("productId", commoditybean.getId());
			Tools.intentClass(MyHomeInternationalActivity.this,
					MyCommodityDetailsActivity.class, bundle);
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				MyHomeInternationalActivity.this.finish();
				return;
			case R.id.spinner_distance:
				typeStr="createDate";				
				// The arrow is chosen from isPositive before the toggle below flips it, so it shows
				// the order about to be sent: true becomes "desc", shown by the down arrow.
				if (isPositive) {
					onTimeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.jiantou_down, 0);
				} else {
					onTimeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.jiantou_up, 0);
				}
				// Only the tapped tab shows an arrow; the other two are reset to the empty arrow.
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.jiantou_empty, 0);
				salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.jiantou_empty, 0);
				break;
					
			case R.id.spinner_type:
				typeStr="price";	
				if (isPositive) {
					priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.jiantou_down, 0);
				} else {
					priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.jiantou_up, 0);
				}
				onTimeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.jiantou_empty, 0);
				salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.jiantou_empty, 0);
				break;
					
			case R.id.spinner_order:	
				typeStr="sales";					
				if (isPositive) {
					salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.jiantou_down, 0);
				} else {
					salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.jiantou_up, 0);
				}
				onTimeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.jiantou_empty, 0);			
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.jiantou_empty, 0);		
				break;

			// Hides the empty-state text and then, like the tabs, reaches the direction toggle and
			// reload below, keeping the current sort field.
			case R.id.no_data:
				noData.setVisibility(View.GONE);
				break;
			}

		
			// Only the back case returns before this point; every other click, including an id
			// that matches no case, flips the direction. Example: the first load sends "asc" with
			// isPositive true, the first tab click sends "desc" and sets isPositive false, and the
			// next click sends "asc" again.
			if (isPositive) {
				positive="desc";
				isPositive = false;
			} else {
				positive="asc";
				isPositive = true;
			}
			// Restart at page 1 and drop the old items so the new order replaces them rather than
			// being appended. The list is told at once, so it shows no old rows meanwhile.
			page = 1;
			count = 10;
			commodityList.clear();
			adapter.notifyDataSetChanged();
			// isLoading keeps its old value until this request's reply reaches cb and sets it.
			new RequestService().executeInternationalList(MyHomeInternationalActivity.this, typeStr, positive, page + "", count + "", cb);
		}
	};

}
