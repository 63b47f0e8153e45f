/*
 * Shows one row per review: reviewer, score, date and content. Rows are reused through a holder
 * stored in the view tag. The list is shared by reference, so getCount and getItem always reflect
 * the caller's current contents. The ListView redraws only after notifyDataSetChanged.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.ReviewsBean;

import java.util.List;

/**
 * 商品评价列表：评价人、评分、时间、内容
 * The list is the caller's own; it appends each page and calls notifyDataSetChanged.
 */
public class MyReviewsAdapter extends BaseAdapter {
	private List<ReviewsBean> list;
	private LayoutInflater mInflater;

	public MyReviewsAdapter(List<ReviewsBean> list, Context context) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; the constructor stores it as given and this line calls size
		// on it.
		return list.size();
	}

	@Override
	public ReviewsBean getItem(int position) {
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
			// Inflated with a null parent, so the root layout params from the XML are dropped and
			// the ListView supplies default ones.
			convertView = mInflater.inflate(R.layout.item_reviews, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.reviews_name);
			holder.scoreTv = (TextView) convertView.findViewById(R.id.reviews_score);
			holder.dateTv = (TextView) convertView.findViewById(R.id.reviews_date);
			holder.contentTv = (TextView) convertView.findViewById(R.id.reviews_content);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		ReviewsBean bean = getItem(position);
		holder.nameTv.setText(bean.getName());
		// The score is joined by string concatenation, so a score of 4 shows as "评分：4".
		holder.scoreTv.setText("评分：" + bean.getScore());
		holder.dateTv.setText(bean.getCreateDate());
		holder.contentTv.setText(bean.getContent());
		return convertView;
	}

	/**
	 * One holder per inflated row: its views are found once and reused whenever the row is
	 * recycled.
	 */
	private class Viewholder {
		TextView nameTv;
		TextView scoreTv;
		TextView dateTv;
		TextView contentTv;
	}
}
