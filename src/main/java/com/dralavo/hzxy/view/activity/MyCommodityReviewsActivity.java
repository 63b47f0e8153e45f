/*
 * Lists the reviews of the product whose id arrives in the "id" extra, count items per page.
 * initData attaches the adapter and a load-more hook, then requests the first page. callback
 * appends each result to allList, which the adapter wraps, and uses isLoading and page to decide
 * whether another page may be requested. When the total is empty, the no-data text is shown
 * instead of the list.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.ReviewsBean;
import com.dralavo.hzxy.view.adapter.MyReviewsAdapter;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import java.util.ArrayList;
import java.util.List;

public class MyCommodityReviewsActivity extends BaseActivity{
	private ImageButton leftTv;
	private TextView cententTv;
	private PageListView detailsReviews;/*点评 商品信息*/
	private List<ReviewsBean> allList;
	private MyReviewsAdapter adapter;
	private TextView noData;
	private int page = 1;// 当前的页码
	private int count = 10;// 一页最大总条数
	private Boolean isLoading = true;
	/**
	 * A full page (10 items, with count at 10) means more may follow, so page advances and
	 * isLoading stays on. A shorter page turns isLoading off and ends paging through
	 * delayCompleteLoading.
	 */
	private RequestListener callback = new RequestListener() {

		@Override
		public void callBack(Object o) {
			List<ReviewsBean> cacheList = ((ClassInfo)o).getReviewsLists();
			if (cacheList != null && cacheList.size() >= 0) {
				if (cacheList.size() >= count && cacheList.size() != 0) {
					isLoading = true;
					page++;
					detailsReviews.completeLoading();
				} else {
					isLoading = false;
					detailsReviews.delayCompleteLoading();
				}
				// Results are appended rather than replaced, and the adapter was built on this
				// same list, so notifyDataSetChanged shows the new rows.
				allList.addAll(cacheList);
				adapter.notifyDataSetChanged();
				detailsReviews.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
			}
			// 没有数据的时候，展示无数据的提示
			if (allList.size() <= 0) {
				noData.setVisibility(View.VISIBLE);
				detailsReviews.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_view);
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		noData = (TextView) findViewById(R.id.no_data_ondata);
		detailsReviews = (PageListView) findViewById(R.id.my_list);
		//data 
		allList = new ArrayList<ReviewsBean>();
		adapter = new MyReviewsAdapter(allList,
				MyCommodityReviewsActivity.this);
	}

	private void initData() {
		cententTv.setText(R.string.main_tab_commodityDetailsReviews);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		detailsReviews.setAdapter(adapter);
		detailsReviews.setOnLoadMore(new PageListView.onLoadMore() {
			@Override
			public void onLoadMoreData() {
				// Once a short page has turned isLoading off, reaching the end only closes the
				// loading state and sends no request.
				if (isLoading) {
					new RequestService().executeReviews(MyCommodityReviewsActivity.this,getIntent().getExtras()
							.getString("id"), page + "", count + "",
							callback);
				} else {
					detailsReviews.completeLoading();
				}
			}
		});
		// The first request uses page 1; later pages come only from the load-more hook.
		new RequestService().executeReviews(MyCommodityReviewsActivity.this,getIntent().getExtras()
				.getString("id"), page + "", count + "",callback);
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				MyCommodityReviewsActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
