/*
 * Shows delivery time slots in a list, one row each holding only the slot's name, in the
 * item_text_choice row it shares with the payment method list. getView reuses a row the list hands
 * back and inflates one only when none is given. It keeps the row's TextView in the row's tag, so
 * rebinding skips the lookup.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.DeliveryTimeBean;

import java.util.List;

/**
 * 配送时间列表，每行显示一个时间段的名称
 */
public class MyShoppingDeliveryTimeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<DeliveryTimeBean> list = null;

	public MyShoppingDeliveryTimeAdapter(Context context, List<DeliveryTimeBean> list) {
		mInflater = LayoutInflater.from(context);
		// The list is kept by reference and must not be null, since getCount reads its size.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DeliveryTimeBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row, not the slot.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = mInflater.inflate(R.layout.item_text_choice, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.text_choice_name);
			convertView.setTag(holder);
		} else {
			// A row handed back was made by the branch above and already carries its holder.
			holder = (Viewholder) convertView.getTag();
		}
		holder.nameTv.setText(getItem(position).getName());
		return convertView;
	}

	private class Viewholder {
		TextView nameTv;
	}
}
