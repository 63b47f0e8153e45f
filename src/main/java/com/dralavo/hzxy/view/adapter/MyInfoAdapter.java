/*
 * Builds a fixed menu list of three labels for a list view, with an optional count shown next to a
 * row.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavo.hzxy.R;

import java.util.ArrayList;
import java.util.List;

public class MyInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> list=null;
	/**
	 * These labels are copied in order into list by init, which the constructor calls, so they fix
	 * the row count and order.
	 */
	private String[] infoStrings = {"我的足迹","我的收藏","我的地址"};
	/**
	 * A count passed in once at construction; it does not update later.
	 */
	private int messNum;

	public MyInfoAdapter(Context context,int messNum) {
		mInflater = LayoutInflater.from(context);
		this.messNum=messNum;
		init();
	}

	private void init() {
		list = new ArrayList<String>();
		for(int i=0;i<infoStrings.length;i++){
			list.add(infoStrings[i]);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = mInflater.inflate(R.layout.item_info, null);
			holder.leftTv = (TextView) convertView
					.findViewById(R.id.item_info_textView);
			holder.rightTv = (TextView) convertView.findViewById(R.id.item_info_textView_info);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.leftTv.setText(getItem(position));
		// The count is shown only for a row whose label equals this text and only when messNum is
		// above zero; otherwise the count view is hidden so a reused row does not keep it.
		if (getItem(position).equals("我的消息")&&messNum>0) {
			holder.rightTv.setVisibility(View.VISIBLE);
			holder.rightTv.setText(String.valueOf(messNum));
		}else {
			holder.rightTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class Viewholder {
		TextView leftTv;
		TextView rightTv;
	}
}
