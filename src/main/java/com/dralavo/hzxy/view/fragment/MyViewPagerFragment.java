/*
 * Runs an auto-advancing image carousel with one indicator dot per image. onCreateView inflates
 * the layout, starts the timer thread once through setView and binds the views. If the list is
 * non-empty, prepareData sets a ViewPagerAdapter, adds the dots and jumps to a page near
 * Integer.MAX_VALUE / 2. The timer thread posts to handler, which moves to the next page, and
 * onPageSelected maps the page index modulo the list size to a dot. isLoop and isPlay are shared
 * between the main thread and the timer thread: setPlay pauses paging, and setLoop(false) ends the
 * thread.
 */
package com.dralavo.hzxy.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.view.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 首页滚动的广告栏
 * 
 */
public class MyViewPagerFragment extends Fragment implements
		ViewPager.OnPageChangeListener {

	/**
	 * Once this is false the thread exits after its current sleep, and isStarted stays true, so it
	 * is never restarted.
	 */
	private boolean isLoop = true;

	/**
	 * Index of the highlighted dot, from 0 to size - 1; it starts at 0 to match the start page
	 * chosen in prepareData.
	 */
	private int previousSelectPosition = 0;

	private List<?> imageViewList;
	private LinearLayout llPoints;
	private ViewPager mViewPager;

	private boolean isImageLoadbean = false;
	private RelativeLayout viewPagerLayout;

	/**
	 * With this constructor imageViewList stays null, so onCreateView skips prepareData and shows
	 * no dots.
	 */
	public MyViewPagerFragment() {
	
	};
	/**
	 * 构造广告栏实例
	 * 
	 * @param imageViewList
	 *            广告栏图片链接地址
	 */
	public MyViewPagerFragment(List<?> imageViewList,
			boolean isImageLoadbean) {
		this.imageViewList = imageViewList;
		this.isImageLoadbean = isImageLoadbean;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewPagerLayout = (RelativeLayout) inflater.inflate(
				R.layout.fragment_viewpager_one, container, false);
		setView();
		initView();
		// An empty or null list leaves the pager without an adapter.
		if (imageViewList != null && imageViewList.size() > 0)
			prepareData();
		return viewPagerLayout;
	}

	private boolean isStarted = false;

	/**
	 * While isLoop holds and isPlay is true, this posts message 0 every 4000 ms. The handler
	 * applies it on the main thread and advances one page. onDestroy clears isLoop so the thread
	 * ends. Only the first call starts the thread, so a view made again adds no other.
	 */
	public void setView() {
		if (isStarted) {
			return;
		}
		isStarted = true;
		new Thread(new Runnable() {
			public void run() {
				while (isLoop) {
					SystemClock.sleep(4000);
					if (isPlay) {
						handler.sendEmptyMessage(0);
					}
				}
			}
		}).start();
	}

	public void initView() {
		mViewPager = (ViewPager) viewPagerLayout.findViewById(R.id.viewpager);
		llPoints = (LinearLayout) viewPagerLayout.findViewById(R.id.ll_points);
		mViewPager.setOnPageChangeListener(this);// 设置页面更新监听
	}

	private void prepareData() {
		mViewPager.setAdapter(new ViewPagerAdapter(imageViewList,
				getActivity(), isImageLoadbean));

		// 准备小圆点
		if (imageViewList != null) {
			for (int i = 0; i < imageViewList.size(); i++) {
				View view = new View(getActivity());
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.slide_adv_normal));// 设置背景
				// Each dot is 15 by 15 pixels with 10 pixels of margin on each side.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);// 宽高
				lp.rightMargin = 10;// 右边距
				lp.leftMargin = 10;// 左边距
				view.setLayoutParams(lp);// 设置参数
				llPoints.addView(view);// 给线性布局添加小圆点
			}
			// n trims the start page down to a multiple of the list size. For size 4, 1073741823 %
			// 4 = 3 gives page 1073741820, which is item 0 and dot 0.
			int n = Integer.MAX_VALUE / 2 % imageViewList.size();
			int itemPosition = (Integer.MAX_VALUE / 2) - n;
			// 将位置索引设置在中间的某个位置，也就是Integer.MAX_VALUE / 2,换一个位置
			mViewPager.setCurrentItem(itemPosition);// 将当前位置设置在中间部位
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// 把上一个点设置默认，把当前点设置为选中状态
		llPoints.getChildAt(previousSelectPosition).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.slide_adv_normal));
		// The page index is reduced modulo the list size, so page 1073741821 with 4 images lights
		// dot 1.
		llPoints.getChildAt(position % imageViewList.size())
				.setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.slide_adv_selected));
		previousSelectPosition = (position % imageViewList.size());
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This runs on the main thread; each message moves one page forward from wherever the
			// user left it.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the loop here ends the timer thread, which would otherwise keep posting after
		// the fragment is gone.
		setLoop(false);
	}

	/**
	 * The timer thread also reads this; when false the thread keeps sleeping but posts nothing.
	 */
	private boolean isPlay = true;

	/**
	 * 设置是否播放
	 * 
	 * @param isPlay
	 */
	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	/**
	 * 设置是否循环
	 * 
	 * @param isLoop
	 */
	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}
}
