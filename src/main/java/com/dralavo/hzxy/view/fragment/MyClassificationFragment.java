/*
 * Shows the top-level categories in an expandable list, each with its child categories, and opens
 * the child product screen when a child row is tapped. Categories are fetched through
 * RequestService whenever this screen, tagged FL0, is resumed while visible or is shown again. cb
 * fills the list, or shows a no-data retry text if the reply is null. A child tap hides FL0,
 * writes the child's id and name to static AppConstant fields, and adds a
 * MyChildClassificationFragment tagged FL1 on the back stack.
 */
package com.dralavo.hzxy.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.Categorybean;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.view.adapter.MyExpandableListAdapter;

import java.util.List;

/**
 * 一级分类界面
 * 
 */
public class MyClassificationFragment extends Fragment {
	/** 列表View */
	private ExpandableListView classificationList;
	/** 页面标题 */
	private TextView cententTv;
	/** 默认加载 */
	private TextView noData;
	/** 引入一级分类Layout */
	private View classificationLayout = null;
	/** 一级Data */
	private List<Categorybean> categorylist = null;
	/** 二级Data */
	private List<List<Categorybean>> itemlist = null;
	/** Fragment管理器 */
	private FragmentManager fragmentManager;

	/**
	 * As on the child screen, the layout is inflated once and detached from any former parent
	 * before it is reused.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 引入列表layout
		if (classificationLayout == null) {
			classificationLayout = inflater.inflate(
					R.layout.fragment_category_view, container, false);
		}
		// 缓存的viewGroup判断并移除子View
		ViewGroup parent = (ViewGroup) classificationLayout.getParent();
		if (parent != null) {
			parent.removeView(classificationLayout);
		}
		// 初始化
		initView();
		initData();
		return classificationLayout;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		cententTv = (TextView) classificationLayout
				.findViewById(R.id.top_bar_title);
		classificationList = (ExpandableListView) classificationLayout.findViewById(R.id.my_expandablelistView);
		noData = (TextView) classificationLayout.findViewById(R.id.no_data);
		fragmentManager = getActivity().getSupportFragmentManager();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		cententTv.setText(R.string.main_tab_class);
		noData.setOnClickListener(onClick);
		classificationList.setOnChildClickListener(onChildCk);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden fragments still receive onResume, so no request is sent while this screen sits
		// hidden behind the child screen.
		if (!getActivity().getSupportFragmentManager().findFragmentByTag("FL0").isHidden()) {
			new RequestService().executeNewClassInfo(getActivity(), cb);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the screen comes back into view, for example after FL1 is popped, the categories
		// are fetched again.
		if (!hidden) {
			new RequestService().executeNewClassInfo(getActivity(), cb);
		}
	}

	private ExpandableListView.OnChildClickListener onChildCk = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			FragmentTransaction tt = getActivity().getSupportFragmentManager().beginTransaction();
			tt.hide(fragmentManager.findFragmentByTag("FL0"));
			MyChildClassificationFragment myChildClassificationFragment = new MyChildClassificationFragment();

			// The chosen child's id and name go into static fields that the child screen reads in
			// its onCreateView; they are set before commit, so they are in place when that view is
			// built.
			AppConstant.CHILD_LOADINGID = categorylist.get(groupPosition)
					.getCategoryChildbeans().get(childPosition).getId();
			AppConstant.CHILD_LOADINGTITLE = categorylist.get(groupPosition)
					.getCategoryChildbeans().get(childPosition).getName();
			AppConstant.LOADINGTABLENUM_FL = 1;
			// The child is added over the hidden list and put on the back stack, so popping it
			// removes FL1 and shows FL0 again.
			tt.add(R.id.content, myChildClassificationFragment, "FL1");
			tt.addToBackStack("FL1");
			tt.commit();
			// Returning false reports the click as not consumed.
			return false;
		}
	};

	RequestListener cb = new RequestListener() {

		@Override
		public void callBack(Object arg0) {
			// Each reply installs a new adapter over the fresh category list, which onChildCk
			// later indexes by group and child position.
			if(arg0!=null){
				categorylist = ((ClassInfo) arg0).getCategoryList();		
				classificationList
						.setAdapter(new MyExpandableListAdapter(getActivity(),
								categorylist));	
			}else {
				noData.setVisibility(View.VISIBLE);	
			}
			
		
		}
	};
	/** 点击事件 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 加载失败
			case R.id.no_data:
				noData.setVisibility(View.GONE);
				// LOADINGTABLENUM_FL picks what to retry: 0 reloads the top-level categories, and
				// 1 loads the children of the parentId argument.
				switch (AppConstant.LOADINGTABLENUM_FL) {
				case 0:
					new RequestService().executeClassInfo(getActivity(), cb);
					break;
				case 1:
					new RequestService().executeChildClassInfo(getActivity(),
							getArguments().getString("parentId"), cb);
					break;
				}
				break;
			case R.id.top_bar_back:
				if (fragmentManager.findFragmentByTag("FL1")!=null) {
					fragmentManager.popBackStack();
				}		
				break;
			}

		}
	};
}
