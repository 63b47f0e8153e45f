/*
 * Shows a user's favourite Commoditybean items as list rows, one row per list entry in list order.
 * getView reuses a recycled row through a Viewholder kept in the view tag. It then fills in the
 * name, the price label and amount, the description and the image from getItem. It hides the arrow
 * and shows a delete button, which opens the dialog manager's delete dialog with the item's id, so
 * the Context passed in must be a FragmentActivity.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;

import java.util.List;

/**
 * 用来显示我的收藏的适配器类，列表样式
 *
 */
public class MyInfoFavoriteAdapter extends BaseAdapter {

	/**
	 * Held by reference and read directly by getCount and getItem, so later changes to this list
	 * show only after the adapter is notified.
	 */
	private List<Commoditybean > list;
	private LayoutInflater mInflater;
	private Context context;

	public MyInfoFavoriteAdapter(List<Commoditybean> list,Context context) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Commoditybean getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift when entries before a row are removed.
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	private class Viewholder {
		TextView commodityName;
		TextView commodityDescription;
		TextView commodityPrice;
		TextView commodityPriceName;
		NetworkImageView commodityIv;
		ImageView arrow;
		Button delete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {

			holder = new Viewholder();
			convertView = mInflater.inflate(R.layout.item_child_class_two, null);
			holder.commodityName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.commodityDescription = (TextView) convertView.findViewById(R.id.tv_description);
			holder.commodityPriceName = (TextView) convertView.findViewById(R.id.xinyuanjia);
			holder.commodityPrice = (TextView) convertView.findViewById(R.id.goodprice);
			holder.commodityIv = (NetworkImageView) convertView.findViewById(R.id.image);
			holder.arrow = (ImageView) convertView.findViewById(R.id.jiantou);
			holder.delete = (Button) convertView.findViewById(R.id.delete);

			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// Every field is written on every bind, empty case included, because a recycled row still
		// holds the previous item's text.
		if (!TextUtils.isEmpty(getItem(position).getName())) {
			holder.commodityName.setText(getItem(position).getName());
		} else {
			holder.commodityName.setText("");
		}

		// The special-price label is used only when limitprice is non-empty and not "0"; e.g.
		// limitprice "0" with price "99" shows 新源价 and the formatted 99.
		if(!TextUtils.isEmpty(getItem(position).getLimitprice()) && !"0".equals(getItem(position).getLimitprice())){
			holder.commodityPriceName.setText("特惠价：");
			holder.commodityPrice.setText(Tools.getRMB(getItem(position).getLimitprice()));
		}else{
			holder.commodityPriceName.setText("新源价：");
			holder.commodityPrice.setText(Tools.getRMB(getItem(position).getPrice()));		}

        if (!TextUtils.isEmpty(getItem(position).getDescription())) {
            holder.commodityDescription.setText(getItem(position).getDescription());
        } else {
            holder.commodityDescription.setText("");
            // Clearing the text lets the hint appear, since a hint shows only while the text is
            // empty.
            holder.commodityDescription.setHint("该商品暂无描述");
        }
		String imageUrl = getItem(position).getImg();

		if(!TextUtils.isEmpty(imageUrl)) {
			holder.commodityIv.setDefaultImageResId(R.drawable.ic_loading);
			holder.commodityIv.setErrorImageResId(R.drawable.ic_loading);
			holder.commodityIv.setImageUrl(imageUrl, ApplicationData.globalContext.getImageLoader());
		}else{
			// Drops a URL the reused row may hold, so an earlier item's picture does not show.
			holder.commodityIv.setDefaultImageResId(R.drawable.ic_loading);
			holder.commodityIv.setImageUrl(null, ApplicationData.globalContext.getImageLoader());
			holder.commodityIv.setImageResource(R.drawable.ic_loading);
		}
		// Both visibilities are set on each bind, so a reused layout cannot keep other settings.
		holder.arrow.setVisibility(View.GONE);
		holder.delete.setVisibility(View.VISIBLE);
		// A new listener is set on each bind so a recycled button acts on the position it now
		// shows.
		holder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApplicationData.globalContext.getMyDialogManager().showDeleteDailog((FragmentActivity)context,getItem(position).getId(), false);

            }
        });
		return convertView;
	}
}
