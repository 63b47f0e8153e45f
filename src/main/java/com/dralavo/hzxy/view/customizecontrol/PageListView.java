/*
 * A ListView that appends a footer holding a loading layout and an end-of-list notice, and listens
 * to its own scrolling to ask the caller for the next page. onScroll records the last visible
 * position. onScrollStateChanged compares it with the adapter's last index, shows the loading
 * layout and, once scrolling stops, sets isLoading and calls the registered onLoadMore. The caller
 * ends each load with completeLoading or delayCompleteLoading, which clear isLoading; until then
 * no further request fires.
 */
package com.dralavo.hzxy.view.customizecontrol;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;

/**
 * 分页加载ListView
 *
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {
	private int visibleLastIndex = 0;// 最后一个可见Item的索引
	private boolean isLoading = false;// 防止重复加载
	private onLoadMore onLoadMore;// 加载更多回调自定义接口
	private LinearLayout linear = null;// 一个layout，包含进度条loading和textview提示信息
	private TextView noinfo = null;// “已是最后一页”提示

	public PageListView(Context context) {
		super(context);
		// The footer is added before any adapter is set, so getAdapter later returns a wrapper
		// whose count includes the footer row.
		addFooterView(footerView());
		this.setOnScrollListener(this);
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addFooterView(footerView());
		this.setOnScrollListener(this);
	}

	public PageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addFooterView(footerView());
		this.setOnScrollListener(this);
	}

	public void setOnLoadMore(onLoadMore onloadmore) {
		this.onLoadMore = onloadmore;
	}

	/*
	 * 滚动事件
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 当前最后一个可见Item的索引=当前第一个可见Item的索引+当前屏幕上可见Item的数量-1
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	/*
	 * listview状态改变事件
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Because the count includes the footer, this is the footer's position: 20 rows plus the
		// footer give a count of 21, and firstVisibleItem 12 with 9 visible gives visibleLastIndex
		// 20, a match.
		int itemsLastIndex = view.getAdapter().getCount() - 1;// 全部Items的数量-1
		if (!isLoading && visibleLastIndex == itemsLastIndex) {// 判断是否为不在加载状态并且已经滚动到最后一个Item
			linear.setVisibility(VISIBLE);
			// The footer shows on any state change at the end, but the callback fires only on the
			// idle state.
			if (scrollState == SCROLL_STATE_IDLE) {// 停止滚动
				isLoading = true;
				onLoadMore.onLoadMoreData();// 回调加载更多事件
			}
		}
	}

	private View footerView() {
		View foview = LayoutInflater.from(getContext()).inflate(
				R.layout.common_page_footview, null);
		linear = (LinearLayout) foview.findViewById(R.id.textview);
		noinfo = (TextView) foview.findViewById(R.id.noinfo);
		return foview;
	}

	/**
	 * 加载更多回调方法
	 * 需定义在父控件中，由父控件实现
	 *
	 */
	public interface onLoadMore {
		public void onLoadMoreData();
	}

	/*
	 * 加载完成
	 */
	public void completeLoading() {
		isLoading = false;
		linear.setVisibility(View.GONE);
	}

	/*
	 * 无数据，延时加载完成
	 */
	public void delayCompleteLoading() {
		// The loading layout hides at once, but isLoading stays set for two seconds while the
		// notice shows, so scrolling in that time requests nothing.
		linear.setVisibility(View.GONE);
		noinfo.setText("已是最后一页");
		noinfo.setVisibility(View.VISIBLE);
		Handler h = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				isLoading = false;
				noinfo.setVisibility(View.GONE);
			}
		};
		h.postDelayed(r, 2000);
	}

}
