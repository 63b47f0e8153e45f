/*
 * Adapts a list of TodayEatBean entries for a list view, each row showing a name, an indented
 * description and a picture fetched through the shared Volley ImageLoader. Rows are reused via a
 * Viewholder kept in the view's tag, so the text and image are reset on every call.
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
import com.dralavo.hzxy.model.TodayEatBean;
import com.dralavo.hzxy.view.activity.ApplicationData;

import java.util.List;

public class HistoriesAdapter extends BaseAdapter {
	private List<TodayEatBean> list;
	private LayoutInflater mInflater;
	private Context context;

	public HistoriesAdapter(List<TodayEatBean> list, Context context) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TodayEatBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// A new row is inflated only when there is none to reuse.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = mInflater.inflate(R.layout.item_histories_view, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.descriptionTv = (TextView) convertView.findViewById(R.id.tv_description);
			holder.imageView = (NetworkImageView) convertView.findViewById(R.id.iv_dish);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.nameTv.setText(getItem(position).getName());
		// Two full-width spaces are put before the description to indent its first line.
		holder.descriptionTv.setText("　　"+getItem(position).getDescription());
		
		String url=getItem(position).getImage();
		// With a URL, the loading drawable is shown both while the image loads and if it fails.
		if (!TextUtils.isEmpty(url)) {
			holder.imageView.setDefaultImageResId(R.drawable.ic_loading);
			holder.imageView.setErrorImageResId(R.drawable.ic_loading);
			// The loader comes from ApplicationData.globalContext, so that object must be set
			// before any row is drawn.
			holder.imageView.setImageUrl(url,
					ApplicationData.globalContext.getImageLoader());
		}else {
			// Drops a URL the reused row may hold, so an earlier item's picture does not show.
			holder.imageView.setDefaultImageResId(R.drawable.ic_loading);
			holder.imageView.setImageUrl(null, ApplicationData.globalContext.getImageLoader());
			holder.imageView.setImageResource(R.drawable.ic_loading);
		}
		return convertView;
	}

	private class Viewholder {
		TextView nameTv;
		TextView descriptionTv;
		NetworkImageView imageView;
	}
}
