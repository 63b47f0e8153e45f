/*
 * Adapts a list of AreaBean entries for a picking dialog, showing either city names or province
 * names depending on the flag given to the constructor.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.AreaBean;

import java.util.List;

public class MyDialogListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AreaBean> list=null;
	/**
	 * Fixed for the adapter's life: true shows getCitiesName on each row, false shows
	 * getProvincesName.
	 */
	private boolean isCities;

	public MyDialogListAdapter(Context context,List<AreaBean> list,boolean isCities) {
		mInflater = LayoutInflater.from(context);
		this.list=list;
		this.isCities=isCities;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AreaBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// Rows are reused via the Viewholder in the tag, so the text is set again each time.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = mInflater.inflate(R.layout.item_dialog, null);
			holder.leftTv = (TextView) convertView
					.findViewById(R.id.item_info_textView);
			holder.rightIv = (ImageView) convertView.findViewById(R.id.iv_listitem_singleline_right_image);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		if (isCities) {
			holder.leftTv.setText(getItem(position).getCitiesName());
		} else {
			holder.leftTv.setText(getItem(position).getProvincesName());
		}
		
		// The right-hand image from the shared item layout is hidden on every row, so rows show
		// text only.
		holder.rightIv.setVisibility(View.GONE);
		return convertView;
	}

	private class Viewholder {
		TextView leftTv;
		ImageView rightIv;
	}
}
