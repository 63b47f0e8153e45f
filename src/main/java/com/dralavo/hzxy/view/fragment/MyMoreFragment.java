/*
 * Builds the "more" settings screen and routes each of its rows to an action. onCreateView
 * inflates the layout, initView looks up the title and five table rows, and initData sets the
 * title and attaches one shared click listener to all five rows. The listener branches on the
 * clicked view's id. Account management and feedback first check the current user's auth string
 * and open LoginActivity when it is empty, while qualification, update check and about run without
 * that check.
 */
package com.dralavo.hzxy.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.utils.update.UpdateManager;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MyMoreAboutActivity;
import com.dralavo.hzxy.view.activity.MyMoreAccountManagementActivity;
import com.dralavo.hzxy.view.activity.MyMoreQualificationActivity;
import com.dralavo.hzxy.view.activity.MyMoreUserFeedbackActivity;

/**
 * 更多
 *
 */
public class MyMoreFragment extends Fragment {
	private View myMoreLayout = null;
	private TextView cententTv;
	private TableRow more_page_row1, more_page_row2, more_page_row3,
			more_page_row4, more_page_row5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		myMoreLayout = inflater.inflate(R.layout.fragment_more_view, container,
				false);
		// initView must run first, since initData uses the fields it fills.
		initView();
		initData();
		return myMoreLayout;
	}

	private void initView() {
		cententTv = (TextView) myMoreLayout.findViewById(R.id.top_bar_title);
		more_page_row1 = (TableRow) myMoreLayout
				.findViewById(R.id.more_page_row1);
		more_page_row2 = (TableRow) myMoreLayout
				.findViewById(R.id.more_page_row2);
		more_page_row3 = (TableRow) myMoreLayout
				.findViewById(R.id.more_page_row3);
		more_page_row4 = (TableRow) myMoreLayout
				.findViewById(R.id.more_page_row4);
		more_page_row5 = (TableRow) myMoreLayout
				.findViewById(R.id.more_page_row5);
	}

	private void initData() {
		cententTv.setText(R.string.main_tab_more);
		more_page_row1.setOnClickListener(onClick);
		more_page_row2.setOnClickListener(onClick);
		more_page_row3.setOnClickListener(onClick);
		more_page_row4.setOnClickListener(onClick);
		more_page_row5.setOnClickListener(onClick);
	}

	/**
	 * A single listener serves all rows; an id not listed in the switch does nothing.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// TextUtils.isEmpty is true for both null and "", so either counts as not logged in
			// and leads to the login screen.
			case R.id.more_page_row1:
				// 账号管理
				if (!TextUtils.isEmpty(ApplicationData.globalContext
						.getUserManager().getUserInfo().getAuth())) {
					Tools.intentClass(getActivity(),
							MyMoreAccountManagementActivity.class, null);
				} else {
					// Both guarded rows clear AppConstant.isIntent before opening the login
					// screen.
					AppConstant.isIntent = false;
					Tools.intentClass(getActivity(), LoginActivity.class, null);
				}
				break;
			case R.id.more_page_row2:
				// 认证资格
				Tools.intentClass(getActivity(),
						MyMoreQualificationActivity.class, null);
				break;
			case R.id.more_page_row3:
				// 用户反馈
				if (!TextUtils.isEmpty(ApplicationData.globalContext
						.getUserManager().getUserInfo().getAuth())) {
					Tools.intentClass(getActivity(),
							MyMoreUserFeedbackActivity.class, null);
				} else {
					AppConstant.isIntent = false;
					Tools.intentClass(getActivity(), LoginActivity.class, null);

				}
				break;
			// A new UpdateManager bound to the current activity is built on every tap.
			case R.id.more_page_row4:
				// 检查新版本
				new UpdateManager(getActivity()).isUpdate(true);
				break;
			case R.id.more_page_row5:
				// 关于会里行远
				Tools.intentClass(getActivity(), MyMoreAboutActivity.class,
						null);
				break;
			}
		}
	};
}
