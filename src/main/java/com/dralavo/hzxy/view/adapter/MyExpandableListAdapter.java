/*
 * Adapter for an ExpandableListView of categories. Groups come from the given list and rows from
 * each group's child list. Both view methods reuse convertView and keep the name TextView in its
 * tag. Ids are plain positions and not stable. The list is held by reference, so changes show
 * after notifyDataSetChanged.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.CategoryChildbean;
import com.dralavo.hzxy.model.Categorybean;

import java.util.List;

/**
 * 一级分类列表：每个一级分类是一组，它的二级分类是组里的行
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<Categorybean> list = null;

	public MyExpandableListAdapter(Context context, List<Categorybean> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		// A null list shows no groups at all.
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category read without its "child" array has no rows.
		List<CategoryChildbean> children = getGroup(groupPosition).getCategoryChildbeans();
		return children == null ? 0 : children.size();
	}

	@Override
	public Categorybean getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public CategoryChildbean getChild(int groupPosition, int childPosition) {
		// Reached only for positions below getChildrenCount, which is 0 when the child list is
		// null, so a group without children asks for no rows.
		return getGroup(groupPosition).getCategoryChildbeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group; BaseExpandableListAdapter combines them with the
		// group id into distinct combined ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		TextView nameTv;
		if (convertView == null) {
			// Inflating with the parent and false applies the XML layout params while leaving the
			// list to add the row itself.
			convertView = mInflater.inflate(R.layout.item_category_group, parent, false);
			nameTv = (TextView) convertView.findViewById(R.id.category_group_name);
			// The tag caches the TextView, so a recycled row skips findViewById.
			convertView.setTag(nameTv);
		} else {
			nameTv = (TextView) convertView.getTag();
		}
		nameTv.setText(getGroup(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView nameTv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_category_child, parent, false);
			nameTv = (TextView) convertView.findViewById(R.id.category_child_name);
			convertView.setTag(nameTv);
		} else {
			nameTv = (TextView) convertView.getTag();
		}
		nameTv.setText(getChild(groupPosition, childPosition).getName());
		return convertView;
	}

	/**
	 * Child rows must be selectable, or the list never calls onChildClick.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets every row take clicks, including rows whose name is empty.
		return true;
	}
}
