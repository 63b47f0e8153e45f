/*
 * Adapts a list of ReceiversBean addresses for a list view, one row per entry with name, contact
 * number, province and city, street address and a default marker. Rows are reused through a
 * Viewholder kept in the view's tag, so every field is set again on each call.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.ReceiversBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so changes to it show after notifyDataSetChanged.
	 */
	private List<ReceiversBean> list;

	public AddressAdapter(List<ReceiversBean> list, Context context) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReceiversBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = mInflater
					.inflate(R.layout.item_info_myaddress, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.thephone = (TextView) convertView
					.findViewById(R.id.thephone);
			holder.addresspath = (TextView) convertView
					.findViewById(R.id.addresspath);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.isdefault = (TextView) convertView.findViewById(R.id.isdefault);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getName());
		// The mobile number is preferred. The phone field is shown only when it holds digits only;
		// otherwise the number is cleared, as the row may have shown another address.
		if (!TextUtils.isEmpty(getItem(position).getMobile())) {
		
			holder.thephone.setText(getItem(position).getMobile());
		}else {
			// An empty phone counts as digits only, so it also ends with an empty number shown.
			if (TextUtils.isDigitsOnly(getItem(position).getPhone())) {
			
				holder.thephone.setText(getItem(position).getPhone());
			} else {
				holder.thephone.setText("");
			}
		}
		holder.address.setText(getItem(position).getAddress());
		// Province and city names are joined with no separator, so "A" and "B" give "AB".
		holder.addresspath.setText(getItem(position).getAreaBean().getProvincesName()+getItem(position).getAreaBean().getCitiesName());
		
		// Only the exact string "1" marks a default address; null or any other value hides the
		// marker.
		if ("1".equals(getItem(position).getIsDefault())) {
			holder.isdefault.setVisibility(View.VISIBLE);
		}else {
			holder.isdefault.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class Viewholder {
		TextView name;
		TextView thephone;
		TextView addresspath;
		TextView address;
		TextView isdefault;
	}
}
