/*
 * Adapts a list of Commoditybean goods for a list view, filling name, description, a price with
 * its label, and a picture loaded through the shared Volley ImageLoader from
 * ApplicationData.globalContext. Rows are reused via a Viewholder stored in the tag, so each
 * branch below sets its field in both cases to clear what a previous item left.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;

import java.util.List;

public class ChildCategoryAdapter extends BaseAdapter {
	private List<Commoditybean> list;
	private LayoutInflater mInflater;
	private Context context;

	public ChildCategoryAdapter(List<Commoditybean> list, Context context) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Commoditybean getItem(int position) {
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
			convertView = mInflater
					.inflate(R.layout.item_child_class_two, null);
				holder.commodityName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.commodityDescription = (TextView) convertView.findViewById(R.id.tv_description);
				holder.commodityPriceName = (TextView) convertView.findViewById(R.id.xinyuanjia);
				holder.commodityPrice = (TextView) convertView.findViewById(R.id.goodprice);
				holder.commodityIv = (NetworkImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// Null and empty names both become an empty text.
		String name=getItem(position).getName();
		if (!TextUtils.isEmpty(name)) {
			holder.commodityName.setText(name);
		}else {
			holder.commodityName.setText("");
		}
		String limitprice =getItem(position).getLimitprice();
		String price =getItem(position).getPrice();
		// A limit price wins when it is non-empty and not the string "0". For example, limitprice
		// "12.5" shows the special-price label with Tools.getRMB("12.5"), while "0", "" or null
		// fall back to the regular label and price. "0.00" is not equal to "0" and so still counts
		// as a limit price.
		if (!TextUtils.isEmpty(limitprice) && !"0".equals(limitprice)) {
			holder.commodityPriceName.setText("特惠价：");
			holder.commodityPrice.setText(Tools.getRMB(limitprice));
		}else {
			holder.commodityPriceName.setText("新源价：");
			holder.commodityPrice.setText(Tools.getRMB(price));
		}
		
		String des=getItem(position).getDescription();
		if (!TextUtils.isEmpty(des)) {
			holder.commodityDescription.setText(des);
		}else {
			// Items without a description get a fixed placeholder text instead of a blank line.
			holder.commodityDescription.setText("该商品暂无描述");
		}
		
		String url=getItem(position).getImg();
		if (!TextUtils.isEmpty(url)) {
			// The loading drawable stands in while the picture loads and also when loading fails.
			holder.commodityIv.setDefaultImageResId(R.drawable.ic_loading);
			holder.commodityIv.setErrorImageResId(R.drawable.ic_loading);
			holder.commodityIv.setImageUrl(url, ApplicationData.globalContext.getImageLoader());
		}else {
			// Drops a URL the reused row may hold, so an earlier item's picture does not show.
			holder.commodityIv.setDefaultImageResId(R.drawable.ic_loading);
			holder.commodityIv.setImageUrl(null, ApplicationData.globalContext.getImageLoader());
			holder.commodityIv.setImageResource(R.drawable.ic_loading);
		}
		return convertView;
	}

	private class Viewholder {
		TextView commodityName;
		TextView commodityDescription;
		TextView commodityPriceName;
		TextView commodityPrice;
		NetworkImageView commodityIv;
	}
}
