/*
 * Shows a paged list of products for one child category, whose id and title are read from static
 * AppConstant fields. Each request goes through RequestService with the current sort field
 * (typeStr), direction (positive), page and page size, and every reply arrives in cb. cb appends
 * the items to commodityList, which the adapter shares, and moves page forward only after a full
 * page. The three sort buttons set the field, flip the direction and reload from page 1. Tapping
 * an item opens the detail screen, and back pops this screen off the back stack.
 */
package com.dralavo.hzxy.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;
import com.dralavo.hzxy.view.adapter.ChildCategoryAdapter;
import com.dralavo.hzxy.view.customizecontrol.PageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类界面
 * 
 */
public class MyChildClassificationFragment extends Fragment {

	/** 引入二级分类Layout */
	private View childClassificationLayout = null;
	/** 返回 */
	private ImageButton leftTv;
	/** 页面标题 */
	private TextView cententTv;
	/** 时间升序降序按钮 */
	private TextView onTimeBtn;
	/** 按价格升序降序 */
	private TextView priceBtn;
	/** 按销量 升序降序 */
	private TextView salesVolumeBtn;
	/** 商品信息列表 */
	private PageListView childClassificationList;
	/** 默认加载 */
	private TextView noData;

	/** 判断isPositive赋值 */
	Boolean isPositive = true;
	/** 判断加载条件 */
	Boolean isLoading = true;
	/** 数据List */
	private List<Commoditybean> commodityList = null;
	/** 适配器 */
	private ChildCategoryAdapter adapter;

	/** 第几页 */
	private int page = 1;
	/** 每页显示条数 */
	private int count = 10;
	/** 按时间 价格 销量 */
	private String typeStr = "createDate";
	/** 排序条件 升序 降序 */
	private String positive = "asc";

	/** Fragment管理器 */
	private FragmentManager fragmentManager;

	/**
	 * The layout is inflated once and kept across view rebuilds; a View can have only one parent,
	 * so it is detached from any old container before being returned again. initView must run
	 * before initData, which uses the views and the list that initView sets up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 引入列表layout
		if (childClassificationLayout == null) {
			childClassificationLayout = inflater.inflate(
					R.layout.fragment_category_child_view, container, false);
		}
		// 缓存的viewGroup判断并移除子View
		ViewGroup parent = (ViewGroup) childClassificationLayout.getParent();
		if (parent != null) {
			parent.removeView(childClassificationLayout);
		}
		// 初始化
		initView();
		initData();
		return childClassificationLayout;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		fragmentManager=getActivity().getSupportFragmentManager();
		leftTv = (ImageButton) childClassificationLayout.findViewById(R.id.top_bar_back);
		cententTv = (TextView) childClassificationLayout.findViewById(R.id.top_bar_title);
		childClassificationList = (PageListView) childClassificationLayout.findViewById(R.id.my_list);
		noData = (TextView) childClassificationLayout.findViewById(R.id.no_data_ondata);
		onTimeBtn = (TextView) childClassificationLayout.findViewById(R.id.spinner_distance);
		priceBtn = (TextView) childClassificationLayout.findViewById(R.id.spinner_type);
		salesVolumeBtn = (TextView) childClassificationLayout.findViewById(R.id.spinner_order);
		// A fresh list each time, so paging starts again from page 1. The adapter built in
		// initData shares this same instance, so positions in it match list positions.
		commodityList = new ArrayList<Commoditybean>();
		// Resetting page and isLoading along with the list makes the next request ask for page 1
		// again.
		page = 1;
		isLoading = true;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 缓存的页面传递过来的数据
		cententTv.setText(AppConstant.CHILD_LOADINGTITLE);
		leftTv.setVisibility(View.VISIBLE);
		// 左上角返回按钮
		leftTv.setOnClickListener(onClick);
		// 销量按钮 点击添加事件
		salesVolumeBtn.setOnClickListener(onClick);
		// 实际价格按钮 点击添加事件
		priceBtn.setOnClickListener(onClick);
		// 发布时间按钮 点击添加事件
		onTimeBtn.setOnClickListener(onClick);

		adapter = new ChildCategoryAdapter(commodityList, getActivity());
		childClassificationList.setAdapter(adapter);
		childClassificationList.setOnItemClickListener(listener);
		// The first page is requested at once with the default sort, createDate asc; page and
		// count are sent as strings.
		new RequestService().executeChildClassInfoList(getActivity(),
				AppConstant.CHILD_LOADINGID, typeStr, positive, page + "",
				count + "", cb);
		childClassificationList.setOnLoadMore(new PageListView.onLoadMore() {

			@Override
			public void onLoadMoreData() {
				// isLoading is set in cb: once a short page has come back, load-more sends no
				// request and only ends the footer's loading state.
				if (isLoading) {
					new RequestService().executeChildClassInfoList(
							getActivity(), AppConstant.CHILD_LOADINGID,
							typeStr, positive, page + "", count + "", cb);
				} else {
					childClassificationList.completeLoading();
				}

			}
		});
	}

	/** 请求回调ListenR */
	RequestListener cb = new RequestListener() {
		@Override
		public void callBack(Object arg0) {
			ClassInfo classInfo = (ClassInfo) arg0;
			List<Commoditybean> lists = classInfo.getCommodityList();
			if (lists != null && lists.size() >= 0) {
				// A full page means more may follow. With count 10, a reply of 10 items moves page
				// from 1 to 2 and keeps paging on, while a reply of 7 or of 0 stops further
				// paging.
				if (lists.size() >= count && lists.size() != 0) {
					isLoading = true;
					page++;
					childClassificationList.completeLoading();
				} else {
					isLoading = false;
					childClassificationList.delayCompleteLoading();
				}

				// Items are appended rather than replaced, so the list grows page by page until a
				// sort click clears it.
				commodityList.addAll(lists);
				adapter.notifyDataSetChanged();
				childClassificationList.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
			}

			// If nothing has arrived at all, the list is hidden and the no-data text is shown in
			// its place.
			if (commodityList.size() <= 0) {
				childClassificationList.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}

		}
	};

	/** 列表详情监听器 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// position indexes straight into commodityList, the same list the adapter shows; the
			// product id is passed on under the key productId.
			Commoditybean commodity = commodityList.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("productId", commodity.getId());
			Tools.intentClass(getActivity(), MyCommodityDetailsActivity.class,
					bundle);
		}
	};

	/** 点击事件 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Every case except back ends in break and so goes on to the direction flip and reload
			// below; back returns before that.
			switch (v.getId()) {
			case R.id.spinner_distance:
				typeStr = "createDate";
				// The arrow is chosen from isPositive before it is flipped below, so it shows the
				// order about to be sent: true becomes "desc", shown by the down arrow.
				if (isPositive) {
					onTimeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.jiantou_down, 0);

				} else {
					onTimeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.jiantou_up, 0);
				}
				// The other two buttons lose their arrow, so only the active sort field shows one.
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.jiantou_empty, 0);
				salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.jiantou_empty, 0);
				break;
			case R.id.spinner_type:
				typeStr = "price";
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
				typeStr = "sales";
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

		
			// 加载失败
			case R.id.no_data:
				noData.setVisibility(View.GONE);
				break;
			case R.id.top_bar_back:
				// Back acts only when the fragment tagged FL1 is found; resetting
				// LOADINGTABLENUM_FL to 0 makes the parent screen's retry reload the top-level
				// categories.
				if (fragmentManager.findFragmentByTag("FL1")!=null) {
					AppConstant.LOADINGTABLENUM_FL = 0;
					fragmentManager.popBackStack();
				}		
				return;
			}
			

			// isPositive is shared by all three buttons, so the direction alternates across them.
			// Starting from asc, a time click sends desc, and a price click after it sends asc and
			// shows an up arrow.
			if (isPositive) {
				positive = "desc";
				isPositive = false;
			} else {
				positive = "asc";
				isPositive = true;
			}
			// A sort change restarts paging: page goes back to 1 and the list is emptied before
			// the reply is appended.
			page = 1;
			count = 10;
			commodityList.clear();
			new RequestService().executeChildClassInfoList(getActivity(),
					AppConstant.CHILD_LOADINGID, typeStr, positive, page + "",
					count + "", cb);
		}
	};
}
